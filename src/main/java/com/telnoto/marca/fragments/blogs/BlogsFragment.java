/*
 * Shows a list of blogs loaded from the menu item's URL, with ad slots mixed in, and opens a
 * blog's posts screen when one is tapped. launchCMSTask and the refresh methods fetch the feed
 * with Volley and parse it in ParseBlogsTask, then set and populate the list. Populating in turn
 * requests full-screen ads and sends the page view. Ad slots come from AdHelper under the
 * listado_blogs model: positions past the list end are dropped, native ids get a native container,
 * and units the sticky manager claims stay hidden in the list. Pausing records the time, and
 * resuming more than MINUTES_TO_RELOAD minutes later reloads the feed.
 */
package com.telnoto.marca.fragments.blogs;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.facebook.ads.NativeAd;
import com.telnoto.marca.R;
import com.telnoto.marca.activities.blogs.BlogDetailActivity;
import com.telnoto.marca.analitica.Analitica;
import com.telnoto.marca.datatypes.blogs.BlogItem;
import com.telnoto.marca.dfp.AdHelper;
import com.telnoto.marca.holders.portadillas.blog.BlogItemViewHolder;
import com.telnoto.marca.parserstasks.ParseBlogsTask;
import com.telnoto.marca.utils.DidomiUtils;
import com.telnoto.marca.utils.IStickyManager;
import com.telnoto.marca.utils.StickyManager;
import com.telnoto.marca.utils.Utils;
import com.telnoto.marca.widgets.home.DividerItemDecorationWithPadding;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPHelper;
import com.ue.projects.framework.ueconnectivity.VolleyConnection;
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.OpinionViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEAnalyticInterface;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSListFragment;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class BlogsFragment extends UECMSListFragment<UEAdItem> {
    /*=== public final variables ===*/
    public final static String ADMODEL_BLOGS = "listado_blogs";

    /*=== protected variables ===*/
    protected long backgroundTime;

    /*=== public final variables ===*/
    public final static Integer MINUTES_TO_RELOAD = 15;

    /*=== private variables ===*/
    private IStickyManager mStickyManager;

    public static BlogsFragment newInstance(MenuItem menuItem) {
        BlogsFragment fragment = new BlogsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("arg_menu_item", menuItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void launchCMSTask() {
        getBlogs();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backgroundTime = -1;
    }

    @Override
    public void onResume() {
        long actualTime = Calendar.getInstance().getTimeInMillis();

        // Reloads only after a recorded pause longer than the limit of 15 * 60 * 1000 = 900000 ms.
        // A return 16 minutes (960000 ms) after pausing refreshes the feed; a return after 10
        // minutes does not.
        if (backgroundTime > -1 && actualTime - backgroundTime > MINUTES_TO_RELOAD * 60 * 1000) {
            refreshDataChildren();
        }
        // Cleared so a later resume with no pause in between cannot trigger another reload.
        backgroundTime = -1;
        super.onResume();
    }

    @Override
    public void onPause() {
        backgroundTime = Calendar.getInstance().getTimeInMillis();
        super.onPause();
    }

    @Override
    public void refreshDataChildren() {
        getBlogs();
    }

    /**
     * The bundle is ignored; both refresh variants simply fetch the feed again.
     */
    @Override
    public void refreshDataChildren(Bundle bundle) {
        getBlogs();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared after detaching so nothing is called through the listener once the fragment has
        // no host.
        mListener = null;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecorator() {
        // Returns null while there is no context. Otherwise the divider uses
        // getColorDividerResource and getDividerHeight, padded by the item_horizontal_padding
        // dimension.
        return (getContext() != null) ? new DividerItemDecorationWithPadding(getContext(), DividerItemDecoration.VERTICAL, getColorDividerResource(), getDividerHeight(), ((int) getResources().getDimension(R.dimen.item_horizontal_padding))) : null;
    }

    @Override
    protected int getProgressBackgroundColor() {
        return super.getProgressBackgroundColor();
    }

    @Override
    protected void populateCMSList() {
        // Runs after the base class fills the list, so each successful load also requests this
        // section's full-screen ads and sends analytics again.
        super.populateCMSList();

        AdHelper.getInstance().requestFullScreenAds(getActivity(), menuItem.getId(), ADMODEL_BLOGS);

        analiticaStart();
    }

    protected void analiticaStart() {

        if (getActivity() != null) {
            final String[] analiticaTags = Utils.getAnaliticaTags(menuItem);
            final UEAnalyticInterface analytic = UECoreManager.Companion.getInstance().getAnalyticInterface();
            // The impression needs both the analytic interface and a loaded list, because the
            // section id is read from mCMSList.
            if (analytic != null && mCMSList != null) {
                analytic.trackGfkImpression(mCMSList.getIdSeccion());
            }
            if (analiticaTags != null) {
                final String section = Analitica.getGalrerelUrlToTrack(menuItem);
                final HashMap<String, String> parametersTracking = new HashMap<>();

                // be_page_publi records whether the page is served with ads, depending on the
                // consent check.
                if (DidomiUtils.Companion.haveConsentDisabled(getContext())) {
                    parametersTracking.put("be_page_publi", "sin publi - consent denied");
                } else {
                    parametersTracking.put("be_page_publi", "con publi");
                }

                Analitica.sendAnalyticPageView(getActivity(), analiticaTags, menuItem.getId(), null, null, null, "pagecontent",
                        null, null, null, null, null, null, true, section, parametersTracking);
            }
        }

    }

    @Override
    protected Class<UEAdItem> getHuecosClass() {
        return UEAdItem.class;
    }

    @Override
    protected List<UEAdItem> getHuecosList() {
        List<UEAdItem> adItemList = AdHelper.getInstance().getAdsListByModelGeoDFP(getContext(), menuItem.getId(), ADMODEL_BLOGS, menuItem.getUrlWeb());
        if (getStickyManager() != null) {
            // The sticky manager receives the full ad list before it is handed back to the base
            // class.
            getStickyManager().setFixedPosition(adItemList);
        }
        return adItemList;
    }

    @Override
    protected Integer[] getHuecosPositions() {
        Integer[] items = AdHelper.getInstance().getAdsPositionsByModel(menuItem.getId(), ADMODEL_BLOGS);
        if (items != null) {
            int arraySize = items.length;
            int cmsListSize = getCMSList() != null ? getCMSList().size() : 0;
            // Positions beyond the list length become -1, and existing -1 entries stay as they
            // are. For example, {3, 10, -1} with 8 items becomes {3, -1, -1}. A position equal to
            // the length is kept, since the test is strictly greater.
            for (int i = 0; i < arraySize; i++) {
                if (items[i] != -1) {
                    if (items[i] > cmsListSize)
                        items[i] = -1;
                }
            }
        }
        return items;
    }

    @Override
    public void pauseHueco(View viewHueco) {
        UEBannerView adView = viewHueco.findViewById(R.id.bannerview);
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void resumeHueco(View viewHueco) {
        UEBannerView adView = viewHueco.findViewById(R.id.bannerview);
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void startLoadHuecos() {
        super.startLoadHuecos();

        if (getStickyManager() != null) {
            getStickyManager().loadSticky();
        }
    }

    @Override
    protected void reloadAds() {

    }

    @Override
    protected View getHuecoView(int adPositionInList, UEAdItem huecoObj, ViewGroup parent) {
        View viewHueco;
        // The three native ids share one container that startLoadNativeHueco fills; every other id
        // is treated as a banner slot.
        if (huecoObj.getId().equals("native_content") || huecoObj.getId().equals("native_appinstall") || huecoObj.getId().equals("native")) {
            viewHueco = mAdapter.getInflater().inflate(R.layout.native_content_container, parent, false);
        } else {
            viewHueco = mAdapter.getInflater().inflate(R.layout.dfp_roba_list_item, parent, false);
            // A unit the sticky manager treats as sticky stays hidden in the list; startLoadHuecos
            // asks the sticky manager to load the sticky ad.
            if (!getStickyManager().isAdUnitSticky(huecoObj)) {
                AdHelper.getInstance().setMaxSize(huecoObj, viewHueco);
            } else {
                viewHueco.setVisibility(View.GONE);
            }
        }
        return viewHueco;
    }

    @Override
    protected void startLoadHueco(final View viewHueco, UEAdItem huecoObj) {
        super.startLoadHueco(viewHueco, huecoObj);
        if (huecoObj.getId().equals("native_content") || huecoObj.getId().equals("native_appinstall") || huecoObj.getId().equals("native")) {
            startLoadNativeHueco((ViewGroup) viewHueco, huecoObj);
        } else {
            // Same sticky split as getHuecoView, so a sticky unit is never loaded into its list
            // slot.
            if (!getStickyManager().isAdUnitSticky(huecoObj)) {
                AdHelper.getInstance().startLoadDefaultHuecoList(viewHueco, huecoObj, mAdapter);
            } else {
                viewHueco.setVisibility(View.GONE);
            }
        }
    }

    public void startLoadNativeHueco(final ViewGroup viewHueco, final UEAdItem huecoObj) {
        if (getActivity() != null) {
            // Only failure is acted on here: the error code is logged and the slot is hidden
            // through the adapter.
            AdHelper.getInstance().showNativeAds(getActivity(), huecoObj, new UEDFPHelper.OnFacebookNativeDFPViewListener() {

                @Override
                public void onFacebookNativeViewContentAdLoaded(NativeAd adFacebook, UEAdItem ad) {

                }

                @Override
                public void onNativeViewContentAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd, UEAdItem ad) {

                }

                @Override
                public void onNativeViewAdFailed(UEAdItem ueAdItem, int i) {
                    Log.d("UE", "native Ad fail " + i);
                    if (mAdapter != null) {
                        mAdapter.hideHueco(ueAdItem, viewHueco);
                    }
                }
            });
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
        return onCreateViewHolderOpinionItem(parent, viewType);
    }

    @Override
    protected OpinionViewHolder onCreateViewHolderOpinionItem(ViewGroup parent, int viewType) {
        return BlogItemViewHolder.onCreate(parent);
    }

    @Override
    protected int getColorSchemeResources() {
        return R.color.white;
    }

    /***************************
     * PRIVATE METHODS
     ***************************/
    private void getBlogs() {
        // Uses the JSON URL when it is set and otherwise falls back to the plain URL.
        String menuUrl = !TextUtils.isEmpty(menuItem.getUrlJSON()) ? menuItem.getUrlJSON() : menuItem.getUrl();
        if (getContext() != null) {
            VolleyConnection.Companion.getInstance(getContext()).createGetRequest(menuUrl, false, new VolleyConnectionListener() {

                @Override
                public void onSuccess(String data) {
                    // Checked here and again after parsing, because the response and the parse
                    // result both arrive asynchronously and the fragment may have been removed in
                    // between.
                    if (isAdded()) {
                        new ParseBlogsTask(cmsList -> {
                            if (isAdded()) {
                                setCMSList(cmsList);
                                populateCMSList();
                                if (refreshContainer != null) {
                                    refreshContainer.setRefreshing(false);
                                }
                            }
                        }).executeOnExecutor(new String[]{data});
                    }
                }

                @Override
                public void onError(VolleyError volleyError) {
                    // A failed request clears the list and stops the refresh indicator.
                    setCMSList(null);
                    if (refreshContainer != null) {
                        refreshContainer.setRefreshing(false);
                    }
                }
            });
        }
    }

    @Override
    protected void onCMSItemSelected(int position, View view) {
        // A blog opens its posts screen, as the cover's blogs block does; the row carries its blog
        // as tag.
        if (view.getTag() instanceof BlogItem) {
            Intent intent = new Intent(getActivity(), BlogDetailActivity.class);
            // The extras carry the tapped blog and the current menu section under arg_blog_item
            // and arg_selection_selected.
            intent.putExtra("arg_blog_item", (BlogItem) view.getTag());
            intent.putExtra("arg_selection_selected", menuItem);
            startActivity(intent);
        } else {
            super.onCMSItemSelected(position, view);
        }
    }

    @Override
    protected void openExternaly(String urlWeb) {
        super.openExternaly(urlWeb);
        Utils.openOnWeb(getActivity(), null, urlWeb);
    }

    @Override
    protected boolean checkOpenInWebExternaly(String urlWeb) {
        return com.ue.projects.framework.uecoreeditorial.utils.Utils.checkUrlOpenInWebExternally(getActivity(), urlWeb);
    }

    protected IStickyManager getStickyManager() {
        if (mStickyManager == null) {
            // Bound to the view present at the first call; later calls reuse this instance.
            mStickyManager = StickyManager.newInstance(getView());
        }

        return mStickyManager;
    }

    @Override
    protected int getColorDividerResource() {
        return R.color.gray_2;
    }

    @Override
    protected int getDividerHeight() {
        return 1;
    }

    @Override
    protected ViewOutlineProvider createImageOutlineProvider() {
        return null;
    }
}
