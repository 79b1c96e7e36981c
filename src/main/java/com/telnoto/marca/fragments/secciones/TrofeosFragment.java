/*
 * Downloads the awards JSON for a menu item and parses the raw response with ParseAwardsTask into
 * a TrofeosVista. It then shows the players of one trophy at a time in a RecyclerView with ad
 * slots mixed in. Control runs onViewCreated → launchGetData (or populate when data was kept) →
 * parse callback → populate → loadSpinner and configureAdapter → getPlayersByTrophy. populate only
 * acts while mIsActive is true, which comes from the auto-load argument or from
 * fragmentIsVisibleToUser. The spinner writes mTrophySelected, which getPlayersByTrophy reads, and
 * the inner adapter calls back into the fragment for its ad list, ad positions and sticky manager.
 */
package com.telnoto.marca.fragments.secciones;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.telnoto.marca.R;
import com.telnoto.marca.analitica.Analitica;
import com.telnoto.marca.dfp.AdHelper;
import com.telnoto.marca.fragments.MenuItemFragment;
import com.telnoto.marca.holders.trofeos.TrofeosJugadorViewHolder;
import com.telnoto.marca.holders.trofeos.TrofeosSectionViewHolder;
import com.telnoto.marca.interfaces.ScrollToTopListener;
import com.telnoto.marca.parserstasks.ParseAwardsTask;
import com.telnoto.marca.utils.DidomiUtils;
import com.telnoto.marca.utils.IStickyManager;
import com.telnoto.marca.utils.StickyManager;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.uecollections.adapters.SectionablePublicidadRecyclerAdapter;
import com.ue.projects.framework.ueconnectivity.VolleyConnection;
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEAnalyticInterface;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.JugadorVista;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.TrofeosVista;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrofeosFragment extends MenuItemFragment implements SwipeRefreshLayout.OnRefreshListener, ScrollToTopListener {

    private static final String ARG_ID_COMPETITION = "arg_id_comp";
    private RecyclerView mRecyclerView;
    private String mIdCompetition;

    private View mErrorView;
    private View mProgressView;
    private SwipeRefreshLayout refreshContainer;

    /**
     * View type returned for the first player of the selected trophy; getViewTypeCount adds one
     * slot for it.
     */
    public static int TYPE_BEST_PLAYER = 835;
    private ParseAwardsTask parseAwardsTask;
    private MenuItem mMenuItem;
    private TrofeosVista mTrofeos;
    private TrofeosFutbolAdapter mTrofeosAdapter;
    private Spinner mSpinnerTrofeos;
    /**
     * Name of the trophy being shown; it is either a capitalized display name or a slug, and is
     * matched case-insensitively against each player's trophy name.
     */
    private String mTrophySelected;
    /**
     * Set once populate has run while active, so later visibility changes only resend analytics
     * and ads instead of rebuilding the list.
     */
    private boolean loaded;
    /**
     * Gate for populate: starts from the auto-load argument and becomes true in
     * fragmentIsVisibleToUser.
     */
    private boolean mIsActive;
    private ViewGroup mBannerLay;
    /**
     * Created lazily by getStickyManager from the current view, and reset in onCreateView so each
     * new view gets its own manager.
     */
    protected IStickyManager mStickyManager;


    public static TrofeosFragment newInstance(final MenuItem menuItem, final boolean autoload) {
        final Bundle arguments = new Bundle();
        arguments.putParcelable("arg_menu_item", menuItem);

        // The competition id is chosen by substring of the menu id; ids matching neither pattern
        // leave it unset, and the null id is passed on to ParseAwardsTask.
        if (menuItem.getId().contains("primera-division")) {
            arguments.putString(ARG_ID_COMPETITION, "2.1.1");
        } else if (menuItem.getId().contains("segunda-division")) {
            arguments.putString(ARG_ID_COMPETITION, "2.1.2");
        }

        arguments.putBoolean("arg_auto_load", autoload);
        final TrofeosFragment fragment = new TrofeosFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        if (bundle != null) {
            mMenuItem = bundle.getParcelable("arg_menu_item");
            mIdCompetition = bundle.getString(ARG_ID_COMPETITION);

            // Only overwrite when not already active, so a fragmentIsVisibleToUser call that ran
            // first is not undone by a false argument.
            if (!mIsActive) {
                mIsActive = bundle.getBoolean("arg_auto_load");
            }

        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_trofeos_futbol, container, false);

        mSpinnerTrofeos = rootView.findViewById(R.id.spinner_trofeo);
        mErrorView = rootView.findViewById(R.id.fragment_clasificacion_futbol_error);
        mProgressView = rootView.findViewById(R.id.fragment_clasificacion_futbol_progress);
        refreshContainer = rootView.findViewById(R.id.fragment_clasificacion_futbol_refresh_container);
        refreshContainer.setOnRefreshListener(this);
        mRecyclerView = rootView.findViewById(R.id.fragment_clasificacion_futbol_container);
        mBannerLay = rootView.findViewById(R.id.banner_layout_top);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (!AdHelper.isDFPStructureAvailable()) {
            mBannerLay.setVisibility(View.GONE);
        }
        // Drops any manager tied to a previous view; getStickyManager rebuilds it from the new
        // view on first use.
        mStickyManager = null;

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Data kept from an earlier view is redrawn without a new request.
        if (mTrofeos == null) {
            launchGetData();
        } else {
            populate();
        }
    }

    @Override
    public void onPause() {
        // Pauses and resumes the ad slots with the fragment lifecycle; before the first populate
        // there is no adapter, so nothing to do.
        if (null != mTrofeosAdapter) {
            mTrofeosAdapter.pauseHuecos();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mTrofeosAdapter) {
            mTrofeosAdapter.resumeHuecos();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling stops a parse still running when the fragment goes away; the callback also
        // checks isAdded.
        if (parseAwardsTask != null) {
            parseAwardsTask.cancel(true);
            parseAwardsTask = null;
        }
        super.onDestroy();
    }

    @Override
    public void fragmentIsVisibleToUser() {
        super.fragmentIsVisibleToUser();
        mIsActive = true;
        // If populate already ran, only analytics and ads are restarted; otherwise data that
        // arrived while inactive is drawn now, provided the view exists.
        if (loaded) {
            analiticaStart();
            loadPubli();
        } else if (mTrofeos != null && getView() != null) {
            populate();
        }
    }

    @Override
    public void onRefresh() {
        launchGetData();
    }

    @Override
    public void analiticaStart() {
        // Nothing is tracked when the menu item has no analytics tags or the fragment is detached.
        final String[] tags = Utils.getAnaliticaTags(mMenuItem);
        if (tags != null && getContext() != null) {
            final UEAnalyticInterface analyticInterface = UECoreManager.Companion.getInstance().getAnalyticInterface();
            if (analyticInterface != null && mMenuItem != null) {
                analyticInterface.trackGfkImpression(mMenuItem.getActionType());
            }
            final String galrerelURL = Analitica.getGalrerelUrlToTrack(mMenuItem);

            HashMap<String, String> customVars = new HashMap<>();

            Context context = getContext();
            // Tags the page view with whether ad consent was denied, read from DidomiUtils.
            customVars.put("be_page_publi",  (DidomiUtils.Companion.haveConsentDisabled(context) ?
                    "sin publi - consent denied" : "con publi"));

            Analitica.sendAnalyticPageView(getContext(),
                    tags, null, null, null,
                    null, "clasificados", null, null,
                    null, null, null, null, false, galrerelURL, customVars);
        }
    }

    @Override
    public MenuItem getMenuItemSelected() {
        return mMenuItem;
    }

    /**
     * Get trophys data
     */
    private void launchGetData() {
        // Progress is shown before the context check, so a detached fragment is left showing the
        // progress view.
        showProgressView();
        if (getContext() == null) {
            return;
        }
        final VolleyConnection connection = VolleyConnection.Companion.getInstance(getContext());

        final VolleyConnectionListener listener = new VolleyConnectionListener() {
            @Override
            public void onSuccess(final String response) {
                // Parsing runs on the raw response. Its result is applied only while the fragment
                // is still added. A null or empty list shows the error view. When inactive, data is
                // kept but not drawn, and populate() will draw it later.
                parseAwardsTask = new ParseAwardsTask(mIdCompetition, jugadores -> {
                    if (isAdded()) {
                        if (jugadores != null && !jugadores.isEmpty()) {
                            mTrofeos = new TrofeosVista();
                            mTrofeos.setJugadoresList(new ArrayList<>(jugadores));
                            if (mIsActive) {
                                populate();
                            }
                        } else {
                            showErrorView();
                        }
                        refreshContainer.setRefreshing(false);
                    }
                });
                parseAwardsTask.execute(response);
            }

            @Override
            public void onError(final VolleyError volleyError) {
                showErrorView();
            }
        };
        // Issues a GET for the menu item's JSON URL; success hands the body to the parser, while
        // failure shows the error view.
        connection.createGetRequest(mMenuItem.getUrlJSON(), true, listener);
    }

    private void configureAdapter() {
        // The first call builds the adapter with the filtered players, the ad list and the ad
        // positions. Later calls rebuild its contents through updateList, which fetches fresh ads
        // and positions too. The adapter is re-attached only if the RecyclerView holds a different
        // one, which is the case for a view recreated after the adapter was built.
        if (null == mTrofeosAdapter) {
            mTrofeosAdapter = new TrofeosFutbolAdapter(getContext(),
                    getPlayersByTrophy(),
                    getHuecosList(),
                    getHuecosPositions());

            mRecyclerView.setAdapter(mTrofeosAdapter);
        } else {
            mTrofeosAdapter.updateList(getPlayersByTrophy());
            if (mRecyclerView.getAdapter() != mTrofeosAdapter) {
                mRecyclerView.setAdapter(mTrofeosAdapter);
            }
            mTrofeosAdapter.notifyDataSetChanged();
        }
    }

    private void populate() {
        // Inactive fragments skip everything, including setting loaded, so fragmentIsVisibleToUser
        // can call populate again later.
        if (mIsActive) {
            if ((null != mTrofeos) && (null != mTrofeos.getPlayers())) {
                loadSpinner();
                configureAdapter();
                showContentView();
            }
            // Banner sizing, analytics and ads run even when there are no players to show.
            setMaxSizeBanner();
            if (getUserVisibleHint()) {
                analiticaStart();
                loadPubli();
            }
            // Marked even when there was no data, so the next visibility change takes the
            // analytics-and-ads path.
            loaded = true;
        }
    }

    private void loadSpinner() {
        if (getContext() == null) {
            return;
        }
        // Precondition: mTrofeos has at least one player; the parse callback only stores non-empty
        // lists.
        if (mTrophySelected == null) {
            // The first player's trophy is the default selection.
            mTrophySelected = mTrofeos.getPlayers().get(0).getTrophyName();
        }
        // Builds distinct display names in first-seen order, so a trophy shared by many players
        // appears once.
        final List<String> trofeosList = new ArrayList<>();
        String trofeo;
        for (final JugadorVista player : mTrofeos.getPlayers()) {
            trofeo = Utils.capitalizeWords(player.getTrophyName());

            // This trophy comes as a slug; show its display name instead
            if ("miguel-munoz".equalsIgnoreCase(trofeo)) {
                trofeo = "Miguel Muñoz";
            }

            if (!trofeosList.contains(trofeo)) {
                trofeosList.add(trofeo);
            }
        }
        // With a single trophy there is nothing to choose, so the spinner is hidden and the
        // default selection stands.
        if (trofeosList.size() > 1) {
            final ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, trofeosList);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinnerTrofeos.setAdapter(spinnerArrayAdapter);
            mSpinnerTrofeos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long l) {
                    // Stores the capitalized display name; the case-insensitive match in
                    // getPlayersByTrophy makes the capitalization irrelevant.
                    mTrophySelected = mSpinnerTrofeos.getSelectedItem().toString();

                    // Map the display name back to the trophy slug
                    if ("Miguel Muñoz".equalsIgnoreCase(mTrophySelected)) {
                        mTrophySelected = "miguel-munoz";
                    }
                    // Rebuilding through configureAdapter refilters players and refetches ads for
                    // the new trophy.
                    configureAdapter();
                }

                @Override
                public void onNothingSelected(final AdapterView<?> adapterView) {
                }
            });
        } else {
            mSpinnerTrofeos.setVisibility(View.GONE);
        }
    }

    private List<JugadorVista> getPlayersByTrophy() {

        // Same default as loadSpinner, so the list can be built even if loadSpinner returned early
        // for lack of a context.
        if (mTrophySelected == null) {
            mTrophySelected = mTrofeos.getPlayers().get(0).getTrophyName();
        }
        final List<JugadorVista> players = new ArrayList<>();
        for (final JugadorVista player : mTrofeos.getPlayers()) {
            if (mTrophySelected.equalsIgnoreCase(player.getTrophyName())) {
                // Every matching player but the first gets its team appended, and the player
                // object itself is changed. The "(" check keeps repeated filtering from appending
                // twice. For example, a second player "Ana" with team "Club" becomes "Ana (Club)",
                // while the first keeps its bare name.
                if (players.size() > 0 && !player.getName().contains("(")) {
                    player.setName(player.getName() + (!TextUtils.isEmpty(player.getTeam()) ? " (" + player.getTeam() + ")" : ""));
                }
                players.add(player);
            }
        }
        return players;
    }

    private void loadPubli() {
        // With a sticky manager ready, slot loading goes through the adapter, and only when
        // reloads are requested or the sticky ad has not loaded yet. Otherwise the first
        // configured ad item fills the top banner layout. Full-screen ads are requested in both
        // cases.
        if (getStickyManager() != null && getStickyManager().isStickyInitialized()) {
            // reloadAdsWhenVisibilityChanges returns false here, so this depends on isStickyLoaded
            // unless a subclass overrides it.
            if ((null != mTrofeosAdapter) && (reloadAdsWhenVisibilityChanges() || !getStickyManager().isStickyLoaded())) {
                mTrofeosAdapter.startLoadHuecos();
            }
        } else if (null != mBannerLay && getHuecosList().size() > 0) {
            final UEAdItem uePublicidad = getHuecosList().get(0);
            if (null != mTrofeosAdapter) {
                AdHelper.getInstance().setMaxSize(uePublicidad, mBannerLay);

                mTrofeosAdapter.startLoadHueco(mBannerLay, uePublicidad);
            }
        }
        showFullScreenAds();
    }

    /**
     * Set if ads should be reloaded when visibility changes.
     *
     * @return True if ads should be reloaded when visibility changes.
     */
    protected boolean reloadAdsWhenVisibilityChanges() {
        // Subclasses can return true to reload slots on every visibility change.
        return false;
    }

    private void setMaxSizeBanner() {
        // Sizes the top banner for the first ad item before any ad is requested.
        if (null != mBannerLay && getHuecosList().size() > 0) {
            final UEAdItem uePublicidad = getHuecosList().get(0);

            AdHelper.getInstance().setMaxSize(uePublicidad, mBannerLay);
        }
    }

    private void showFullScreenAds() {
        if (getActivity() != null && mMenuItem != null) {
            // Falls back to a fixed site URL when the menu item has no web URL.
            final String contentUrl = !TextUtils.isEmpty(mMenuItem.getUrlWeb()) ? mMenuItem.getUrlWeb() : "http://www.marca.com";
            AdHelper.getInstance().requestFullScreenAds(getActivity(), mMenuItem.getId(), mMenuItem.getAdModel(), contentUrl, null);
        }
    }

    public boolean isTheSameItem(final MenuItem menuItem) {
        // False when either item is null; otherwise MenuItem.equals decides.
        return menuItem != null && mMenuItem != null && menuItem.equals(mMenuItem);
    }

    private void showContentView() {
        // The three view-switch helpers pass the same three views to changeVisibility in different
        // orders, leading with the view the method is named after.
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), refreshContainer, mProgressView, mErrorView);
    }

    private void showErrorView() {
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mErrorView, refreshContainer, mProgressView);
    }

    private void showProgressView() {
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mProgressView, refreshContainer, mErrorView);
    }

    /**
     * Get the pubs for this fragment who are loading from configuration
     *
     * @return List of UEAdItems
     */
    private List<UEAdItem> getHuecosList() {
        // Each call asks AdHelper again and reapplies the sticky manager's fixed positions. It
        // also hides the top banner whenever the sticky manager is initialized, so this side
        // effect recurs at every caller.
        List<UEAdItem> ueAdItems = AdHelper.getInstance().getAdsListByModelGeoDFP(getContext(), mMenuItem.getId(), mMenuItem.getAdModel(), mMenuItem.getUrlWeb());

        if (getStickyManager() != null) {
            getStickyManager().setFixedPosition(ueAdItems);

            if (getStickyManager().isStickyInitialized() && mBannerLay != null) {
                mBannerLay.setVisibility(View.GONE);
            }
        }

        return ueAdItems;
    }

    /**
     * Get the pubs positions for this fragment who are loading from configuration
     *
     * @return List with positions
     */
    private Integer[] getHuecosPositions() {
        // Only the first slot that has position -1 and whose ad id is "banner" is moved to
        // position 0. For positions [-1, 4] with ad ids ["banner", "x"], the result is [0, 4].
        // Index i of the positions must line up with index i of the ad list.
        final Integer[] huecos = AdHelper.getInstance().getAdsPositionsByModel(mMenuItem.getId(), mMenuItem.getAdModel());

        final String key = "banner";

        final List<UEAdItem> ads = getHuecosList();

        final int size = huecos.length;

        for (int i = 0; i < size; i++) {
            if (huecos[i] == -1 && TextUtils.equals(ads.get(i).getId(), key)) {
                huecos[i] = 0;
                break;
            }
        }
        return huecos;
    }

    @Override
    public void scrollToTop() {
        // A null RecyclerView means no view has been created yet, so there is nothing to scroll.
        if (null != mRecyclerView) {
            mRecyclerView.scrollToPosition(0);
        }

    }

    protected IStickyManager getStickyManager() {
        if (mStickyManager == null) {
            // Built from whatever getView returns at first use; see the reset in onCreateView.
            mStickyManager = StickyManager.newInstance(getView());
        }
        return mStickyManager;
    }

    // Adapter
    private class TrofeosFutbolAdapter extends SectionablePublicidadRecyclerAdapter<JugadorVista, UEAdItem> {

        private TrofeosFutbolAdapter(final Context context, final List<JugadorVista> items,
                                     final List<UEAdItem> huecos, final Integer... positions) {
            super(context, items, huecos, JugadorVista.class, UEAdItem.class, positions);
        }

        public void updateList(final List<? extends JugadorVista> players) {
            if (TrofeosFragment.this.getContext() != null) {
                // Reinitialises the base adapter with the new players plus a fresh ad list and
                // positions; it does nothing while detached, and the caller still calls
                // notifyDataSetChanged.
                init(TrofeosFragment.this.getContext(), players, TrofeosFragment.this.getHuecosList(), JugadorVista.class, UEAdItem.class, TrofeosFragment.this.getHuecosPositions());
            }
        }

        @Override
        public boolean isTheSameSection(final JugadorVista previousItem, final JugadorVista currentItem) {
            // Finds the first JugadorVista in items, then compares previousItem's name and team
            // with it; currentItem is not consulted. The result is true when there is no player,
            // no previous item, a previous item without a name, or a name or team differing from
            // that first player.
            JugadorVista next = null;
            for (final Object object : items) {
                if (object instanceof JugadorVista) {
                    next = (JugadorVista) object;
                    break;
                }
            }
            return next == null || previousItem == null || (previousItem.getName() == null || !previousItem.getName().equals(next.getName()) || !previousItem.getTeam().equals(next.getTeam()));
        }

        @Override
        public int getViewTypeCount() {
            return super.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewTypeCustomization(final int position) {
            // Converts the list position to the position among players, so ad rows do not shift
            // which player counts as first.
            final int realPosition = getOriginalItemPosition(position);
            if (realPosition == 0) {
                return TYPE_BEST_PLAYER;
            } else {
                return super.getItemViewTypeCustomization(position);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderItem(final ViewGroup parent, final int viewType) {
            return TrofeosJugadorViewHolder.onCreate(parent, viewType);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderSection(ViewGroup parent) {
            return TrofeosSectionViewHolder.onCreate(parent);
        }

        @Override
        public void onBindViewHolderItem(final RecyclerView.ViewHolder holder, final int position, final JugadorVista item) {
            // The holder also receives the player position, the same one that selects
            // TYPE_BEST_PLAYER at 0.
            if (holder instanceof TrofeosJugadorViewHolder) {
                ((TrofeosJugadorViewHolder) holder).onBind(getOriginalItemPosition(position), item);
            }
        }

        @Override
        public View getHuecoView(int position, final UEAdItem adItem, ViewGroup parent) {
            View huecoView = View.inflate(TrofeosFragment.this.getContext(), R.layout.dfp_roba_list_item, null);
            final View banner = huecoView.findViewById(R.id.banner_layout);
            // At slot position 0 only the inner banner element is hidden. Other slots are sized
            // for their ad unless the ad unit is sticky, in which case the whole slot view is
            // hidden.
            if (banner != null && position == 0) {
                banner.setVisibility(View.GONE);
            } else if (!getStickyManager().isAdUnitSticky(adItem)) {
                AdHelper.getInstance().setMaxSize(adItem, huecoView);
            } else {
                huecoView.setVisibility(View.GONE);
            }
            return huecoView;
        }

        @Override
        public void onBindViewHolderSection(RecyclerView.ViewHolder holder, int position, JugadorVista item) {
            if (holder instanceof TrofeosSectionViewHolder) {
                ((TrofeosSectionViewHolder) holder).onBind(item.getTrophyName(), mTrofeos.getNumTrofeos());
            }
        }

        @Override
        public boolean isHuecoLoaded(View huecoView, UEAdItem item) {
            // This always reports false, hasToRefresh below does too, and reloadHueco does
            // nothing.
            return false;
        }

        @Override
        public boolean hasToRefresh(UEAdItem item) {
            return false;
        }

        @Override
        public void reloadHueco(final ViewGroup lay, final UEAdItem item) {
        }

        @Override
        public void pauseHueco(View huecoView) {
            // Slots without a UEBannerView are skipped when pausing or resuming.
            final UEBannerView ueBanner = huecoView.findViewById(R.id.bannerview);
            if (ueBanner != null) {
                ueBanner.pause();
            }
        }

        @Override
        public void resumeHueco(View huecoView) {
            final UEBannerView ueBanner = huecoView.findViewById(R.id.bannerview);
            if (ueBanner != null) {
                ueBanner.resume();
            }
        }

        @Override
        public void startLoadHueco(View lay, UEAdItem item) {
            // Sticky ad units are hidden in the list instead of loaded, since the sticky manager
            // shows them.
            if (!getStickyManager().isAdUnitSticky(item)) {
                AdHelper.getInstance().startLoadDefaultHuecoList(lay, item, this, false);
            } else {
                lay.setVisibility(View.GONE);
            }
        }

        @Override
        public void startLoadHuecos() {
            // Loads the slots through the base adapter, then asks the sticky manager to load its
            // sticky ad.
            super.startLoadHuecos();

            if (getStickyManager() != null) {
                getStickyManager().loadSticky();
            }
        }

    }
}
