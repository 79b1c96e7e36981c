// Stand-in for Huawei HMS (com.huawei.hms.support.api.client.Status, old code, not served): opens the screen it carries for a result.
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public class Status {
    private final PendingIntent resolution;

    public Status(PendingIntent resolution) { this.resolution = resolution; }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
    }
}
