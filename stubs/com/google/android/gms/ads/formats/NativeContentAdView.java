// Stand-in for Google Mobile Ads (play-services-ads 20+, not served): old formats.NativeContentAdView.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeContentAdView extends FrameLayout {
    public NativeContentAdView(Context context) { super(context); }
    public NativeContentAdView(Context context, AttributeSet attrs) { super(context, attrs); }
}
