// Stand-in for the Dailymotion Android player SDK (not served): listeners.AdListener.
package com.dailymotion.player.android.sdk.listeners;

import com.dailymotion.player.android.sdk.PlayerView;
import com.dailymotion.player.android.sdk.webview.events.PlayerEvent;

public interface AdListener {
    default void onAdLoaded(PlayerView view, PlayerEvent.AdLoaded adLoaded) { }
    default void onAdStart(PlayerView view, String type, String position) { }
    default void onAdPlay(PlayerView view) { }
    default void onAdPause(PlayerView view) { }
    default void onAdEnd(PlayerView view, PlayerEvent.AdEnd adEnd) { }
    default void onAdDurationChange(PlayerView view, long duration) { }
}
