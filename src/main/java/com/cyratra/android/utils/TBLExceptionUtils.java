package com.cyratra.android.utils;

/**
 * Text of an exception for log lines: its message, or its class name when it has none.
 */
public class TBLExceptionUtils {
    public static String getErrorMessage(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        String message = throwable.getMessage();
        return message != null ? message : throwable.getClass().getName();
    }
}
