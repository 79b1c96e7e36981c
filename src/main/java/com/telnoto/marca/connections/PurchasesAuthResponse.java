package com.telnoto.marca.connections;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of getAuthorization: the code that getTokens exchanges for a token.
 */
public class PurchasesAuthResponse {

    @SerializedName("authCode")
    @Expose
    private String authCode;

    public String getAuthCode() {
        return authCode;
    }
}
