// Stand-in for the recommendations SDK (com.cyratra.android), service side: tblnative.TBLRecommendationItem (never delivered by the stand-in).
package com.cyratra.android.tblnative;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class TBLRecommendationItem {
    public abstract String getImageUrl();
    public abstract ImageView getThumbnailView(Context context);
    public abstract TextView getTitleView(Context context);
    public abstract TextView getBrandingView(Context context);
}
