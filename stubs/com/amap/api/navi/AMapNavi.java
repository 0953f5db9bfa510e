// A plain stand-in for AMap's navigation engine (com.amap.api.navi.AMapNavi), written from the callers, not
// recalled from the maker's code. The real engine needs native libraries, a renderer and a device; this one
// plans nothing and draws nothing: it reports onInitNaviSuccess to each listener added, onCalculateRouteSuccess
// for each route asked for between points on the globe and onStartNavi for startNavi, each posted on the main looper as the real engine
// answers asynchronously.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {

    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
    private int nextRouteId = 1;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void addAMapNaviListener(final AMapNaviListener listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onInitNaviSuccess();
                }
            }
        });
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /**
     * Accepts two points on the globe (latitude within +-90, longitude within +-180) and reports a new route id to
     * every listener; a point off the globe cannot be planned: false, and nothing is reported.
     */
    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        if (!onGlobe(from) || !onGlobe(to)) {
            return false;
        }
        final int[] routeIds = {nextRouteId++};
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : new ArrayList<AMapNaviListener>(listeners)) {
                    listener.onCalculateRouteSuccess(routeIds);
                }
            }
        });
        return true;
    }

    private static boolean onGlobe(NaviLatLng point) {
        return Math.abs(point.getLatitude()) <= 90 && Math.abs(point.getLongitude()) <= 180;
    }

    public boolean startNavi(final int type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : new ArrayList<AMapNaviListener>(listeners)) {
                    listener.onStartNavi(type);
                }
            }
        });
        return true;
    }

    public void stopNavi() {
        handler.removeCallbacksAndMessages(null);
    }

    /** Drops the listeners and the instance; the next getInstance makes a new one. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        synchronized (AMapNavi.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
