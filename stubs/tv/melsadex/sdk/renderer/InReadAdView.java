// Stand-in for the Melsadex in-read ad SDK (tv.melsadex.sdk), service side: renderer.InReadAdView.
package tv.melsadex.sdk.renderer;

import android.content.Context;
import android.widget.FrameLayout;

public class InReadAdView extends FrameLayout {
    public InReadAdView(Context context) { super(context); }
}
