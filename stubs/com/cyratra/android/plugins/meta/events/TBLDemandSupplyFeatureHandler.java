// Stand-in for the recommendations SDK (com.cyratra.android), service side: plugins.meta.events.TBLDemandSupplyFeatureHandler. No unit is served, so events have nowhere to go.
package com.cyratra.android.plugins.meta.events;

import com.cyratra.android.tblweb.TBLWebViewManager;

public class TBLDemandSupplyFeatureHandler {
    public void sendSupplyFeatureEvent(TBLWebViewManager manager, String eventType, String value, String message) { }
}
