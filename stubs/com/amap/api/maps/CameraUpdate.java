// A plain stand-in for AMap's camera change (com.amap.api.maps.CameraUpdate), written from the callers, not
// recalled from the maker's code: made by CameraUpdateFactory, applied by AMap.moveCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class CameraUpdate {

    private final float zoom;

    CameraUpdate(float zoom) {
        this.zoom = zoom;
    }

    CameraPosition apply(CameraPosition from) {
        return new CameraPosition(from.target, zoom);
    }
}
