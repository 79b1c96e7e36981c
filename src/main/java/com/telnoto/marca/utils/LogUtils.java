/*
 * Thin wrappers over android.util.Log at debug, verbose and error level; String.valueOf makes a
 * null message log as the text "null".
 */
package com.telnoto.marca.utils;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
