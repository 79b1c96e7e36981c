// Stand-in for the recommendations SDK (com.cyratra.android), service side: TBLClassicUnit. fetchContent loads nothing (no recommendations service).
package com.cyratra.android;

import android.content.Context;
import android.widget.FrameLayout;

public class TBLClassicUnit extends FrameLayout {
    public TBLClassicUnit(Context context) { super(context); }

    public void fetchContent() { }
}
