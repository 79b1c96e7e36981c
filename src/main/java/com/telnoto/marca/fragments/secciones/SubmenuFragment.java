/*
 * Fetches a JSON list of submenu entries from the selected menu item's URL, parses it in a
 * background task, and shows it in a pull-to-refresh list with ad slots placed between the rows.
 * The menu item arrives through the fragment arguments, and onViewCreated either fires the request
 * or rebinds a list already held in memory. populate builds the inner adapter the first time and
 * only updates it after that. The cached list, the adapter, the loaded flag and the pending-ads
 * flag are shared by the lifecycle callbacks, the network callbacks and the adapter. Analytics and
 * ad loading start only once the fragment is visible.
 */
package com.telnoto.marca.fragments.secciones;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.telnoto.marca.R;
import com.telnoto.marca.analitica.Analitica;
import com.telnoto.marca.datatypes.portadilla.SubmenuItem;
import com.telnoto.marca.dfp.AdHelper;
import com.telnoto.marca.fragments.MenuItemFragment;
import com.telnoto.marca.holders.marcatv.SubmenuItemViewHolder;
import com.telnoto.marca.parser.marcaTv.EquiposParser;
import com.telnoto.marca.parserstasks.ParseDataTask;
import com.telnoto.marca.utils.IStickyManager;
import com.telnoto.marca.utils.StickyManager;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.ueanalitica.analitica.UEAnalitica;
import com.ue.projects.framework.ueanalitica.gfk.UEGfkManager;
import com.ue.projects.framework.uecollections.adapters.SectionablePublicidadRecyclerAdapter;
import com.ue.projects.framework.ueconnectivity.VolleyConnection;
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEAnalyticInterface;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import java.util.HashMap;
import java.util.List;

public class SubmenuFragment extends MenuItemFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String ARG_ID_SECTION_ADUNIT = "ID_SECTION_ADUNIT";

    /*
     * Control de estado de ejecución según el estado del fragment.
     */
    protected boolean loaded;

    /*
    * Modelo e identificador de la unidad de publicidad
    */
    public String mModelAdUnit;
    /**
     * Read by getHuecosList, getHuecosPositions and showFullScreenAds, together with mModelAdUnit;
     * this class never assigns either field itself.
     */
    public String mIdAdUnit;
    private SwipeRefreshLayout refreshContainer;
    private View mErrorView;
    private View mProgressView;
    private RecyclerView mRecyclerView;
    /**
     * Created once by populate and then reused; later data goes through updateList instead of a
     * new adapter instance.
     */
    private EquiposAdapter equipoAdapter;
    /**
     * Replaced as a whole on each successful parse and kept across view recreation, so
     * onViewCreated can rebind it without a new request.
     */
    private List<SubmenuItem> mMenuList;
    /**
     * Supplies the JSON URL, the web URL and the analytics tags; it stays null if the fragment has
     * no arguments.
     */
    private MenuItem mMenuItem;

    /**
     * Built lazily by getStickyManager from the fragment's root view.
     */
    protected IStickyManager mStickyManager;
    /**
     * Lista de huecos de publicidad como {@link UEAdItem}
     */
    protected List<UEAdItem> mListHuecos;

    /**
     * Indica si es necesario lanzar la carga de huecos de publicidad
     */
    protected boolean mStartLoadHuecosPending = true;

    /**
     * The key used here must match the one onCreate reads back.
     */
    public static SubmenuFragment newInstance(MenuItem menuItem) {
        Bundle args = new Bundle();
        args.putParcelable("arg_menu_item", menuItem);
        SubmenuFragment submenuFragment = new SubmenuFragment();
        submenuFragment.setArguments(args);
        return submenuFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mMenuItem = (MenuItem) args.getParcelable("arg_menu_item");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout holds three views that are switched between: a progress view, an error view
        // and the refresh container that wraps the list.
        View view = inflater.inflate(R.layout.fragment_equipos, container, false);
        mErrorView = view.findViewById(R.id.equipos_error);
        mProgressView = view.findViewById(R.id.equipos_progress);
        refreshContainer = (SwipeRefreshLayout) view.findViewById(R.id.equipos_refresh_container);
        refreshContainer.setOnRefreshListener(this);
        mRecyclerView = view.findViewById(R.id.equipos_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mStickyManager = null;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActionBar() != null) {
            getActionBar().setElevation(getResources().getDimension(R.dimen.action_bar_default_elevation));
        }

        // Progress shows first; when a cached list exists, populate switches straight to the
        // content view in the same pass.
        showProgressView();
        if(mMenuList == null || mMenuList.size() == 0) {
            getEquiposList();
        } else {
            populate();
        }
    }

    @Override
    public void fragmentIsVisibleToUser() {
        super.fragmentIsVisibleToUser();

        // Before the first successful bind, this retries populate, which does nothing while the
        // list is still empty; after it, it clears tracked so the page view is sent again and
        // loads the ads.
        if (!loaded) {
            populate();
        } else {
            tracked = false;
            analiticaStart();
            if (mStartLoadHuecosPending) {
                checkHuecos();
            } else {
                reloadAds();
            }
        }
    }

    /**
     * Se encarga de gestionar la carga de todos los huecos inicializados segun el modelo de publicidad
     */
    protected void checkHuecos() {
        // Ads are requested only for the visible fragment; a hidden one waits for
        // fragmentIsVisibleToUser, which calls this method again.
        if (getUserVisibleHint()) {
            if (equipoAdapter != null) {
                equipoAdapter.startLoadHuecos();
            }

            showFullScreenAds();
        }
    }

    private void reloadAds() {
    }

    protected boolean reloadAdsWhenVisibilityChanges() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Banner slots resume and pause with the fragment; onPause also stops analytics tracking
        // before the superclass pause.
        if (equipoAdapter != null) {
            equipoAdapter.resumeHuecos();
        }
    }


    @Override
    public void onPause() {
        if (equipoAdapter != null) {
            equipoAdapter.pauseHuecos();
        }
        UEAnalitica.stopTracking();
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any GfK video measurement still running when the fragment goes away.
        UEGfkManager.Companion.getInstance().tryToStopCurrentVideo(getContext());
    }

    @Override
    public void analiticaStart() {
        // Needs an attached activity and visibility, so calls made while the fragment is hidden
        // send nothing.
        if (getActivity() != null && getUserVisibleHint()) {
            String[] analiticaTags = Utils.getAnaliticaTags(mMenuItem);
            UEAnalyticInterface analyticInterface = UECoreManager.Companion.getInstance().getAnalyticInterface();
            if (analyticInterface != null && mMenuItem != null) {
                // The GfK impression is sent even when no analytics tags are available.
                analyticInterface.trackGfkImpression(mMenuItem.getActionType());
            }
            // The page view is sent only when tags could be built from the menu item.
            if (analiticaTags != null) {
                HashMap<String, String> be = new HashMap<>();
                be.put("be_page_publi", "sin publi");

                // Falls back to the fixed site URL when there is no menu item or its web URL is
                // empty.
                String urlWeb = (mMenuItem == null || TextUtils.isEmpty(mMenuItem.getUrlWeb())) ?
                        "https://www.sportsnews.example" : mMenuItem.getUrlWeb();

                // Only the activity, the tags, the literal "videos", false, the URL and the extra
                // map are passed; every other slot is null.
                Analitica.sendAnalyticPageView(
                        getActivity(), analiticaTags,
                        null, null,
                        null, null,
                        "videos", null,
                        null, null,
                        null, null,
                        null, false,
                        urlWeb,
                        be
                );
            }
        }
    }

    @Override
    public MenuItem getMenuItemSelected() {
        return mMenuItem;
    }

    @Override
    public void onRefresh() {
        // refreshDataChildren routes here too, so refreshes driven by the parent use the same
        // network path as a swipe.
        getEquiposList();
    }

    @Override
    public void refreshDataChildren(Bundle data) {
        onRefresh();
    }

    private void getEquiposList() {
        // A null context means the fragment is detached, so no request is made and the spinner is
        // left alone.
        if (getContext() == null) {
            return;
        }
        refreshContainer.setRefreshing(true);
        VolleyConnection.Companion.getInstance(getContext()).createGetRequest(mMenuItem.getUrlJSON(), true, new VolleyConnectionListener() {
            @Override
            public void onSuccess(String response) {
                // JSON parsing runs through ParseDataTask; onFinish stores the result and rebinds.
                // A null or empty result makes populate do nothing, so the current view stays as
                // it is and only the spinner stops.
                new ParseDataTask<>(new ParseDataTask.OnParseTaskListener<List<SubmenuItem>>() {
                    @Override
                    public void onFinish(List<SubmenuItem> list) {
                        mMenuList = list;
                        populate();
                        refreshContainer.setRefreshing(false);
                    }

                    @Override
                    public List<SubmenuItem> parseJson(String json) {
                        return EquiposParser.getInstance().parseList(json);
                    }
                }).executeOnExecutor(new String[]{response});
            }

            @Override
            public void onError(VolleyError error) {
                // A failed request swaps in the error view, hiding any list bound earlier.
                refreshContainer.setRefreshing(false);
                showErrorView();
            }
        });
    }

    /**
     * Binds only a non-empty list; loaded is set here and nowhere else.
     */
    private void populate() {
        if (mMenuList != null && mMenuList.size() != 0) {
            // On first creation, analytics and ads start here only if the fragment is visible;
            // otherwise fragmentIsVisibleToUser starts them later.
            if (equipoAdapter == null) {
                equipoAdapter = new EquiposAdapter(getContext(), mMenuList, getHuecosList(), getHuecosPositions());
                mRecyclerView.setAdapter(equipoAdapter);
                if (getUserVisibleHint()) {
                    analiticaStart();
                    checkHuecos();
                }
            } else {
                // Clearing the cache makes getHuecosList, called from updateList, fetch a fresh ad
                // list for the new data.
                mListHuecos = null;
                equipoAdapter.updateList(mMenuList);
                // After the view is recreated, the new RecyclerView has no adapter while the kept
                // adapter still exists, so it is attached again here.
                if (mRecyclerView.getAdapter() != equipoAdapter) {
                    mRecyclerView.setAdapter(equipoAdapter);
                }
                // Called without a visibility check because analiticaStart checks visibility
                // itself.
                analiticaStart();
                reloadAds();
            }
            equipoAdapter.notifyDataSetChanged();
            showContentView();
            loaded = true;
        }
    }

    /**
     * Muestra los huecos que se lanzan a pantalla completa
     */
    private void showFullScreenAds() {
        AdHelper.getInstance().requestFullScreenAds(getActivity(), mIdAdUnit, mModelAdUnit);
    }

    private List<UEAdItem> getHuecosList() {
        if (mListHuecos == null) {
            // The ad list is built once and then cached until populate clears it.
            mListHuecos = AdHelper.getInstance().getAdsListByModelGeoDFP(getContext(), mIdAdUnit, mModelAdUnit, mMenuItem.getUrlWeb());
        }
        // The sticky manager receives the ad list on every call, including calls that return the
        // cached list.
        if (getStickyManager() != null) {
            getStickyManager().setFixedPosition(mListHuecos);
        }
        return mListHuecos;
    }

    /**
     * Needs mMenuList to be non-null; both callers run only after populate has checked it.
     */
    private Integer[] getHuecosPositions() {
        Integer[] positions = AdHelper.getInstance().getAdsPositionsByModel(mIdAdUnit, mModelAdUnit);
        if (positions != null) {
            int itemCount = positions.length;
            int listSize = mMenuList.size();
            for (int i = 0; i < itemCount; i++) {
                // Positions past the end of the list become -1, the same value AdHelper already
                // uses for unused entries. For example, with 5 rows, {3, 8, -1} becomes {3, -1,
                // -1}, while a position of exactly 5 is kept.
                if (positions[i] != -1 && positions[i] > listSize) {
                    positions[i] = -1;
                }
            }
        }
        return positions;
    }

    /**
     * The three views are passed in a rotated order; the first argument in each helper is the view
     * that helper is named after.
     */
    private void showContentView() {
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), refreshContainer, mProgressView, mErrorView);
    }

    private void showErrorView() {
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mErrorView, refreshContainer, mProgressView);
    }

    private void showProgressView() {
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mProgressView, refreshContainer, mErrorView);
    }

    protected IStickyManager getStickyManager() {
        // The manager is created from the root view on first use and then kept until a new view
        // is created.
        if (mStickyManager == null) {
            mStickyManager = StickyManager.newInstance(getView());
        }

        return mStickyManager;
    }

    /**
     * Every item uses one layout and isTheSameSection always returns true, so all rows are treated
     * as a single section.
     */
    private class EquiposAdapter extends SectionablePublicidadRecyclerAdapter<SubmenuItem, UEAdItem> {

        private EquiposAdapter(Context context, List<SubmenuItem> mediaVideos, List<UEAdItem> listHuecos, Integer... items) {
            super(context, mediaVideos, listHuecos, SubmenuItem.class, UEAdItem.class, items);
        }

        /**
         * Reinitialises the base adapter with the new rows, the ad list and the clamped positions;
         * it is skipped while the fragment is detached.
         */
        public void updateList(List<? extends SubmenuItem> list) {
            if (SubmenuFragment.this.getContext() != null) {
                init(SubmenuFragment.this.getContext(), list, getHuecosList(), SubmenuItem.class, UEAdItem.class, getHuecosPositions());
            }
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public boolean isTheSameSection(SubmenuItem item1, SubmenuItem item2) {
            return true;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderSection(ViewGroup parent) {

            return null;
        }

        @Override
        public void onBindViewHolderSection(RecyclerView.ViewHolder holder, int position, SubmenuItem marcaTvItem) {

        }

        @Override
        public int getItemViewTypeCustomization(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
            return SubmenuItemViewHolder.onCreate(parent);
        }

        @Override
        public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position, SubmenuItem equiposItem) {
            ((SubmenuItemViewHolder) holder).onBind(equiposItem);
        }

        @Override
        public View getHuecoView(int position, final UEAdItem adItem, ViewGroup parent) {
            // Sticky ad units get a GONE placeholder in the list; every other unit gets its size
            // limits applied to the inflated view.
            View view = equipoAdapter.getInflater().inflate(R.layout.dfp_roba_list_item, parent, false);
            if (!SubmenuFragment.this.getStickyManager().isAdUnitSticky(adItem)){
                AdHelper.getInstance().setMaxSize(adItem, view);
            } else {
                view.setVisibility(View.GONE);
            }
            return view;
        }

        @Override
        public boolean hasToRefresh(UEAdItem item) {
            return false;
        }

        @Override
        public boolean isHuecoLoaded(View v, UEAdItem ueAdItem) {
            return false;
        }

        @Override
        public void reloadHueco(ViewGroup viewGroup, UEAdItem ueAdItem) {

        }

        public void pauseHueco(View v) {
            // Slots without a banner view are ignored; resumeHueco follows the same rule.
            UEBannerView bannerView = v.findViewById(R.id.bannerview);
            if (bannerView != null) {
                bannerView.pause();
            }
        }

        public void resumeHueco(View v) {
            UEBannerView bannerView = v.findViewById(R.id.bannerview);
            if (bannerView != null) {
                bannerView.resume();
            }
        }

        /**
         * Indica si se debe lanzar el proceso de carga de publi desde este adaptador o se carga el banner DFP.
         *
         * @param v      sobre la que cargar los datos
         * @param dfpObj con la información para rellenar el view
         */
        public void startLoadHueco(View v, UEAdItem dfpObj) {
            // Uses the same sticky split as getHuecoView, so a sticky unit is never loaded inside
            // the list.
            if (!SubmenuFragment.this.getStickyManager().isAdUnitSticky(dfpObj)){
                AdHelper.getInstance().startLoadDefaultHuecoList(v, dfpObj, this, false);
            } else {
                v.setVisibility(View.GONE);
            }
        }

        /**
         * Se ejecuta la llamada para cargar todos los huecos good-old-way
         */
        public void startLoadHuecos() {
            super.startLoadHuecos();
            // Once this flag is cleared, later visibility changes call reloadAds instead of
            // loading every slot again; the sticky unit loads after the in-list slots.
            mStartLoadHuecosPending = false;
            if (SubmenuFragment.this.getStickyManager() != null) {
                SubmenuFragment.this.getStickyManager().loadSticky();
            }
        }

        /**
         * Delegates to the base count while holding the adapter's lock.
         */
        public synchronized int getCountCustomization() {
            return super.getCountCustomization();
        }
    }
}
