package com.ue.projects.framework.ueanalitica.manager;

/**
 * The manager calls trackAsset from its asset tracking, with the values as given.
 */
public interface UEAssetTracker extends UETracker {
    void trackAsset(String assetName, String assetPageUrl, String assetSource);
}
