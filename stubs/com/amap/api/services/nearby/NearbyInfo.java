// A working replacement of AMap's NearbyInfo (com.amap.api.services.nearby), written from the callers: one user found
// by a nearby search, with its last uploaded position.
package com.amap.api.services.nearby;

import com.amap.api.services.core.LatLonPoint;

public class NearbyInfo {
    private final String userID;
    private final LatLonPoint point;

    NearbyInfo(String userID, LatLonPoint point) {
        this.userID = userID;
        this.point = point;
    }

    public String getUserID() {
        return userID;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
