package com.ue.projects.framework.ueconnectivity.interfaces;

import com.android.volley.VolleyError;

import org.json.JSONArray;

/**
 * Result of a Volley request whose response is a JSON array. Errors are ignored unless onError is
 * overridden.
 */
public interface VolleyJSONArrayConnectionListener {
    void onSuccess(JSONArray response);

    default void onError(VolleyError error) {
    }
}
