// Stand-in for the YuMe video ad SDK (com.yume.android.sdk, old code, not served): YuMeSDKInterfaceImpl. No ad is ever served: ad requests report AD_ABSENT.
package com.yume.android.sdk;

import android.widget.FrameLayout;

public class YuMeSDKInterfaceImpl implements YuMeSDKInterface {
    private YuMeAppInterface appInterface;

    public String YuMeSDK_GetVersion() { return "0"; }
    public void YuMeSDK_Init(YuMeAdParams params, YuMeAppInterface appInterface) { this.appInterface = appInterface; }
    public void YuMeSDK_DeInit() { appInterface = null; }
    public void YuMeSDK_InitAd(YuMeAdBlockType adBlockType) { absent(adBlockType); }
    public void YuMeSDK_ShowAd(YuMeAdBlockType adBlockType) { absent(adBlockType); }
    public void YuMeSDK_SetParentView(FrameLayout parent) { }
    public void YuMeSDK_BackKeyPressed() { }
    public void YuMeSDK_StopAd() { }

    private void absent(YuMeAdBlockType adBlockType) {
        if (appInterface != null) appInterface.YuMeApp_EventListener(adBlockType, YuMeAdEvent.AD_ABSENT, null);
    }
}
