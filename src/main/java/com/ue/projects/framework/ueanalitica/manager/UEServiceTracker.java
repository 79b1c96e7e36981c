/*
 * Trackers the manager starts and finishes through initServiceTracker and finishServiceTracker.
 */
package com.ue.projects.framework.ueanalitica.manager;

public interface UEServiceTracker extends UETracker {
    void startServiceTracker();

    void finishServiceTracker();
}
