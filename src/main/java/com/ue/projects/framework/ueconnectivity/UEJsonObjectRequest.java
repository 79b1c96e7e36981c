/*
 * Volley JSON object request that passes each raw network response to UECookiesManager before
 * Volley parses it into a JSONObject.
 */
package com.ue.projects.framework.ueconnectivity;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * JsonObjectRequest that stores the response cookies.
 */
public class UEJsonObjectRequest extends JsonObjectRequest {

    private final Context context;

    public UEJsonObjectRequest(Context context, int method, String url, JSONObject body,
                               Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
        this.context = context;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // Runs on Volley's network thread before parsing, so cookies are stored even if the body
        // is not valid JSON. A null context skips the cookie step.
        if (context != null) UECookiesManager.get().parseNetworkResponse(context, getUrl(), response);
        return super.parseNetworkResponse(response);
    }
}
