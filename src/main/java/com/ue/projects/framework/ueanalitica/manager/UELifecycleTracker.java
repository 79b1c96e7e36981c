package com.ue.projects.framework.ueanalitica.manager;

/**
 * The manager calls these from resumeLifeCycle and pauseLifeCycle, in tracker list order.
 */
public interface UELifecycleTracker extends UETracker {
    void resumeTracker();

    void pauseTracker();
}
