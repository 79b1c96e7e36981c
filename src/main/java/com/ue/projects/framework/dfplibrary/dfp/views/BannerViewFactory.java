package com.ue.projects.framework.dfplibrary.dfp.views;

import android.content.Context;
import android.text.TextUtils;

import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdUnitTypes;

/**
 * Picks the banner view for an ad item: the web-view banner for the static (no ad server) types, the Ad Manager
 * banner for the rest. The library has no separate YieldLove container, so that flag also gives the Ad Manager
 * banner.
 */
public class BannerViewFactory {

    private BannerViewFactory() {
    }

    public static BannerView newInstance(Context context, UEAdItem item, boolean useYieldLove) {
        String id = item.getId();
        if (TextUtils.equals(id, UEAdUnitTypes.DFP_ADUNIT_STATIC_NODFP)
                || TextUtils.equals(id, UEAdUnitTypes.DFP_ADUNIT_STATIC_NODFP_LIST)
                || TextUtils.equals(id, UEAdUnitTypes.DFP_ADUNIT_STATIC_NODFP_DETAIL)) {
            return new StaticAdsView(context);
        }
        return new BannerDFPView(context);
    }
}
