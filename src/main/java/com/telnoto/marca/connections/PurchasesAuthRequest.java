package com.telnoto.marca.connections;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of getAuthorization: the application id, under the JSON key aid.
 */
public class PurchasesAuthRequest {

    @SerializedName("aid")
    @Expose
    private Integer aid;

    public PurchasesAuthRequest(Integer aid) {
        this.aid = aid;
    }
}
