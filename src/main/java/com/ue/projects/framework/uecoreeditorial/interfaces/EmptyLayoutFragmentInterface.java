/*
 * Single call that switches an empty layout on or off.
 */
package com.ue.projects.framework.uecoreeditorial.interfaces;


public interface EmptyLayoutFragmentInterface {
    void showEmptyLayout(boolean showEmptyLayout);
}
