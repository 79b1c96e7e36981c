/*
 * Carries the body for the token exchange: an integer id, a secret and an authorization code, each
 * serialized by Gson.
 */
package com.telnoto.marca.connections;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PurchasesTokensRequest {

    @SerializedName("aid")
    @Expose
    private Integer aid;
    /**
     * Sent under the JSON key secret, not secretPass; renaming the field keeps the wire format,
     * but editing the annotation changes it.
     */
    @SerializedName("secret")
    @Expose
    private String secretPass;
    @SerializedName("authCode")
    @Expose
    private String authCode;

    /**
     * Argument order matches field order.
     */
    public PurchasesTokensRequest(Integer aid, String secretPass, String authCode){
        this.aid = aid;
        this.secretPass = secretPass;
        this.authCode = authCode;
    }

    public Integer getAid() {
        return aid;
    }

    public void setAid(Integer aid) {
        this.aid = aid;
    }

    public String getSecretPass() {
        return secretPass;
    }

    public void setSecretPass(String secretPass) {
        this.secretPass = secretPass;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
