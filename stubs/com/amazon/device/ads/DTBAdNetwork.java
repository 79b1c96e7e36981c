// Stand-in for Amazon Publisher Services (APS/DTB, not served): DTBAdNetwork.
package com.amazon.device.ads;

public enum DTBAdNetwork { GOOGLE_AD_MANAGER }
