/*
 * Relays notification broadcasts to a listener and ignores any intent that lacks a title or URL
 * extra.
 */
package com.ue.projects.framework.uecoreeditorial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BroadCastReceiver extends BroadcastReceiver {
    private final UENotificationListener mListener;

    public BroadCastReceiver(UENotificationListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only title and URL are required; id, type, image URL and API id may arrive as null, and
        // the image URL is passed third, before the id.
        if (mListener != null && intent.hasExtra("notification_title") &&
                intent.hasExtra("notification_url")) {
            String title = intent.getStringExtra("notification_title");
            String url = intent.getStringExtra("notification_url");
            String id = intent.getStringExtra("notification_id");
            String type = intent.getStringExtra("notification_type");
            String imgURL = intent.getStringExtra("notification_img");
            String idAPI = intent.getStringExtra("notification_id_api");
            mListener.showNotification(title, url, imgURL, id, type, idAPI);
        }
    }
}
