// Stand-in for the Dailymotion Android player SDK (not served): PlayerView (never created by the stand-in; the calls do nothing).
package com.dailymotion.player.android.sdk;

import android.content.Context;
import android.widget.FrameLayout;

public class PlayerView extends FrameLayout {
    public PlayerView(Context context) { super(context); }

    public void play() { }
    public void pause() { }
    public void destroy() { }
    public void notifyFullscreenChanged() { }
}
