// Stand-in for Amazon Publisher Services (APS/DTB, not served): DTBAdCallback.
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onSuccess(DTBAdResponse response);
    void onFailure(AdError error);
}
