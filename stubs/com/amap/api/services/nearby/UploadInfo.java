// A working replacement of AMap's UploadInfo (com.amap.api.services.nearby), written from the callers: the user id
// and position that NearbySearch uploads.
package com.amap.api.services.nearby;

import com.amap.api.services.core.LatLonPoint;

public class UploadInfo {
    int coordType;
    LatLonPoint point;
    String userID;

    public void setCoordType(int coordType) {
        this.coordType = coordType;
    }

    public void setPoint(LatLonPoint point) {
        this.point = point;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
