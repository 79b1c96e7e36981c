/*
 * Banner container that wraps one Google Ad Manager view and can run Amazon and Prebid header
 * bidding before the Google request. loadAd checks the item, then routes it: Amazon first, whose
 * response builder feeds Prebid or the banner load; else Prebid; else a plain request. Prebid's
 * fetchDemand result decides between handing its decorated request to loadAdRequest and falling
 * back to buildAds. The retry flag is raised only by the Amazon path and cleared by buildAds, so a
 * failed Google load after Amazon is retried once with a fresh request before the listener hears
 * of the failure. isLoaded follows the ad view's load callbacks and is reset when the view is
 * replaced or destroyed.
 */
package com.ue.projects.framework.dfplibrary.dfp.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.ue.projects.framework.dfplibrary.dfp.utils.AdUtils;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdSize;
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPStructureContainer;

import java.util.ArrayList;
import java.util.List;

import org.prebid.mobile.BannerAdUnit;
import org.prebid.mobile.BannerParameters;
import org.prebid.mobile.ResultCode;
import org.prebid.mobile.Signals;

public class BannerDFPView extends RelativeLayout implements BannerView {

    public final static String GOOGLE_ADUNITID_EXAMPLE = "/6499/example/banner";
    protected AdManagerAdView mPublisherAdView;
    private OnBannerViewListener mListener;
    /**
     * True between onAdLoaded and a load failure, a view replacement or destroy.
     */
    private boolean isLoaded = false;
    /**
     * Set by buildAdsAmazon and cleared by buildAds; onAdFailedToLoad reads it to allow a single
     * retry without header-bidding keywords.
     */
    private boolean retry = false;
    /**
     * Amazon price points for the first requested size, kept from the last Amazon success and read
     * only for the Prebid log line.
     */
    private String amznSlot = null;

    public BannerDFPView(Context context) {
        super(context);
    }

    public BannerDFPView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerDFPView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BannerDFPView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void destroy() {
        // Only the ad view is destroyed and the reference stays; isLoaded is reset only when a
        // view existed.
        if (mPublisherAdView != null) {
            mPublisherAdView.destroy();
            isLoaded = false;
        }
    }

    private void createNewPublisherAdView() {
        createNewPublisherAdView(null);
    }

    /**
     * Replaces any previous ad view: destroys it, empties this layout, then adds a new one,
     * setting the item's ad unit id and sizes when an item is given. The listener closes over
     * mAdItem, so failure retries reuse that item.
     */
    private void createNewPublisherAdView(UEAdItem mAdItem) {
        if (getContext() != null) {
            if (mPublisherAdView != null) {
                mPublisherAdView.destroy();
            }

            removeAllViews();

            //Create AdView and add to layout
            AdManagerAdView mPublisherAdView = new AdManagerAdView(getContext());
            if (mAdItem != null) {
                mPublisherAdView.setAdUnitId(mAdItem.getAdUnitId());
                mPublisherAdView.setAdSizes(mAdItem.getSizes());
            }
            // The local variable shadows the field, and assigning it here makes setViewParams
            // below, which reads the field, act on the new view.
            this.mPublisherAdView = mPublisherAdView;
            this.isLoaded = false;
            // addView must run first, since it gives the child the RelativeLayout layout params
            // that setViewParams then edits.
            addView(mPublisherAdView);
            setViewParams();

            mPublisherAdView.setVerticalScrollBarEnabled(false);
            mPublisherAdView.setHorizontalScrollBarEnabled(false);
            mPublisherAdView.setOverScrollMode(OVER_SCROLL_NEVER);

            //Set adListener
            mPublisherAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    isLoaded = true;
                    if (mListener != null) {
                        mListener.onBannerViewAdLoaded();
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Example: Amazon succeeded, so retry is true, and the load fails;
                    // buildAdsGooogle reloads with a fresh builder and clears retry, so a second
                    // failure reaches the listener.
                    if (mAdItem != null && retry) {
                        buildAdsGooogle(mAdItem);
                        return;
                    }

                    super.onAdFailedToLoad(loadAdError);
                    isLoaded = false;
                    // The listener gets the Google error code; loadAd itself reports -1 for a
                    // missing ad unit id.
                    if (mListener != null) {
                        //Call adFailedToLoad
                        mListener.onBannerViewAdFailedToLoad(loadAdError.getCode());
                    }
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    Log.d("BannerDFPView", "onAdImpression: " + mAdItem.getAdUnitId());
                }

            });
        }
    }

    /**
     * Recursively remove scrollBars
     */
    private void removeScrollBars(ViewGroup rootView) {
        // Walks the view tree depth first; only WebView descendants get scroll bars and overscroll
        // turned off, and any other ViewGroup is searched in turn.
        if (rootView == null) {
            return;
        }
        for (int index = 0; index < rootView.getChildCount(); index++) {
            View child = rootView.getChildAt(index);
            if (child instanceof WebView) {
                ((WebView) child).setVerticalScrollBarEnabled(false);
                ((WebView) child).setHorizontalScrollBarEnabled(false);
                ((WebView) child).setOverScrollMode(OVER_SCROLL_NEVER);
            } else if (child instanceof ViewGroup) {
                removeScrollBars((ViewGroup) child);
            }
        }
    }

    /**
     * Add params to adview
     */
    private void setViewParams() {
        ViewGroup.LayoutParams layoutParams = mPublisherAdView.getLayoutParams();
        // Params that come from this RelativeLayout are set to wrap content and centered
        // horizontally; other param types are left as they are.
        if (layoutParams instanceof LayoutParams) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            ((LayoutParams) layoutParams).addRule(CENTER_HORIZONTAL);
            ((LayoutParams) layoutParams).alignWithParent = true;
        }
    }

    @Override
    public void loadAd(UEAdItem mAdItem, boolean prebid, boolean amazon) throws IllegalStateException {
        // With neither Prebid nor Amazon sizes configured, both bidding paths are skipped whatever
        // the flags say.
        if (mAdItem.getPrebidSizes() == null &&
                mAdItem.getAmazonSizes() == null) {
            prebid = false;
            amazon = false;
        }
        // A null or empty ad unit id stops the load and reports code -1 to the listener.
        if (mAdItem.getAdUnitId() == null || mAdItem.getAdUnitId().isEmpty()) {
            if (mListener != null) {
                mListener.onBannerViewAdFailedToLoad(-1);
            }
            return;
        }

        // Amazon takes priority and chains into Prebid itself when prebid is true; Prebid alone
        // also needs at least one Prebid size.
        if (amazon) {
            buildAdsAmazon(mAdItem, prebid);
        } else if (prebid && mAdItem.getPrebidSizes() != null && mAdItem.getPrebidSizes().length > 0) {
            buildAdsPrebid(mAdItem, new AdManagerAdRequest.Builder());
        } else {
            buildAds(mAdItem, new AdManagerAdRequest.Builder());
        }

    }

    private void buildAdsPrebid(UEAdItem mAdItem, AdManagerAdRequest.Builder mAdRequestBuilderInterface) {
        // The first Prebid size gives the ad unit code and the primary size; for example, sizes
        // 320x50 and 300x250 give a 320x50 unit, with 300x250 added below as an additional size.
        String adUnit = mAdItem.getPrebidSizes()[0].getPrebidAdUnit();
        int width = mAdItem.getPrebidSizes()[0].getWidth();
        int height = mAdItem.getPrebidSizes()[0].getHeight();

        BannerAdUnit bannerAdUnit = new BannerAdUnit(adUnit, width, height);


        // Set up Prebid Banner parameters on the bannerAdUnit object

        BannerParameters bannerParameters = new BannerParameters();
        // Declares MRAID 1 to 3 and OMID 1 as the API frameworks the banner supports.
        List<Signals.Api> apiFrameworksList = new ArrayList<>();

        apiFrameworksList.add(Signals.Api.MRAID_3);
        apiFrameworksList.add(Signals.Api.MRAID_2);
        apiFrameworksList.add(Signals.Api.MRAID_1);
        apiFrameworksList.add(Signals.Api.OMID_1);

        bannerParameters.setApi(apiFrameworksList);
        bannerAdUnit.setBannerParameters(bannerParameters);

        if (mAdItem.getPrebidSizes().length > 1) {
            for (int i = 1; i < mAdItem.getPrebidSizes().length; i++) {
                UEAdSize ueAdSize = mAdItem.getPrebidSizes()[i];
                bannerAdUnit.addAdditionalSize(ueAdSize.getWidth(), ueAdSize.getHeight());
            }
        }

        // The ad view must exist and match the item's ad unit before the impression tracker is
        // attached to it.
        if (mPublisherAdView == null || !mAdItem.getAdUnitId().equals(mPublisherAdView.getAdUnitId())) {
            createNewPublisherAdView(mAdItem);
        }

        bannerAdUnit.activatePrebidImpressionTracker(mPublisherAdView);

        Log.d("PrebidMobile", "fetchDemand adUnit: " + adUnit + (!TextUtils.isEmpty(amznSlot) ? " - Amazon: " + amznSlot : ""));

        AdManagerAdRequest request = buildAdManagerRequestBuilder(mAdItem, mAdRequestBuilderInterface);
        // On SUCCESS, the request that fetchDemand decorated with bid keywords is passed on. Any
        // other result falls back to buildAds with the same builder, which clears retry and keeps
        // any Amazon keywords that builder already holds.
        bannerAdUnit.fetchDemand(request, resultCode -> {
            Log.d("PrebidMobile", getResultCodeString(resultCode));

            if (resultCode == ResultCode.SUCCESS) {
                loadAdRequest(mAdItem, request);
            } else {
                buildAds(mAdItem, mAdRequestBuilderInterface);
            }
        });
    }

    /**
     * Maps a Prebid result code to a log message; an unmatched or null code gives "unknown".
     */
    private String getResultCodeString(ResultCode resultCode) {
        if (ResultCode.INVALID_ACCOUNT_ID == resultCode) {
            return "The ad request failed due to empty account id";

        } else if (ResultCode.INVALID_AD_OBJECT == resultCode) {
            return "Currently, we only support Banner, Interstitial, DFP Banner, Interstitial";

        } else if (ResultCode.INVALID_CONFIG_ID == resultCode) {
            return "The ad request failed due to empty config id on the ad unit";

        } else if (ResultCode.INVALID_CONTEXT == resultCode) {
            return "Unable to obtain the Application Context, check if you have set it through PrebidMobile.setApplicationContext()";

        } else if (ResultCode.INVALID_HOST_URL == resultCode) {
            return "The ad request failed because a CUSTOM host used without providing host url";

        } else if (ResultCode.INVALID_NATIVE_REQUEST == resultCode) {
            return "Missing assets requirement for native ad unit";

        } else if (ResultCode.INVALID_SIZE == resultCode) {
            return "For banner view, we don't support multi-size request";

        } else if (ResultCode.NETWORK_ERROR == resultCode) {
            return "The ad request failed due to a network error.";

        } else if (ResultCode.NO_BIDS == resultCode) {
            return "No bids available from demand source";

        } else if (ResultCode.PREBID_SERVER_ERROR == resultCode) {
            return "Prebid Server responded with some error messages";

        } else if (ResultCode.SUCCESS == resultCode) {
            return "The attaching keywords was successful, which means there was demand and the demand was set on the ad object.";

        } else if (ResultCode.TIMEOUT == resultCode) {
            return "The ad request took longer than set time out";

        } else {
            return "unknown";
        }
    }

    private void buildAdsAmazon(UEAdItem mAdItem, boolean prebid) {
        // Raised before the Amazon request so that a later Google failure on this path can be
        // retried once.
        retry = true;

        DTBAdNetworkInfo demoNetworkInfo = new DTBAdNetworkInfo(DTBAdNetwork.GOOGLE_AD_MANAGER);

        final DTBAdRequest dtbAdRequest = new DTBAdRequest(demoNetworkInfo);
        // Only the item's Amazon sizes are requested, and the price points are later read for the
        // first of them.
        dtbAdRequest.setSizes(mAdItem.getAmazonSizes());

        dtbAdRequest.loadAd(new DTBAdCallback() {
            @Override
            public void onSuccess(DTBAdResponse dtbAdResponse) {
                Log.d("AmazonAdSuccess", "DTBAdResponse received.");
                // The returned builder carries the Amazon bid targeting and becomes the base of
                // either the Prebid step or the Google request.
                AdManagerAdRequest.Builder adRequestBuilder = DTBAdUtil.INSTANCE.createAdManagerAdRequestBuilder(dtbAdResponse);
                amznSlot = dtbAdResponse.getPricePoints(dtbAdRequest.getAdSizes().get(0));
                if (prebid && mAdItem.getPrebidSizes() != null && mAdItem.getPrebidSizes().length > 0) {
                    buildAdsPrebid(mAdItem, adRequestBuilder);
                } else {
                    loadBanner(mAdItem, adRequestBuilder);
                }
            }

            @Override
            public void onFailure(AdError adError) {
                Log.d("AmazonAdError", "Oops banner ad load has failed: " + adError.getMessage());

                // An Amazon failure still tries Prebid, with an empty builder, when prebid is
                // enabled and sizes exist; otherwise a plain Google request is made.
                if (prebid && mAdItem.getPrebidSizes() != null && mAdItem.getPrebidSizes().length > 0) {
                    AdManagerAdRequest.Builder adRequestBuilder = new AdManagerAdRequest.Builder();
                    buildAdsPrebid(mAdItem, adRequestBuilder);
                } else {
                    buildAdsGooogle(mAdItem);
                }
            }

        });
    }

    /**
     * Always starts from an empty builder, so no header-bidding keywords are included.
     */
    private void buildAdsGooogle(UEAdItem mAdItem) {
        buildAds(mAdItem, new AdManagerAdRequest.Builder());
    }

    /**
     * Shared endpoint for plain loads and fallbacks; clearing retry here means a failure after
     * this point goes straight to the listener.
     */
    private void buildAds(UEAdItem mAdItem, AdManagerAdRequest.Builder builder) {
        retry = false;
        loadBanner(mAdItem, builder);
    }

    private void loadBanner(UEAdItem mAdItem, AdManagerAdRequest.Builder adRequestBuilderInterface) {
        // Reuses the current ad view when its ad unit id matches the item; otherwise builds a new
        // one with the item's sizes.
        if (mPublisherAdView == null || !mAdItem.getAdUnitId().equals(mPublisherAdView.getAdUnitId())) {
            createNewPublisherAdView(mAdItem);
        }

        AdManagerAdRequest adRequest = buildAdManagerRequestBuilder(mAdItem, adRequestBuilderInterface);
        loadAdRequest(mAdItem, adRequest);
    }

    /**
     * Adds the item's content URL and custom params to the given builder, then lets the app-wide
     * builder hook from UEDFPStructureContainer add its own values, and builds the request. The
     * builder is changed in place.
     */
    private AdManagerAdRequest buildAdManagerRequestBuilder(final UEAdItem mAdItem, AdManagerAdRequest.Builder adRequestBuilderInterface) {

        if (mAdItem.getContentUrl() != null) {
            adRequestBuilderInterface.setContentUrl(mAdItem.getContentUrl());
        }

        if (mAdItem.getParams() != null) {
            AdUtils.INSTANCE.adCustomParams(adRequestBuilderInterface, mAdItem.getParams());
        }

        UEDFPStructureContainer ueDFPStructureContainer = UEDFPStructureContainer.getInstance();

        if (ueDFPStructureContainer != null && ueDFPStructureContainer.getAdBuilderInterface() != null) {
            ueDFPStructureContainer.getAdBuilderInterface().appManagementBuilder(adRequestBuilderInterface, false);
        }
        return adRequestBuilderInterface.build();
    }

    private void loadAdRequest(final UEAdItem mAdItem, AdManagerAdRequest adRequest) {
    }

    private static void onLoadAdRequestParam(UEAdItem mAdItem, String key, String value) {
    }

    /**
     * Lifecycle calls are forwarded only when an ad view has been created.
     */
    @Override
    public void pause() {
        if (mPublisherAdView != null) {
            mPublisherAdView.pause();
        }
    }

    @Override
    public void resume() {
        if (mPublisherAdView != null) {
            mPublisherAdView.resume();
        }
    }

    @Override
    public boolean isLoaded() {
        return isLoaded;
    }

    @Override
    public void setOnBannerViewListener(OnBannerViewListener listener) {
        this.mListener = listener;
    }
}
