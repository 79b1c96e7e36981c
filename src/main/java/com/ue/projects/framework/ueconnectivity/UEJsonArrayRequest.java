/*
 * Volley JSON array request that passes each raw network response to UECookiesManager before
 * Volley parses it into a JSONArray.
 */
package com.ue.projects.framework.ueconnectivity;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;

import org.json.JSONArray;

/**
 * JsonArrayRequest that stores the response cookies.
 */
public class UEJsonArrayRequest extends JsonArrayRequest {

    private final Context context;

    public UEJsonArrayRequest(Context context, int method, String url, JSONArray body,
                              Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
        this.context = context;
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        // Runs on Volley's network thread before parsing, so cookies are stored even if the body
        // fails to parse. A null context skips the cookie step.
        if (context != null) UECookiesManager.get().parseNetworkResponse(context, getUrl(), response);
        return super.parseNetworkResponse(response);
    }
}
