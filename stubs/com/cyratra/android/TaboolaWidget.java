// Stand-in for the recommendations SDK (com.cyratra.android), service side: TaboolaWidget. There is no recommendations service: fetchContent loads nothing and reports a 0 height.
package com.cyratra.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.cyratra.android.listeners.TaboolaEventListener;

public class TaboolaWidget extends FrameLayout {
    private TaboolaEventListener listener;

    public TaboolaWidget(Context context, AttributeSet attrs) { super(context, attrs); }

    /**
     * These publisher, mode, placement and page settings are ignored here, whereas the SDK uses
     * them to choose what fetchContent loads.
     */
    public TaboolaWidget setPublisher(String publisher) { return this; }
    public TaboolaWidget setMode(String mode) { return this; }
    public TaboolaWidget setPlacement(String placement) { return this; }
    public TaboolaWidget setPageUrl(String pageUrl) { return this; }
    public TaboolaWidget setPageType(String pageType) { return this; }
    public void setTextZoom(int percent) { }
    public void setTaboolaEventListener(TaboolaEventListener listener) { this.listener = listener; }

    public void fetchContent() {
        new Handler(Looper.getMainLooper()).post(() -> { if (listener != null) listener.taboolaViewResizeHandler(this, 0); });
    }

    public void reset() { removeAllViews(); }
}
