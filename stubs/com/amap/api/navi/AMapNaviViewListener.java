// A plain stand-in for AMap's navigation view listener (com.amap.api.navi.AMapNaviViewListener), written from
// the callers, not recalled from the maker's code. The stand-in AMapNaviView draws no controls, so there is
// nothing for it to report: the callers only register themselves with setAMapNaviViewListener.
package com.amap.api.navi;

public interface AMapNaviViewListener {
}
