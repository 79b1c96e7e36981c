/*
 * Shows per-player basketball statistics for a live match, one list per team, switched by a
 * two-button segmented control, with a sticky banner ad below. Match data comes from the
 * OnDirectosInteractionListener as a PartidoBaloncesto. populate() builds one adapter per team,
 * attaches the one matching the remembered tab, swaps the content and error views, and, when
 * visible, starts analytics and loadSticky. Pull-to-refresh is forwarded to the
 * OnDirectoRefreshListener, and refreshData stops the spinner and runs populate again. The
 * listeners are resolved in onAttach and nulled in onDetach, so the data paths only work while the
 * fragment is attached.
 */
package com.telnoto.marca.fragments.directos;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telnoto.marca.R;
import com.telnoto.marca.dfp.AdHelper;
import com.telnoto.marca.fragments.BaseFragment;
import com.telnoto.marca.holders.directos.OnDirectoRefreshListener;
import com.telnoto.marca.holders.estadisticas.EstadisticaBaloncestoSectionViewHolder;
import com.telnoto.marca.holders.estadisticas.EstadisticaBaloncestoViewHolder;
import com.telnoto.marca.holders.estadisticas.OnEstadisticaBaloncestoClickListener;
import com.telnoto.marca.interfaces.AnalyticTrack;
import com.telnoto.marca.interfaces.OnDirectosInteractionListener;
import com.telnoto.marca.interfaces.ScrollToTopListener;
import com.telnoto.marca.utils.Utils;
import com.telnoto.marca.widgets.home.segmentedButtons.SegmentedGroup;
import com.ue.projects.framework.dfplibrary.dfp.views.OnBannerViewListener;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.uecollections.adapters.SectionablePublicidadRecyclerAdapter;
import com.ue.projects.framework.uecoreeditorial.UERefreshFrame;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoBaloncesto;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.JugadorBaloncesto;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoBaloncesto;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own refresh, tab-change, stat-click, refresh-frame and scroll-to-top listener, so
 * every callback lands on the shared fields below.
 */
public class DirectoBaloncestoEstadisticasFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        RadioGroup.OnCheckedChangeListener,
        OnEstadisticaBaloncestoClickListener,
        UERefreshFrame,
        ScrollToTopListener {

    public static final String TAG_CONTENT = "tag_content_partido_baloncesto_estadisticas";
    /**
     * Bundle key that newInstance uses to store the tab name; onCreate reads it into mTabName,
     * which is the value sent to analytics.
     */
    public static final String ARG_TAB_NAME = "arg_tab_name";
    private RecyclerView mEstadisticasList;
    private View mErrorView;
    private RadioButton mLocalBtn;
    private RadioButton mVisitanteBtn;
    /**
     * One adapter per team, rebuilt on every successful populate; both are null before that and
     * after onDetach, which is why onCheckedChanged checks them.
     */
    private EstadisticaBaloncestoAdapter mEstadisticasLocalAdapter;
    private EstadisticaBaloncestoAdapter mEstadisticasVisitanteAdapter;
    private SegmentedGroup mSegmented;
    private SwipeRefreshLayout refreshContainer;
    private OnDirectoRefreshListener mRefreshListener;
    private RelativeLayout mContainerView;
    private View mCloseStickyView;
    private View mLabelStickyView;
    private ViewGroup mBannerLay;
    private UEAdItem mUEAdItem;
    /**
     * Set true only once populate has found both teams; fragmentIsVisibleToUser uses it to choose
     * between a full populate and a lighter re-track plus banner reload.
     */
    private boolean loaded;
    /**
     * While true, loadSticky returns early unless AdHelper reloads ads on visibility changes; the
     * banner failure callback resets it to false so a later call retries.
     */
    private boolean loadedSticky = false;
    private AnalyticTrack mAnaliticaTrackListener;
    private OnDirectosInteractionListener mOnDirectosInteractionListener;

    private static final String KEY_SEGMENTED_SELECTED = "key_segmented_selected";
    /**
     * View id of the checked segmented button, written by onCheckedChanged; null means no choice
     * yet, and populate then checks the home tab.
     */
    private Integer mSegmentedSelected = null;
    private String mTabName;

    /**
     * Factory that passes the tab name through the arguments Bundle, so the value survives
     * recreation by the framework.
     */
    public static DirectoBaloncestoEstadisticasFragment newInstance(String arg_tab_name) {
        DirectoBaloncestoEstadisticasFragment fragment = new DirectoBaloncestoEstadisticasFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TAB_NAME, arg_tab_name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mTabName = getArguments().getString(ARG_TAB_NAME);
        }

        // containsKey is needed because getInt returns 0 for a missing key, which would turn null
        // into a bogus button id.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_SEGMENTED_SELECTED)) {
            mSegmentedSelected = savedInstanceState.getInt(KEY_SEGMENTED_SELECTED);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only binds views and wires listeners here; the RecyclerView gets its layout manager and
        // adapter later, from onCheckedChanged and populate.
        View view = inflater.inflate(R.layout.fragment_directo_detalle_baloncesto_estadisticas, container, false);

        mContainerView = (RelativeLayout) view.findViewById(R.id.fragment_container);
        mErrorView = view.findViewById(R.id.fragment_segmented_error);
        mSegmented = (SegmentedGroup) view.findViewById(R.id.fragment_segmented);
        mSegmented.setOnCheckedChangeListener(this);
        mLocalBtn = (RadioButton) view.findViewById(R.id.fragment_segmented_tab1);
        mVisitanteBtn = (RadioButton) view.findViewById(R.id.fragment_segmented_tab2);
        mCloseStickyView = view.findViewById(R.id.sticky_closer_btn);
        mLabelStickyView = view.findViewById(R.id.sticky_label_publicidad);
        mBannerLay = (ViewGroup) view.findViewById(R.id.banner_layout);
        // Without a DFP structure the banner container is removed from the layout entirely.
        if (!AdHelper.isDFPStructureAvailable()) {
            mBannerLay.setVisibility(View.GONE);
        }

        //Statistics list
        mEstadisticasList = (RecyclerView) view.findViewById(R.id.fragment_segmented_container);
        mEstadisticasList.setHasFixedSize(true);

        //Refresh
        refreshContainer = (SwipeRefreshLayout) view.findViewById(R.id.fragment_segmented_refresh_container);
        refreshContainer.setOnRefreshListener(this);


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // If the match is already available, resolves the ad item and fills the lists at once;
        // otherwise filling waits for fragmentIsVisibleToUser or refreshData.
        if (mOnDirectosInteractionListener != null &&
                mOnDirectosInteractionListener.onGetDirecto() != null) {
            PartidoBaloncesto partidoBaloncesto = (PartidoBaloncesto) mOnDirectosInteractionListener.onGetDirecto();
            mUEAdItem = AdHelper.getInstance().getFirstUEAdItem(
                    getContext(), "directos_baloncesto_estadisticas", "directo", partidoBaloncesto.getUrlWeb());
            populate();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written only when non-null, so a fragment restored without a choice keeps
        // mSegmentedSelected null through the containsKey check in onCreate.
        if (mSegmentedSelected != null) {
            outState.putInt(KEY_SEGMENTED_SELECTED, mSegmentedSelected);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void fragmentIsVisibleToUser() {
        super.fragmentIsVisibleToUser();
        // On first visibility this loads everything. On later visibility it clears the inherited
        // tracked flag so analiticaStart reports again, then reloads the sticky banner if both
        // teams exist.
        if (!loaded) {
            populate();
        } else {
            tracked = false;
            analiticaStart();
            PartidoBaloncesto partidoBaloncesto = (PartidoBaloncesto) mOnDirectosInteractionListener.onGetDirecto();
            EquipoBaloncesto equipoLocal = (EquipoBaloncesto) ((PartidoBaloncesto) mOnDirectosInteractionListener.onGetDirecto()).getLocal();
            EquipoBaloncesto equipoVisitante = (EquipoBaloncesto) ((PartidoBaloncesto) mOnDirectosInteractionListener.onGetDirecto()).getVisitante();
            if (equipoLocal != null && equipoVisitante != null) {
                loadSticky(partidoBaloncesto);
            }
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // For refresh and analytics, a parent fragment that implements the interface wins over the
        // activity. For match data the order is reversed: the activity comes first, then Utils
        // searches the parents.
        if (getParentFragment() != null && getParentFragment() instanceof OnDirectoRefreshListener) {
            mRefreshListener = (OnDirectoRefreshListener) getParentFragment();
        } else if (activity instanceof OnDirectoRefreshListener) {
            mRefreshListener = (OnDirectoRefreshListener) activity;
        }

        if (getParentFragment() != null && getParentFragment() instanceof AnalyticTrack) {
            mAnaliticaTrackListener = (AnalyticTrack) getParentFragment();
        } else if (activity instanceof AnalyticTrack) {
            mAnaliticaTrackListener = (AnalyticTrack) activity;
        }

        if (activity instanceof OnDirectosInteractionListener) {
            mOnDirectosInteractionListener = (OnDirectosInteractionListener) activity;
        } else {
            mOnDirectosInteractionListener = Utils.getOnDirectosInteractionListenerFromParents(getParentFragment());
        }
    }

    @Override
    public void onDetach() {
        // The adapter is detached from the RecyclerView before the fragment drops its own
        // references to both adapters.
        if (mEstadisticasList != null) {
            mEstadisticasList.setAdapter(null);
        }

        mEstadisticasLocalAdapter = null;
        mEstadisticasVisitanteAdapter = null;
        mRefreshListener = null;
        mAnaliticaTrackListener = null;
        mOnDirectosInteractionListener = null;

        super.onDetach();
    }

    @Override
    public void onRefresh() {
        // Only forwards the request; the spinner is stopped later, in refreshData, when the new
        // data arrives.
        if (mRefreshListener != null) {
            mRefreshListener.onDirectoRefresh();
        }
    }

    @Override
    public void refreshData(Bundle params) {
        // Stops the spinner before repopulating, so it never stays on, even when populate ends on
        // the error view.
        if (refreshContainer != null) refreshContainer.setRefreshing(false);
        populate();
    }

    @Override
    public void analiticaStart() {
        // Reports the tab name only when an activity is attached, a tracker exists, the fragment
        // is visible and tracked is false.
        if (getActivity() != null && mAnaliticaTrackListener != null
                && getUserVisibleHint() && !tracked) {
            mAnaliticaTrackListener.onAnalyticTrack(mTabName);
        }

        PartidoBaloncesto partidoBaloncesto = (PartidoBaloncesto) mOnDirectosInteractionListener.onGetDirecto();
    }

    protected void loadSticky(PartidoBaloncesto partido) {
        // Skips reloading a banner already marked loaded, unless AdHelper asks for ads to be
        // reloaded whenever visibility changes.
        if (loadedSticky && !AdHelper.getInstance().reloadAdsWhenVisibilityChanges())
            return;

        // Hides the close button and the ad label before each load.
        mCloseStickyView.setVisibility(View.GONE);
        mLabelStickyView.setVisibility(View.GONE);

        String urlpage;

        // Only the failure callback has a body: it clears loadedSticky so the next loadSticky call
        // tries again.
        OnBannerViewListener bannerViewListener = new OnBannerViewListener() {
            @Override
            public void onBannerViewAdLoaded() {
            }

            @Override
            public void onBannerViewAdFailedToLoad(int i) {
                loadedSticky = false;
            }
        };

        // With no resolved ad item, the banner is requested by section, type and the match web
        // URL, without the failure listener; otherwise the resolved item is loaded with it.
        if (mUEAdItem == null) {
            urlpage = partido.getUrlWeb();
            AdHelper.getInstance().loadBannerView(getContext(), "directos_baloncesto_estadisticas", "directo", urlpage, mBannerLay, true);
        } else {
            AdHelper.getInstance().loadBannerView(mUEAdItem, mBannerLay, true, bannerViewListener);
        }
    }

    //PRIVATE METHODS
    private void populate() {
        // Any missing listener or match leads to the error view, and loaded stays false, so the
        // next visibility event retries.
        if (mOnDirectosInteractionListener != null
                && mOnDirectosInteractionListener.onGetDirecto() != null) {

            // An empty URL is kept only as a default; inside the outer guard the listener always
            // supplies the match URL.
            String urlPage = "";
            if (mOnDirectosInteractionListener != null
                    && mOnDirectosInteractionListener.onGetDirecto() != null) {
                urlPage = mOnDirectosInteractionListener.onGetDirecto().getUrlWeb();
            }
            mUEAdItem = AdHelper.getInstance().getFirstUEAdItem(
                    getContext(), "directos_baloncesto_estadisticas", "directo", urlPage);

            // Sizes the banner container for the resolved ad item before any banner is loaded into
            // it.
            AdHelper.getInstance().setMaxSize(mUEAdItem, mBannerLay);

            PartidoBaloncesto partidoBaloncesto = (PartidoBaloncesto) mOnDirectosInteractionListener.onGetDirecto();
            EquipoBaloncesto equipoLocal = (EquipoBaloncesto) ((PartidoBaloncesto) mOnDirectosInteractionListener.onGetDirecto()).getLocal();
            EquipoBaloncesto equipoVisitante = (EquipoBaloncesto) ((PartidoBaloncesto) mOnDirectosInteractionListener.onGetDirecto()).getVisitante();

            // Both teams are required; if either is null the error view is shown and loaded stays
            // false.
            if (equipoLocal != null && equipoVisitante != null) {

                mLocalBtn.setText(equipoLocal.getNombre());
                mVisitanteBtn.setText(equipoVisitante.getNombre());

                // getHuecosList and getHuecosPositions both return null, so neither adapter gets
                // ad slots. The boolean marks the home team and goes to the holders and back
                // through onEstadisticaBaloncestoClick.
                mEstadisticasLocalAdapter = new EstadisticaBaloncestoAdapter(getContext(),
                        equipoLocal.getJugadores(), getHuecosList(), true, getHuecosPositions());

                mEstadisticasVisitanteAdapter = new EstadisticaBaloncestoAdapter(getContext(),
                        equipoVisitante.getJugadores(), getHuecosList(), false, getHuecosPositions());

                // The check runs after both adapters exist, so if the group reports a change,
                // onCheckedChanged can install the layout manager and the adapter.
                mSegmented.check(mSegmentedSelected == null ? R.id.fragment_segmented_tab1 : mSegmentedSelected);

                // Attaches the away adapter only when the remembered id is the second tab; any
                // other or null value shows the home team.
                if (mSegmentedSelected != null && mSegmentedSelected == R.id.fragment_segmented_tab2) {
                    mEstadisticasList.setAdapter(mEstadisticasVisitanteAdapter);
                    mEstadisticasVisitanteAdapter.notifyDataSetChanged();
                } else {
                    mEstadisticasList.setAdapter(mEstadisticasLocalAdapter);
                    mEstadisticasLocalAdapter.notifyDataSetChanged();
                }

                showContentView();

                // Analytics and the sticky banner wait for visibility; the loaded flag then lets
                // fragmentIsVisibleToUser handle them later.
                if (getUserVisibleHint()) {
                    analiticaStart();
                    loadSticky(partidoBaloncesto);
                }

                loaded = true;
            } else {
                showErrorView();
            }
        } else {
            showErrorView();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The id is stored before the switch, so the choice is saved even when the adapter for
        // that tab isn't built yet.
        mSegmentedSelected = checkedId;
        switch (checkedId) {
            case R.id.fragment_segmented_tab1:
                if (mEstadisticasLocalAdapter != null) {
                    // Clears the adapter and installs a fresh LinearLayoutManager before attaching
                    // the chosen team, so the list is laid out anew for that team.
                    mEstadisticasList.setAdapter(null);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                    mEstadisticasList.setLayoutManager(linearLayoutManager);
                    mEstadisticasList.setAdapter(mEstadisticasLocalAdapter);
                }
                break;
            case R.id.fragment_segmented_tab2:
                if (mEstadisticasVisitanteAdapter != null) {
                    mEstadisticasList.setAdapter(null);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                    mEstadisticasList.setLayoutManager(linearLayoutManager);
                    mEstadisticasList.setAdapter(mEstadisticasVisitanteAdapter);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onEstadisticaBaloncestoClick(int section, boolean isEquipoLocal) {
        // Routes a section click from a view holder to the adapter of the team it belongs to,
        // which toggles that section's expanded state.
        if (isEquipoLocal) {
            mEstadisticasLocalAdapter.toogleExpanded(section);
        } else {
            mEstadisticasVisitanteAdapter.toogleExpanded(section);
        }
    }

    //****************** SHOW VIEW ********************///
    private void showContentView() {
        // showContentView and showErrorView pass the same two views to changeVisibility in
        // opposite order.
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mContainerView, mErrorView);
    }

    private void showErrorView() {
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mErrorView, mContainerView);
    }

    //PRIVATE CLASSES
    private class EstadisticaBaloncestoAdapter extends SectionablePublicidadRecyclerAdapter<JugadorBaloncesto, UEAdItem> {
        private boolean mIsEquipoLocal;
        /**
         * Indices toggled by toogleExpanded; onBindViewHolderItem looks up each bound position
         * here to decide whether the row is drawn expanded.
         */
        private ArrayList<Integer> mExpandedList = new ArrayList<>();

        private EstadisticaBaloncestoAdapter(Context context, List<JugadorBaloncesto> objects, List<UEAdItem> itemsPublicidad, boolean isEquipoLocal, Integer... posiciones) {
            super(context, objects, itemsPublicidad, JugadorBaloncesto.class, UEAdItem.class, posiciones);
            mIsEquipoLocal = isEquipoLocal;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
            return EstadisticaBaloncestoViewHolder.onCreate(parent);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderSection(ViewGroup parent) {
            return EstadisticaBaloncestoSectionViewHolder.onCreate(parent);
        }

        @Override
        public View getHuecoView(int position, UEAdItem objetoPublicidad, ViewGroup parent) {
            return null;
        }

        @Override
        public boolean hasToRefresh(UEAdItem itemPublicidad) {
            return false;
        }

        @Override
        public void startLoadHueco(View itemView, UEAdItem itemPublicidad) {

        }

        @Override
        public boolean isHuecoLoaded(View itemView, UEAdItem itemPublicidad) {
            return false;
        }

        @Override
        public void reloadHueco(ViewGroup itemView, UEAdItem itemPublicidad) {

        }

        @Override
        public void pauseHueco(View view) {
            // Pause and resume act on the banner view found by id inside mBannerLay, not on the
            // view passed in.
            UEBannerView adBanner = (UEBannerView) mBannerLay.findViewById(R.id.bannerview);
            adBanner.pause();
        }

        @Override
        public void resumeHueco(View view) {
            UEBannerView adBanner = (UEBannerView) mBannerLay.findViewById(R.id.bannerview);
            adBanner.resume();
        }

        @Override
        public boolean isTheSameSection(JugadorBaloncesto previousObjectSection, JugadorBaloncesto currentObjectSection) {
            // Returns false only when there is no previous object. For example, with players A, B
            // and C, only A starts a section, because B and C each have a non-null predecessor.
            return previousObjectSection != null;
        }

        @Override
        public void onBindViewHolderSection(RecyclerView.ViewHolder viewHolder, int section, JugadorBaloncesto objectSection) {
        }

        @Override
        public void onBindViewHolderItem(RecyclerView.ViewHolder viewHolder, int position, JugadorBaloncesto object) {
            if (viewHolder instanceof EstadisticaBaloncestoViewHolder) {
                ((EstadisticaBaloncestoViewHolder) viewHolder).onBind(position, mIsEquipoLocal, object, mExpandedList.contains(position), DirectoBaloncestoEstadisticasFragment.this);
            }
        }

        private void toogleExpanded(int section) {
            boolean isExpanded = mExpandedList.contains(section);
            if (isExpanded) {
                // The cast makes the call remove(Object) rather than remove(int). For example,
                // section 3 in the list [3] would otherwise be taken as index 3 and throw
                // IndexOutOfBoundsException.
                mExpandedList.remove((Integer) section);
            } else {
                mExpandedList.add(section);
            }
        }
    }

    @Override
    public void scrollToTop() {
        if (mEstadisticasList != null) {
            // The call is guarded because scrollToTop can arrive before onCreateView has bound the
            // list.
            mEstadisticasList.scrollToPosition(0);
        }
    }

    /**
     * Returning null leaves the adapters with no ad items and, from getHuecosPositions, no ad
     * positions.
     */
    private List<UEAdItem> getHuecosList() {
        return null;
    }

    private Integer[] getHuecosPositions() {
        return null;
    }

    /**
     * Fixed divider height of 1; it is protected, so a subclass can override it.
     */
    protected int getDividerHeight() {
        return (int) 1;
    }

    private int getColorDividerResource() {
        return R.color.ue_white;
    }
}
