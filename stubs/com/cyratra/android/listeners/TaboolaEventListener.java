// Stand-in for the recommendations SDK (com.cyratra.android), service side: listeners.TaboolaEventListener.
package com.cyratra.android.listeners;

import com.cyratra.android.TaboolaWidget;

public interface TaboolaEventListener {
    boolean taboolaViewItemClickHandler(String clickUrl, boolean isOrganic);
    void taboolaViewResizeHandler(TaboolaWidget widget, int heightInPixels);
}
