package com.ue.projects.framework.uecoreeditorial;

/**
 * Told by BroadCastReceiver when a notification broadcast arrives.
 */
public interface UENotificationListener {
    void showNotification(String title, String url, String imgURL, String id, String type, String idAPI);
}
