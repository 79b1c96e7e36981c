// Stand-in for Amazon Publisher Services (APS/DTB, not served): DTBAdNetworkInfo.
package com.amazon.device.ads;

public class DTBAdNetworkInfo {
    public DTBAdNetworkInfo(DTBAdNetwork network) { }
}
