// A working replacement of AMap's NearbySearchFunctionType (com.amap.api.services.nearby), written from the
// callers: the kinds of distance a nearby query may ask for. The replacement server measures the straight
// (great-circle) distance for every kind.
package com.amap.api.services.nearby;

public class NearbySearchFunctionType {
    public static final int DRIVING_DISTANCE_SEARCH = 1;
}
