/*
 * Request callback that receives the response body as a string; onError defaults to doing nothing.
 */
package com.ue.projects.framework.uecoreeditorial.interfaces;

public interface ConnectionsInterface {
    void onSuccess(String json);

    default void onError(String error) {
    }
}
