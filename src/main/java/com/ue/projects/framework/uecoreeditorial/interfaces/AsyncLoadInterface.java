/*
 * Completion callback for an asynchronous load; onError defaults to doing nothing.
 */
package com.ue.projects.framework.uecoreeditorial.interfaces;

public interface AsyncLoadInterface {
    void onSuccess();

    default void onError() {
    }
}
