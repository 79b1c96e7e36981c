// Stand-in for the YuMe video ad SDK (com.yume.android.sdk, old code, not served): YuMeAppInterface.
package com.yume.android.sdk;

import android.content.Context;

public interface YuMeAppInterface {
    void YuMeApp_EventListener(YuMeAdBlockType adBlockType, YuMeAdEvent adEvent, String eventInfo);
    Context YuMeApp_GetApplicationContext();
}
