package com.ue.projects.framework.ueanalitica.omniture;

import com.ue.projects.framework.ueanalitica.manager.UEActionTracker;
import com.ue.projects.framework.ueanalitica.manager.UEStateTracker;

/**
 * Omniture (Adobe Analytics) provider: the manager initialises it with the tracking server and uses it for
 * states and actions when Firebase is not the chosen tracker.
 */
public interface UEOmnitureTracker extends UEStateTracker, UEActionTracker {
}
