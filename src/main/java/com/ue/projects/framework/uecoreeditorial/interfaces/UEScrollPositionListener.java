/*
 * Single getter that returns the current scroll position as an int.
 */
package com.ue.projects.framework.uecoreeditorial.interfaces;


public interface UEScrollPositionListener {
    int getScrollPosition();
}
