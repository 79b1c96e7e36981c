// Stand-in for Huawei HMS (com.huawei.hms.support.api.client.Status, old code, not served): there is no store screen to open.
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.IntentSender;

public class Status {
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("no HMS store");
    }
}
