/*
 * Shows a football match's lineups in a RecyclerView, built from the match that the hosting
 * listener returns. onViewCreated and refreshData read that match, cache the team crests, team
 * statistics and substitutions, and hand the lineup to populateAlineacion. populateAlineacion
 * either builds the adapter and starts a repeating timer that animates the first two rows on the
 * UI thread, or updates the existing adapter in place. Tapping a starter or a substitute builds a
 * PlayerDetail from the cached data and opens PlayerDetailActivity. A banner ad is loaded when the
 * fragment becomes visible or its data is refreshed, gated by loadedSticky and the ad helper's
 * reload setting.
 */
package com.telnoto.marca.fragments.directos;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telnoto.marca.R;
import com.telnoto.marca.activities.directos.PlayerDetailActivity;
import com.telnoto.marca.adapters.directos.AlineacionAdapter;
import com.telnoto.marca.datatypes.directos.PlayerDetail;
import com.telnoto.marca.dfp.AdHelper;
import com.telnoto.marca.fragments.BaseFragment;
import com.telnoto.marca.holders.directos.AlineacionCampoViewHolder;
import com.telnoto.marca.holders.directos.BanquilloViewHolder;
import com.telnoto.marca.holders.directos.OnDirectoRefreshListener;
import com.telnoto.marca.interfaces.AnalyticTrack;
import com.telnoto.marca.interfaces.OnDirectosInteractionListener;
import com.telnoto.marca.utils.Utils;
import com.telnoto.marca.views.AlignmentLineView;
import com.ue.projects.framework.dfplibrary.dfp.views.OnBannerViewListener;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.alineacion.MatchLineup;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.alineacion.MatchPlayerStats;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.alineacion.PlayerLineup;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.alineacion.TeamLineup;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoFutbol;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoFutbol;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.estadisticas.Estadistica;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.sustituciones.Substitution;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Besides its own callbacks, it implements OnDirectosInteractionListener by forwarding to the
 * listener found in onAttach, so it can itself act as the match source for the adapter and views
 * it creates.
 */
public class DirectoFutbolAlineacionesFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, AlignmentLineView.OnPlayerInteractionListener, BanquilloViewHolder.OnSubstitutePlayerInteractionListener, OnDirectosInteractionListener {

    public static final String ARG_TAB_NAME = "arg_key_tab_name";
    /**
     * Intent extra key under which the PlayerDetail built by getPlayerDetail is passed to
     * PlayerDetailActivity.
     */
    public static final String ARG_PLAYER = "arg_player";

    private String mTabName;

    private View mContainerView;
    private View mErrorView;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshContainer;

    /**
     * Gate for loadPubli: while false an ad load is attempted. refreshData and a failed banner
     * load both reset it to false.
     */
    private boolean loadedSticky = false;
    private View mCloseStickyView;
    private View mLabelStickyView;

    private OnDirectoRefreshListener mRefreshListener;
    private AnalyticTrack mAnaliticaTrackListener;

    private OnDirectosInteractionListener mOnDirectosInteractionListener;

    private AlineacionAdapter mAdapter;

    /**
     * Last non-null lineup given to populateAlineacion; findTeamOfPlayer searches it to decide a
     * player's side.
     */
    private MatchLineup mAlineacion;
    private UEAdItem mUEAdItem;
    private ViewGroup mBannerLay;
    private ArrayList<Estadistica> estadisticasLocal;
    private ArrayList<Estadistica> estadisticasVisitante;
    /**
     * Written by findTeamOfPlayer and read right after it in getPlayerDetail, so it only holds a
     * meaningful value for the player currently being processed.
     */
    private boolean isLocal;
    private String urlEscudoLocal;
    private String urlEscudoVisitante;
    private ArrayList<Substitution> substitutionsHome;
    private ArrayList<Substitution> substitutionsAway;
    /**
     * A fresh task is created in onCreateView for every new view, scheduled once in
     * configureAdapter and stopped in onDetach.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    public static DirectoFutbolAlineacionesFragment newInstance(String tabName) {
        DirectoFutbolAlineacionesFragment fragment = new DirectoFutbolAlineacionesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TAB_NAME, tabName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The tab name is later sent as the analytics key in analiticaStart.
            mTabName = getArguments().getString(ARG_TAB_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_directo_futbol_alineacion, container, false);
        mBannerLay = view.findViewById(R.id.banner_layout);
        // Without the DFP structure the banner container stays hidden and takes no space.
        if (!AdHelper.isDFPStructureAvailable()){
            mBannerLay.setVisibility(View.GONE);
        }
        mContainerView = view.findViewById(R.id.directo_detalle_futbol_alineacion_container);
        mErrorView = view.findViewById(R.id.directo_detalle_futbol_alineacion_error);

        mRefreshContainer = view.findViewById(R.id.directo_detalle_futbol_alineacion_refresh_container);
        mRefreshContainer.setOnRefreshListener(this);
        // Starts with the spinner off; it is shown by the pull gesture and cleared again in
        // refreshData.
        mRefreshContainer.setRefreshing(false);

        mRecyclerView = view.findViewById(R.id.directo_detalle_futbol_alineacion_recycler_view);

        mCloseStickyView = view.findViewById(R.id.sticky_closer_btn);
        mLabelStickyView = view.findViewById(R.id.sticky_label_publicidad);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // A cancelled Timer cannot schedule new tasks, so any previous timer is stopped and a new
        // Timer and TimerTask are built for this view.
        if (mTimer != null) mTimer.cancel();
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, so the view work is posted to
                // the UI thread; ticks that arrive while the fragment has no activity do nothing.
                if (DirectoFutbolAlineacionesFragment.this.getActivity() != null) DirectoFutbolAlineacionesFragment.this.getActivity().runOnUiThread(() -> {
                    initAnimationChanges();
                });
            }
        };
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mOnDirectosInteractionListener != null && mOnDirectosInteractionListener.onGetDirecto() != null) {
            PartidoFutbol partidoFutbol = (PartidoFutbol) mOnDirectosInteractionListener.onGetDirecto();

            // The ad item is looked up once per view; loadPubli uses it when present and otherwise
            // asks the helper again with the same keys and match URL.
            this.mUEAdItem = AdHelper.getInstance().getFirstUEAdItem(getContext(), "directos_futbol_alineacion", "directo", partidoFutbol.getUrlWeb());

            // Crests, statistics and substitutions are cached only when a lineup exists; without
            // one no view switch happens here.
            if (partidoFutbol.getAlineacion() != null) {

                urlEscudoLocal = partidoFutbol.getLocal().getImageToLoad();
                urlEscudoVisitante = partidoFutbol.getVisitante().getImageToLoad();

                // The casts assume both competitors are football teams, since their football
                // statistics are read next.
                final EquipoFutbol local = (EquipoFutbol) partidoFutbol.getLocal();
                final EquipoFutbol visitante = (EquipoFutbol) partidoFutbol.getVisitante();

                estadisticasLocal = local.getEstadisticasFutbol().getEstadisticas();
                estadisticasVisitante = visitante.getEstadisticasFutbol().getEstadisticas();

                substitutionsHome = partidoFutbol.getSubstitutionsHome();
                substitutionsAway = partidoFutbol.getSubstitutionsAway();

                populateAlineacion(partidoFutbol.getAlineacion());
            }
        }
    }

    @Override
    public void fragmentIsVisibleToUser() {
        super.fragmentIsVisibleToUser();
        // fragmentActive comes from BaseFragment; only an active fragment loads the banner and
        // reports analytics when it becomes visible.
        if (fragmentActive) {
            PartidoFutbol partidoFutbol = (PartidoFutbol) mOnDirectosInteractionListener.onGetDirecto();
            if (partidoFutbol != null) {
                loadPubli(partidoFutbol);
            }
            analiticaStart();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // For the refresh and analytics listeners the parent fragment wins over the context; for
        // the match listener the context wins, and otherwise the parent chain is searched.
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
        if (context instanceof OnDirectosInteractionListener) {
            mOnDirectosInteractionListener = (OnDirectosInteractionListener) context;
        } else {
            mOnDirectosInteractionListener = Utils.getOnDirectosInteractionListenerFromParents(getParentFragment());
        }
    }

    @Override
    public void onDetach() {
        // Cancelling the timer stops further animation ticks once the fragment is detached.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // With the listeners cleared, onRefresh and analiticaStart become no-ops until the next
        // attach.
        mRefreshListener = null;
        mAnaliticaTrackListener = null;
        mOnDirectosInteractionListener = null;
        super.onDetach();
    }

    @Override
    public void refreshData(Bundle data) {
        super.refreshData(data);
        if (mRefreshContainer != null) {
            // The spinner is stopped first so it ends whatever the outcome of the refresh.
            mRefreshContainer.setRefreshing(false);
        }
        if (mOnDirectosInteractionListener != null && mOnDirectosInteractionListener.onGetDirecto() != null) {
            PartidoFutbol partidoFutbol = (PartidoFutbol) mOnDirectosInteractionListener.onGetDirecto();
            if (partidoFutbol != null && partidoFutbol.getAlineacion() != null) {
                // Resetting the flag makes loadPubli request the banner again for the refreshed
                // match. The cached crests, statistics and substitutions are not re-read here and
                // keep the values from onViewCreated.
                loadedSticky = false;
                loadPubli(partidoFutbol);
                populateAlineacion(partidoFutbol.getAlineacion());
                analiticaStart();
            } else {
                showErrorView();
            }
        } else {
            showErrorView();
        }
    }

    @Override
    public void analiticaStart() {
        // Tracks only while active and attached; the tab name may be null if no arguments were
        // given.
        if (mAnaliticaTrackListener != null && fragmentActive) {
            mAnaliticaTrackListener.onAnalyticTrack(mTabName);
        }
    }

    @Override
    public void onRefresh() {
        // The pull gesture only asks the listener for new data; the result comes back through
        // refreshData.
        if (mRefreshListener != null) {
            mRefreshListener.onDirectoRefresh();
        }
    }

    @Override
    public void onPlayerClickListener(PlayerLineup playerSelected) {
        // Starters on the pitch view: builds the detail and opens the player screen.
        if (playerSelected != null) {
            Intent intent = new Intent(getContext(), PlayerDetailActivity.class);
            intent.putExtra(DirectoFutbolAlineacionesFragment.ARG_PLAYER, getPlayerDetail(playerSelected));
            startActivity(intent);
        }
    }

    @Override
    public void onSubstitutePlayerClickListener(PlayerLineup playerSelected) {
        // Substitutes on the bench view follow the same path as starters.
        if (playerSelected != null) {
            Intent intent = new Intent(getContext(), PlayerDetailActivity.class);
            intent.putExtra(DirectoFutbolAlineacionesFragment.ARG_PLAYER, getPlayerDetail(playerSelected));
            startActivity(intent);
        }
    }

    /**
     * UTILS
     **/
    private void loadPubli(final PartidoFutbol partidoFutbol) {
        // Loads when active and either nothing has been loaded yet or the helper asks for a reload
        // on every visibility change.
        if (fragmentActive && (!loadedSticky || AdHelper.getInstance().reloadAdsWhenVisibilityChanges())) {
            mLabelStickyView.setVisibility(View.GONE);
            mCloseStickyView.setVisibility(View.GONE);
            // This listener is only passed on the mUEAdItem path; a failure clears the flag so the
            // next call retries.
            OnBannerViewListener onBannerViewListener = new OnBannerViewListener() {
                @Override
                public void onBannerViewAdLoaded() {
                }

                @Override
                public void onBannerViewAdFailedToLoad(int errorCode) {
                    loadedSticky = false;
                }
            };
            if (mUEAdItem == null) {
                String url = partidoFutbol.getUrlWeb();
                AdHelper.getInstance().loadBannerView(getContext(), "directos_futbol_alineacion", "directo", url, mBannerLay, true);
            } else {
                AdHelper.getInstance().loadBannerView(mUEAdItem, mBannerLay, true, onBannerViewListener);
            }
        }
    }

    private void configureAdapter(@Nullable MatchLineup alineacion) {
        if (getActivity() != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            // The adapter gets a width proportional to the screen, 225/320 of it, in integer
            // arithmetic with the multiply first: a 1080 px width gives 1080*225 = 243000, then
            // /320 = 759.
            int chunkWidth = size.x * 225 / 320;
            mAdapter = new AlineacionAdapter(alineacion, chunkWidth, mOnDirectosInteractionListener, this, this);
            mRecyclerView.setAdapter(mAdapter);
            // First tick after 4 s, then every 6.7 s. A TimerTask can be scheduled only once. This
            // path runs only when the current RecyclerView lacks mAdapter.
            mTimer.schedule(mTimerTask, 4000, 6700);
        }
    }

    private void populateAlineacion(@Nullable MatchLineup alineacion) {
        if (alineacion != null) {
            mAlineacion = alineacion;
            showContentView();
            // The first lineup for each view creates the adapter. Later ones update it in place, so
            // the RecyclerView keeps its adapter.
            if (mAdapter == null || mRecyclerView.getAdapter() != mAdapter) {
                // configureAdapter does nothing while detached from an activity, so mAdapter stays
                // as it was in that case.
                configureAdapter(alineacion);
            } else {
                mAdapter.updateLineup(alineacion);
            }
            // Runs in both branches, so a freshly created adapter is also notified.
            mAdapter.notifyDataSetChanged();
        } else {
            // A null lineup replaces the content with the error view.
            showErrorView();
        }
    }

    private PlayerDetail getPlayerDetail(PlayerLineup playerSelected) {
        PlayerDetail playerDetail = new PlayerDetail();
        playerDetail.setName(playerSelected.getName());
        playerDetail.setShirtNumber(playerSelected.getShirtNumber());
        playerDetail.setHeight(playerSelected.getHeight());
        playerDetail.setWeight(playerSelected.getWeight());
        playerDetail.setAge(playerSelected.getCurrentAge());
        playerDetail.setDateOfBirth(playerSelected.getDateOfBirth());
        playerDetail.setNationality(playerSelected.getNationality());
        playerDetail.setPowerRanking(playerSelected.getPowerRanking());
        // Must run before isLocal is read below, since it sets that flag as a side effect; the
        // home branch then uses home crest, substitutions and statistics, the away branch the
        // visitor's.
        TeamLineup team = findTeamOfPlayer(playerSelected);
        playerDetail.setMainColor(team.getMainColor());
        playerDetail.setSecondColor(team.getSecondColor());
        if (isLocal == true) {
            playerDetail.setShieldUrl(urlEscudoLocal);
            // A recorded substitution takes priority over the lineup's changeTo data. If the
            // player is the one who went off, he is marked as leaving and shown with the incoming
            // name; otherwise he came on and is shown with the outgoing name.
            Substitution substitution = checkSubstitution(playerSelected, substitutionsHome);
            if (substitution != null) {
                if (substitution.getPlayerSubOffId().equals(playerSelected.getId())) {
                    playerDetail.setLeave(true);
                    playerDetail.setSubstitutionName(substitution.getPlayerSubOnName());
                } else {
                    playerDetail.setSubstitutionName(substitution.getPlayerSubOffName());
                }
            } else if (playerSelected.getChangeTo() != null) {
                if (playerSelected.isTitular()) {
                    playerDetail.setLeave(true);
                }
                playerDetail.setSubstitutionName(playerSelected.getChangeTo().getSubstitutionName());
            }
        } else {
            playerDetail.setShieldUrl(urlEscudoVisitante);
            // Mirrors the home branch using the visitor's substitutions.
            Substitution substitution = checkSubstitution(playerSelected, substitutionsAway);
            if (substitution != null) {
                if (substitution.getPlayerSubOffId().equals(playerSelected.getId())) {
                    playerDetail.setLeave(true);
                    playerDetail.setSubstitutionName(substitution.getPlayerSubOnName());
                } else {
                    playerDetail.setSubstitutionName(substitution.getPlayerSubOffName());
                }
            } else if (playerSelected.getChangeTo() != null) {
                if (playerSelected.isTitular()) {
                    playerDetail.setLeave(true);
                }
                playerDetail.setSubstitutionName(playerSelected.getChangeTo().getSubstitutionName());
            }
        }
        MatchPlayerStats matchPlayerStats = playerSelected.getMatchPlayerStats();
        // Without match stats the detail keeps only the personal and substitution fields.
        if (matchPlayerStats != null) {
            playerDetail.setGoals(matchPlayerStats.getGoals());
            playerDetail.setOwnGoals(matchPlayerStats.getOwnGoals());
            playerDetail.setTotalShots(matchPlayerStats.getShots());
            playerDetail.setSaves(matchPlayerStats.getSaves());
            playerDetail.setClearances(matchPlayerStats.getClearances());
            playerDetail.setPlayedTime(matchPlayerStats.getPlayedTime());
            playerDetail.setPasses(matchPlayerStats.getSuccessPass());
            playerDetail.setFailPasses(matchPlayerStats.getLostPass());

            playerDetail.setYellowCards(matchPlayerStats.getYellowCards());
            playerDetail.setRedCards(matchPlayerStats.getRedCards());

            // Shots and shots on target are shown against the team total: player "3" with team
            // "10" becomes "3/10"; with no team value the player value stays as it is.
            if (isLocal) {
                String remates = matchPlayerStats.getShots();
                String remates_stat = getStatistic("remates", estadisticasLocal);
                remates = !TextUtils.isEmpty(remates_stat) ? remates + "/" + remates_stat : remates;
                playerDetail.setTotalShots(remates);

                String onTargetShots = matchPlayerStats.getShotsOnGoal();
                String onTargetShots_stat = getStatistic("remates a puerta", estadisticasLocal);
                onTargetShots = !TextUtils.isEmpty(onTargetShots_stat) ? onTargetShots + "/" + onTargetShots_stat : onTargetShots;
                playerDetail.setOnTargetShots(onTargetShots);

                // Both fouls received and fouls committed are divided by the team's committed
                // fouls, e.g. "2" and "1" with team "12" become "2/12" and "1/12".
                String totalFouls = matchPlayerStats.getFoulsReceived();
                String ownFouls = matchPlayerStats.getFouls();
                String totalFouls_stat = getStatistic("faltas cometidas", estadisticasLocal);
                if (!TextUtils.isEmpty(totalFouls_stat)) {
                    totalFouls = totalFouls + "/" + totalFouls_stat;
                    ownFouls = ownFouls + "/" + totalFouls_stat;
                }
                playerDetail.setTotalFouls(totalFouls);
                playerDetail.setOwnFouls(ownFouls);

            } else {
                // Same composition as the home branch, using the visitor's team statistics.
                String remates = matchPlayerStats.getShots();
                String remates_stat = getStatistic("remates", estadisticasVisitante);
                remates = !TextUtils.isEmpty(remates_stat) ? remates + "/" + remates_stat : remates;
                playerDetail.setTotalShots(remates);

                String onTargetShots = matchPlayerStats.getShotsOnGoal();
                String onTargetShots_stat = getStatistic("remates a puerta", estadisticasVisitante);
                onTargetShots = !TextUtils.isEmpty(onTargetShots_stat) ? onTargetShots + "/" + onTargetShots_stat : onTargetShots;
                playerDetail.setOnTargetShots(onTargetShots);

                String totalFouls = matchPlayerStats.getFoulsReceived();
                String ownFouls = matchPlayerStats.getFouls();
                String totalFouls_stat = getStatistic("faltas cometidas", estadisticasVisitante);
                if (!TextUtils.isEmpty(totalFouls_stat)) {
                    totalFouls = totalFouls + "/" + totalFouls_stat;
                    ownFouls = ownFouls + "/" + totalFouls_stat;
                }
                playerDetail.setTotalFouls(totalFouls);
                playerDetail.setOwnFouls(ownFouls);
            }

        }

        return playerDetail;
    }

    /**
     * Returns null for a null or empty list. All sub-on ids are checked before any sub-off id, so
     * a player who came on and later went off gets the record where he came on.
     */
    private Substitution checkSubstitution(PlayerLineup playerLineup, ArrayList<Substitution> substitutions) {
        if (substitutions != null && substitutions.size() != 0) {
            for (Substitution substitution : substitutions) {
                if (substitution.getPlayerSubOnId().equals(playerLineup.getId())) {
                    return substitution;
                }
            }
            for (Substitution substitution : substitutions) {
                if (substitution.getPlayerSubOffId().equals(playerLineup.getId())) {
                    return substitution;
                }
            }
        }
        return null;
    }

    /**
     * Returns the value of the first statistic whose name matches the key ignoring case, or null
     * when the list is null or has no match.
     */
    private String getStatistic(String key, @Nullable ArrayList<Estadistica> estadisticas) {
        if (estadisticas == null) {
            return null;
        }
        String stat = null;
        for (Estadistica estadistica : estadisticas) {
            if (estadistica.getNombre().equalsIgnoreCase(key)) {
                stat = estadistica.getValor();
                break;
            }
        }
        return stat;
    }

    /**
     * Looks only through the home team's starting, current and both substitute lists; a player not
     * found there is taken as away, so isLocal becomes false and the away team is returned.
     */
    private TeamLineup findTeamOfPlayer(PlayerLineup playerToSearch) {
        TeamLineup localTeam = mAlineacion.getEquipoLocal();
        TeamLineup awayTeam = mAlineacion.getEquipoVisitante();
        ArrayList<PlayerLineup> localPlayers = new ArrayList<>();
        localPlayers.addAll(localTeam.getInitialLineUp());
        localPlayers.addAll(localTeam.getActualLineUp());
        localPlayers.addAll(localTeam.getSubstitutesInicialLineup());
        localPlayers.addAll(localTeam.getSubstitutesActualLineup());
        for (PlayerLineup player : localPlayers) {
            if (player.getId().equals(playerToSearch.getId())) {
                isLocal = true;
                return localTeam;
            }
        }
        isLocal = false;
        return awayTeam;
    }

    private void showContentView() {
        // The two helpers pass the same pair of views in opposite order to switch between content
        // and error.
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mContainerView, mErrorView);
    }

    private void showErrorView() {
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mErrorView, mContainerView);
    }

    private void initAnimationChanges() {
        if (mRecyclerView != null) {
            // Positions 0 and 1 are cast to pitch holders; each lookup is null when that row is
            // not currently laid out, and null rows are skipped.
            AlineacionCampoViewHolder alineacionCampoViewHolderA = (AlineacionCampoViewHolder) mRecyclerView.findViewHolderForAdapterPosition(0);
            AlineacionCampoViewHolder alineacionCampoViewHolderB = (AlineacionCampoViewHolder) mRecyclerView.findViewHolderForAdapterPosition(1);
            if (alineacionCampoViewHolderA != null) {
                alineacionCampoViewHolderA.initAnimationChanges();
            }
            if (alineacionCampoViewHolderB != null) {
                alineacionCampoViewHolderB.initAnimationChanges();
            }
        }
    }

    /**
     * OnDirectosInteractionListener
     **/
    @Override
    public void onSetDirecto(EventoDeportivo eventoDeportivo) {
        // Forwards to the attached listener; after onDetach it is null.
        mOnDirectosInteractionListener.onSetDirecto(eventoDeportivo);
    }

    @Override
    public EventoDeportivo onGetDirecto() {
        return mOnDirectosInteractionListener.onGetDirecto();
    }

    @Override
    public String getCronicaUrl() {
        // This fragment never supplies a chronicle URL.
        return null;
    }
}
