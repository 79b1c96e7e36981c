/*
 * Immutable status code and body of one request. A failed connection gives code -1 and a null
 * body.
 */
package com.ue.projects.framework.ueconnectivity.datatype;

public class ConnectionResponse {
    private final int responseCode;
    private final String response;

    public ConnectionResponse(int responseCode, String response) {
        this.responseCode = responseCode;
        this.response = response;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponse() {
        return response;
    }
}
