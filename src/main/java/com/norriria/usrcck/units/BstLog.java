package com.norriria.usrcck.units;

import android.util.Log;

public class BstLog {
    private static final String TAG = "BstLog";

    /**
     * Debug logging of the SDKs, switched on with "adb shell setprop log.tag.BstLog DEBUG".
     */
    public static boolean getDebugMode() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
