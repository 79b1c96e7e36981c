package com.telnoto.marca.connections;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of getTokens: the bearer token sent in the "token" header.
 */
public class PurchasesTokensResponse {

    @SerializedName("token")
    @Expose
    private String token;

    public String getToken() {
        return token;
    }
}
