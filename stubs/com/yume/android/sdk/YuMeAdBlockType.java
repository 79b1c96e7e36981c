// Stand-in for the YuMe video ad SDK (com.yume.android.sdk, old code, not served): YuMeAdBlockType.
package com.yume.android.sdk;

public enum YuMeAdBlockType { PREROLL }
