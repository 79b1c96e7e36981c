// Stand-in for Amazon Publisher Services (APS/DTB, not served): DTBAdResponse (never delivered by the stand-in).
package com.amazon.device.ads;

public abstract class DTBAdResponse {
    public abstract String getPricePoints(DTBAdSize size);
}
