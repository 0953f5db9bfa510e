// A small working replacement of Logger (com.orhanobut.logger), written from the callers: init sets the
// tag, and d / e / wtf write the message to android.util.Log (wtf at the ASSERT level).
package com.orhanobut.logger;

import android.util.Log;

public final class Logger {

    private static String tag = "PRETTYLOGGER";

    private Logger() {
    }

    public static void init(String tag) {
        Logger.tag = tag;
    }

    public static void d(String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void wtf(String message) {
        Log.println(Log.ASSERT, tag, String.valueOf(message));
    }
}
