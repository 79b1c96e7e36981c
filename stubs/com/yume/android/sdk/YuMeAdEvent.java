// Stand-in for the YuMe video ad SDK (com.yume.android.sdk, old code, not served): YuMeAdEvent.
package com.yume.android.sdk;

public enum YuMeAdEvent {
    AD_READY, AD_AND_ASSETS_READY, AD_PRESENT, AD_PLAYING, AD_ABSENT, AD_COMPLETED, AD_ERROR, AD_EXPIRED
}
