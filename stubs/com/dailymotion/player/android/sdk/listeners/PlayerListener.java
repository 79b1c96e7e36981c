// Stand-in for the Dailymotion Android player SDK (not served): listeners.PlayerListener.
package com.dailymotion.player.android.sdk.listeners;

import androidx.fragment.app.DialogFragment;
import com.dailymotion.player.android.sdk.PlayerView;
import com.dailymotion.player.android.sdk.webview.error.PlayerError;

public interface PlayerListener {
    default void onPlayerStart(PlayerView view) { }
    default void onPlayerEnd(PlayerView view) { }
    default void onPlayerError(PlayerView view, PlayerError error) { }
    default void onFullscreenRequested(DialogFragment playerDialogFragment) { }
    default void onFullscreenExit(PlayerView view) { }
}
