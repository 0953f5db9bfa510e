// A plain stand-in for AMap's CameraUpdateFactory (com.amap.api.maps.CameraUpdateFactory), written from the
// callers, not recalled from the maker's code.
package com.amap.api.maps;

public class CameraUpdateFactory {

    /** Keeps the camera target and sets the zoom level. */
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(zoom);
    }
}
