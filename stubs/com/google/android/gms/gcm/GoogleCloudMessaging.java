// Stand-in for play-services-gcm (old code, not served): there is no GCM service, register fails.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import java.io.IOException;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    private static final GoogleCloudMessaging INSTANCE = new GoogleCloudMessaging();

    public static GoogleCloudMessaging getInstance(Context context) { return INSTANCE; }

    /**
     * Always throws here; the library asks GCM and returns a registration id.
     */
    public String register(String... senderIds) throws IOException { throw new IOException("SERVICE_NOT_AVAILABLE"); }

    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
