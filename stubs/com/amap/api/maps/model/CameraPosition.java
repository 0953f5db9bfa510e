// A plain stand-in for AMap's camera position (com.amap.api.maps.model.CameraPosition), written from the
// callers, not recalled from the maker's code: where the stand-in map looks (target, null until known) and
// its zoom level.
package com.amap.api.maps.model;

public class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
