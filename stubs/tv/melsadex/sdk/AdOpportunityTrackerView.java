// Stand-in for the Melsadex in-read ad SDK (tv.melsadex.sdk), service side: AdOpportunityTrackerView.
package tv.melsadex.sdk;

import android.content.Context;
import android.view.View;

public class AdOpportunityTrackerView extends View {
    public AdOpportunityTrackerView(Context context) { super(context); }
}
