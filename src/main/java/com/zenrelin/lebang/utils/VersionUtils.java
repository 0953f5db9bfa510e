package com.zenrelin.lebang.utils;

import android.os.Build;

/**
 * The Android version the app runs on.
 */
public class VersionUtils {

    public static int getSDKVersionNumber() {
        return Build.VERSION.SDK_INT;
    }
}
