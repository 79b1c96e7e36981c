package com.ue.projects.framework.ueanalitica.nielsen;

import com.ue.projects.framework.ueanalitica.manager.UETracker;

/**
 * Nielsen measurement provider: the manager initialises it with the Nielsen app id.
 */
public interface UENielsenTracker extends UETracker {
}
