// A plain stand-in for AMap's navigation coordinate (com.amap.api.navi.model.NaviLatLng), written from the
// callers, not recalled from the maker's code: a latitude and a longitude.
package com.amap.api.navi.model;

public class NaviLatLng {

    private final double latitude;
    private final double longitude;

    public NaviLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
