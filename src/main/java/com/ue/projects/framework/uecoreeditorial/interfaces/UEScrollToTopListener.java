/*
 * Single no-argument request to scroll the content back to the top.
 */
package com.ue.projects.framework.uecoreeditorial.interfaces;


public interface UEScrollToTopListener {
    void scrollToTop();
}
