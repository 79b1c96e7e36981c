/*
 * Shows the post list of one blog: launchCMSTask downloads the blog's link with Volley, PostParser
 * turns the response into a CMSList inside a ParseDataTask, and the result is handed to the base
 * list, whose populate step then sends an analytics page view. Ad items for the "blog" model come
 * from AdHelper; positions past the current list size are switched off, and each item is given a
 * native container or a banner layout by its id. A lazily built sticky manager is shared by the ad
 * list, view creation and loading, and hides sticky units inside the list. onPause stores a
 * timestamp that onResume compares against a 15-minute limit to decide whether to reload.
 */
package com.telnoto.marca.fragments.blogs;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.facebook.ads.NativeAd;
import com.telnoto.marca.R;
import com.telnoto.marca.analitica.Analitica;
import com.telnoto.marca.datatypes.blogs.BlogItem;
import com.telnoto.marca.dfp.AdHelper;
import com.telnoto.marca.holders.portadillas.blog.PostItemViewHolder;
import com.telnoto.marca.parser.blogs.posts.PostParser;
import com.telnoto.marca.parserstasks.ParseDataTask;
import com.telnoto.marca.utils.DidomiUtils;
import com.telnoto.marca.utils.IStickyManager;
import com.telnoto.marca.utils.StickyManager;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPHelper;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem;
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

public class PostsFragment extends UECMSListFragment<UEAdItem> {

    /**
     * Limit in minutes; onResume turns it into 15 * 60 * 1000 = 900,000 ms before comparing.
     */
    private static final Integer MINUTES_TO_RELOAD = 15;

    /**
     * Time of the last pause in milliseconds, or -1 when no pause is pending, which disables the
     * reload check.
     */
    protected long backgroundTime;

    /**
     * The blog item is stored under ARG_BLOG_ITEM and read back in onCreate; the menu item goes in
     * under its own key.
     */
    public static PostsFragment newInstance(MenuItem menuItem, BlogItem blogItem){

        PostsFragment fragment = new PostsFragment();

        Bundle args = new Bundle();
        args.putParcelable("arg_menu_item", menuItem);
        args.putParcelable(ARG_BLOG_ITEM, blogItem);
        fragment.setArguments(args);

        return fragment;
    }

    private static final String ADMODEL_POSTS_BLOG = "blog";

    private IStickyManager mStickyManager;
    private BlogItem blogItem;

    protected static final String ARG_BLOG_ITEM = "arg_blog_item";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            blogItem = getArguments().getParcelable(ARG_BLOG_ITEM);
        }
        // Starts at -1 so the first onResume after creation never triggers a reload.
        backgroundTime = -1;
    }

    @Override
    public void onResume() {
        Calendar calendar = Calendar.getInstance();
        long time = calendar.getTimeInMillis();
        // Reloads only after a recorded pause longer than the limit, e.g. resuming 16 minutes
        // later gives 960,000 > 900,000 and refetches, while exactly 15 minutes does not, because
        // the comparison is strict.
        if (backgroundTime > -1 && (time - backgroundTime) > MINUTES_TO_RELOAD * 60 * 1000) {
            refreshDataChildren();
        }
        // Cleared so a later resume without a new pause cannot reload again from the old
        // timestamp.
        backgroundTime = -1;
        super.onResume();
    }

    @Override
    public void onPause() {
        Calendar calendar = Calendar.getInstance();
        backgroundTime = calendar.getTimeInMillis();
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void refreshDataChildren() {
        // A refresh triggered from outside refetches the blog feed directly.
        launchCMSTask();
    }

    @Override
    public void refreshDataChildren(Bundle params) {
        // The params are ignored; this overload goes through the base swipe-refresh path instead.
        onRefresh();
    }

    @Override
    protected int getProgressBackgroundColor() {
        return super.getProgressBackgroundColor();
    }

    @Override
    protected void populateCMSList() {
        super.populateCMSList();
        // Runs after every populate, so each successful load or reload sends one page view.
        analiticaStart();
    }

    protected void analiticaStart() {
        FragmentActivity activity = getActivity();
        if (activity != null) {

            UEAnalyticInterface analyticInterface = UECoreManager.Companion.getInstance().getAnalyticInterface();
            if (analyticInterface!=null && blogItem!=null){
                analyticInterface.trackGfkImpression(blogItem.getSectionId());
            }

            // Joins signature names with commas, then trims the trailing comma: "A," "B," becomes
            // "A,B"; with no signatures the result is null instead of an empty string.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; blogItem.getFirmas() != null && i < blogItem.getFirmas().size(); i++) {
                sb.append(((FirmaItem) blogItem.getFirmas().get(i)).getName() + ",");
            }
            String authors = sb.toString();
            if (!TextUtils.isEmpty(authors)) {
                authors = authors.substring(0, authors.length() - 1);
            } else {
                authors = null;
            }

            String urlGalrerel = Analitica.getGalrerelUrlToTrack(menuItem);

            HashMap<String, String> customParameters = new HashMap<>();
            // Tells analytics whether ads are shown, based on the consent state.
            customParameters.put("be_page_publi", DidomiUtils.Companion.haveConsentDisabled(getContext()) ? "sin publi - consent denied" : "con publi");
            Analitica.sendAnalyticPageView(activity, new String[]{"blogs", blogItem != null ? blogItem.getTitulo() : null}, null, null, null,
                    null, "home",
                    null, null, null, null, Utils.cleanText(authors),
                    blogItem !=null? TextUtils.join(",", blogItem.getIabTaxonomies()) : null,
                    true, urlGalrerel, customParameters);
        }
    }

    @Override
    protected Class<UEAdItem> getHuecosClass() {
        return UEAdItem.class;
    }

    @Override
    protected List<UEAdItem> getHuecosList() {
        List<UEAdItem> list;
        // Ad items are looked up by menu id, the "blog" model and the menu's web URL; the sticky
        // manager then gets the list to fix its sticky positions.
        list = AdHelper.getInstance().getAdsListByModelGeoDFP(getContext(),
                menuItem.getId(), ADMODEL_POSTS_BLOG,menuItem.getUrlWeb());
        if (getStickyManager() != null) {
            getStickyManager().setFixedPosition(list);
        }
        return list;
    }

    @Override
    protected Integer[] getHuecosPositions() {
        // Positions beyond the loaded list are set to -1 so no slot is placed past the end; with
        // 10 items, [3, 12, -1] becomes [3, -1, -1], and a position equal to the size is kept.
        Integer[] posiciones = AdHelper.getInstance().getAdsPositionsByModel(menuItem.getId(), ADMODEL_POSTS_BLOG);

        if (posiciones != null) {
            int positionsLength = posiciones.length;
            int size = getCMSList() !=null? getCMSList().size() : 0;

            for (int i = 0; i < positionsLength; i++) {
                if (posiciones[i] != -1 && posiciones[i] > size) {
                    posiciones[i] = -1;
                }
            }
        }

        return posiciones;
    }

    @Override
    public void pauseHueco(View huecoView) {
        // Only banner slots contain this view; native containers have none and are skipped.
        UEBannerView mView = huecoView.findViewById(R.id.bannerview);
        if (mView != null) {
            mView.pause();
        }
    }

    @Override
    public void resumeHueco(View huecoView) {
        UEBannerView mView = huecoView.findViewById(R.id.bannerview);
        if (mView != null) {
            mView.resume();
        }
    }

    @Override
    public void startLoadHuecos() {
        // The sticky ad is loaded after the base class has started loading the in-list slots.
        super.startLoadHuecos();
        if (getStickyManager() != null) {
            getStickyManager().loadSticky();
        }

    }

    @Override
    protected void reloadAds() {
        //Do nothing
    }

    @Override
    protected View getHuecoView(int position, UEAdItem mHueco, ViewGroup parent) {
        View content;
        // These three ids select the native container; this check must match startLoadHueco so
        // each slot's layout and loader agree.
        if (mHueco.getId().equals("native_content") || mHueco.getId().equals("native_appinstall")
                || mHueco.getId().equals("native")) {
            content = mAdapter.getInflater().inflate(R.layout.native_content_container, parent, false);
        } else {
            content = mAdapter.getInflater().inflate(R.layout.dfp_roba_list_item, parent, false);
            // Sticky units still get a banner view but stay GONE in the list; non-sticky units get
            // their size limit set from the ad item.
            if (!getStickyManager().isAdUnitSticky(mHueco)) {
                AdHelper.getInstance().setMaxSize(mHueco,content);
            } else {
                content.setVisibility(View.GONE);
            }
        }

        return content;
    }

    @Override
    protected void startLoadHueco(final View content, UEAdItem uedfpHueco) {
        super.startLoadHueco(content, uedfpHueco);

        // Native ids load through startLoadNativeHueco, banners through AdHelper, and sticky units
        // are hidden again here.
        if (uedfpHueco.getId().equals("native_content") || uedfpHueco.getId().equals("native_appinstall")
                || uedfpHueco.getId().equals("native")) {
            startLoadNativeHueco((ViewGroup) content, uedfpHueco);
        } else {
            if (!getStickyManager().isAdUnitSticky(uedfpHueco)) {
                AdHelper.getInstance().startLoadDefaultHuecoList(content, uedfpHueco, mAdapter, false);
            } else {
                content.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing when the fragment has no activity; of the listener's callbacks, only a failure
     * acts, hiding the slot through the adapter, while both loaded callbacks are empty.
     */
    public void startLoadNativeHueco(final ViewGroup containerView, UEAdItem ueadItem) {
        if (getActivity() != null) {
            AdHelper.getInstance().showNativeAds(getActivity(), ueadItem, new UEDFPHelper.OnFacebookNativeDFPViewListener() {
                @Override
                public void onNativeViewContentAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd, UEAdItem uedfpHueco) {

                }

                @Override
                public void onNativeViewAdFailed(UEAdItem uedfpHueco, int errorCode) {
                    Log.d("UE", "native Ad fail " + errorCode);
                    if (mAdapter != null) {
                        mAdapter.hideHueco(uedfpHueco, containerView);
                    }
                }

                @Override
                public void onFacebookNativeViewContentAdLoaded(NativeAd nativeAd, UEAdItem uedfpHueco) {

                }
            });
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
        // Every item view type goes through the opinion holder path, which always builds a
        // PostItemViewHolder.
        return onCreateViewHolderOpinionItem(parent, viewType);
    }

    @Override
    protected OpinionViewHolder onCreateViewHolderOpinionItem(ViewGroup parent, int viewType) {
        return PostItemViewHolder.onCreate(parent);
    }

    @Override
    protected void launchCMSTask() {
        if (getContext() != null) {
            // The progress view is shown before the request; success replaces it through
            // populateCMSList and failure through showErrorView.
            showProgressView();
            if (blogItem != null) {
                String url = blogItem.getLink();
                if (getContext() != null) {
                    VolleyConnection.Companion.getInstance(getContext()).createGetRequest(url, false, new VolleyConnectionListener() {
                        @Override
                        public void onSuccess(String response) {
                            ParseDataTask<CMSList> task = new ParseDataTask<>(new ParseDataTask.OnParseTaskListener<CMSList>() {
                                @Override
                                public void onFinish(CMSList result) {
                                    // The response can arrive after the fragment is removed, so
                                    // the list is only set and shown while it is still added; the
                                    // refresh spinner is stopped afterwards.
                                    if (isAdded()) {
                                        setCMSList(result);
                                        populateCMSList();
                                        refreshContainer.setRefreshing(false);
                                    }
                                }

                                @Override
                                public CMSList parseJson(String json) {
                                    // Parsing uses the rules in the asset
                                    // "default_parser_rules.json".
                                    return PostParser.getInstance().parseList(json, Utils.getReglas(getContext(),"default_parser_rules.json", false));
                                }
                            });
                            task.executeOnExecutor(response);
                        }

                        @Override
                        public void onError(VolleyError error) {
                            showErrorView();
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void openExternaly(String url) {
        super.openExternaly(url);
        // After the base handling, the URL is also opened through the app's web helper.
        Utils.openOnWeb(getActivity(), null, url);
    }


    @Override
    protected boolean checkOpenInWebExternaly(String url) {
        // The decision to open a link outside the app is left to the framework utility.
        return com.ue.projects.framework.uecoreeditorial.utils.Utils.checkUrlOpenInWebExternally(getActivity(), url);
    }

    protected IStickyManager getStickyManager() {
        // Built on first use from the fragment's current root view and cached, so the first call
        // must come after the view exists; later calls reuse that instance.
        if (mStickyManager == null) {
            mStickyManager = StickyManager.newInstance(getView());
        }
        return mStickyManager;
    }

    @Override
    protected int getColorDividerResource() {
        return R.color.gray_2;
    }

    @Override
    protected ViewOutlineProvider createImageOutlineProvider() {
        // Returning null means list images get no custom outline.
        return null;
    }

    @Override
    protected int getLayoutToLoad() {
        return R.layout.fragment_marca_cms_list;
    }
    @Override
    protected int getProgresLayoutResource() {
        return R.layout.ue_cms_list_progress;
    }

    @Override
    protected int getColorSchemeResources() {
        return R.color.white;
    }

    @Override
    protected int getDividerHeight() {
        // Dividers between items are 1 high and colored with gray_2.
        return 1;
    }
}
