// A plain stand-in for AMap's marker options (com.amap.api.maps.model.MarkerOptions), written from the
// callers, not recalled from the maker's code: the settings given to AMap.addMarker.
package com.amap.api.maps.model;

public class MarkerOptions {

    LatLng position;
    String title;
    BitmapDescriptor icon;
    boolean visible = true;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /** Where the icon sits on the point; the stand-in draws no icon, so it is not kept. */
    public MarkerOptions anchor(float u, float v) {
        return this;
    }
}
