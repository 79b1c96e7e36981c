package com.ue.projects.framework.uecoreeditorial;

/**
 * Fragments told when the side menu opens or closes.
 */
public interface UEMenuObserver {
    void onMenuOpened();

    void onMenuClosed();

    boolean isMenuOpened();
}
