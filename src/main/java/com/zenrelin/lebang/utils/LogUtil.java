package com.zenrelin.lebang.utils;

import android.util.Log;

/**
 * Debug log of backend answers; silent unless Constant.ISDEBUG.
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void LogShitou(String msg) {
        if (Constant.ISDEBUG) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
