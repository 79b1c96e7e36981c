// Stand-in for the YuMe video ad SDK (com.yume.android.sdk, old code, not served): YuMeAdParams.
package com.yume.android.sdk;

public class YuMeAdParams {
    public String adServerUrl, domainId, qsParams;
    public boolean bRequireVastAds;
    public float storageSize;
    public int adTimeout, videoTimeout;
    public YuMeStorageMode storageMode;
}
