// A plain stand-in for AMap's location source (com.amap.api.maps.LocationSource), written from the callers,
// not recalled from the maker's code. The map activates the source when its my-location layer is on, and
// the source hands each position to the listener it was given.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
