// Stand-in for Prebid Mobile SDK 2.x (not served): OnCompleteListener.
package org.prebid.mobile;

public interface OnCompleteListener {
    void onComplete(ResultCode resultCode);
}
