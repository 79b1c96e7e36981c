// Stand-in for the YuMe video ad SDK (com.yume.android.sdk, old code, not served): YuMeException.
package com.yume.android.sdk;

public class YuMeException extends Exception {
    public YuMeException(String message) { super(message); }
}
