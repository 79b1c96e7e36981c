/*
 * Carries the body for registering a subscription: three strings and an integer id. Gson
 * serializes each under the key in its @SerializedName annotation, and here each key equals its
 * field name.
 */
package com.telnoto.marca.connections;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PurchasesDataRequest {

    @SerializedName("googlePackageName")
    @Expose
    private String googlePackageName;
    @SerializedName("googleSubscriptionId")
    @Expose
    private String googleSubscriptionId;
    @SerializedName("googleToken")
    @Expose
    private String googleToken;
    /**
     * Boxed Integer, so it may be null; Gson leaves null fields out of the JSON unless
     * serializeNulls is enabled.
     */
    @SerializedName("digitalId")
    @Expose
    private Integer digitalId;

    /**
     * Arguments go in the order package name, subscription id, token, id; the three strings share
     * a type, so swapping them still compiles.
     */
    public PurchasesDataRequest(String packageName, String subscriptionId, String token, Integer digitalId) {
        this.googlePackageName = packageName;
        this.googleSubscriptionId = subscriptionId;
        this.googleToken = token;
        this.digitalId = digitalId;
    }

    public String getGooglePackageName() {
        return googlePackageName;
    }

    public void setGooglePackageName(String packageName) {
        this.googlePackageName = packageName;
    }

    public String getGoogleSubscriptionId() {
        return googleSubscriptionId;
    }

    public void setGoogleSubscriptionId(String subscriptionId) {
        this.googleSubscriptionId = subscriptionId;
    }

    public String getGoogleToken() {
        return googleToken;
    }

    public void setGoogleToken(String token) {
        this.googleToken = token;
    }

    public Integer getDigitalId() {
        return digitalId;
    }

    public void setDigitalId(Integer digitalId) {
        this.digitalId = digitalId;
    }
}
