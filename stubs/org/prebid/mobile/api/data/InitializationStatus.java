// Stand-in for Prebid Mobile SDK 2.x (not served): api.data.InitializationStatus.
package org.prebid.mobile.api.data;

public enum InitializationStatus {
    SUCCEEDED, SERVER_STATUS_WARNING, FAILED;

    public String getDescription() { return this == FAILED ? "Prebid server not available" : name(); }
}
