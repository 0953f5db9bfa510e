// A plain stand-in for AMap's location listener (com.amap.api.location.AMapLocationListener), written from the
// callers, not recalled from the maker's code.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
