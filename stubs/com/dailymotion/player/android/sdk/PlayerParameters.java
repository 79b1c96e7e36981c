// Stand-in for the Dailymotion Android player SDK (not served): PlayerParameters.
package com.dailymotion.player.android.sdk;

import java.util.Map;

public class PlayerParameters {
    public PlayerParameters(Map<String, String> customConfig, String scaleMode, boolean mute) { }
}
