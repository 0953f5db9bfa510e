/*
 * Reports whether one app package is installed by scanning the device's installed-package list;
 * the static check needs no instance, and a lazily created singleton sits alongside it.
 */
package com.zenrelin.lebang.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

/**
 * Checks on the device.
 */
public class CheckUtil {

    private static final String WEIXIN_PACKAGE = "com.tencent.mm";
    private static CheckUtil instance;

    private CheckUtil() {
    }

    public static synchronized CheckUtil getInstance() {
        if (instance == null) {
            instance = new CheckUtil();
        }
        return instance;
    }

    /**
     * @return whether the WeChat app is installed
     */
    public static boolean isWeixinAvilible(Context context) {
        // Flag 0 asks for no extra package details, since only packageName is compared; an empty
        // list falls through to false.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if (WEIXIN_PACKAGE.equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }
}
