// Stand-in for the YouTube Android Player API (com.google.android.youtube.player, not served): YouTubePlayer and its listeners. No player is ever created by the stand-in.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    void setFullscreenControlFlags(int flags);
    void setPlaybackEventListener(PlaybackEventListener listener);
    void setPlayerStateChangeListener(PlayerStateChangeListener listener);
    void setOnFullscreenListener(OnFullscreenListener listener);
    void setFullscreen(boolean fullscreen);
    void loadVideo(String videoId);
    void release();

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);
        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlaybackEventListener {
        void onPlaying();
        void onPaused();
        void onStopped();
        void onBuffering(boolean isBuffering);
        void onSeekTo(int newPositionMillis);
    }

    interface PlayerStateChangeListener {
        void onLoading();
        void onLoaded(String videoId);
        void onAdStarted();
        void onVideoStarted();
        void onVideoEnded();
        void onError(ErrorReason reason);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    /**
     * Only UNKNOWN exists here; the library's ErrorReason has many more values, such as
     * NOT_PLAYABLE and NETWORK_ERROR.
     */
    enum ErrorReason { UNKNOWN }
}
