/*
 * Shows the summary tab of a live football match. It downloads the match's summary URL with
 * Volley, parses the response off the main thread into a Resumen, and draws it as a RecyclerView
 * of events with ad slots mixed in, plus the two team crests. Loading starts in onViewCreated only
 * when the host's live event already has narration comments, and again on each refreshData call; a
 * pull-to-refresh gesture is passed up to a listener instead. Drawing is gated on the isVisible
 * flag set by setUserVisibleHint, so a summary that arrives for a hidden tab is kept in mResumen
 * and drawn once the tab is shown.
 */
package com.telnoto.marca.fragments.directos;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.telnoto.marca.R;
import com.telnoto.marca.adapters.directos.ResumenAdapter;
import com.telnoto.marca.asyncs.GeneralAsyncTask;
import com.telnoto.marca.dfp.AdHelper;
import com.telnoto.marca.fragments.BaseFragment;
import com.telnoto.marca.holders.directos.OnDirectoRefreshListener;
import com.telnoto.marca.interfaces.AnalyticTrack;
import com.telnoto.marca.interfaces.OnDirectosInteractionListener;
import com.telnoto.marca.parser.directos.resumen.ResumeParser;
import com.telnoto.marca.utils.UEImageLoader;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.ueconnectivity.VolleyConnection;
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoFutbol;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoFutbol;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.resumen.Resumen;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.resumen.ResumenEvent;

import java.util.ArrayList;
import java.util.List;

public class DirectoFutbolResumenFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String ARG_PARTIDO_FUTBOL = "arg_key_partido_futbol";
    public static final String ARG_TAB_NAME = "arg_key_tab_name";

    private String mTabName;
    private AnalyticTrack mAnaliticaTrackListener;
    /**
     * Mirror of the last setUserVisibleHint value; configureAdapter and populate do nothing while
     * it is false. It is distinct from the framework isVisible() method, which analiticaStart
     * calls.
     */
    private boolean isVisible;
    private OnDirectoRefreshListener mRefreshListener;
    private View mErrorView;
    private SwipeRefreshLayout mRefreshContainer;
    private RecyclerView mRecyclerView;
    private ResumenAdapter mAdapter;
    /**
     * Running offset added to ad positions in getHuecosPositions and raised by the goal count on
     * every populate, so it grows across refreshes instead of being reset.
     */
    private int count_before_scorers_line;
    private ArrayList<EquipoFutbol> teams;
    /**
     * Single list instance handed to the adapter; populate refills it in place so that
     * notifyDataSetChanged sees the new events.
     */
    private ArrayList<ResumenEvent> events;
    private OnDirectosInteractionListener mOnDirectosInteractionListener;
    private PartidoFutbol partidoFutbol;
    /**
     * Last parsed summary, kept so setUserVisibleHint can draw it when the tab becomes visible.
     */
    private Resumen mResumen;
    private ImageView escudoLocal;
    private ImageView escudoVisitante;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param tabName      The name used in analytics
     * @param partidoFutbol The data of the record
     * @return A new instance of fragment DirectoFutbolResumenFragment.
     */
    public static DirectoFutbolResumenFragment newInstance(String tabName, PartidoFutbol partidoFutbol) {
        DirectoFutbolResumenFragment fragment = new DirectoFutbolResumenFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TAB_NAME, tabName);
        // getDataAsync later reads the summary URL from this match, so a fragment built without it
        // has no URL to load.
        args.putParcelable(ARG_PARTIDO_FUTBOL, partidoFutbol);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTabName = getArguments().getString(ARG_TAB_NAME);
            partidoFutbol = getArguments().getParcelable(ARG_PARTIDO_FUTBOL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_directo_detalle_futbol_resumen, container, false);
        mRefreshContainer = rootView.findViewById(R.id.resumen_refresh_container);
        mErrorView = rootView.findViewById(R.id.directo_detalle_futbol_resumen_error);
        mRecyclerView = rootView.findViewById(R.id.resumen_list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRefreshContainer.setOnRefreshListener(this);
        escudoLocal = rootView.findViewById(R.id.escudoLocal);
        escudoVisitante = rootView.findViewById(R.id.escudoVisitante);
        // Created with the view, before onViewCreated can start a load that fills them.
        teams = new ArrayList<>();
        events = new ArrayList<>();
        return rootView;
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads only when the host supplies a live event whose narration has at least one comment;
        // a null anywhere along that chain, or an empty comment list, shows the error view
        // instead.
        if (mOnDirectosInteractionListener != null && mOnDirectosInteractionListener.onGetDirecto()!=null && mOnDirectosInteractionListener.onGetDirecto().getNarracion()!=null
                && mOnDirectosInteractionListener.onGetDirecto().getNarracion().getComentarios()!=null && mOnDirectosInteractionListener.onGetDirecto().getNarracion().getComentarios().size()>0) {
            getDataAsync();
        } else {
            showErrorView();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // Nothing to show until the summary has been downloaded
        if (isVisible && mResumen != null){
            // The adapter is built lazily on the first visible draw, because configureAdapter does
            // nothing while the tab is hidden.
            if (mAdapter==null){
                configureAdapter(mResumen);
            }
            populate(mResumen);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The refresh and analytics listeners both prefer the parent fragment and fall back to the
        // host activity; if neither implements the interface the field stays null and the matching
        // calls do nothing.
        if (getParentFragment() != null && getParentFragment() instanceof OnDirectoRefreshListener) {
            mRefreshListener = (OnDirectoRefreshListener) getParentFragment();
        } else if (context instanceof OnDirectoRefreshListener) {
            mRefreshListener = (OnDirectoRefreshListener) context;
        }

        if (getParentFragment() != null && getParentFragment() instanceof AnalyticTrack) {
            mAnaliticaTrackListener = (AnalyticTrack) getParentFragment();
        } else if (context instanceof AnalyticTrack) {
            mAnaliticaTrackListener = (AnalyticTrack) context;
        }

        if(context instanceof OnDirectosInteractionListener) {
            mOnDirectosInteractionListener = (OnDirectosInteractionListener) context;
        } else {
            //Try to get the HostActivity recursively
            mOnDirectosInteractionListener = Utils.getOnDirectosInteractionListenerFromParents(getParentFragment());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter!=null){
            // Ad slots follow the fragment's resume and pause; before the first adapter exists
            // there is nothing to forward.
            mAdapter.resumeHuecos();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdapter!=null){
            mAdapter.pauseHuecos();
        }
    }

    @Override
    public void onDetach() {
        // Cleared so the fragment keeps no reference to its host after detaching; the null checks
        // elsewhere rely on this.
        mRefreshListener = null;
        mAnaliticaTrackListener = null;
        mOnDirectosInteractionListener = null;
        super.onDetach();
    }

    @Override
    public void analiticaStart() {
        // Uses the framework isVisible(), not the isVisible field, so the tab name is reported
        // only while the fragment is actually shown.
        if (mAnaliticaTrackListener != null && isVisible()) {
            mAnaliticaTrackListener.onAnalyticTrack(mTabName);
        }
    }

    @Override
    public void onRefresh() {
        if (mRefreshListener != null) {
            mRefreshListener.onDirectoRefresh();
        }
    }

    @Override
    public void refreshData(Bundle bundle) {
        super.refreshData(bundle);
        // Every external refresh downloads the summary again.
        getDataAsync();
    }


    private void getDataAsync() {

        // The response string is parsed in a GeneralAsyncTask, and onFinish receives the Resumen
        // on completion; a null parse result and a network error both end in the error view.
        VolleyConnection.Companion.getInstance(getContext()).createGetRequest(partidoFutbol.getResumenUrl(),true, new VolleyConnectionListener() {
            @Override
            public void onSuccess(String result) {
                new GeneralAsyncTask<>(new GeneralAsyncTask.OnTaskListener<Resumen>() {
                    @Override
                    public Resumen doInBackground(String... params) {
                        // Only the first parameter is parsed; execute passes just the response
                        // string.
                        return params != null
                                ? ResumeParser.Companion.getInstance().parseResume(params[0])
                                : null;
                    }

                    @Override
                    public void onFinish(Resumen resumen) {
                        if (resumen != null) {
                            // Crests are loaded as soon as data arrives, whether or not the tab is
                            // visible.
                            loadTeams(resumen.getTeams());
                            // On a hidden tab the summary is only stored here. setUserVisibleHint
                            // draws it once the tab becomes visible.
                            if (!isVisible) {
                                mResumen = resumen;
                            } else{
                                mResumen = resumen;
                                if (mAdapter == null) {
                                    configureAdapter(mResumen);
                                }
                                populate(mResumen);
                            }

                        } else {
                            showErrorView();
                        }
                    }
                }).execute(result);
            }

            @Override
            public void onError(VolleyError error) {
                showErrorView();
            }
        });
    }

    private void loadTeams(ArrayList<EquipoFutbol> equipoFutbols){
        // Expects at least two teams: index 0 goes into the local crest and index 1 into the
        // visiting crest. An empty image string leaves that view unchanged.
        if (!TextUtils.isEmpty((equipoFutbols.get(0).getImageToLoad())))
            UEImageLoader.Companion.loadImage(getContext(),
                    equipoFutbols.get(0).getImageToLoad(),
                    escudoLocal);
        if (!TextUtils.isEmpty((equipoFutbols.get(1).getImageToLoad())))
            UEImageLoader.Companion.loadImage(getContext(),
                    equipoFutbols.get(1).getImageToLoad(),
                    escudoVisitante);
    }

    private void configureAdapter(Resumen resumen) {
        // A hidden tab gets no adapter yet; setUserVisibleHint retries when the tab is shown.
        if (isVisible) {
            events.clear();
            events.addAll(resumen.getEvents());
            teams.clear();
            // teams is replaced by the summary's own list rather than refilled, so the adapter
            // receives that list directly.
            teams = resumen.getTeams();
            // Ad positions are computed once, here, so they use count_before_scorers_line as it
            // stands before populate adds this summary's goals.
            mAdapter = new ResumenAdapter(getContext(), teams, events,getHuecosList(),getHuecosPositions());
            mRecyclerView.setAdapter(mAdapter);
        }
    }
    private void populate(Resumen resumen){
        if (isVisible) {
            //Refresh controls
            mRefreshContainer.setRefreshing(false);
            //Obtenemos el numero de goles EN GENERAL
            int count_new_goals = findGoals(resumen);
            // The goal count is added on every call, so each refresh of a match with 2 goals
            // raises the offset by 2 again.
            count_before_scorers_line += count_new_goals;
            events.clear();
            events.addAll(resumen.getEvents());
            mAdapter.notifyDataSetChanged();
            showContentView();
            analiticaStart();
        }
    }

    private int  findGoals(Resumen  resumen){
        int count_new_goals = 0;
        for(ResumenEvent event : resumen.getEvents()){
            // Only events of type g count as goals.
            if(event.getType().equals("g")){
                count_new_goals++;
            }
        }
        return  count_new_goals;
    }

    /**
     * Método que obtiene la lista de huecos publicitarios para la pestaña resumen
     */
    protected List<UEAdItem> getHuecosList(){
        // With no host or live event the page URL falls back to an empty string.
        String url = (mOnDirectosInteractionListener != null && mOnDirectosInteractionListener.onGetDirecto() != null)
                ? mOnDirectosInteractionListener.onGetDirecto().getUrlWeb() : "";

        String adUinit = getAdUinit();

        return AdHelper.getInstance().getAdsListByModelGeoDFP(getContext(), adUinit, "directo_narracion", url);
    }

    protected Integer[] getHuecosPositions(){
        String adUinit = getAdUinit();
        Integer positions[] = AdHelper.getInstance().getAdsPositionsByModel(adUinit, "directo_narracion");

        // Each -1 entry is placed at the current offset and then moves the offset forward by one;
        // every other entry is shifted by the offset. With the offset at 0 and positions {-1, 5},
        // the first becomes 0 and the offset 1, then the second becomes 6. The field keeps the
        // advanced offset afterwards.
        for(int i = 0, count = positions.length; i < count; i++){
            if(positions[i] == -1){
                positions[i] = count_before_scorers_line;
                count_before_scorers_line++;
            } else {
                positions[i] += count_before_scorers_line;
            }
        }

        return positions;
    }

    private String getAdUinit() {
        if(mOnDirectosInteractionListener != null) {
            EventoDeportivo direcoEvent = mOnDirectosInteractionListener.onGetDirecto();
            String deporte = Utils.getDeporteFromEvento(direcoEvent);
            // A sport string X gives the ad unit directos_X_narracion; without a host listener the
            // ad unit is empty.
            return String.format("directos_%s_narracion", deporte);
        } else {
            return "";
        }
    }

    private void showContentView() {
        // Same helper as showErrorView, with the two views passed in swapped order.
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mRefreshContainer, mErrorView);
    }

    private void showErrorView() {
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mErrorView, mRefreshContainer);
    }
}
