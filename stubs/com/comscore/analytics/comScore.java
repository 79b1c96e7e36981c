// Stand-in for the old comScore API (com.comscore.analytics.comScore, not served; comScore 6 is): settings are
// accepted, nothing is measured.
package com.comscore.analytics;

import android.content.Context;

public class comScore {
    public static void setAppContext(Context context) { }
    public static void setAppName(String name) { }
    public static void setCustomerC2(String c2) { }
    public static void setPublisherSecret(String secret) { }
    public static void enableAutoUpdate(int intervalSeconds, boolean foregroundOnly) { }
    public static void onEnterForeground() { }
    public static void onExitForeground() { }
}
