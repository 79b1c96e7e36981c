/*
 * No-argument callback; the detail fragment takes it from an activity that implements it.
 */
package com.ue.projects.framework.uecoreeditorial.interfaces;


public interface UECMSDetailUpdatedListener {
    void onCMSDetailUpdated();
}
