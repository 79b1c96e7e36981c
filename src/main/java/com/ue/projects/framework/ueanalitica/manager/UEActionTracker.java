/*
 * Contract for trackers that send named user actions with key-value data.
 */
package com.ue.projects.framework.ueanalitica.manager;

import android.content.Context;

import java.util.HashMap;

public interface UEActionTracker extends UETracker {
    void trackAction(Context context, String actionName, HashMap<String, Object> data);

    /**
     * The manager sends this map through trackAction under the action name "content_shared".
     */
    HashMap<String, Object> createTrackSharingParams(Context context, String appVersion, String contentId);

}
