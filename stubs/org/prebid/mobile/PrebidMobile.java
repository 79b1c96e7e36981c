// Stand-in for Prebid Mobile SDK 2.x (not served): PrebidMobile. Initialization reports FAILED: there is no Prebid server.
package org.prebid.mobile;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import org.prebid.mobile.api.data.InitializationStatus;
import org.prebid.mobile.rendering.listeners.SdkInitializationListener;

public class PrebidMobile {
    public static void setPbsDebug(boolean debug) { }
    public static void setPrebidServerAccountId(String id) { }
    public static boolean isSdkInitialized() { return false; }
    public static void checkGoogleMobileAdsCompatibility(String version) { }

    public static void initializeSdk(Context context, String serverUrl, SdkInitializationListener listener) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(InitializationStatus.FAILED));
    }
}
