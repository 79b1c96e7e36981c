package com.ue.projects.framework.ueconnectivity.interfaces;

/**
 * Body of a finished connection, or the HTTP status (-1 when there was none) of a failed one.
 * Called on the connection's background thread.
 */
public interface ConnectionResult {
    void onConnectionSuccess(String response);

    void onConnectionError(int errorCode);
}
