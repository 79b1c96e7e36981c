package com.ue.projects.framework.dfplibrary.dfpparse.interfaces;

import android.content.Context;

/**
 * Store of when each ad (section, ad unit type, index) was last shown, used for the time gap between ads.
 */
public interface TimmingInterface {
    void setTimming(Context context, String section, String uId, int idx, long timming, long lastTimmingTime);

    long getTimming(Context context, String sectionId, String uId, int idx);

    void recycleAds(Context context, long lastTimmingTime, long timeGap);

    long getLastSharedTimming(Context context);
}
