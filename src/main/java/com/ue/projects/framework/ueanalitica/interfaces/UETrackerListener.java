package com.ue.projects.framework.ueanalitica.interfaces;

/**
 * The app's user state as the trackers read it: user id ("" or null when not logged in), premium flag and the
 * mode the content was loaded in.
 */
public interface UETrackerListener {
    String getUserId_2();

    boolean isPremium();

    String getModeLoaded();
}
