/*
 * Manages a single sticky banner ad. init looks up the banner container and its close and label
 * views. The slot is set directly, or taken from a list as the first item fixed at "bottom", and
 * setting it resets the loaded flag. loadSticky asks AdHelper to load that slot into the
 * container, and a listener records whether the load succeeded, which the visibility checks then
 * read.
 */
package com.telnoto.marca.utils;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.telnoto.marca.R;
import com.telnoto.marca.dfp.AdHelper;
import com.ue.projects.framework.dfplibrary.dfp.views.OnBannerViewListener;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;

import java.util.List;

public class StickyManager implements IStickyManager {

    private UEAdItem ueAdItemSticky;
    private View mCloseStickyView;
    private ViewGroup mBannerLay;
    private View mLabelStickyView;
    /**
     * Set only by the banner listener in loadSticky and cleared by setHuecoSticky, so it reflects
     * the last load of the current slot.
     */
    private boolean loaded = false;
    private boolean bottomBarVisible = true;
    private View mBottomBar;


    /**
     * One factory binds the views at once; the other leaves them unset until init is called.
     */
    public static StickyManager newInstance(final View rootView) {
        StickyManager manager = new StickyManager();
        manager.init(rootView);
        return manager;
    }

    public static StickyManager newInstance() {
        return new StickyManager();
    }

    @Override
    public void init(final View rootView) {
        // The slot is cleared first, so it must be set again after every init, even when the root
        // view is null.
        ueAdItemSticky = null;
        if (rootView == null) return;
        mCloseStickyView = rootView.findViewById(R.id.sticky_closer_btn);
        mLabelStickyView = rootView.findViewById(R.id.sticky_label_publicidad);
        mBannerLay = rootView.findViewById(R.id.banner_layout);
        mBottomBar = rootView.getRootView().findViewById(R.id.ue_container_navbar);

        // Hides the container when AdHelper reports that the ad structure is unavailable.
        if(!AdHelper.isDFPStructureAvailable() && mBannerLay != null){
            mBannerLay.setVisibility(View.GONE);
        }
    }


    @Override
    public void loadSticky() {
        // Needs both a slot and bound views, otherwise nothing happens and loaded keeps its value;
        // the close button and label are hidden before the load.
        if (ueAdItemSticky != null && mCloseStickyView != null) {

            mCloseStickyView.setVisibility(View.GONE);
            mLabelStickyView.setVisibility(View.GONE);
            OnBannerViewListener listener = new OnBannerViewListener() {

                @Override
                public void onBannerViewAdFailedToLoad(int errorCode) {
                    loaded = false;
                }

                @Override
                public void onBannerViewAdLoaded() {
                    loaded = true;
                }
            };

            AdHelper.getInstance().loadBannerView(ueAdItemSticky, mBannerLay, true, listener);
            AdHelper.getInstance().showDebugAdsInfo(mBannerLay, ueAdItemSticky, mLabelStickyView);
        }
    }

    @Override
    public boolean isStickyInitialized() {
        return ueAdItemSticky != null && mBannerLay != null;
    }

    @Override
    public boolean isStickyLoaded() {
        return loaded;
    }

    @Override
    public boolean isStickyVisible() {
        // Visible means loaded and the container shown; for example, a loaded banner hidden with
        // setStickyVisibility(View.GONE) reports false.
        return loaded && mBannerLay != null && mBannerLay.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setStickyVisibility(final int newVisibility) {
        if (mBannerLay != null) {
            mBannerLay.setVisibility(newVisibility);
        }
    }

    @Override
    public boolean isAdUnitSticky(UEAdItem adUnitId) {

        // Matches on both ad unit id and position, so the same unit at another position is not the
        // sticky one; returns false while the container or slot is unset.
        return mBannerLay != null && ueAdItemSticky != null && adUnitId != null
                && TextUtils.equals(ueAdItemSticky.getAdUnitId(), adUnitId.getAdUnitId())
                && ueAdItemSticky.getPosition() == adUnitId.getPosition();
    }

    @Override
    public void setHuecoSticky(UEAdItem sticky) {
        this.ueAdItemSticky = sticky;
        loaded = false;
    }

    @Override
    public void setFixedPosition(List<UEAdItem> huellas) {
        // Only the first item fixed at "bottom" is taken; if there is none, the current slot stays
        // as it was.
        if (huellas == null) return;
        for (UEAdItem item : huellas) {
            if (TextUtils.equals(item.getFixedPosition(), "bottom")) {
                setHuecoSticky(item);
                break;
            }
        }
    }

}
