package com.ue.projects.framework.ueanalitica.manager;

import android.content.Context;

/**
 * A tracking provider held by {@link UETrackingManager}. init receives the provider's own id (or "").
 */
public interface UETracker {
    void init(Context context, String clientId);
}
