/*
 * Helpers for loading DFP banner and interstitial ads into fragments from a shared ad library,
 * plus a lazily created singleton and static load-state values. DfpAd carries per-section ad
 * parameters and builds full ad unit paths. The static load methods set a fragment's ad unit id
 * and listener, then start its load. setViewVisibility plays a slide animation toward or away from
 * the bottom when a view's visibility changes.
 */
package com.telnoto.marca.utils;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.telnoto.marca.R;
import com.ue.projects.framework.dfplibrary.dfp.BannerDFPFragment;
import com.ue.projects.framework.dfplibrary.dfp.BannerDFPFragment.OnBannerDFPFragmentListener;
import com.ue.projects.framework.dfplibrary.dfp.InterstitialDFPFragment;
import com.ue.projects.framework.dfplibrary.dfp.interstitial.OnInterstitialFragmentListener;

import java.io.Serializable;

public class DFPAdHelper {
	public static final long DEFAULT_INTERSTITIAL_DELAY_DURATION = 1 * 1000;
	public static final long DEFAULT_INTERSTITIAL_DURATION = 5 * 1000;
	public static final long DEFAULT_BANNER_DURATION = 10 * 1000;
	public static final int DEFAULT_SMART_BANNER_DURATION = 10 * 1000;
    public static final Long NO_TIME_LIMIT = null;
	private static final String TAG = "DFP";
	private static DFPAdHelper INSTANCE;


    private Long interstitialDurationMillis;
	private OnInterstitialFragmentListener mOnInterstitialEnd;
	/**
	 * Static, so the loaded flag and its timestamp are shared by every caller and survive
	 * destroyInstance.
	 */
	private static boolean interstitialAdLoaded;
	private static long interstitialAdLoadedAt;

	private static final boolean is_sys_compat = true;

	/**
	 * Creates the instance on the first call and returns that same one until destroyInstance
	 * clears it.
	 */
	public static DFPAdHelper getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new DFPAdHelper();
		}
		return INSTANCE;
	}

	public static void destroyInstance() {
		if (INSTANCE != null) {
			INSTANCE = null;
		}
	}	

	public static class DfpAd implements Serializable {
		public static final String DFP_UE_ID = "99071977";

        private static final long serialVersionUID = 193681877546929157L;
        
		public String adUnitId;
		public String section_calendar_tag;
		public String section_result_tag;
		public String section_clasif_tag;
		public String bannerParam;
		public String richmediaParam;
		public String interstitialParam;
		public String list_param;
		public String detail_param;
		public String vast_url;
		

		public boolean hasBannerData() {
			return !TextUtils.isEmpty(bannerParam);
		}
		public boolean hasRichmediaData() {
			return !TextUtils.isEmpty(richmediaParam);
		}
		public boolean hasInterstitialData() {
			return !TextUtils.isEmpty(interstitialParam);
		}
		/**
		 * Joins the fixed network id, adUnitId and an optional subsection with slashes. For
		 * example, adUnitId "home" with subsection "live" gives "99071977/home/live", and an empty
		 * or null subsection gives "99071977/home".
		 */
		public String getAdUnitIdUrl(String subsection) {
			return DFP_UE_ID + "/" + adUnitId + (TextUtils.isEmpty(subsection)? "" : "/" + subsection);
		}


	}

	
	public static void loadInterstitialAd(InterstitialDFPFragment adContainer, String interstitialId, OnInterstitialFragmentListener listener) {
		// A null container is ignored here, unlike loadBannerAd, which requires a non-null
		// container.
		if (adContainer != null) {
			adContainer.setAdUnitId(interstitialId);
			adContainer.setOnInterstitialDFPFragmentListener(listener);
			adContainer.loadAd(true, false, null);
		}
	}
	
    public static void loadBannerAd(BannerDFPFragment adContainer, String bannerId, Long durationMiillis, OnBannerDFPFragmentListener listener) {
        // is_sys_compat is a constant true, so this branch runs on every call.
        if (is_sys_compat) {
			adContainer.setAdUnitId(bannerId);
			adContainer.setOnBannerDFPFragmentListener(listener);
			adContainer.loadAd();
		}
    }
	
	public static void loadBannerAd(BannerDFPFragment adContainer, String bannerId, Long durationMillis) {
		loadBannerAd(adContainer, bannerId, durationMillis, null);
	}

	
	public void stopInterstitial() {
	}

    /**
     * Stamps the current time on every call, whether the flag is being set or cleared.
     */
    public static void setInterstitialAdLoaded(boolean interstitialAdLoaded) {
        DFPAdHelper.interstitialAdLoaded = interstitialAdLoaded;
        interstitialAdLoadedAt = System.currentTimeMillis();
	}

	static void setViewVisibility(final View view, final int visibility) {
		// Returns early for a null view or when the view already has the target visibility, so
		// repeated calls don't replay the animation.
		if (view == null || view.getVisibility() == visibility) {
			return;
		}

		// View.post runs the body on the view's UI thread, so callers may be on any thread.
		view.post(new Runnable() {
			@Override
			public void run() {
				Animation a = null;
                if (visibility == View.VISIBLE) {
					a = AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_in_from_bottom);
				} else {
                    a = AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_out_to_bottom);
				}

				if (a != null) {
					// The view is shown first even when hiding, so the animation starts on a
					// visible view; the last line then applies the requested visibility.
					view.setVisibility(View.VISIBLE);
					// This 500 ms overrides whatever duration the animation resource defines.
					a.setDuration(500);
					view.startAnimation(a);
				}

                view.setVisibility(visibility);
			}
		});
	}
}
