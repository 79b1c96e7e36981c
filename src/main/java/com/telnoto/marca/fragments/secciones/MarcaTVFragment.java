/*
 * Shows a list of videos fetched from the menu item's JSON URL, with ad slots mixed into a
 * RecyclerView by a SectionablePublicidadRecyclerAdapter subclass. onViewCreated shows the
 * progress view and either requests the list or reuses one already held. A successful response is
 * parsed through ParseDataTask, stored in mMarcaTvItems and passed to populate, which builds or
 * re-initialises the adapter, switches to the content view and sets loaded. The loaded and
 * mStartLoadHuecosPending flags decide what fragmentIsVisibleToUser does: a first display, a first
 * start of the ad slots, or an ad reload. The hosting context must implement
 * OnMarcaTVInteractionListener, or onAttach throws.
 */
package com.telnoto.marca.fragments.secciones;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.telnoto.marca.R;
import com.telnoto.marca.analitica.Analitica;
import com.telnoto.marca.dfp.AdHelper;
import com.telnoto.marca.fragments.MenuItemFragment;
import com.telnoto.marca.holders.marcatv.MarcaTVItemViewHolder;
import com.telnoto.marca.parser.marcaTv.MarcaTvParser;
import com.telnoto.marca.parserstasks.ParseDataTask;
import com.telnoto.marca.stats.StatsTracker;
import com.telnoto.marca.utils.IStickyManager;
import com.telnoto.marca.utils.StickyManager;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.ueanalitica.gfk.UEGfkManager;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecollections.adapters.SectionablePublicidadRecyclerAdapter;
import com.ue.projects.framework.ueconnectivity.VolleyConnection;
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEAnalyticInterface;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import java.util.HashMap;
import java.util.List;

public class MarcaTVFragment extends MenuItemFragment implements SwipeRefreshLayout.OnRefreshListener {


    public static final String ADUNIT_ID = "marca_tv";
    public static final String ADUNIT_MODEL = "marca_tv";
    public static final String ARG_ID_SECTION_ADUNIT = "ID_SECTION_ADUNIT";
    private static final String ARG_MENU_ITEM = "arg_menu_item";
    /**
     * View types returned by getItemViewTypeCustomization: the first video in the list gets the
     * header type and every other row gets the plain type.
     */
    public static int TYPE_MARCA_TV = 0;
    public static int TYPE_HEADER_MARCA_TV = 1;
    /**
     * Ad unit id and model for the slot and full-screen requests; onCreate falls back to the
     * constants when the menu item returns null for either.
     */
    public String mIdAdUnit;
    public String mModelAdUnit;
    protected IStickyManager mStickyManager;
    /**
     * Cached ad slot list; getHuecosList fetches it only while it is null, and populate clears it
     * so a refreshed list gets fresh slots.
     */
    protected List<UEAdItem> mListHuecos;
    /**
     * Set by populate only after a non-empty list is shown, so an empty or failed load is retried
     * the next time the fragment becomes visible.
     */
    protected boolean loaded;
    /**
     * Stays true until the adapter's startLoadHuecos runs, which lets fragmentIsVisibleToUser
     * choose between starting the slots for the first time and reloading them.
     */
    protected boolean mStartLoadHuecosPending = true;
    private OnMarcaTVInteractionListener mListener;
    private SwipeRefreshLayout refreshContainer;
    private List<MultimediaVideo> mMarcaTvItems;
    private View mProgressView, mErrorView;
    private RecyclerView mRecyclerView;
    private MarcaTVAdapter marcaTVAdapter;
    private MenuItem mMenuItem;

    /**
     * The menu item goes into the arguments so that onCreate and onAttach can read it back after
     * the fragment is recreated.
     */
    public static MarcaTVFragment newInstance(MenuItem menuItem) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_MENU_ITEM, menuItem);
        MarcaTVFragment fragment = new MarcaTVFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // onAttach runs before onCreate, so this re-reads the item and replaces the raw ad
            // values copied there with values that fall back to the defaults; a null id becomes
            // "marca_tv".
            mMenuItem = getArguments().getParcelable(ARG_MENU_ITEM);
            if (mMenuItem != null) {
                mIdAdUnit = mMenuItem.getId() != null ? mMenuItem.getId() : ADUNIT_ID;
                mModelAdUnit = mMenuItem.getAdModel() != null ? mMenuItem.getAdModel() : ADUNIT_MODEL;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views looked up here are the three that showContentView, showErrorView and
        // showProgressView switch between.
        View view = inflater.inflate(R.layout.fragment_marcatv, container, false);
        mErrorView = view.findViewById(R.id.marcatv_error);
        mProgressView = view.findViewById(R.id.marcatv_progress);
        refreshContainer = (SwipeRefreshLayout) view.findViewById(R.id.marcatv_refresh_container);
        refreshContainer.setOnRefreshListener(this);
        mRecyclerView = view.findViewById(R.id.marcatv_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActionBar() != null) {
            getActionBar().setElevation(getResources().getDimension(R.dimen.action_bar_default_elevation));
        }

        // The progress view stays up until populate shows the content or the error view.
        showProgressView();


        //Siempre cargamos los datos hasta que no estemos seguros que tiene sentido
        //mantenerlos
        if (mMarcaTvItems == null) {
            // The list field lives on the fragment instance, so when only the view is recreated
            // the held items are shown again without a new request.
            getMarcaTvList();
        } else {
            populate();
        }
    }

    @Override
    public void fragmentIsVisibleToUser() {
        super.fragmentIsVisibleToUser();
        // Before the first successful populate, becoming visible only retries populate, which
        // shows the error view if there is still nothing to show.
        if (!loaded) {
            populate();
        } else {
            // Clears the inherited tracked flag before the page view is sent again for this new
            // display.
            tracked = false;
            analiticaStart();
            // The first time the fragment is visible after loading, the slots are started; on
            // later displays it goes to reloadAds instead.
            if (mStartLoadHuecosPending) {
                checkHuecos();
            } else {
                reloadAds();
            }
        }
    }

    protected void checkHuecos() {
        // Both steps need the visible hint, but full-screen ads are requested even when no adapter
        // exists yet.
        if (getUserVisibleHint() && marcaTVAdapter != null) {
            marcaTVAdapter.startLoadHuecos();
        }
        if (getUserVisibleHint()) {
            showFullScreenAds();
        }
    }

    private void reloadAds() {
    }

    protected boolean reloadAdsWhenVisibilityChanges() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the listener fails here with a ClassCastException
            // carrying a short message.
            mListener = (OnMarcaTVInteractionListener) context;
            if (getArguments() != null) {
                // On a first attach onCreate has not run yet, so the item is read here; the
                // listener is told only when arguments exist, and it may get null if they hold no
                // item.
                if (mMenuItem == null) {
                    mMenuItem = getArguments().getParcelable(ARG_MENU_ITEM);
                    if (mMenuItem != null) {
                        mIdAdUnit = mMenuItem.getId();
                        mModelAdUnit = mMenuItem.getAdModel();
                    }
                }
                mListener.onMarcaTVFragmentAttached(mMenuItem);
            }
        } catch (ClassCastException e) {
            throw new ClassCastException("must implement OnMarcaTVInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (marcaTVAdapter != null) {
            marcaTVAdapter.resumeHuecos();
        }
    }

    @Override
    public void onPause() {
        if (marcaTVAdapter != null) {
            // Banners in the slots are paused before the superclass pause and resumed after the
            // superclass resume.
            marcaTVAdapter.pauseHuecos();
        }
        super.onPause();
    }

    @Override
    public void onDetach() {
        mListener = null;
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cuando se cierre el fragment, paramos cualquier video que se esté reproduciendo
        UEGfkManager.Companion.getInstance().tryToStopCurrentVideo(getContext());
    }

    @Override
    public void analiticaStart() {
        // Tracking needs an activity, the visible hint and a menu item; the GfK impression is sent
        // whenever an analytics interface is registered.
        if (getActivity() != null && getUserVisibleHint() && mMenuItem != null) {
            String[] analiticaTags = Utils.getAnaliticaTags(mMenuItem);
            UEAnalyticInterface uangeAnalyticInterface = UECoreManager.Companion.getInstance().getAnalyticInterface();
            if (uangeAnalyticInterface != null) {
                uangeAnalyticInterface.trackGfkImpression(mMenuItem.getActionType());
            }

            // The page view is sent only when the item yields analytics tags, but the
            // navigation-bar origin is cleared in every tracked case.
            if (analiticaTags != null) {
                String url = Analitica.getGalrerelUrlToTrack(mMenuItem);
                HashMap<String, String> adsMap = StatsTracker.getAdsStatus(getContext());
                StatsTracker.validateAddNavOrigen(mMenuItem, adsMap, "navigation bar");
                Analitica.sendAnalyticPageView(getActivity(), analiticaTags, null, null, null, null, "videos", null,
                        null, null, null, null, null, false, url, adsMap);
            }
            StatsTracker.clearNavBarOrigen(mMenuItem);
        }
    }

    @Override
    public MenuItem getMenuItemSelected() {
        return mMenuItem;
    }

    @Override
    public void onRefresh() {
        // Both pull-to-refresh and refreshDataChildren simply fetch the list again.
        getMarcaTvList();
    }

    @Override
    public void refreshDataChildren(Bundle args) {
        onRefresh();
    }

    private void getMarcaTvList() {
        // With no context the request is skipped and the refresh spinner is left unchanged.
        if (getContext() == null) {
            return;
        }
        // The spinner is cleared again in onFinish or onError.
        refreshContainer.setRefreshing(true);
        VolleyConnection volleyConnection = VolleyConnection.Companion.getInstance(getContext());
        // Needs a non-null menu item, since the URL comes from it.
        volleyConnection.createGetRequest(mMenuItem.getUrlJSON(), true, new VolleyConnectionListener() {
            @Override
            public void onSuccess(String response) {
                ParseDataTask<List<MultimediaVideo>> parseTask = new ParseDataTask<>(new ParseDataTask.OnParseTaskListener<List<MultimediaVideo>>() {
                    @Override
                    public List<MultimediaVideo> parseJson(String json) {
                        return MarcaTvParser.getInstance().parseList(json);
                    }

                    @Override
                    public void onFinish(List<MultimediaVideo> marcaTvItems) {
                        // The parsed list is applied only while the fragment is still added to its
                        // activity.
                        if (isAdded()) {
                            mMarcaTvItems = marcaTvItems;
                            populate();
                            refreshContainer.setRefreshing(false);
                        }
                    }
                });
                parseTask.executeOnExecutor(response);
            }

            @Override
            public void onError(VolleyError error) {
                refreshContainer.setRefreshing(false);
                // A failed refresh keeps a list that is already showing; the error view appears
                // only when nothing has been loaded.
                if (isAdded() && (mMarcaTvItems == null || mMarcaTvItems.isEmpty())) {
                    showErrorView();
                }
            }
        });
    }

    private void populate() {
        // A null or empty result shows the error view and leaves loaded false.
        if (mMarcaTvItems == null || mMarcaTvItems.size() == 0) {
            showErrorView();
        } else {
            if (marcaTVAdapter == null) {
                // The slots and their positions are computed against the current list; if the
                // fragment is not visible, tracking and slot loading wait for
                // fragmentIsVisibleToUser.
                marcaTVAdapter = new MarcaTVAdapter(getContext(), mMarcaTvItems, getHuecosList(), getHuecosPositions());
                mRecyclerView.setAdapter(marcaTVAdapter);
                if (getUserVisibleHint()) {
                    analiticaStart();
                    checkHuecos();
                }

            } else {
                // Clearing the cache makes updateList call getHuecosList, which fetches a new slot
                // list for the new items.
                mListHuecos = null; //Cogemos huecos con la nueva lista
                // After the view is recreated the RecyclerView is new and has no adapter, so the
                // existing adapter is attached again.
                if (mRecyclerView.getAdapter() != marcaTVAdapter) {
                    mRecyclerView.setAdapter(marcaTVAdapter);
                }
                marcaTVAdapter.updateList(mMarcaTvItems);
                analiticaStart();
                reloadAds();
            }
            // Runs on both paths, so a re-initialised adapter redraws all rows.
            marcaTVAdapter.notifyDataSetChanged();
            showContentView();
            loaded = true;
        }
    }


    private void showFullScreenAds() {
        AdHelper.getInstance().requestFullScreenAds(getActivity(), mIdAdUnit, mModelAdUnit);
    }

    /**
     * Slots are fetched once per cache cycle, but the sticky manager is given the list on every
     * call.
     */
    private List<UEAdItem> getHuecosList() {
        if (mListHuecos == null) {
            mListHuecos = AdHelper.getInstance().getAdsListByModelGeoDFP(getContext(), mIdAdUnit, mModelAdUnit, mMenuItem.getUrlWeb());
        }
        if (getStickyManager() != null) {
            getStickyManager().setFixedPosition(mListHuecos);
        }

        return mListHuecos;
    }

    /**
     * Positions past the end of the list are set to -1; with 10 videos, {3, 12, -1} becomes {3,
     * -1, -1}, while a position equal to the size is kept because the test is strictly greater.
     */
    private Integer[] getHuecosPositions() {
        Integer[] positions = AdHelper.getInstance().getAdsPositionsByModel(mIdAdUnit, mModelAdUnit);
        if (positions != null) {
            int length = positions.length;
            int positionsSize = mMarcaTvItems.size();
            for (int i = 0; i < length; i++) {
                if (positions[i] != -1 && positions[i] > positionsSize) {
                    positions[i] = -1;
                }
            }
        }
        return positions;
    }


    private void showContentView() {
        // Each show method passes the same three views with the target view first.
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), refreshContainer, mProgressView, mErrorView);
    }

    private void showErrorView() {
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mErrorView, refreshContainer, mProgressView);
    }

    private void showProgressView() {
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mProgressView, refreshContainer, mErrorView);
    }

    /**
     * Created lazily from the fragment's current view and then reused.
     */
    protected IStickyManager getStickyManager() {
        if (mStickyManager == null) {
            mStickyManager = StickyManager.newInstance(getView());
        }
        return mStickyManager;

    }

    public interface OnMarcaTVInteractionListener {
        void onMarcaTVFragmentAttached(MenuItem pos);
    }

    /**
     * Every video sits in one section, so no section headers are created or bound.
     */
    private class MarcaTVAdapter extends SectionablePublicidadRecyclerAdapter<MultimediaVideo, UEAdItem> {

        private MarcaTVAdapter(Context context, List<MultimediaVideo> objects, List<UEAdItem> huecos, Integer... positions) {
            super(context, objects, huecos, MultimediaVideo.class, UEAdItem.class, positions);
        }

        //Para recuperar condiciones iniciales
        public void updateList(List<? extends MultimediaVideo> marcaTvItems) {
            // Re-runs init with a new slot list and positions; the positions are clipped against
            // mMarcaTvItems, which populate has already set to this list. Without a context
            // nothing changes.
            Context context = MarcaTVFragment.this.getContext();
            if (context != null) {
                List<UEAdItem> adsList = getHuecosList();
                init(context, marcaTvItems, adsList, MultimediaVideo.class, UEAdItem.class, getHuecosPositions());
            }
        }


        @Override
        public boolean isTheSameSection(MultimediaVideo item1, MultimediaVideo item2) {
            return true;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderSection(ViewGroup parent) {
            //No tiene secciones
            return null;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
            return MarcaTVItemViewHolder.onCreate(parent, viewType);

        }

        @Override
        public void onBindViewHolderSection(RecyclerView.ViewHolder holder, int position, MultimediaVideo object) {
            //no tiene secciones
        }

        @Override
        public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position, MultimediaVideo marcaTvItem) {
            // Rows bind only while a menu item exists, passing its analytics id and an empty
            // string.
            if (mMenuItem != null) {
                String idAnalitica = mMenuItem.getIdAnalitica();
                String idSectionAdUnit = "";
                if (mMenuItem.getExtras() != null) {
                    idSectionAdUnit = mMenuItem.getExtras().getString(ARG_ID_SECTION_ADUNIT);
                }
                ((MarcaTVItemViewHolder) holder).onBind(marcaTvItem, idAnalitica, "");
            }
        }

        @Override
        public View getHuecoView(int position, final UEAdItem uangeAd, ViewGroup container) {
            // Sticky ad units are kept in the list but collapsed; the sticky manager loads them
            // when the slots start.
            View adLayout = marcaTVAdapter.getInflater().inflate(R.layout.dfp_roba_list_item, container, false);

            if (!getStickyManager().isAdUnitSticky(uangeAd)) {
                AdHelper.getInstance().setMaxSize(uangeAd, adLayout);
            } else {
                adLayout.setVisibility(View.GONE);
            }
            return adLayout;
        }

        @Override
        public void pauseHueco(View uangeDfpHuecoView) {
            //DFPBanner
            UEBannerView dfpPublicityLayout = uangeDfpHuecoView.findViewById(R.id.bannerview);
            if (dfpPublicityLayout != null) {
                dfpPublicityLayout.pause();
            }
        }

        @Override
        public void resumeHueco(View uangeDfpHuecoView) {

            UEBannerView dfpPublicityLayout = uangeDfpHuecoView.findViewById(R.id.bannerview);
            if (dfpPublicityLayout != null) {
                dfpPublicityLayout.resume();
            }
        }

        @Override
        public void startLoadHueco(View v, UEAdItem uangeAd) {
            // The same sticky rule applies to loading: sticky units are hidden rather than loaded
            // in the list.
            if (!getStickyManager().isAdUnitSticky(uangeAd)) {
                AdHelper.getInstance().startLoadDefaultHuecoList(v, uangeAd, this, false);
            } else {
                v.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean hasToRefresh(UEAdItem uangeAd) {
            return false;
        }

        @Override
        public void startLoadHuecos() {
            // After the base class starts the slots the pending flag is cleared, so later displays
            // take the reloadAds branch in fragmentIsVisibleToUser.
            super.startLoadHuecos();
            mStartLoadHuecosPending = false;
            if (getStickyManager() != null) {
                getStickyManager().loadSticky();
            }
        }

        @Override
        public void reloadHueco(ViewGroup hueco, UEAdItem adItem) {

        }

        @Override
        public boolean isHuecoLoaded(View hueco, UEAdItem adItem) {
            return false;
        }

        @Override
        public synchronized int getCountCustomization() {
            return super.getCountCustomization();
        }


        @Override
        public int getItemViewTypeCustomization(int position) {
            // Matches by reference against the first video, so only the row holding that exact
            // object gets the header type.
            if (mMarcaTvItems != null && mMarcaTvItems.get(0) == getItem(position)) {
                return TYPE_HEADER_MARCA_TV;
            } else {
                return TYPE_MARCA_TV;
            }
        }

        @Override
        public int getViewTypeCount() {
            // Two types, matching TYPE_MARCA_TV and TYPE_HEADER_MARCA_TV.
            return 2;
        }


    }


}
