// A plain stand-in for AMap's map view (com.amap.api.maps.MapView), written from the callers, not recalled
// from the maker's code. The real map needs native libraries and a renderer; this is a plain FrameLayout
// whose AMap keeps what it is given (markers, circles, camera, settings) and draws none of it. The lifecycle
// calls are no-ops except onResume, which activates the location source again as the map's my-location
// layer does when the screen comes back.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final AMap map = new AMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        map.activateLocationSource();
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }
}
