package com.ue.projects.framework.ueconnectivity;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * StringRequest that reads the body as UTF-8 when encodeUTF8 is set (otherwise with the charset
 * of the response headers) and stores the response cookies when the app enabled that for string
 * requests.
 */
public class UEStringRequest extends StringRequest {

    private final Context context;
    private final boolean encodeUTF8;

    public UEStringRequest(Context context, boolean encodeUTF8, int method, String url,
                           Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.context = context;
        this.encodeUTF8 = encodeUTF8;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        if (context != null && UECookiesManager.get().isEnabledCookiesSaveForStringRequest(context))
            UECookiesManager.get().parseNetworkResponse(context, getUrl(), response);
        Charset charset = encodeUTF8 ? StandardCharsets.UTF_8 : Charset.forName(HttpHeaderParser.parseCharset(response.headers));
        return Response.success(new String(response.data, charset), HttpHeaderParser.parseCacheHeaders(response));
    }
}
