// A plain stand-in for ShareSDK's entry class, written from the callers: there is no QQ or WeChat here,
// so getPlatform hands back a Platform that answers every sign-in as a user who backs out (onCancel).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform();
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform();
    }
}
