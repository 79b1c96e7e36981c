/*
 * Contract shared by banner containers: loading an ad item with optional Prebid and Amazon
 * bidding, pause, resume, destroy, background, loaded state and a listener.
 */
package com.ue.projects.framework.dfplibrary.dfp.views;

import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;

public interface BannerView {

    void loadAd(final UEAdItem mAdItem, boolean prebid, boolean amazon) throws IllegalStateException;

    void destroy();

    void resume();

    void pause();

    void setBackgroundResource (int resId);

    boolean isLoaded();

    void setOnBannerViewListener(OnBannerViewListener listener);


}
