package com.ue.projects.framework.ueversioncontrol;

import com.ue.projects.framework.ueversioncontrol.datatypes.UEAccessRule;
import com.ue.projects.framework.ueversioncontrol.parser.VersionControlParser;

import java.util.List;

/**
 * Checks the app against the access rules of the version control JSON.
 */
public class UEVersionControlManager {

    private static UEVersionControlManager instance;

    public static synchronized UEVersionControlManager getInstance() {
        if (instance == null) instance = new UEVersionControlManager();
        return instance;
    }

    public UEAccessRule performSyncCheck(int versionApp, int versionOS, String device, String url) {
        return performSyncCheck(versionApp, versionOS, device, url, false);
    }

    /**
     * Downloads the rules on the calling thread and returns the first one that matches this
     * device, app version and OS version, or null (also when the rules cannot be read).
     */
    public UEAccessRule performSyncCheck(int versionApp, int versionOS, String device, String url, boolean useProxy) {
        List<UEAccessRule> rules = VersionControlParser.getVersionControl(url, useProxy);
        if (rules == null) return null;
        for (UEAccessRule rule : rules) {
            if (rule != null && rule.matchDevice(device) && rule.matchAppVersion(versionApp) && rule.matchSOVersion(versionOS))
                return rule;
        }
        return null;
    }
}
