/*
 * Shows a live tennis match. The header holds players, flags, the serve marker, set scores,
 * current-game points, competition, status, duration and TV channel. Below it sits either a
 * narration/statistics tab pager or a single narration fragment. The match comes from the shared
 * OnDirectosInteractionListener when it already holds one; otherwise launchGetData fetches
 * mUrlDirecto and parses it on background tasks. A URL containing ".xml" selects the old path,
 * where statistics come from a separate URL in tryToLoadOldStats. Successful paths end in
 * loadEvent, which stores the match in the listener, fills the header, builds the pager once and
 * refreshes the children.
 */
package com.telnoto.marca.fragments.directos;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.telnoto.marca.R;
import com.telnoto.marca.fragments.BaseFragment;
import com.telnoto.marca.interfaces.AnalyticTrack;
import com.telnoto.marca.interfaces.OnDirectosInteractionListener;
import com.telnoto.marca.interfaces.ScrollToTopListener;
import com.telnoto.marca.parserstasks.ParseDataTask;
import com.telnoto.marca.parserstasks.ParseLiveTask;
import com.telnoto.marca.parserstasks.ParseStatisticsTask;
import com.telnoto.marca.utils.LogUtils;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.uecmsparser.datatypes.Regla;
import com.ue.projects.framework.ueconnectivity.VolleyConnection;
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.UERefreshFrame;
import com.ue.projects.framework.uecoreeditorial.application.UECoreApplication;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEAnalyticInterface;
import com.ue.projects.framework.ueeventosdeportivos.UEDeportivosManager;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.JugadorTenis;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoTenis;
import com.ue.projects.framework.ueeventosdeportivos.listeners.ResultListener;
import com.ue.projects.framework.ueeventosdeportivos.parser.estadisticas.EstadisticasParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * UERefreshFrame lets a host trigger a full network reload via refreshData, and AnalyticTrack lets
 * child tabs send tracking tags up through this fragment.
 */
public class DirectoTenisFragment extends BaseFragment implements UERefreshFrame, AnalyticTrack {


    /**
     * Bundle key for the pager index; onCreate restores it into mSelectedTab and populatePager
     * applies it once the adapter is set.
     */
    private static final String KEY_SELECTED_TAB = "key_selected_tab";
    /**
     * Read from the arguments, then overridden by saved state when present. It must be non-null by
     * onCreateView, where its ".xml" test sets oldXMLApi.
     */
    private String mUrlDirecto;
    /**
     * Holds the shared PartidoTenis that every method reads back through onGetDirecto. It is null
     * after onDetach. populate, populatePager and loadEvent check for null; isStatsEnabled and
     * showContentView do not.
     */
    private OnDirectosInteractionListener mOnDirectosInteractionListener;
    /**
     * Fragment tag for the lone narration fragment placed in the container when statistics are not
     * available.
     */
    public static final String TAG_CONTENT = "tag_content_evento_deportivo";
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private View mHeaderContainer;

    /**
     * Backing list for PagerAdapter.getItem and tab reselection, so index i must match tab
     * position i; populatePager replaces it with a fresh list each time.
     */
    private ArrayList<Fragment> mTabFragments = new ArrayList<>();


    private View mErrorView;

    /**
     * Stays null until populatePager takes the statistics branch; loadEvent builds the pager only
     * while it is null. In the no-statistics branch it stays null, so every loadEvent replaces the
     * narration fragment again.
     */
    private PagerAdapter mAdapter;

    /**
     * Receives forwarded analytics tags; onAttach prefers a parent fragment over the hosting
     * context.
     */
    private AnalyticTrack mAnaliticaTrackListener;

    private FrameLayout mContainerView;

    /**
     * Tab restored from saved state. It is 0 by default and is also the fallback saved when no
     * pager exists.
     */
    private int mSelectedTab = 0;
    private View serviceJugador1;
    private View serviceJugador2;

    private TextView marcadorLocal;
    private TextView marcadorVisitante;
    private TextView jugador1;
    private TextView jugador2;

    private ImageView imageJugador1;
    private ImageView imageJugador2;

    private TextView enJuegoLocal;
    private TextView enJuegoVisitante;

    private TextView competicionNameTxt;
    private TextView competicionRoundTxt;

    private TextView duracionTxt;
    private TextView estadoTxt;

    private TextView canalTxt;
    private View canalDividerView;

    private View durationDividerView;
    private LinearLayout timePlayedContainer;

    /**
     * True when mUrlDirecto contains ".xml". It picks the request format, the stats source and the
     * stats check in isStatsEnabled, and it is handed to NarracionFragment.
     */
    private boolean oldXMLApi;

    /**
     * The URL is stored under "arg_url_directo", the same key onCreate reads back.
     */
    public static DirectoTenisFragment newInstance(String urlDirecto) {
        Bundle bundle = new Bundle();
        bundle.putString("arg_url_directo", urlDirecto);
        DirectoTenisFragment directoTenisFragment = new DirectoTenisFragment();
        directoTenisFragment.setArguments(bundle);
        return directoTenisFragment;
    }

    public DirectoTenisFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read first so that, on re-creation, the saved URL and tab from
        // savedInstanceState overwrite them.
        final Bundle arguments = getArguments();
        if (arguments != null) {
            mUrlDirecto = arguments.getString("arg_url_directo");
        }
        if (savedInstanceState != null) {
            mUrlDirecto = savedInstanceState.getString("key_url_directo");
            mSelectedTab = savedInstanceState.getInt(KEY_SELECTED_TAB);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_directo_detalle_tenis, container, false);
        mErrorView = rootView.findViewById(R.id.directo_detalle_tenis_error);
        mTabLayout = (TabLayout) rootView.findViewById(R.id.directo_detalle_tenis_tab_layout);
        mViewPager = (ViewPager) rootView.findViewById(R.id.directo_detalle_tenis_pager);
        mHeaderContainer = rootView.findViewById(R.id.directo_detalle_tenis_header_container);
        mContainerView = (FrameLayout) rootView.findViewById(R.id.directo_detalle_tenis_container);
        setViews(rootView);
        this.mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.directo_tenis_tab_selected_txt));
        this.mTabLayout.setTabTextColors(getResources().getColor(R.color.directo_tenis_tab_txt), getResources().getColor(R.color.directo_tenis_tab_selected_txt));
        // This is a plain substring test, so "…/partido.xml" gives true and a JSON URL gives
        // false. It throws if no URL arrived through the arguments or saved state.
        oldXMLApi = mUrlDirecto.contains(".xml");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A match already held by the listener is reused without a network call. On the old API
        // its separate statistics are still fetched before display.
        if (mOnDirectosInteractionListener != null && mOnDirectosInteractionListener.onGetDirecto() != null) {
            final PartidoTenis partidoTenis = (PartidoTenis) mOnDirectosInteractionListener.onGetDirecto();
            if (this.oldXMLApi) {
                tryToLoadOldStats(partidoTenis);
            } else {
                loadEvent(partidoTenis);
            }
        } else {
            launchGetData();
        }
    }

    /**
     * Decides between the tab pager and the single narration container. The old API only needs a
     * non-empty statistics URL. The new API needs the local player's statistics list to be
     * non-empty; the visitor is not checked.
     */
    private boolean isStatsEnabled() {
        PartidoTenis partidoTenis = (PartidoTenis) mOnDirectosInteractionListener.onGetDirecto();
        if (this.oldXMLApi) {
            if (!TextUtils.isEmpty(partidoTenis.getEstadisticasUrl())) {
                return true;
            }
        } else {
            if (partidoTenis.getLocal() != null && ((JugadorTenis) partidoTenis.getLocal()).getEstadisticasTenis() != null &&
                    ((JugadorTenis) partidoTenis.getLocal()).getEstadisticasTenis().getEstadisticas() != null &&
                    ((JugadorTenis) partidoTenis.getLocal()).getEstadisticasTenis().getEstadisticas().size() > 0)
                return true;
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("key_url_directo", mUrlDirecto);
        // The live pager position wins so the tab survives re-creation; before a view exists the
        // last restored value is kept.
        outState.putInt(KEY_SELECTED_TAB, mViewPager != null ? mViewPager.getCurrentItem() : mSelectedTab);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A parent fragment that tracks analytics takes priority over the activity.
        if (getParentFragment() != null && getParentFragment() instanceof AnalyticTrack) {
            mAnaliticaTrackListener = (AnalyticTrack) getParentFragment();
        } else if (context instanceof AnalyticTrack) {
            mAnaliticaTrackListener = (AnalyticTrack) context;
        }
        if (context instanceof OnDirectosInteractionListener) {
            mOnDirectosInteractionListener = (OnDirectosInteractionListener) context;
        } else {
            // When the activity is not the listener, the lookup walks up the parent fragments
            // through Utils.
            mOnDirectosInteractionListener = Utils.getOnDirectosInteractionListenerFromParents(getParentFragment());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Cleared so late network callbacks find no listener: populate returns early and loadEvent
        // shows the error view.
        mAnaliticaTrackListener = null;
        mOnDirectosInteractionListener = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only tracks the impression while BaseFragment marks this fragment as active.
        if (this.fragmentActive)
            analiticaStart();
    }

    @Override
    public void analiticaStart() {
        // Sends a "directo" impression only when the core manager has an analytics interface
        // configured.
        UEAnalyticInterface analyticInterface = UECoreManager.Companion.getInstance().getAnalyticInterface();
        if (analyticInterface != null)
            analyticInterface.trackGfkImpression("directo");
    }

    @Override
    public void refreshData(Bundle arguments) {
        this.launchGetData();
    }

    /**
     * Binds the header views. It must run before populate or setDuration, which write to all of
     * them without null checks.
     */
    private void setViews(View rootView) {
        jugador1 = (TextView) rootView.findViewById(R.id.resultado_tenis_jugador_local);
        jugador2 = (TextView) rootView.findViewById(R.id.resultado_tenis_jugador_visitante);
        imageJugador1 = (ImageView) rootView.findViewById(R.id.item_bandera_local);
        imageJugador2 = (ImageView) rootView.findViewById(R.id.item_bandera_visitante);
        serviceJugador1 = rootView.findViewById(R.id.service_local);
        serviceJugador2 = rootView.findViewById(R.id.service_visitante);
        marcadorLocal = (TextView) rootView.findViewById(R.id.resultado_tenis_result_local);
        marcadorVisitante = (TextView) rootView.findViewById(R.id.resultado_tenis_result_visitante);
        enJuegoLocal = (TextView) rootView.findViewById(R.id.resultado_tenis_current_set_local);
        enJuegoVisitante = (TextView) rootView.findViewById(R.id.resultado_tenis_current_set_visitante);
        competicionNameTxt = (TextView) rootView.findViewById(R.id.competitionTxt);
        competicionRoundTxt = (TextView) rootView.findViewById(R.id.competitionRoundTxt);
        durationDividerView = (View) rootView.findViewById(R.id.durationDividerView);
        timePlayedContainer = (LinearLayout) rootView.findViewById(R.id.timePlayedContainer);
        duracionTxt = (TextView) rootView.findViewById(R.id.timePlayedTxt);
        estadoTxt = (TextView) rootView.findViewById(R.id.estadoTxt);
        canalTxt = (TextView) rootView.findViewById(R.id.canalTxt);
        canalDividerView = (View) rootView.findViewById(R.id.divider_estado_canal);
    }


    /**
     * Example: "6-4;3-6;7-5" becomes [6,4,3,6,7,5]. Even indexes are local and odd ones visitor,
     * each paired with its neighbour. Local gets "<b>6</b>&nbsp;&nbsp;3&nbsp;&nbsp;<b>7</b>" and
     * visitor gets "4&nbsp;&nbsp;<b>6</b>&nbsp;&nbsp;5". With an odd count, the last local part
     * has no pair and is left out.
     */
    private void formatResult(String result) {
        // Hyphens become semicolons so set separators and score separators split alike; "6-4;3-6"
        // yields ["6","4","3","6"].
        String[] separated = result.replaceAll("-", ";").split(";");
        ArrayList<String> partials = new ArrayList<>(Arrays.asList(separated));
        String resultado_local = "";
        String resultado_visitante = "";
        // When the fragment is detached, nothing is written and the previous score text stays.
        if (getContext() != null) {
            for (int i = 0; i < partials.size(); i++) {
                if (i % 2 == 0) {
                    if (!TextUtils.isEmpty(resultado_local))
                        resultado_local += "&nbsp;&nbsp;";
                    if (partials.size() > i + 1)
                        resultado_local += getTextHtml(partials.get(i), partials.get(i + 1));
                } else {
                    if (!TextUtils.isEmpty(resultado_visitante))
                        resultado_visitante += "&nbsp;&nbsp;";
                    // Odd indexes always have a preceding element, so unlike the local branch no
                    // bounds check is needed.
                    resultado_visitante += getTextHtml(partials.get(i), partials.get(i - 1));
                }
            }
            marcadorLocal.setText(Html.fromHtml(resultado_local));
            marcadorVisitante.setText(Html.fromHtml(resultado_visitante));
            // Placeholders cover results that produce no pairs. For example "" splits to [""],
            // size 1; index 0 has no partner, so both strings stay empty.
            if (TextUtils.isEmpty(marcadorLocal.getText().toString()) && TextUtils.isEmpty(marcadorVisitante.getText().toString())) {
                marcadorLocal.setText("-   -   -");
                marcadorVisitante.setText("-   -   -");
            }
        }
    }


    /**
     * Bolds s1 when its digits exceed s2's. "6" vs "4" gives "<b>6</b>", and a tie such as "6" vs
     * "6" stays plain. Non-digits are stripped before comparing, so a part with no digits becomes
     * "" and Integer.parseInt throws NumberFormatException.
     */
    private String getTextHtml(String s1, String s2) {
        String sf1 = s1.replaceAll("\\D", "");
        String sf2 = s2.replaceAll("\\D", "");
        if (Integer.parseInt(sf1) > Integer.parseInt(sf2)) {
            return "<b>" + s1 + "</b>";
        } else {
            return s1;
        }
    }

    /**
     * Fills the whole header from the listener's current match, then picks the content layout via
     * showContentView.
     */
    private void populate() {
        if (mOnDirectosInteractionListener == null)
            return;
        PartidoTenis partidoTenis = (PartidoTenis) mOnDirectosInteractionListener.onGetDirecto();
        if (partidoTenis.getLocal() != null) {
            jugador1.setText(partidoTenis.getLocal().getNombre());
        } else {
            jugador1.setText("-");
        }
        if (partidoTenis.getVisitante() != null) {
            jugador2.setText(partidoTenis.getVisitante().getNombre());
        } else {
            jugador2.setText("-");
        }

        // The flag stays hidden unless the image load reports RESULT_OK, so failed loads leave no
        // empty space.
        if (partidoTenis.getLocal() != null && partidoTenis.getLocal().getImageToLoad() != null && !TextUtils.isEmpty(partidoTenis.getLocal().getImageToLoad())) {
            UEDeportivosManager.Companion.getInstance().getConnectionsDataInterface().loadImage(partidoTenis.getLocal().getImageToLoad(), imageJugador1,
                    (imageView, result) -> {
                        if (result == ResultListener.LoadResult.RESULT_OK) {
                            imageJugador1.setVisibility(View.VISIBLE);
                        } else {
                            imageJugador1.setVisibility(View.GONE);
                        }
                    });
        } else {
            imageJugador1.setVisibility(View.GONE);
        }

        if (partidoTenis.getVisitante() != null && partidoTenis.getVisitante().getImageToLoad() != null && !TextUtils.isEmpty(partidoTenis.getVisitante().getImageToLoad())) {
            UEDeportivosManager.Companion.getInstance().getConnectionsDataInterface().loadImage(partidoTenis.getVisitante().getImageToLoad(), imageJugador2,
                    (imageView, result) -> {
                        if (result == ResultListener.LoadResult.RESULT_OK) {
                            imageJugador2.setVisibility(View.VISIBLE);
                        } else {
                            imageJugador2.setVisibility(View.GONE);
                        }
                    });
        } else {
            imageJugador2.setVisibility(View.GONE);
        }
        /*
           Service
         */
        serviceJugador1.setVisibility(View.INVISIBLE);
        // Both markers are reset to INVISIBLE, which keeps their layout space, before at most one
        // is shown. Local wins if both players report serving.
        serviceJugador2.setVisibility(View.INVISIBLE);
        if (partidoTenis.getLocal() != null && ((JugadorTenis) partidoTenis.getLocal()).isAtService()) {
            serviceJugador1.setVisibility(View.VISIBLE);
        } else if (partidoTenis.getVisitante() != null && ((JugadorTenis) partidoTenis.getVisitante()).isAtService()) {
            serviceJugador2.setVisibility(View.VISIBLE);
        }

        /*
          Marcador
         */
        marcadorLocal.setText("");
        // Scores are cleared first so a match with no partial score never shows stale values.
        marcadorVisitante.setText("");
        competicionNameTxt.setText("-");
        competicionRoundTxt.setText("-");

        if (partidoTenis.getCompeticion() != null) {
            competicionNameTxt.setText(partidoTenis.getCompeticion().getNombre());
            if (partidoTenis.getCompeticion().getFase() != null) {
                competicionRoundTxt.setText(partidoTenis.getCompeticion().getFase().getNombre());
            }
        }
        setDuration(partidoTenis);
        // The match status must be non-null; its name is shown upper-cased.
        estadoTxt.setText(partidoTenis.getEstado().getNombre().toUpperCase());
        if (getActionBar() != null) {
            getActionBar().setTitle(getString(R.string.directo_tenis_toolbar_title));
        }
        enJuegoLocal.setVisibility(View.GONE);
        enJuegoVisitante.setVisibility(View.GONE);
        // Only status id "1" shows the current-game points rows, with "-" when a player has none.
        // Id "2" hides the channel and its divider even if setDuration showed them.
        switch (partidoTenis.getEstado().getId()) {
            case "1":
                enJuegoLocal.setVisibility(View.VISIBLE);
                enJuegoVisitante.setVisibility(View.VISIBLE);
                String enJuego1 = partidoTenis.getLocal() != null ? ((JugadorTenis) partidoTenis.getLocal()).getCurrentPoints() : null;
                String enJuego2 = partidoTenis.getVisitante() != null ? ((JugadorTenis) partidoTenis.getVisitante()).getCurrentPoints() : null;

                if (!TextUtils.isEmpty(enJuego1)) {
                    enJuegoLocal.setText(enJuego1);
                } else {
                    enJuegoLocal.setText("-");
                }

                if (!TextUtils.isEmpty(enJuego2)) {
                    enJuegoVisitante.setText(enJuego2);
                } else {
                    enJuegoVisitante.setText("-");
                }
                break;
            case "2":
                canalTxt.setVisibility(View.GONE);
                canalDividerView.setVisibility(View.GONE);
                break;
        }
        if (partidoTenis.getParcial() != null) {
            // A null partial score skips formatResult and shows the "-   -   -" placeholders
            // directly.
            formatResult(partidoTenis.getParcial());
        } else {
            marcadorLocal.setText("-   -   -");
            marcadorVisitante.setText("-   -   -");
        }
        showContentView();
    }

    /**
     * Builds the duration text. Hours "1" and minutes "35" give "1h 35m", and minutes "40" alone
     * give "40m". With neither, the duration block and its divider are hidden.
     */
    private void setDuration(PartidoTenis partidoTenis) {
        String requiredDuration = "";
        if (!TextUtils.isEmpty(partidoTenis.getHoursPlayed())) {
            requiredDuration += partidoTenis.getHoursPlayed() + "h ";
        }
        if (!TextUtils.isEmpty(partidoTenis.getMinutesPlayed())) {
            requiredDuration += partidoTenis.getMinutesPlayed() + "m";
        }
        if (TextUtils.isEmpty(requiredDuration)) {
            durationDividerView.setVisibility(View.GONE);
            timePlayedContainer.setVisibility(View.GONE);
        } else {
            duracionTxt.setText(requiredDuration);
            // The channel is only shown or hidden here when a duration exists; otherwise its views
            // keep their previous visibility.
            if (TextUtils.isEmpty(partidoTenis.getCanalTv())) {
                canalTxt.setVisibility(View.GONE);
                canalDividerView.setVisibility(View.GONE);
            } else {
                canalTxt.setText(partidoTenis.getCanalTv());
                canalTxt.setVisibility(View.VISIBLE);
                canalDividerView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void populatePager() {
        if (mOnDirectosInteractionListener == null)
            return;
        // Old tabs, pages and fragments are cleared first so a rebuild never mixes old and new
        // entries.
        mTabLayout.removeAllTabs();
        mViewPager.removeAllViews();
        mTabFragments = new ArrayList<>();
        // Created up front because both branches use it, as the first tab or as the lone container
        // content.
        NarracionFragment narracionFragment = NarracionFragment.newInstance(getString(R.string.tab_directos_retransmision), this.oldXMLApi);
        if (isStatsEnabled()) {
            mTabLayout.addTab(mTabLayout.newTab().setText(R.string.tab_directos_retransmision));
            mTabFragments.add(narracionFragment);

            mTabLayout.addTab(mTabLayout.newTab().setText(R.string.tab_directos_estadisticas));
            mTabFragments.add(DirectoTenisEstadisticasFragment.newInstance(getString(R.string.tab_directos_estadisticas)));

            // A single tab hides the tab bar and lifts the header with the action bar elevation;
            // two or three tabs use fixed mode.
            if (mTabFragments.size() <= 1) {
                mTabLayout.setVisibility(View.GONE);
                if (mHeaderContainer != null) {
                    float elevation = getResources().getDimension(R.dimen.action_bar_default_elevation);
                    mHeaderContainer.setElevation(elevation);
                }
            } else if (mTabFragments.size() <= 3) {
                mTabLayout.setTabMode(TabLayout.MODE_FIXED);
            }

            // The adapter count is fixed to the tab count at creation, which matches mTabFragments
            // because each tab was added with its fragment.
            mAdapter = new PagerAdapter(getChildFragmentManager(), mTabLayout.getTabCount());
            // Every page stays alive off-screen, so switching tabs never re-creates the narration
            // or statistics fragment.
            mViewPager.setOffscreenPageLimit(mTabLayout.getTabCount());
            mViewPager.setAdapter(mAdapter);

            // Pager swipes update the selected tab here; the tab listener below drives the pager
            // the other way.
            TabLayout.TabLayoutOnPageChangeListener tabLayoutOnPageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(mTabLayout);
            mViewPager.addOnPageChangeListener(tabLayoutOnPageChangeListener);

            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    mViewPager.setCurrentItem(tab.getPosition());
                    if (mTabFragments.size() <= 1) {
                        mTabLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // Tapping the current tab again scrolls its fragment to the top when it
                    // supports ScrollToTopListener.
                    Fragment fragment = mTabFragments.get(tab.getPosition());
                    if (fragment instanceof ScrollToTopListener) {
                        ((ScrollToTopListener) fragment).scrollToTop();
                    }
                }
            });

            mViewPager.setCurrentItem(mSelectedTab);
        } else if (isAdded()) {
            this.getChildFragmentManager().beginTransaction().replace(
                    R.id.directo_detalle_tenis_container, narracionFragment
                    , TAG_CONTENT).commitAllowingStateLoss();
        }
    }


    /**
     * With no match the error view is shown. Otherwise the statistics check picks the tab pager or
     * the single container, the same check populatePager used.
     */
    private void showContentView() {
        if ((PartidoTenis) mOnDirectosInteractionListener.onGetDirecto() == null) {
            showErrorView();
        } else {
            if (isStatsEnabled()) {
                com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mTabLayout, mErrorView);
                mViewPager.setVisibility(View.VISIBLE);
                mContainerView.setVisibility(View.GONE);
            } else {
                com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mContainerView, mErrorView, mTabLayout, mTabLayout);
            }
        }
    }

    private void showErrorView() {
        // The error view is passed first, ahead of the tab bar, pager and container passed after
        // it.
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mErrorView, mTabLayout, mViewPager, mContainerView);
    }


    /**
     * Runs a chain of tasks. A GET request for mUrlDirecto comes first. ParseDataTask then loads
     * rules from "default_parser_rules.json" via parseJson, and ParseLiveTask builds the match
     * from the response. The old API then goes to tryToLoadOldStats. The new API runs
     * ParseStatisticsTask with the notice rules and hybrid flag, then calls loadEvent.
     */
    private void launchGetData() {
        if (getContext() == null)
            return;
        VolleyConnection.Companion.getInstance(getContext()).createGetRequest(mUrlDirecto, this.oldXMLApi, new VolleyConnectionListener() {
            @Override
            public void onSuccess(String response) {
                // An empty body or a detached fragment shows the error view instead of starting
                // the parse tasks.
                if (!TextUtils.isEmpty(response) && isAdded()) {
                    new ParseDataTask<HashMap<String, List<Regla>>>(new ParseDataTask.OnParseTaskListener<HashMap<String, List<Regla>>>() {
                        @Override
                        public void onFinish(HashMap<String, List<Regla>> result) {
                            new ParseLiveTask(oldXMLApi, result, deportivo -> {
                                // The fragment may have detached while parsing, so later steps are
                                // skipped without a context.
                                if (getContext() != null) {
                                    PartidoTenis partidoTenis = (PartidoTenis) deportivo;
                                    if (oldXMLApi) {
                                        tryToLoadOldStats(partidoTenis);
                                    } else {
                                        String noticeJsonRules = UECoreApplication.getInstance().getNoticeJsonRules(getContext(), false);
                                        new ParseStatisticsTask(getContext(), partidoTenis, oldXMLApi, UEMaster.isUseDirectosHibridos(getContext()), noticeJsonRules, 4, deportivo1 -> {
                                            PartidoTenis p = (PartidoTenis) deportivo1;
                                            loadEvent(p);
                                        }).executeOnExecutor(response);
                                    }
                                }
                            }).executeOnExecutor(response);
                        }

                        @Override
                        public HashMap<String, List<Regla>> parseJson(String jsonString) {
                            return Utils.getReglas(getContext(), jsonString, false);
                        }
                    }).executeOnExecutor("default_parser_rules.json");
                } else {
                    showErrorView();
                }
            }

            @Override
            public void onError(VolleyError error) {
                showErrorView();
            }
        });
    }

    /**
     * A stats parse failure or a network error still calls loadEvent, so the match shows without
     * stats. Without a stats URL, loadEvent is called directly.
     */
    private void tryToLoadOldStats(PartidoTenis partidoTenis) {
        if (getContext() == null) {
            return;
        }
        // A null match still goes to loadEvent, which turns it into the error view.
        if (partidoTenis == null || TextUtils.isEmpty(partidoTenis.getEstadisticasUrl())) {
            loadEvent(partidoTenis);
            return;
        }
        VolleyConnection.Companion.getInstance(getContext()).createGetRequest(partidoTenis.getEstadisticasUrl(), this.oldXMLApi, new VolleyConnectionListener() {
            @Override
            public void onSuccess(String jsonString) {
                boolean result = false;
                if (!TextUtils.isEmpty(jsonString)) {
                    // The XML parser writes statistics into partidoTenis itself; its boolean
                    // result is only logged.
                    EstadisticasParser parser = EstadisticasParser.getInstance(EstadisticasParser.TypeService.XML);
                    result = parser.parseEstadisticaTenis(jsonString, partidoTenis);
                }
                if (result) {
                    LogUtils.debug("UE", "Estadisticas completas");
                } else {
                    LogUtils.debug("UE", "Error Estadisticas");
                }
                loadEvent(partidoTenis);
            }

            @Override
            public void onError(VolleyError error) {
                LogUtils.debug("UE", "Error Estadisticas");
                loadEvent(partidoTenis);
            }
        });

    }

    /**
     * A null match or detached listener shows the error view. Otherwise the match is stored first
     * so that populate, isStatsEnabled and the child tabs all read this instance.
     */
    private void loadEvent(PartidoTenis partidoTenis) {
        if (partidoTenis == null || mOnDirectosInteractionListener == null) {
            showErrorView();
            return;
        }
        mOnDirectosInteractionListener.onSetDirecto(partidoTenis);
        populate();
        // The pager is built only once; later refreshes update the header and child fragments in
        // place.
        if (mAdapter == null) {
            populatePager();
        }
        refreshDataChildren();
    }

    @Override
    public void onAnalyticTrack(String tag) {
        if (this.mAnaliticaTrackListener != null)
            this.mAnaliticaTrackListener.onAnalyticTrack(tag);
    }

    /**
     * Serves the pre-built fragments in mTabFragments rather than creating new ones per position.
     */
    private class PagerAdapter extends FragmentStatePagerAdapter {

        int mNumOfTabs;

        private PagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {
            return mTabFragments.get(position);
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every page count as changed, so a data-set change rebuilds all
            // pages.
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            // When the "saveTooLargeExc" config flag is on, the per-page fragment states that
            // FragmentStatePagerAdapter stores under "states" are dropped. The saved bundle then
            // holds only the base adapter data. The flag is read with the first page's context.
            if (this.getCount() > 0 && UEMaster.isConfigEnabled(this.getItem(0).getContext(), "saveTooLargeExc")) {
                Bundle bundle = (Bundle) super.saveState();
                if (bundle != null)
                    bundle.putParcelableArray("states", null);
                return bundle;
            } else
                return super.saveState();
        }
    }
}
