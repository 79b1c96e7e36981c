// Stand-in for the Dailymotion Android player SDK (not served): listeners.VideoListener.
package com.dailymotion.player.android.sdk.listeners;

import com.dailymotion.player.android.sdk.PlayerView;

public interface VideoListener {
    default void onVideoStart(PlayerView view) { }
    default void onVideoPlay(PlayerView view) { }
    default void onVideoPause(PlayerView view) { }
    default void onVideoEnd(PlayerView view) { }
    default void onVideoDurationChange(PlayerView view, long duration) { }
    default void onVideoSeekEnd(PlayerView view, long time) { }
}
