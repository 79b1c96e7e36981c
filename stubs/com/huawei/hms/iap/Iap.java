// Stand-in for Huawei HMS IAP (com.huawei.hms.iap, old code, not served): Iap.getIapClient.
package com.huawei.hms.iap;

import android.content.Context;

public class Iap {
    public static IapClient getIapClient(Context context) { return new IapClient(); }
}
