package com.telnoto.marca.model.notifications;

/**
 * The visible part of a push notification: its alert text.
 */
public class Aps {

    private String alert;

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }
}
