package com.zenrelin.lebang.utils;

import android.text.TextUtils;

/**
 * Score text to stars.
 */
public class StringUtils {

    /**
     * Turns a score from the backend (an average such as "4.33") into a star count to the
     * nearest half: "4.33" gives 4.5, "3.2" gives 3.0. No score (null or "") gives 0.
     */
    public static float fractionConversion(String fen) {
        if (TextUtils.isEmpty(fen)) {
            return 0;
        }
        return Math.round(Float.parseFloat(fen) * 2) / 2f;
    }
}
