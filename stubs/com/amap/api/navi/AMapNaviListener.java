// A plain stand-in for AMap's navigation callbacks (com.amap.api.navi.AMapNaviListener), written from the
// callers, not recalled from the maker's code. AMapNavi of these stubs reports through it.
package com.amap.api.navi;

public interface AMapNaviListener {

    /** The navigation engine is ready (reported once a listener is added). */
    void onInitNaviSuccess();

    /** A route asked for by calculateWalkRoute is ready; routeIds names it. */
    void onCalculateRouteSuccess(int[] routeIds);

    /** startNavi(type) has begun guidance of that type (NaviType). */
    void onStartNavi(int type);
}
