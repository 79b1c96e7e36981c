/*
 * Runs one HTTP request as an AsyncTask and hands the response to a listener. The constructor
 * fixes the URL, method, parameters and a caller-chosen integer type. doInBackground builds a body
 * or query string from the sorted parameters and calls Utils. onPostExecute passes the response
 * back with the type echoed, so one listener can tell its requests apart.
 */
package com.telnoto.marca.ui.settings.notifications;

import android.text.TextUtils;
import android.util.Log;

import com.telnoto.marca.utils.AsyncTask;
import com.telnoto.marca.utils.Utils;

import java.io.IOException;
import java.util.SortedMap;

public class SendHttpRequestAsyncTask extends AsyncTask<Void, Void, String> {

    private final int mType;
    private final SortedMap<String, String> mParams;
    private final OnPostActionListener mListener;
    private final String mUrl;
    private final String mRequestType;

    public SendHttpRequestAsyncTask(int type, String url, String requestType, SortedMap<String, String> params, OnPostActionListener listener) {
        mType = type;
        mUrl = url;
        mParams = params;
        mListener = listener;
        mRequestType = requestType;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Stays null if the request throws IOException, so the listener then receives null as its
        // first value.
        String response = null;
        try {
            // Compared case-insensitively; any value other than POST is sent as GET, and a null
            // request type throws here.
            if (mRequestType.equalsIgnoreCase("POST")) {
                byte[] body = Utils.getBodyFromParams(mParams);
                response = Utils.post(mUrl, null, body);
            } else {
                String body = Utils.getStrBodyFromParams(mParams).toString();
                String newUrl = mUrl;
                // The query string is appended only when the encoded parameters are non-empty, so
                // an empty map leaves the URL untouched.
                if (!TextUtils.isEmpty(body)) newUrl += "?" + body;
                response = Utils.get(newUrl, null);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.v("UE", String.valueOf(response));
        return response;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if(mListener != null){
            // params[0] is the response and params[1] is the type as a decimal string.
            mListener.onPostAction(s, mType + "");
        }
    }
}
