package com.ue.projects.framework.ueconnectivity.interfaces;

import com.ue.projects.framework.ueconnectivity.datatype.ConnectionResponse;

/**
 * Status and body of a finished connection, or the HTTP status (-1 when there was none) of a
 * failed one. Called on the connection's background thread.
 */
public interface ConnectionResponseListener {
    void onConnectionSuccess(ConnectionResponse response);

    void onConnectionError(int errorCode);
}
