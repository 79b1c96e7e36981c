/*
 * Shows the home and away team statistics of a football match in a list, with pull-to-refresh, an
 * error view for missing statistics and a sticky banner ad. The match comes from an
 * OnDirectosInteractionListener that onAttach resolves. onViewCreated and refreshData test the
 * match with isPartidoFutbolValid, then load the banner and pass both teams' statistic lists to
 * FootballStatisticsAdapter, or switch to the error view. A swipe does no loading here and only
 * notifies the OnDirectoRefreshListener. loadedSticky is shared between loadPubli and the banner
 * callbacks and decides whether a later loadPubli call loads the banner again.
 */
package com.telnoto.marca.fragments.directos;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telnoto.marca.R;
import com.telnoto.marca.adapters.directos.FootballStatisticsAdapter;
import com.telnoto.marca.dfp.AdHelper;
import com.telnoto.marca.fragments.BaseFragment;
import com.telnoto.marca.holders.directos.OnDirectoRefreshListener;
import com.telnoto.marca.interfaces.AnalyticTrack;
import com.telnoto.marca.interfaces.OnDirectosInteractionListener;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.dfplibrary.dfp.views.OnBannerViewListener;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoFutbol;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoFutbol;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.estadisticas.Estadistica;

import java.util.ArrayList;

public class DirectoFutbolEstadisticasFragment extends BaseFragment
 implements SwipeRefreshLayout.OnRefreshListener {


    private OnDirectosInteractionListener mOnDirectosInteractionListener;
    private AnalyticTrack mAnaliticaTrackListener;
    private OnDirectoRefreshListener mRefreshListener;
    private View mContainerView;
    private View mErrorView;
    private SwipeRefreshLayout refreshContainer;
    private ArrayList<Estadistica> estadisticasLocal;
    private ArrayList<Estadistica> estadisticasVisitante;
    private FootballStatisticsAdapter mAdapter;
    private String mTabName;
    /**
     * Argument key for the tab name, which analiticaStart sends as the analytics name.
     */
    public static final String ARG_TAB_NAME = "arg_key_tab_name";
    /**
     * Ad item found for this match in onViewCreated; when null, loadPubli loads the banner by
     * section name and URL instead.
     */
    private UEAdItem mUEAdItem;
    private ViewGroup mBannerLay;
    private View mCloseStickyView;
    private View mLabelStickyView;
    /**
     * Set by the banner callbacks; while true, loadPubli skips reloading unless AdHelper asks for
     * reloads on visibility changes. refreshData clears it so that new data always reloads the
     * banner.
     */
    private boolean loadedSticky = false;

    /*************************************************************************************************************
     *
     * Constructor
     *
     *************************************************************************************************************/

    public static DirectoFutbolEstadisticasFragment newInstance(final String pTabName) {
        // The tab name travels in the fragment arguments, which the framework restores when it
        // recreates the fragment.
        final DirectoFutbolEstadisticasFragment fragment = new DirectoFutbolEstadisticasFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_TAB_NAME, pTabName);
        fragment.setArguments(args);
        return fragment;
    }

    /*************************************************************************************************************
     *
     * Metodos ciclo vida
     *
     *************************************************************************************************************/

    @Override
    public void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        if (getArguments() != null) {
            mTabName = getArguments().getString(ARG_TAB_NAME);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater pInflater, final ViewGroup pContainer, final Bundle pSavedInstanceState) {
        final View v = pInflater.inflate(R.layout.fragment_directo_detalle_futbol_estadisticas, pContainer, false);
        ListView listView = v.findViewById(R.id.directo_detalle_futbol_estadisticas_listview);
        mContainerView = v.findViewById(R.id.directo_detalle_futbol_estadistica_container);
        mErrorView = v.findViewById(R.id.directo_detalle_futbol_estadistica_error);
        mBannerLay = v.findViewById(R.id.banner_layout);
        // Without the DFP structure the banner area is hidden; loadPubli is still called later.
        if (!AdHelper.isDFPStructureAvailable()){
            mBannerLay.setVisibility(View.GONE);
        }
        mCloseStickyView = v.findViewById(R.id.sticky_closer_btn);
        mLabelStickyView = v.findViewById(R.id.sticky_label_publicidad);
        refreshContainer = v.findViewById(R.id.directo_detalle_futbol_estadisticas_refresh_container);
        refreshContainer.setOnRefreshListener(this);
        // The spinner starts hidden and shows only after a swipe.
        refreshContainer.setRefreshing(false);

        // The adapter starts with empty lists; populate later passes it the match's lists.
        estadisticasLocal = new ArrayList<Estadistica>();
        estadisticasVisitante = new ArrayList<Estadistica>();
        mAdapter =  new FootballStatisticsAdapter(getContext(),estadisticasLocal,estadisticasVisitante);
        listView.setAdapter(mAdapter);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a provider or a loaded match, neither content nor error is shown here;
        // refreshData later shows one or the other.
        if (mOnDirectosInteractionListener != null && mOnDirectosInteractionListener.onGetDirecto() != null) {
            PartidoFutbol directo = (PartidoFutbol) mOnDirectosInteractionListener.onGetDirecto();
            // The section names used for this lookup are the same ones loadPubli uses when no ad
            // item is found.
            mUEAdItem = AdHelper.getInstance().getFirstUEAdItem(getContext(), "directos_futbol_estadisticas", 
                                                                "directo", directo.getUrlWeb());

            if (isPartidoFutbolValid(directo)) {
                Log.i("STICKY", "Futbol - Entra en onViewCreated");
                loadPubli(directo);
                populate(directo);
            } else {
                showErrorView();
            }
        }        
    }

    @Override
    public void fragmentIsVisibleToUser() {
        super.fragmentIsVisibleToUser();
        // fragmentActive comes from BaseFragment; each time the fragment becomes visible while
        // active, the banner may reload and the tab is tracked.
        if (fragmentActive){
            PartidoFutbol futbol = (PartidoFutbol) mOnDirectosInteractionListener.onGetDirecto();
            if (futbol != null) {
                loadPubli(futbol);
            }
            analiticaStart();
        }
    }

    @Override
    public void onAttach(final Context pActivity) {
        super.onAttach(pActivity);
        // As with analytics, a parent fragment takes precedence over the activity; with neither,
        // swipes notify nobody.
        if (getParentFragment() != null && getParentFragment() instanceof OnDirectoRefreshListener) {
            mRefreshListener = (OnDirectoRefreshListener) getParentFragment();
        } else if (pActivity instanceof OnDirectoRefreshListener) {
            mRefreshListener = (OnDirectoRefreshListener) pActivity;
        }

        if (getParentFragment() != null && getParentFragment() instanceof AnalyticTrack) {
            mAnaliticaTrackListener = (AnalyticTrack) getParentFragment();
        } else if (pActivity instanceof AnalyticTrack) {
            mAnaliticaTrackListener = (AnalyticTrack) pActivity;
        }

        if (pActivity instanceof OnDirectosInteractionListener) {
            mOnDirectosInteractionListener = (OnDirectosInteractionListener) pActivity;
        } else {
            mOnDirectosInteractionListener = Utils.getOnDirectosInteractionListenerFromParents(getParentFragment());
        }
    }

    @Override
    public void onDetach() {
        mRefreshListener = null;
        mAnaliticaTrackListener = null;
        mOnDirectosInteractionListener = null;
        super.onDetach();
    }

    /*************************************************************************************************************
     *
     * Metodos de UERefreshFrame
     *
     *************************************************************************************************************/

    @Override
    public void refreshData(final Bundle args) {
        super.refreshData(args);
        Log.i("STICKY", "Futbol - Entra en RefreshData");
        // The spinner is stopped whenever this runs, whatever the data, so a swipe never leaves it
        // spinning once new data arrives.
        if (refreshContainer != null){
            refreshContainer.setRefreshing(false);
        }
        if (mOnDirectosInteractionListener != null && mOnDirectosInteractionListener.onGetDirecto() != null) {
            PartidoFutbol directo = (PartidoFutbol) mOnDirectosInteractionListener.onGetDirecto();
            if (isPartidoFutbolValid(directo)) {
                // Cleared so the banner reloads for the refreshed match, even if it had already
                // loaded.
                loadedSticky = false;
                loadPubli(directo);
                populate(directo);
                analiticaStart();
            } else {
                showErrorView();
            }
        } else {
            // Unlike onViewCreated, a missing provider or match here shows the error view.
            showErrorView();
        }
    }

    /*************************************************************************************************************
     *
     * Metodos UIAnalitics
     *
     *************************************************************************************************************/

    @Override
    public void analiticaStart() {
        // mTabName is null when the fragment was created without arguments.
        if (mAnaliticaTrackListener != null && fragmentActive) {
            mAnaliticaTrackListener.onAnalyticTrack(mTabName);
        }

    }

    /*************************************************************************************************************
     *
     * Metodos SwipeRefreshLayout.OnRefreshListener
     *
     *************************************************************************************************************/

    @Override
    public void onRefresh() {
        // No loading happens here; if no listener is set, the spinner keeps spinning until
        // refreshData runs.
        if (mRefreshListener != null) {
            mRefreshListener.onDirectoRefresh();
        }

    }

    /*************************************************************************************************************
     *
     * Helpers
     *
     *************************************************************************************************************/

    private void loadPubli(final PartidoFutbol pDirecto) {
        // Skips when the fragment is inactive, or when the banner has loaded and AdHelper does not
        // ask for reloads: loadedSticky true with reload off returns; loadedSticky false always
        // loads.
        if (!fragmentActive || (loadedSticky && !AdHelper.getInstance().reloadAdsWhenVisibilityChanges())){
            return;
        }
        Log.i("STICKY", "Futbol - Entra en LoadPubli");
        // The close button and the advertising label are hidden before every load.
        mCloseStickyView.setVisibility(View.GONE);
        mLabelStickyView.setVisibility(View.GONE);
        OnBannerViewListener bannerListener = new OnBannerViewListener() {
            @Override
            public void onBannerViewAdLoaded() {
                loadedSticky = true;

            }

            @Override
            public void onBannerViewAdFailedToLoad(int i) {
                loadedSticky = false;
            }
        };
        // Only the mUEAdItem branch passes bannerListener, so only its load results change
        // loadedSticky.
        if (mUEAdItem == null){
            String url = pDirecto.getUrlWeb();
            AdHelper.getInstance().loadBannerView(getContext(), "directos_futbol_estadisticas", "directo", url, mBannerLay, true);
        }else{        
            AdHelper.getInstance().loadBannerView(mUEAdItem, mBannerLay, true, bannerListener);
        }
    }

    protected void populate(final PartidoFutbol pDirecto) {
        // Called only after isPartidoFutbolValid has passed, so both teams have non-empty
        // statistic lists.
        final EquipoFutbol local = (EquipoFutbol) pDirecto.getLocal();
        final EquipoFutbol visitante = (EquipoFutbol) pDirecto.getVisitante();
        // The lists the adapter was built with are emptied first. The fields are then pointed at
        // copies of the match's lists, which reach the adapter through reloadData.
        estadisticasLocal.clear();
        estadisticasVisitante.clear();
        estadisticasLocal = new ArrayList<Estadistica>(local.getEstadisticasFutbol().getEstadisticas());
        estadisticasVisitante = new ArrayList<Estadistica>(visitante.getEstadisticasFutbol().getEstadisticas());
        mAdapter.reloadData(estadisticasLocal, estadisticasVisitante);
        showContentView();
    }

    private void showContentView() {
        // Both helpers call the same utility with the two views in opposite order: content then
        // error here, error then content below.
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(),mContainerView, mErrorView);
    }

    private void showErrorView() {
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(),mErrorView, mContainerView);
    }

    private boolean isPartidoFutbolValid(PartidoFutbol pDirecto) {

        // A null match is invalid; otherwise both teams need a non-null, non-empty statistics
        // list. For example, 10 home items and 0 away items make it invalid and bring up the error
        // view.
        if (pDirecto == null) return false;

        boolean valid = false;
        final EquipoFutbol local = (EquipoFutbol) pDirecto.getLocal();
        final EquipoFutbol visitante = (EquipoFutbol) pDirecto.getVisitante();
        if (local.getEstadisticasFutbol().getEstadisticas() != null &&
                visitante.getEstadisticasFutbol().getEstadisticas() != null &&
                local.getEstadisticasFutbol().getEstadisticas().size() != 0 &&
                visitante.getEstadisticasFutbol().getEstadisticas().size() != 0) {
            valid = true;
        }

        return valid;
    }
}
