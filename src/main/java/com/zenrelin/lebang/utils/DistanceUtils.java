package com.zenrelin.lebang.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Distance between two points on the earth.
 */
public class DistanceUtils {

    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * Great-circle distance between (lng1, lat1) and (lng2, lat2), in degrees.
     *
     * @return metres with two decimals, e.g. "1234.57"
     */
    public static String getDistance(String lng1, String lat1, String lng2, String lat2) {
        double radLat1 = Math.toRadians(Double.parseDouble(lat1));
        double radLat2 = Math.toRadians(Double.parseDouble(lat2));
        double latDiff = radLat1 - radLat2;
        double lngDiff = Math.toRadians(Double.parseDouble(lng1)) - Math.toRadians(Double.parseDouble(lng2));
        double centralAngle = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(latDiff / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(lngDiff / 2), 2)));
        return new BigDecimal(centralAngle * EARTH_RADIUS).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
