/*
 * Shows a TV schedule list whose entries are grouped under date headers, with ad slots mixed in.
 * The schedule is downloaded as JSON from the menu item's URL and parsed on a background task.
 * onViewCreated shows the progress view and then either downloads the schedule through getAgenda
 * or reuses the last parsed list. populate builds the inner adapter, switches to the content or
 * error view and sends page analytics. The adapter hands binding and ad pause/resume back to the
 * fragment, and it asks the sticky manager which ad units must be hidden in the list.
 */
package com.telnoto.marca.fragments.secciones;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.telnoto.marca.R;
import com.telnoto.marca.analitica.Analitica;
import com.telnoto.marca.datatypes.agenda.AgendaItem;
import com.telnoto.marca.dfp.AdHelper;
import com.telnoto.marca.fragments.MenuItemFragment;
import com.telnoto.marca.holders.agenda.AgendaSectionViewHolder;
import com.telnoto.marca.holders.agenda.AgendaViewHolder;
import com.telnoto.marca.parserstasks.ParseAgendaTvTask;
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
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSListFragment;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import java.util.HashMap;
import java.util.List;

public class AgendaTVFragment extends MenuItemFragment
        implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Read from the "arg_menu_item" argument in onCreate, and again in onAttach if it is still
     * null. It supplies the ad id and ad model, the web URL, the JSON URL and the analytics tags.
     */
    private MenuItem mMenuItem;
    private ViewStub mErrorContainer;
    private View mErrorView;
    private View mProgressView;
    private SwipeRefreshLayout refreshContainer;
    private RecyclerView mRecyclerView;
    /**
     * Holds the last parsed result. It outlives the view, so a recreated view can repopulate from
     * it without downloading again.
     */
    private List<AgendaItem> mAgendaItems;
    private AgendaTVFragment.AgendaTVAdapter mAdapter;
    /**
     * Cleared in onCreateView so that getStickyManager builds a new manager for the new root view
     * instead of keeping one tied to the old view.
     */
    private IStickyManager mStickyManager;

    /**
     * The menu item goes into the arguments under the same key that onCreate and onAttach read
     * back.
     */
    public static AgendaTVFragment newInstance(MenuItem menuItem) {
        Bundle arg = new Bundle();
        arg.putParcelable("arg_menu_item", menuItem);
        AgendaTVFragment fragment = new AgendaTVFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // onAttach runs before onCreate, so mMenuItem may already be set here; this read
            // replaces it with the same argument.
            mMenuItem = bundle.getParcelable("arg_menu_item");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_marcadores, container, false);
        mStickyManager = null;

        mErrorView = result.findViewById(R.id.ue_cms_item_error_view);
        mProgressView = result.findViewById(R.id.directos_progress);
        refreshContainer = (SwipeRefreshLayout) result.findViewById(R.id.directos_refresh_container);
        // A pull-to-refresh gesture calls onRefresh, which downloads the schedule again.
        refreshContainer.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) result.findViewById(R.id.marcadores_list);
        return result;
    }

    /**
     * Created from the root view on first use and kept until the view is recreated, so the first call must
     * come after onCreateView has set the view.
     */
    private IStickyManager getStickyManager() {
        if (mStickyManager == null) {
            mStickyManager = StickyManager.newInstance(getView());
        }

        return mStickyManager;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);

        if (getActionBar() != null) {
            getActionBar().setElevation(getResources().getDimension(R.dimen.action_bar_default_elevation));
        }
        // The progress view is shown even when a cached list exists; populate then replaces it
        // with the content view or the error view.
        showProgressView();
        if (mAgendaItems == null) {
            getAgenda();
        } else {
            populate();
        }
    }

    private void initView(View view) {
        if (mErrorContainer != null && view != null) {
            mErrorContainer.setLayoutResource(R.layout.ue_cms_item_error);
            mErrorContainer.inflate();
            mErrorView = view.findViewById(R.id.ue_cms_item_error_view);
        }
    }

    @Override
    public void fragmentIsVisibleToUser() {
        super.fragmentIsVisibleToUser();

        // The adapter stays null until populate has run with a non-empty list, so before that
        // there are no ad slots to start, pause or resume.
        if (mAdapter != null) {
            mAdapter.startLoadHuecos();
        }
    }

    @Override
    public void onPause() {

        // Ad views are paused before the superclass pause runs.
        if (mAdapter != null) {
            mAdapter.pauseHuecos();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mAdapter != null) {
            mAdapter.resumeHuecos();
        }
    }

    @Override
    public void onRefresh() {
        getAgenda();
    }

    protected void showFullScreenAds() {
        // When the menu item has no web URL, the fixed fallback URL is passed instead. Nothing is
        // requested while the activity or the menu item is missing.
        if( getActivity() != null && mMenuItem != null )
            AdHelper.getInstance().requestFullScreenAds(getActivity(), mMenuItem.getId(), mMenuItem.getAdModel(), !TextUtils.isEmpty(mMenuItem.getUrlWeb()) ? mMenuItem.getUrlWeb() : "http://www.sportsnews.example", null);
    }

    @Override
    public void analiticaStart() {

        // The inherited tracked flag allows one interstitial request and one page view per load.
        // getAgenda clears it, so each refresh is tracked again.
        if (getActivity() != null && !tracked) {

            showFullScreenAds();

            UEAnalyticInterface analyticInterface = UECoreManager.Companion.getInstance().getAnalyticInterface();
            if (analyticInterface != null && mMenuItem != null) {
                analyticInterface.trackGfkImpression(mMenuItem.getActionType());
            }

            String[] samTags = Utils.getAnaliticaTags(mMenuItem);
            String companionTags = Analitica.getGalrerelUrlToTrack(mMenuItem);

            // tracked is set only when tags exist. With null tags, each later call repeats the
            // interstitial request and the impression tracking, but never sends a page view.
            if (samTags != null) {

                HashMap<String, String> flags = new HashMap<>();
                // The page view records whether ads were shown or switched off because consent was
                // disabled.
                String stringFlags = DidomiUtils.Companion.haveConsentDisabled(getContext()) ? "sin publi - consent denied" : "con publi";
                flags.put("be_page_publi", stringFlags);

                Analitica.sendAnalyticPageView(getActivity(),
                        samTags,
                        null,
                        null,
                        null,
                        null,
                        "pagecontent",
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        false,
                        companionTags,
                        flags);

                tracked = true;
            }
        }
    }

    @Override
    public MenuItem getMenuItemSelected() {

        return mMenuItem;
    }

    private void populate() {


        // A null or empty list leads to the error view. analiticaStart still runs in both cases.
        if (mAgendaItems != null && mAgendaItems.size() > 0) {
            mAdapter = new AgendaTVFragment.AgendaTVAdapter(getContext(), mAgendaItems, getHuecosList(), getHuecosPositions());
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(mAdapter);
            showContentView();

            // Ads start loading at once only while the fragment is visible; otherwise
            // fragmentIsVisibleToUser starts them when it becomes visible.
            if( getUserVisibleHint() ) {
                mAdapter.startLoadHuecos();
            }

        } else {
            // no items
            showErrorView();

        }

        analiticaStart();
    }

    protected List<UEAdItem> getHuecosList() {
        // Needs mMenuItem to be non-null. Before the list is returned, the sticky manager is given
        // the ad list so it can mark fixed positions.
        List<UEAdItem> huecos = AdHelper.getInstance().getAdsListByModelGeoDFP(getContext(), mMenuItem.getId(), mMenuItem.getAdModel(), mMenuItem.getUrlWeb());

        getStickyManager().setFixedPosition(huecos);

        return huecos;
    }

    protected Integer[] getHuecosPositions() {
        // Supplies the list positions at which the adapter places the ad items.
        return AdHelper.getInstance().getAdsPositionsByModel(mMenuItem.getId(), mMenuItem.getAdModel());
    }

    private void showContentView() {
        // Each of the three show methods passes the same three views, with the view to display
        // first.
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mRecyclerView, mProgressView, mErrorView);
    }

    private void showErrorView() {
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mErrorView, mRecyclerView, mProgressView);
    }

    private void showProgressView() {
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mProgressView, mRecyclerView, mErrorView);
    }

    /**
     * Adds date section headers and ad slots to the schedule items. Headers and binding depend on
     * the fragment's protected methods, so a subclass can change them without touching the
     * adapter.
     */
    private class AgendaTVAdapter extends SectionablePublicidadRecyclerAdapter<AgendaItem, UEAdItem> {

        private AgendaTVAdapter(Context context, List<AgendaItem> objects, List<UEAdItem> huecos, Integer... huecosPositions) {
            super(context, objects, huecos, AgendaItem.class, UEAdItem.class, huecosPositions);
        }

        @Override
        public boolean isTheSameSection(AgendaItem sectionLeft, AgendaItem sectionRight) {
            return AgendaTVFragment.this.isTheSameSection(sectionLeft, sectionRight);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup viewGroup, int viewType) {
            return AgendaViewHolder.onCreate(viewGroup);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderSection(ViewGroup viewGroup) {
            return AgendaSectionViewHolder.onCreate(viewGroup);
        }

        @Override
        public void onBindViewHolderItem(RecyclerView.ViewHolder viewHolder, int position, AgendaItem item) {
            AgendaTVFragment.this.onBindViewHolderItem(viewHolder, item);
        }

        @Override
        public void onBindViewHolderSection(RecyclerView.ViewHolder holder, int position, AgendaItem item) {
            AgendaTVFragment.this.onBindViewHolderSection((AgendaSectionViewHolder) holder, item);
        }

        @Override
        public void pauseHueco(View huecoView) {
            AgendaTVFragment.this.pauseHueco(huecoView);
        }

        @Override
        public void resumeHueco(View huecoView) {
            AgendaTVFragment.this.resumeHueco( huecoView );
        }

        @Override
        public View getHuecoView(int numberHueco, UEAdItem hueco, ViewGroup parent) {
            View view = View.inflate( AgendaTVFragment.this.getContext(), R.layout.dfp_roba_list_item, null);
            // Sticky ad units still get a slot in the list, but it is hidden because
            // startLoadHuecos loads sticky units through the sticky manager.
            if( !getStickyManager().isAdUnitSticky( hueco ) ) {
                AdHelper.getInstance().setMaxSize(hueco, view);
            }else{
                view.setVisibility(View.GONE);
            }
            return view;
        }

        @Override
        public void startLoadHueco(final View view, UEAdItem hueco) {
            if( !getStickyManager().isAdUnitSticky( hueco ) ) {
                // Passes the fragment's adapter and true to the helper; getDefaultHuecoView passes
                // false for the same call.
                AdHelper.getInstance().startLoadDefaultHuecoList(view, hueco, mAdapter, true);
            }else{
                // Hidden again here in case the slot was made visible after getHuecoView created
                // it.
                view.setVisibility(View.GONE);
            }
        }

        @Override
        public void startLoadHuecos() {
            super.startLoadHuecos();

            // Runs after the superclass has started the in-list ads, so the sticky units load
            // last.
            if( getStickyManager() != null ) {
                getStickyManager().loadSticky();
            }
        }

        @Override
        public boolean hasToRefresh(UEAdItem hueco) {
            // Slots are never refreshed, and none is reported as already loaded, so reloadHueco
            // has nothing to do.
            return false;
        }

        @Override
        public void reloadHueco(ViewGroup containerhueco, UEAdItem hueco) {

        }

        @Override
        public boolean isHuecoLoaded(View huecoView, UEAdItem adItem) {
            return false;
        }
    }

    protected View getHuecoView( UEAdItem hueco ){
        // Builds the slot view and starts loading it at once, without the sticky check the adapter
        // path makes.
        return getDefaultHuecoView( hueco );
    }

    protected void resumeHueco( View huecoView ) {

        // Both resume and pause do nothing when the slot view has no banner child.
        UEBannerView adManagerAdView = huecoView.findViewById(R.id.bannerview);

        if (adManagerAdView != null) {

            adManagerAdView.resume();
        }
    }

    protected void pauseHueco( View huecoView ) {

        UEBannerView adManagerAdView = huecoView.findViewById(R.id.bannerview);

        if (adManagerAdView != null) {

            adManagerAdView.pause();
        }

    }

    protected void onBindViewHolderSection( AgendaSectionViewHolder holder, AgendaItem item ){
        // A section header shows only the date string of the first item in that section.
        holder.onBind( item.getFecha() );
    }

    protected void onBindViewHolderItem( RecyclerView.ViewHolder holder, AgendaItem item ){
        // Other holder types are left unbound.
        if( holder instanceof AgendaViewHolder ){
            ((AgendaViewHolder) holder).onBind( item );
        }
    }

    protected boolean isTheSameSection(AgendaItem sectionLeft, AgendaItem sectionRight) {

        // Two items share a section when their date strings are equal. If both are null, they
        // still count as equal. If the left item is null, the result is false. For example, items
        // dated A, A, B produce two headers, one before the first A and one before B.
        return sectionLeft != null && TextUtils.equals(sectionLeft.getFecha(), sectionRight.getFecha());
    }

    private View getDefaultHuecoView( final UEAdItem uead ){
        View view = View.inflate( getContext(), R.layout.dfp_roba_list_item, null);

        AdHelper.getInstance().setMaxSize(uead, view);

        AdHelper.getInstance().startLoadDefaultHuecoList( view, uead, mAdapter, false );
        return view;
    }

    private void getAgenda() {

        // Clears the flag so the load that finishes next sends its page view again.
        tracked = false;

        if (refreshContainer != null) {

            refreshContainer.setRefreshing(true);
        }
        // A detached fragment starts no request.
        if (getContext() == null) {
            return;
        }

        VolleyConnection volleyConnection = VolleyConnection.Companion.getInstance(getContext());

        // Downloads from the menu item's JSON URL, so mMenuItem must be non-null here.
        volleyConnection.createGetRequest(mMenuItem.getUrlJSON(), true, new VolleyConnectionListener(){

            @Override
            public void onSuccess(String jsonStr) {
                // The fragment may have been detached while the request was running; in that case
                // the response is dropped.
                if( getContext() == null ){
                    return;
                }

                // Parsing runs on a background task. The callback checks the context again because
                // the fragment may detach while parsing.
                new ParseAgendaTvTask(jsonStr, result -> {
                    if (getContext() != null) {
                        mAgendaItems = result;
                        populate();
                        if (refreshContainer != null) {
                            refreshContainer.setRefreshing(false);
                        }
                    }
                }
                ).executeOnExecutor(new Context[]{getContext()});
            }

            @Override
            public void onError(VolleyError error) {
                if (refreshContainer != null) {
                    refreshContainer.setRefreshing(false);

                }
                showErrorView();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity is told about the menu item only when it implements the listener and
        // the fragment has arguments. The menu item is read here because onAttach runs before
        // onCreate.
        if (context instanceof UECMSListFragment.OnUECMSIndexInteractionListener) {
            UECMSListFragment.OnUECMSIndexInteractionListener listener = (UECMSListFragment.OnUECMSIndexInteractionListener) context;

            if (getArguments() != null) {

                if (mMenuItem == null) {
                    mMenuItem = getArguments().getParcelable("arg_menu_item");
                }

                listener.onCMSIndexAttached(mMenuItem);
            }
        }
    }
}
