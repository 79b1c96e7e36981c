/*
 * Holds a response made of an OK string and an error string.
 */
package com.telnoto.marca.model.notifications;

import android.text.TextUtils;

public class NotificationRequest {
    private String OK;

    private String error;

    public String getOK() {
        return OK;
    }

    public void setOK(String OK) {
        this.OK = OK;
    }
    
    /**
     * True when OK is non-null and non-empty; error is not consulted, so a response may have both
     * set.
     */
    public boolean isOk() {
    	return !TextUtils.isEmpty(OK);
    }
    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

}
