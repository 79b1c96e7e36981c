/*
 * Static wrappers over android.util.Log that put "TBL_" before every tag, so all SDK log lines can
 * be filtered by that prefix; each level method passes the message unchanged.
 */
package com.cyratra.android.utils;

import android.util.Log;

/**
 * Log lines of the recommendations SDK, each under the SDK's own tag prefix.
 */
public class TBLLogger {
    /**
     * Prepended to each caller's tag: a tag "Init" is logged as "TBL_Init".
     */
    private static final String PREFIX = "TBL_";

    public static void v(String tag, String message) {
        Log.v(PREFIX + tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(PREFIX + tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(PREFIX + tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(PREFIX + tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(PREFIX + tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(PREFIX + tag, message, throwable);
    }
}
