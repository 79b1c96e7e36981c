package com.ue.projects.framework.ueconnectivity.interfaces;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Result of a Volley request whose response is a JSON object. Errors are ignored unless onError is
 * overridden.
 */
public interface VolleyJSONObjectConnectionListener {
    void onSuccess(JSONObject response);

    default void onError(VolleyError error) {
    }
}
