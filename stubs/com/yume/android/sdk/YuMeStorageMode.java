// Stand-in for the YuMe video ad SDK (com.yume.android.sdk, old code, not served): YuMeStorageMode.
package com.yume.android.sdk;

public enum YuMeStorageMode { EXTERNAL_STORAGE }
