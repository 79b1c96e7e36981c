// Stand-in for the Dailymotion Android player SDK (not served): webview.events.PlayerEvent (AdLoaded, AdEnd).
package com.dailymotion.player.android.sdk.webview.events;

public class PlayerEvent {
    public static class AdLoaded extends PlayerEvent { }
    public static class AdEnd extends PlayerEvent { }
}
