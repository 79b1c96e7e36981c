// Stand-in for Google Mobile Ads (play-services-ads 20+, not served): LoadAdError. The stand-in only ever reports "no fill".
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError {
    private final int code;
    private final String message;

    public LoadAdError(int code, String message) { this.code = code; this.message = message; }
    public int getCode() { return code; }
    public String getMessage() { return message; }

    /** Reports "no fill" on the main thread, as an ad request without any ad service ends. */
    public static void postNoFill(java.util.function.Consumer<LoadAdError> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.accept(new LoadAdError(3, "No fill.")));
    }
}
