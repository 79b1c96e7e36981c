// Stand-in for firebase-config (not served): FirebaseRemoteConfigInfo.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigInfo {
    int lastFetchStatus = FirebaseRemoteConfig.LAST_FETCH_STATUS_NO_FETCH_YET;

    public int getLastFetchStatus() { return lastFetchStatus; }
    /**
     * Always -1 here, while the library gives the time of the last successful fetch.
     */
    public long getFetchTimeMillis() { return -1; }
}
