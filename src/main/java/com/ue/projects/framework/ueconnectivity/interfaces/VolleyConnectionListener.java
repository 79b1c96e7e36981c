package com.ue.projects.framework.ueconnectivity.interfaces;

import com.android.volley.VolleyError;

/**
 * Result of a Volley request whose response is text. Errors are ignored unless onError is
 * overridden.
 */
public interface VolleyConnectionListener {
    void onSuccess(String response);

    default void onError(VolleyError error) {
    }
}
