// Stand-in for the Dailymotion Android player SDK (not served): webview.error.PlayerError.
package com.dailymotion.player.android.sdk.webview.error;

public class PlayerError extends Exception {
    public PlayerError(String message) { super(message); }
}
