// A working replacement of AMap's UploadInfoCallback (com.amap.api.services.nearby), written from the callers:
// asked for the position to upload on each round of NearbySearch.startUploadNearbyInfoAuto.
package com.amap.api.services.nearby;

public interface UploadInfoCallback {
    UploadInfo OnUploadInfoCallback();
}
