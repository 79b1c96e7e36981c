// Stand-in for the Dailymotion Android player SDK (not served): Dailymotion.createPlayer. There is no player service: setup always fails.
package com.dailymotion.player.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.dailymotion.player.android.sdk.listeners.AdListener;
import com.dailymotion.player.android.sdk.listeners.PlayerListener;
import com.dailymotion.player.android.sdk.listeners.VideoListener;
import com.dailymotion.player.android.sdk.webview.error.PlayerError;

public class Dailymotion {
    public interface PlayerSetupListener {
        void onPlayerSetupSuccess(PlayerView player);
        void onPlayerSetupFailed(PlayerError error);
    }

    public static void createPlayer(Context context, String playerId, String videoId, String playlistId,
                                    PlayerParameters playerParameters, PlayerListener playerListener,
                                    VideoListener videoListener, AdListener adListener, PlayerSetupListener setupListener) {
        // Every argument except the setup listener is ignored, whereas the SDK builds a player
        // from the given ids.
        new Handler(Looper.getMainLooper()).post(() -> setupListener.onPlayerSetupFailed(new PlayerError("Dailymotion player not available")));
    }
}
