// A plain stand-in for AMap's marker/location icon (com.amap.api.maps.model.BitmapDescriptor), written from
// the callers, not recalled from the maker's code. It keeps the bitmap or the resource id it was made from;
// the stand-in map draws neither.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {

    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** The bitmap given to fromBitmap, or null for one made by fromResource. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The id given to fromResource, or 0 for one made by fromBitmap. */
    public int getResourceId() {
        return resourceId;
    }
}
