/*
 * Visibility test for a view; the detail fragment implements it as a partly-on-screen check.
 */
package com.ue.projects.framework.uecoreeditorial.interfaces;


public interface UEOnViewVisibilityListener {
    boolean isViewVisible(android.view.View view);
}
