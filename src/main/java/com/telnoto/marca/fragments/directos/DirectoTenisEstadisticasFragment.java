/*
 * Shows a tennis match's statistics for both players side by side in a list, with a banner ad slot
 * and pull-to-refresh. The match comes from an OnDirectosInteractionListener resolved in onAttach,
 * so onAttach must run before onViewCreated for populate to find it. populate checks both players'
 * statistics, drops the "Nombre" entry from both lists and gives them to an inner adapter that
 * draws one row per statistic with two proportional bars. Swipe-to-refresh is forwarded to an
 * OnDirectoRefreshListener, and refreshData repopulates when new data arrive. Visibility reported
 * through setUserVisibleHint drives analytics calls and reloads of the sticky banner.
 */
package com.telnoto.marca.fragments.directos;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telnoto.marca.R;
import com.telnoto.marca.dfp.AdHelper;
import com.telnoto.marca.fragments.BaseFragment;
import com.telnoto.marca.holders.directos.OnDirectoRefreshListener;
import com.telnoto.marca.interfaces.AnalyticTrack;
import com.telnoto.marca.interfaces.OnDirectosInteractionListener;
import com.telnoto.marca.interfaces.ScrollToTopListener;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.dfplibrary.dfp.views.OnBannerViewListener;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.JugadorTenis;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoTenis;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.estadisticas.Estadistica;

import java.util.ArrayList;

public class DirectoTenisEstadisticasFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ScrollToTopListener {

    /**
     * Key under which newInstance stores the tab name; onCreate reads it back and analiticaStart
     * sends it to the analytics listener.
     */
    public static final String ARG_TAB_NAME = "arg_key_tab_name";

    /**
     * Name of the statistic removed from both players' lists before display; it is found through
     * Estadistica equality in indexOf, with an empty value.
     */
    private static final String ESTADISTICA_NOMBRE = "Nombre";
    private View mContainerView;
    private View mErrorView;
    private TextView mTenistaLocalTextView;
    private TextView mTenistaVisitTextView;

    private OnDirectoRefreshListener mRefreshListener;
    private AnalyticTrack mAnaliticaTrackListener;
    private OnDirectosInteractionListener mOnDirectosInteractionListener;
    private String mTabName;
    private ListView mListView;

    /**
     * Starts true so the analiticaStart call made from populate can fire before setUserVisibleHint
     * has ever run; setUserVisibleHint overwrites it.
     */
    private boolean mIsVisible = true;
    private ViewGroup mBannerLay;
    private SwipeRefreshLayout refreshContainer;
    private View mCloseStickyView;
    private View mLabelStickyView;

    /**
     * loadSticky returns early while this is true and AdHelper does not reload ads on visibility
     * changes; a failed banner load sets it back to false so the next call tries again.
     */
    private boolean loadedSticky = false;
    /**
     * Ad item looked up once in onViewCreated from the match URL; when it stays null, loadSticky
     * loads the banner by section name and URL instead.
     */
    private UEAdItem mUEAdItem;
    public DirectoTenisEstadisticasFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * <p/>
     *
     * @return A new instance of fragment DirectoTenisEstadisticasFragment.
     */
    public static DirectoTenisEstadisticasFragment newInstance(final String tabName) {
        // The tab name goes into the arguments bundle rather than a field, so it is still
        // available to onCreate when the system recreates the fragment.
        DirectoTenisEstadisticasFragment fragment = new DirectoTenisEstadisticasFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TAB_NAME, tabName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the empty constructor instead of
        // newInstance; mTabName then stays null.
        if (getArguments() != null) {
            mTabName = getArguments().getString(ARG_TAB_NAME);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_directo_detalle_tenis_estadisticas, container, false);
        mListView = (ListView) fragmentView.findViewById(R.id.directo_detalle_tenis_estadisticas_listview);
        mTenistaLocalTextView = (TextView) fragmentView.findViewById(R.id.tenista_local_name);
        mTenistaVisitTextView = (TextView) fragmentView.findViewById(R.id.tenista_visitante_name);
        mContainerView = fragmentView.findViewById(R.id.directo_detalle_tenis_estadistica_container);
        mErrorView = fragmentView.findViewById(R.id.directo_detalle_tenis_estadistica_error);
        mCloseStickyView = fragmentView.findViewById(R.id.sticky_closer_btn);
        mLabelStickyView = fragmentView.findViewById(R.id.sticky_label_publicidad);
        mBannerLay = (ViewGroup) fragmentView.findViewById(R.id.banner_layout);

        // Without the DFP structure no banner can be loaded, so the banner container is removed
        // from the layout.
        if(!AdHelper.isDFPStructureAvailable()) {
            mBannerLay.setVisibility(View.GONE);
        }
        refreshContainer = (SwipeRefreshLayout) fragmentView.findViewById(R.id.directo_detalle_tenis_estadisticas_refresh_container);
        refreshContainer.setOnRefreshListener(this);
        // Makes sure the refresh spinner is not showing when the view first appears.
        refreshContainer.setRefreshing(false);

        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The ad lookup needs the match's web URL, so it is skipped when there is no listener or
        // no match yet, leaving mUEAdItem null.
        if (mOnDirectosInteractionListener != null && mOnDirectosInteractionListener.onGetDirecto() != null) {
            PartidoTenis directo = (PartidoTenis) mOnDirectosInteractionListener.onGetDirecto();
            mUEAdItem = AdHelper.getInstance().getFirstUEAdItem(getContext(), "directos_tenis_estadisticas", "directo", directo.getUrlWeb());
        }

        // populate runs here because it needs the views bound in onCreateView and the listener set
        // in onAttach.
        populate();
    }

    /**
     * Hides the closer button and the advertising label, then loads the banner into mBannerLay,
     * through the cached ad item when there is one and otherwise by section name and the match
     * URL.
     */
    protected void loadSticky(final PartidoTenis pDirecto) {
        if(loadedSticky && !AdHelper.getInstance().reloadAdsWhenVisibilityChanges()) {
            return;
        }

        mCloseStickyView.setVisibility(View.GONE);
        mLabelStickyView.setVisibility(View.GONE);

        // This listener is passed only on the cached ad item path; its failure callback clears
        // loadedSticky.
        OnBannerViewListener bannerListener = new OnBannerViewListener() {
            @Override
            public void onBannerViewAdLoaded() {
            }

            @Override
            public void onBannerViewAdFailedToLoad(int errorCode) {
                loadedSticky = false;
            }
        };

        if(mUEAdItem == null) {
            String urlWeb = pDirecto.getUrlWeb();
            AdHelper.getInstance().loadBannerView(getContext(), "directos_tenis_estadisticas", "directo", urlWeb, mBannerLay, true);
        } else {
            AdHelper.getInstance().loadBannerView(mUEAdItem, mBannerLay, true, bannerListener);
        }
    }

    /**
     * Fills the view from the current match: shows the error view when there is no listener or
     * match, or when either player lacks statistics; otherwise sets the names, builds the adapter,
     * fires analytics, shows the content and loads the banner.
     */
    protected void populate() {

        if (mOnDirectosInteractionListener != null && mOnDirectosInteractionListener.onGetDirecto() != null) {
            PartidoTenis directo = (PartidoTenis) mOnDirectosInteractionListener.onGetDirecto();
            JugadorTenis tenistaJugadorTenisLocal = (JugadorTenis) directo.getLocal();
            JugadorTenis tenistaJugadorTenisVisitante = (JugadorTenis) directo.getVisitante();

            // Both players need a non-null, non-empty statistics list, because the adapter reads
            // the two lists at the same positions.
            if (tenistaJugadorTenisLocal == null || tenistaJugadorTenisLocal.getEstadisticasTenis() == null || tenistaJugadorTenisLocal.getEstadisticasTenis().getEstadisticas() == null
                    || tenistaJugadorTenisLocal.getEstadisticasTenis().getEstadisticas().size() <= 0
                    ||  tenistaJugadorTenisVisitante == null ||  tenistaJugadorTenisVisitante.getEstadisticasTenis() == null
                    ||  tenistaJugadorTenisVisitante.getEstadisticasTenis().getEstadisticas() == null
                    || tenistaJugadorTenisVisitante.getEstadisticasTenis().getEstadisticas().size() <= 0) {
                showErrorView();
                return;
            }

            mTenistaLocalTextView.setText(tenistaJugadorTenisLocal.getShortName());
            mTenistaVisitTextView.setText(tenistaJugadorTenisVisitante.getShortName());

            ArrayList<Estadistica> tenistaJugadorTenisLocalEstadisticas = tenistaJugadorTenisLocal.getEstadisticasTenis().getEstadisticas();
            ArrayList<Estadistica> tenistaJugadorTenisVisitanteEstadisticas = tenistaJugadorTenisVisitante.getEstadisticasTenis().getEstadisticas();

            // The same index is removed from the visitor list, so the two lists stay aligned row
            // by row; for example, if "Nombre" sits at index 0 of the local list, index 0 is
            // removed from both.
            int indexOfField = tenistaJugadorTenisLocalEstadisticas.indexOf(new Estadistica(ESTADISTICA_NOMBRE, ""));
            if (indexOfField != -1) {
                tenistaJugadorTenisLocalEstadisticas.remove(indexOfField);
                tenistaJugadorTenisVisitanteEstadisticas.remove(indexOfField);
            }

            // A new adapter is built on every populate, so a refresh replaces all rows with the
            // latest statistics.
            if (mListView != null) {
                TenisEstadisticasListAdapter tenisEstadisticasListAdapter = new TenisEstadisticasListAdapter(getContext(), tenistaJugadorTenisLocalEstadisticas, tenistaJugadorTenisVisitanteEstadisticas);
                mListView.setAdapter(tenisEstadisticasListAdapter);
            }

            // analiticaStart itself checks mIsVisible, so a populate on a hidden tab shows the
            // content without sending analytics.
            analiticaStart();
            showContentView();
            loadSticky(directo);
        } else {
            showErrorView();
        }

    }

    /**
     * Records visibility and, when the tab becomes visible, sends analytics and reloads the
     * banner. The statistics check matches populate's but does not show the error view, so a match
     * without statistics only skips the banner.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisible = isVisibleToUser;
        if(isVisibleToUser) {
            analiticaStart();
            if (mOnDirectosInteractionListener == null || mOnDirectosInteractionListener.onGetDirecto() == null) {
                return;
            }
            PartidoTenis directo = (PartidoTenis) mOnDirectosInteractionListener.onGetDirecto();
            JugadorTenis tenistaJugadorTenisLocal = (JugadorTenis) directo.getLocal();
            JugadorTenis tenistaJugadorTenisVisitante = (JugadorTenis) directo.getVisitante();

            if (tenistaJugadorTenisLocal == null || tenistaJugadorTenisLocal.getEstadisticasTenis() == null || tenistaJugadorTenisLocal.getEstadisticasTenis().getEstadisticas() == null
                    || tenistaJugadorTenisLocal.getEstadisticasTenis().getEstadisticas().size() <= 0
                    ||  tenistaJugadorTenisVisitante == null ||  tenistaJugadorTenisVisitante.getEstadisticasTenis() == null
                    ||  tenistaJugadorTenisVisitante.getEstadisticasTenis().getEstadisticas() == null
                    || tenistaJugadorTenisVisitante.getEstadisticasTenis().getEstadisticas().size() <= 0) {
                return;
            }

            loadSticky(directo);
        }
    }

    /**
     * The refresh and analytics listeners are taken from the parent fragment first and from the
     * activity second; the match listener is taken from the activity first and otherwise searched
     * through the parent fragments.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if(getParentFragment() != null && getParentFragment() instanceof OnDirectoRefreshListener) {
            mRefreshListener = (OnDirectoRefreshListener) getParentFragment();
        } else if(context instanceof OnDirectoRefreshListener) {
            mRefreshListener = (OnDirectoRefreshListener) context;
        }

        if(getParentFragment() != null && getParentFragment() instanceof AnalyticTrack) {
            mAnaliticaTrackListener = (AnalyticTrack) getParentFragment();
        } else if(context instanceof AnalyticTrack) {
            mAnaliticaTrackListener = (AnalyticTrack) context;
        }

        if (context instanceof OnDirectosInteractionListener) {
            mOnDirectosInteractionListener = (OnDirectosInteractionListener) context;
        } else {
            mOnDirectosInteractionListener = Utils.getOnDirectosInteractionListenerFromParents(getParentFragment());
        }
    }

    @Override
    public void onDetach() {
        // Clears the listeners so the fragment keeps no reference to the activity or parent after
        // detaching; populate and analiticaStart do nothing useful while these are null.
        mRefreshListener = null;
        mAnaliticaTrackListener = null;
        mOnDirectosInteractionListener = null;
        super.onDetach();
    }

    @Override
    public void onRefresh() {
        // Called on a swipe; the parent or activity fetches new data, which comes back through
        // refreshData.
        if(mRefreshListener != null) {
            mRefreshListener.onDirectoRefresh();
        }
    }

    @Override
    public void refreshData(Bundle data) {
        super.refreshData(data);
        // Stops the spinner started by the swipe before rebuilding the list with the new data.
        if(refreshContainer != null) {
            refreshContainer.setRefreshing(false);
        }
        populate();
    }

    @Override
    public void analiticaStart() {
        // Needs an attached activity, an analytics listener and a visible tab; the link stays an
        // empty string when there is no match.
        if (getActivity() != null && mAnaliticaTrackListener != null && mIsVisible) {
            String link = "";
            if(mOnDirectosInteractionListener != null && mOnDirectosInteractionListener.onGetDirecto()!= null) {
                link = mOnDirectosInteractionListener.onGetDirecto().getUrlWeb();
            }
            // Loads the banner for the statistics section and then reports the tab name to the
            // analytics listener.
            AdHelper.getInstance().loadBannerView(getContext(), "directos_tenis_estadisticas", "directo", link, mBannerLay);
            mAnaliticaTrackListener.onAnalyticTrack(mTabName);
        }
    }

    /**
     * changeVisibility gets the content view first and the error view second; showErrorView passes
     * them in the opposite order.
     */
    private void showContentView() {
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mContainerView, mErrorView);
    }

    private void showErrorView() {
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mErrorView, mContainerView);
    }

    private void showProgressView() {
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mContainerView, mErrorView);
    }

    @Override
    public void scrollToTop() {
        // Jumps the list back to its first row.
        if(mListView != null) {
            mListView.setSelection(0);
        }
    }

    /**
     * Each row pairs the local and visitor statistic at the same position; the count comes from
     * the local list, so the visitor list must be at least as long.
     */
    private class TenisEstadisticasListAdapter extends BaseAdapter {

        private ArrayList<Estadistica> mLocalStats;
        private ArrayList<Estadistica> mVisitorStats;
        private Context mContext;

        private TenisEstadisticasListAdapter(Context context, ArrayList<Estadistica> localStats, ArrayList<Estadistica> visitorStats) {
            mLocalStats = localStats;
            mVisitorStats = visitorStats;
            mContext = context;
        }

        @Override
        public int getCount() {
            return mLocalStats.size();
        }

        /**
         * Rows are built straight from the two lists, so items and ids are not looked up through
         * the adapter.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the ViewHolder stored in their tag; only new rows are inflated
            // and have their views looked up.
            View rowView = convertView;

            ViewHolder viewHolder;

            if (rowView == null) {

                rowView = View.inflate(getContext(), R.layout.directo_detalle_futbol_estadistica_old_item, null);

                viewHolder = new ViewHolder();

                viewHolder.estadisticaNombre = (TextView) rowView.findViewById(R.id.directo_detalle_futbol_estadistica_nombre);
                viewHolder.localResultado = (TextView) rowView.findViewById(R.id.directo_detalle_futbol_estadistica_local_resultado);
                viewHolder.visitanteResultado = (TextView) rowView.findViewById(R.id.directo_detalle_futbol_estadistica_visitante_resultado);
                viewHolder.localValor = (View) rowView.findViewById(R.id.directo_detalle_futbol_estadistica_local_valor);
                // The local bar's colour is set once when the row is inflated; the visitor bar
                // keeps the colour from the layout.
                viewHolder.localValor.setBackgroundColor(ContextCompat.getColor(mContext, R.color.estadistica_tenis));

                viewHolder.visitorValor = (View) rowView.findViewById(R.id.directo_detalle_futbol_estadistica_visitante_valor);
                rowView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) rowView.getTag();
            }

            String localResultado = mLocalStats.get(position).getValor();
            String visitorResultado =  mVisitorStats.get(position).getValor();


            if (viewHolder.estadisticaNombre != null) {
                viewHolder.estadisticaNombre.setText(mLocalStats.get(position).getNombre());
            }
            if (viewHolder.localResultado != null) {
                viewHolder.localResultado.setText(localResultado);
            }

            if (viewHolder.visitanteResultado != null) {
                viewHolder.visitanteResultado.setText(visitorResultado);
            }

            // Equal default weights give an even split when a value cannot be parsed; weights are
            // relative, so 50 and 50 split the bars like the 0.5 and 0.5 that getPercentValues
            // returns.
            float localValor = 50;
            float visitorValor = 50;

            // Every non-digit character is stripped, so "65%" becomes "65"; a value with no digits
            // becomes an empty string, which throws NumberFormatException and leaves both weights
            // at 50.
            try {
                localResultado = localResultado.replaceAll("[^0-9]", "");
                visitorResultado = visitorResultado.replaceAll("[^0-9]", "");

                // Each bar weight is that player's share of the total; for local 6 and visitor 4
                // the total is 10, giving 0.6 and 0.4, so the bars split 60/40.
                localValor = getPercentValues(Float.parseFloat(localResultado), Float.parseFloat(visitorResultado), Float.parseFloat(localResultado));
                visitorValor = getPercentValues(Float.parseFloat(localResultado), Float.parseFloat(visitorResultado), Float.parseFloat(visitorResultado));

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // The casts assume both bars sit inside a LinearLayout, because only its layout params
            // carry a weight.
            if (viewHolder.localValor != null) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.localValor.getLayoutParams();
                params.weight = localValor;
                viewHolder.localValor.setLayoutParams(params);
            }
            if (viewHolder.visitorValor != null) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.visitorValor.getLayoutParams();
                params.weight = visitorValor;
                viewHolder.visitorValor.setLayoutParams(params);
            }

            return rowView;
        }

        /**
         * Returns resultText as a fraction from 0 to 1 of the two values' sum: the percentage is
         * computed and then divided by 100. When both values are 0 the total is not positive and
         * each side gets 0.5.
         */
        private float getPercentValues(float localResultText, float visitorResultText, float resultText) {
            float total = localResultText + visitorResultText;
            float result;

            if (total > 0) {
                result = (resultText * 100) / total;
                result = result / 100;
            } else {
                result = 50f / 100;
            }

            return result;
        }

        /**
         * Caches the row's view lookups so recycled rows skip findViewById.
         */
        private class ViewHolder {
            TextView estadisticaNombre;
            TextView localResultado;
            TextView visitanteResultado;
            View localValor;
            View visitorValor;
        }
    }
}
