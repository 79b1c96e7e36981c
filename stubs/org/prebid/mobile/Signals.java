// Stand-in for Prebid Mobile SDK 2.x (not served): Signals (only the Api values called).
package org.prebid.mobile;

public class Signals {
    public enum Api { MRAID_1, MRAID_2, MRAID_3, OMID_1 }
}
