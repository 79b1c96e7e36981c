/*
 * Shows the live detail screen for a motor race. It reads the current event from an
 * OnDirectosInteractionListener found on the activity or a parent fragment. It builds tabs for
 * live commentary, classification and statistics inside a ViewPager, and fills header labels for
 * the race name, the circuit, the session part and the session info. refreshData fetches the event
 * URL again, through an XML path or a JSON path chosen by whether the URL contains ".xml", and
 * parses the response off the main thread. It then stores the new event back on the listener,
 * rebuilds the tabs only if none exist, and refreshes the child fragments. The fields faseId,
 * faseNombre and estadoEvento are shared by both header helpers, so whatever values they hold when
 * a helper runs decide the labels shown.
 */
package com.telnoto.marca.fragments.directos;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.telnoto.marca.R;
import com.telnoto.marca.asyncs.GeneralAsyncTask;
import com.telnoto.marca.fragments.BaseFragment;
import com.telnoto.marca.interfaces.AnalyticTrack;
import com.telnoto.marca.interfaces.OnActionBarTitleChangeListener;
import com.telnoto.marca.interfaces.OnDirectosInteractionListener;
import com.telnoto.marca.interfaces.ScrollToTopListener;
import com.telnoto.marca.parser.directos.detalle.LivesDetailParser;
import com.telnoto.marca.parser.directos.tiempos.TimeParser;
import com.telnoto.marca.parserstasks.ParseLiveTask;
import com.telnoto.marca.parserstasks.ParseStatisticsTask;
import com.telnoto.marca.utils.LogUtils;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.ueconnectivity.VolleyConnection;
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.UERefreshFrame;
import com.ue.projects.framework.uecoreeditorial.application.UECoreApplication;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEAnalyticInterface;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.Competicion;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EstadoEvento;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.GranPremio;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.Piloto;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hosts the tab pager and header, and forwards the analytics and action bar title calls it
 * receives to whichever parent fragment or activity onAttach resolved.
 */
public class DirectoMotorFragment extends BaseFragment implements UERefreshFrame, AnalyticTrack {

    /**
     * Bundle key under which onSaveInstanceState stores the index of the selected tab.
     */
    private static final String KEY_SELECTED_TAB = "key_selected_tab";

    public static final String TAG_CONTENT = "tag_content_motor";
    //Analitica
    private AnalyticTrack mAnaliticaTrackListener;
    /**
     * Resolved in onAttach the same way, parent fragment first; when it is null, setActionBarTitle
     * does nothing.
     */
    private OnActionBarTitleChangeListener mActionBarTitleListener;
    private TextView mCarreraName;
    private TextView mCircuitoName;
    private TextView mCarreraPart;
    private TextView mCarreraPartInfo;
    private TabLayout mTabLayout;
    private TabLayout.TabLayoutOnPageChangeListener mOnPageChangeListener;
    private ViewPager mViewPager;
    /**
     * Kept in step with the TabLayout: every addTab is paired with one add here, so index i holds
     * the page for tab i, and the adapter and the reselect handler read it by tab position.
     */
    private ArrayList<Fragment> mTabFragments = new ArrayList<>();
    private PagerAdapter mAdapter;
    private OnDirectosInteractionListener mOnDirectosInteractionListener;
    private View mErrorView;
    /**
     * Comes from the arguments, or from saved state after recreation; whether it contains ".xml"
     * decides which API path and which child flags are used.
     */
    private String mUrlDirecto;

    /**
     * Competition ids matched in getActionBarTitleFromCompeticion; both Formula 1 constants map to
     * the same title string.
     */
    public static final String COMPETICION_ID_FORMULA_1_JSON = "0501";
    public static final String COMPETICION_ID_FORMULA_1 = "46";
    public static final String COMPETICION_ID_MOTOGP = "45";
    public static final String COMPETICION_ID_MOTO2 = "43";
    public static final String COMPETICION_ID_MOTO3 = "39";
    /**
     * Set in onCreateView from the URL and read by refreshData to choose between launchGetDataXML
     * and launchGetDataJSON.
     */
    private boolean oldXMLApi;
    /**
     * Default "0" matches no named case: with estadoEvento null and faseNombre empty, the part
     * label falls to the training string and the info label to the training info string.
     */
    private String faseId = "0";
    private String faseNombre = "";
    /**
     * Stays null until an event carrying a competition with a fase is seen; both header helpers
     * check it first.
     */
    private EstadoEvento estadoEvento = null;


    /**
     * The URL is stored under "arg_url_directo", which is the key onCreate reads back.
     */
    public static DirectoMotorFragment newInstance(String urlDirecto) {
        Bundle bundle = new Bundle();
        bundle.putString("arg_url_directo", urlDirecto);
        DirectoMotorFragment fragment = new DirectoMotorFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            mUrlDirecto = args.getString("arg_url_directo");
        }
        // After recreation, the saved URL replaces the one from the arguments; onSaveInstanceState
        // writes it under "key_url_directo".
        if (savedInstanceState != null) {
            mUrlDirecto = savedInstanceState.getString("key_url_directo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_directo_detalle_motor,
                container, false);

        mCarreraName = (TextView) rootView.findViewById(R.id.directo_detalle_motor_nombre);
        mCircuitoName = (TextView) rootView.findViewById(R.id.directo_detalle_motor_circuito);
        mCarreraPart = (TextView) rootView.findViewById(R.id.directo_detalle_motor_parte_carrera);
        mCarreraPartInfo = (TextView) rootView.findViewById(R.id.directo_detalle_motor_parte_carrera_info);
        mTabLayout = (TabLayout) rootView.findViewById(R.id.directo_detalle_motor_tab_layout);
        mErrorView = rootView.findViewById(R.id.directo_detalle_motor_error);
        mViewPager = (ViewPager) rootView.findViewById(R.id.directo_detalle_motor_pager);
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.directo_motor_tab_selected_txt));
        mTabLayout.setTabTextColors(getResources().getColor(R.color.directo_motor_tab_txt),
                getResources().getColor(R.color.directo_motor_tab_selected_txt));
        // onAttach runs before onCreateView, so the listener is already resolved here if the host
        // provides one.
        EventoDeportivo deportivo = null;
        if (mOnDirectosInteractionListener != null) {
            deportivo = mOnDirectosInteractionListener.onGetDirecto();
        }
        if (deportivo != null) {
            // The live tab is added only when the narration has at least one comment; the child is
            // told whether the URL is an XML one.
            if (deportivo.getNarracion() != null &&//Se añade el comentario de la prueba (en directo)
                    deportivo.getNarracion().getComentarios() != null &&
                    deportivo.getNarracion().getComentarios().size() > 0) {
                mTabLayout.addTab(mTabLayout.newTab().setText(R.string.tab_directos_envivo));
                mTabFragments.add(NarracionFragment.newInstance(getString(R.string.tab_directos_retransmision), mUrlDirecto.contains(".xml")));
            }
            GranPremio granPremio = (GranPremio) deportivo;

            // The fase fields are taken only when both the competition and its fase exist;
            // otherwise they keep their current values.
            if (granPremio.getCompeticion() != null && granPremio.getCompeticion().getFase() != null) {
                faseId = granPremio.getCompeticion().getFase().getId();
                faseNombre = granPremio.getCompeticion().getFase().getNombre();
                estadoEvento = deportivo.getEstado();
            }

            // The classification tab and the session header depend on there being at least one
            // result; populate later sets the header labels again for any GranPremio.
            if (granPremio.getResultados() != null && granPremio.getResultados().size() > 0) {
                mTabLayout.addTab(mTabLayout.newTab().setText(R.string.tab_directos_clasificacion));
                mTabFragments.add(DirectoMotorClasificacionFragment.newInstance(faseId,
                        getString(R.string.tab_directos_clasificacion)));

                // The part label is computed before the info label, and both read the fase fields
                // just set above.
                mCarreraPart.setText(getParteCarreraFromFase(faseId));
                String parteCarreraInfo = getParteCarreraInfoFromFase(faseId);
                mCarreraPartInfo.setText(parteCarreraInfo);
                mCarreraPartInfo.setVisibility(!TextUtils.isEmpty(parteCarreraInfo) ? View.VISIBLE : View.GONE);
            }
            // The title is chosen from the competition id, falling back to the default title when
            // it is null or unknown.
            String title = getActionBarTitleFromCompeticion(granPremio.getCompeticion());
            setActionBarTitle(title);
        }

        // With zero or one page there is nothing to switch between, so the tab strip is hidden and
        // the race name view gets the default action bar elevation instead.
        if (mTabFragments.size() <= 1) {
            mTabLayout.setVisibility(View.GONE);
            if (mCarreraName != null) {
                float defaultElevation = getResources().getDimension(R.dimen.action_bar_default_elevation);
                mCarreraName.setElevation(defaultElevation);
            }
        }
        // The tab count equals mTabFragments.size() here because every tab was added together with
        // its fragment.
        mAdapter = new PagerAdapter(getChildFragmentManager(), mTabLayout.getTabCount());
        // An offscreen limit equal to the page count keeps every page's fragment in memory, while
        // the adapter behavior lets only the current page reach the resumed state.
        mViewPager.setOffscreenPageLimit(mTabLayout.getTabCount());
        mViewPager.setAdapter(mAdapter);
        // This listener moves the tab indicator when the user swipes; the tab listener below does
        // the reverse, moving the pager when a tab is tapped.
        mOnPageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(mTabLayout);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the already selected tab asks its page to scroll to the top, but only if
                // that page implements ScrollToTopListener.
                Fragment fragment = mTabFragments.get(tab.getPosition());
                if (fragment instanceof ScrollToTopListener) {
                    ((ScrollToTopListener) fragment).scrollToTop();
                }
            }
        });
        // Computed after the tabs are built; refreshData and the JSON path depend on it.
        oldXMLApi = mUrlDirecto.contains(".xml");
        mViewPager.setCurrentItem(0);
        return rootView;
    }

    /**
     * Builds the second header line. An event state with id "2" gives an empty line. For fase "19"
     * it names the latest qualifying session that the first result has a time for, checking Q3
     * then Q2 then Q1. For fase "1" it gives "current/total" laps, so 12 and 58 give "12/58". For
     * other fases, a numeric id above 19 gives an empty line; "3", "5", "6" and "4" map to "1",
     * "2", "3" and "4"; anything else, such as "0" or "2", falls to the training info string.
     */
    private String getParteCarreraInfoFromFase(String faseId) {
        GranPremio granPremio = (GranPremio) mOnDirectosInteractionListener.onGetDirecto();
        if (granPremio == null) {
            return "";
        }

        if (estadoEvento != null && TextUtils.equals(estadoEvento.getId(), "2")) {
            return "";
        }
        if ("19".equals(faseId) && granPremio.getResultados() != null && !granPremio.getResultados().isEmpty()) {
            // Only the first entry of the results is inspected, read as a Piloto, for its
            // qualifying session times.
            if (!TextUtils.isEmpty(((Piloto) granPremio.getResultados().get(0)).getEstadisticas().getTiempoQ3()))
                return getString(R.string.directo_motor_calificacion_q3);
            else if (!TextUtils.isEmpty(((Piloto) granPremio.getResultados().get(0)).getEstadisticas().getTiempoQ2()))
                return getString(R.string.directo_motor_calificacion_q2);
            else if (!TextUtils.isEmpty(((Piloto) granPremio.getResultados().get(0)).getEstadisticas().getTiempoQ1()))
                return getString(R.string.directo_motor_calificacion_q1);
            return "";
        } else if ("1".equals(faseId)) {//CARRERA
            // Both lap values must be non-empty, otherwise the line is empty rather than a partial
            // "x/".
            if (!TextUtils.isEmpty(granPremio.getVueltaActual()) && !TextUtils.isEmpty(granPremio.getVueltaTotal())) {
                return String.format("%s/%s", granPremio.getVueltaActual(), granPremio.getVueltaTotal());
            }
            return "";
        }
        else {
            // The isDigitsOnly check keeps non-numeric ids such as "abc" away from parseInt; those
            // fall through to the mapping and then to the training info string.
            if (!TextUtils.isEmpty(faseId) && TextUtils.isDigitsOnly(faseId) && Integer.parseInt(faseId) > Integer.parseInt("19")) {
                return "";
            }
            if ("3".equals(faseId)) {
                return "1";
            } else if ("5".equals(faseId)) {
                return "2";
            } else if ("6".equals(faseId)) {
                return "3";
            } else if ("4".equals(faseId)) {
                return "4";
            }
        }
        return getString(R.string.directo_motor_entrenamientos_info);
    }

    /**
     * Chooses the session label. An event state with a non-empty id wins outright and returns its
     * name. Otherwise fases "19", "1" and "2" get fixed strings. The state-name branch below can
     * only be reached when the state id is empty but its name is not. After that the fase name is
     * used if present, and the training label is the last resort.
     */
    private String getParteCarreraFromFase(String faseId) {
        if (estadoEvento != null && !TextUtils.isEmpty(estadoEvento.getId()))//Si tiene estado del evento.
            return estadoEvento.getNombre();

        if ("19".equals(faseId)) //Clasificacion
            return getString(R.string.directo_motor_calificacion);
        else if ("1".equals(faseId)) //CARRERA
            return getString(R.string.directo_motor_carrera);
        else if ("2".equals(faseId)) //Parrilla
            return getString(R.string.directo_motor_parrilla);
        else if (estadoEvento != null && !TextUtils.isEmpty(estadoEvento.getNombre()))
            return estadoEvento.getNombre();
        else if (!TextUtils.isEmpty(faseNombre)) {
            return faseNombre;
        }
        return getString(R.string.directo_motor_entrenamientos);
    }

    /**
     * If there is no listener, no event, or no tab was built in onCreateView, the error view is
     * shown. An event with neither comments nor results therefore starts on the error view until a
     * refresh rebuilds the tabs.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mOnDirectosInteractionListener == null ||
                mOnDirectosInteractionListener.onGetDirecto() == null || mTabFragments.size() == 0) {
            showErrorView();
        } else {
            populate();
        }
    }

    /**
     * Saves the selected tab index and the URL; onCreate restores only the URL.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_SELECTED_TAB, mTabLayout.getSelectedTabPosition());
        outState.putString("key_url_directo", mUrlDirecto);
        super.onSaveInstanceState(outState);
    }

    /**
     * Analytics and title listeners prefer the parent fragment over the activity, while the
     * directos listener prefers the activity and otherwise is searched for among the parent
     * fragments.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() != null && getParentFragment() instanceof AnalyticTrack) {
            mAnaliticaTrackListener = (AnalyticTrack) getParentFragment();
        } else if (context instanceof AnalyticTrack) {
            mAnaliticaTrackListener = (AnalyticTrack) context;
        }

        if (context instanceof OnDirectosInteractionListener) {
            mOnDirectosInteractionListener = (OnDirectosInteractionListener) context;
        } else {//Si no lo implementa la actividad se busca en los padres
            mOnDirectosInteractionListener = Utils.getOnDirectosInteractionListenerFromParents(getParentFragment());
        }
        if (getParentFragment() != null && getParentFragment() instanceof OnActionBarTitleChangeListener) {
            mActionBarTitleListener = (OnActionBarTitleChangeListener) getParentFragment();
        } else if (context instanceof OnActionBarTitleChangeListener) {
            mActionBarTitleListener = (OnActionBarTitleChangeListener) context;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Releases the adapter, the page listener, the tab list and two listeners, so that async
     * callbacks arriving later find null listeners or fail the isAdded check.
     */
    @Override
    public void onDetach() {
        mAdapter = null;
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        }
        mOnPageChangeListener = null;
        mTabFragments.clear();
        mAnaliticaTrackListener = null;
        mOnDirectosInteractionListener = null;

        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The impression is sent only when the inherited fragmentActive flag is set.
        if (fragmentActive) {
            analiticaStart();
        }
    }

    /**
     * Sends an impression labelled "directo" through the core analytics interface; nothing happens
     * when that interface is null.
     */
    @Override
    public void analiticaStart() {
        final UEAnalyticInterface analyticInterface = UECoreManager.Companion.getInstance().getAnalyticInterface();
        if (analyticInterface != null) {
            analyticInterface.trackGfkImpression("directo");
        }
    }

    /**
     * The params bundle is not read; oldXMLApi alone decides which request path runs.
     */
    @Override
    public void refreshData(Bundle params) {
        if (oldXMLApi) {
            launchGetDataXML();
        } else {
            launchGetDataJSON();
        }
    }

    /**
     * Fills the header from the listener's current event, but only when it is a GranPremio. It
     * switches to the content view in every case, even when nothing was filled.
     */
    private void populate() {
        if (mOnDirectosInteractionListener != null) {
            EventoDeportivo evento = mOnDirectosInteractionListener.onGetDirecto();
            if (evento instanceof GranPremio) {
                mCarreraName.setText(evento.getSportName());
                String circuito = ((GranPremio) evento).getCircuito();
                mCircuitoName.setText(circuito);
                // The circuit line is hidden when the circuit is null or empty, instead of showing
                // an empty row.
                mCircuitoName.setVisibility(!TextUtils.isEmpty(circuito) ? View.VISIBLE : View.GONE);
                mCarreraPart.setText(getParteCarreraFromFase(faseId));

                String parteCarreraInfo = getParteCarreraInfoFromFase(faseId);
                mCarreraPartInfo.setText(parteCarreraInfo);
                mCarreraPartInfo.setVisibility(!TextUtils.isEmpty(parteCarreraInfo) ? View.VISIBLE : View.GONE);

            }
        }
        showContentView();
    }

    /**
     * showContentView and showErrorView differ only in the order of the two views passed to the
     * shared visibility helper.
     */
    private void showContentView() {
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mViewPager, mErrorView);
    }

    private void showErrorView() {
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mErrorView, mViewPager);
    }

    /**
     * Fetches the event URL and parses it in a GeneralAsyncTask, using rules from
     * "default_parser_rules.json". If the event has a times URL, a second request is started that
     * fills that same GranPremio object later. onFinish then updates the listener, the fase
     * fields, the tabs and the header.
     */
    private void launchGetDataXML() {
        VolleyConnection.Companion.getInstance(getContext()).createGetRequest(
                mUrlDirecto,
                true,
                new VolleyConnectionListener() {
                    @Override
                    public void onSuccess(String response) {
                        new GeneralAsyncTask<>(new GeneralAsyncTask.OnTaskListener<GranPremio>() {
                            @Override
                            public GranPremio doInBackground(String... params) {
                                HashMap rules = Utils.getReglas(getContext(), "default_parser_rules.json", false);
                                LivesDetailParser parser = LivesDetailParser.getInstance(LivesDetailParser.TypeService.JSON);
                                // A null params array or a null first element is parsed as an
                                // empty string.
                                String response = (params != null && params[0] != null) ? params[0] : "";

                                GranPremio granPremio = (GranPremio) parser.parseEventItem(response, rules);
                                if (granPremio != null && !TextUtils.isEmpty(granPremio.getTiemposUrl())) {
                                    addTimesEvent(granPremio);
                                }
                                return granPremio;
                            }

                            @Override
                            public void onFinish(GranPremio evento) {
                                // The network and parse steps finish asynchronously, so the UI is
                                // touched only if the fragment is still added.
                                if (isAdded()) {//solo si ya se añadio el fragmento
                                    showContentView();
                                    if (evento != null && mOnDirectosInteractionListener != null) {
                                        mOnDirectosInteractionListener.onSetDirecto(evento);
                                        LogUtils.debug("UE", "Actualizado Gran premio " + evento.getSportName());
                                        // populate runs with the previous fase values; the header
                                        // is recomputed below once the new fase fields have been
                                        // set.
                                        populate();
                                        if (evento.getCompeticion() != null && evento.getCompeticion().getFase() != null) {
                                            faseId = evento.getCompeticion().getFase().getId();
                                            faseNombre = evento.getCompeticion().getFase().getNombre();
                                            estadoEvento = evento.getEstado();
                                        }
                                        // Tabs are rebuilt only when none exist, so existing pages
                                        // are kept across refreshes and are refreshed instead. In
                                        // this path the classification tab is added only for fase
                                        // "19" or "1".
                                        if (mTabFragments == null || mTabFragments.size() == 0) {
                                            mTabFragments = new ArrayList<>();
                                            if (evento.getNarracion() != null &&//Se añade el comentario de la prueba (en directo)
                                                    evento.getNarracion().getComentarios() != null &&
                                                    evento.getNarracion().getComentarios().size() > 0) {
                                                mTabLayout.addTab(mTabLayout.newTab().setText(R.string.tab_directos_envivo));
                                                mTabFragments.add(NarracionFragment.newInstance(getString(R.string.tab_directos_retransmision), true));
                                            }
                                            if (evento.getResultados() != null && evento.getResultados().size() > 0) {
                                                if ("19".equals(faseId) || "1".equals(faseId)) {
                                                    mTabLayout.addTab(mTabLayout.newTab().setText(R.string.tab_directos_clasificacion));
                                                    mTabFragments.add(DirectoMotorClasificacionFragment.newInstance(faseId,
                                                            getString(R.string.tab_directos_clasificacion)));
                                                }
                                            }
                                            // The adapter count is stored before
                                            // notifyDataSetChanged, because getCount returns this
                                            // field and not the list size.
                                            mAdapter.mNumOfTabs = mTabFragments.size();
                                            // The strip shows only when there are at least two
                                            // pages to choose between.
                                            mTabLayout.setVisibility(mTabFragments.size() > 1 ? View.VISIBLE : View.GONE);
                                            mAdapter.notifyDataSetChanged();
                                        }

                                        mCarreraPart.setText(getParteCarreraFromFase(faseId));
                                        String parteCarreraInfo = getParteCarreraInfoFromFase(faseId);
                                        mCarreraPartInfo.setText(parteCarreraInfo);
                                        mCarreraPartInfo.setVisibility(!TextUtils.isEmpty(parteCarreraInfo) ? View.VISIBLE : View.GONE);

                                        String title = getActionBarTitleFromCompeticion(evento.getCompeticion());
                                        setActionBarTitle(title);

                                        //Refrescar hijos
                                        refreshDataChildren();

                                    } else {
                                        showErrorView();
                                    }
                                }
                            }
                        }).execute(new String[]{response});
                    }

                    @Override
                    public void onError(VolleyError error) {
                        showErrorView();
                    }
                });
    }

    /**
     * Requests the times URL and parses the response with TimeParser into the given GranPremio in
     * place. The Boolean result is only logged, and on a network error nothing is changed.
     */
    private void addTimesEvent(GranPremio granPremio) {
        VolleyConnection.Companion.getInstance(getContext()).createGetRequest(
                granPremio.getTiemposUrl(),
                true,
                new VolleyConnectionListener() {
                    @Override
                    public void onSuccess(String response) {
                        new GeneralAsyncTask<>(new GeneralAsyncTask.OnTaskListener<Boolean>() {
                            @Override
                            public Boolean doInBackground(String... params) {
                                // A null params array is parsed as an empty string.
                                return TimeParser.getInstance().parseTimeRace((params != null) ? params[0] : "", granPremio);
                            }

                            @Override
                            public void onFinish(Boolean result) {
                                if (result != null && result) {
                                    LogUtils.debug("UE", "Tiempos Carrera completos");
                                } else {
                                    LogUtils.debug("UE", "Error Tiempos Carrera");
                                }
                            }
                        }).execute(new String[]{response});
                    }

                    @Override
                    public void onError(VolleyError error) {
                        LogUtils.debug("UE", "Error parse Tiempos Carrera");
                    }
                });
    }

    /**
     * Does nothing without a context. ParseLiveTask parses the body. A GranPremio on the XML API
     * with a times URL gets a second request, whose statistics are parsed before onFinishLoading.
     * On the JSON API the statistics are parsed from the same body. An event that is not a
     * GranPremio shows the error view.
     */
    private void launchGetDataJSON() {
        if (getContext() != null) {
            VolleyConnection.Companion.getInstance(getContext()).createGetRequest(
                    mUrlDirecto,
                    oldXMLApi,
                    new VolleyConnectionListener() {
                        @Override
                        public void onSuccess(String jsonDirecto) {
                            // An empty body, or a fragment no longer added, leaves the current
                            // view as it is.
                            if (!TextUtils.isEmpty(jsonDirecto) && isAdded()) {
                                HashMap rules = Utils.getReglas(getContext(), null, false);
                                new ParseLiveTask(oldXMLApi, rules,
                                        deportivo -> {
                                            if (getContext() != null) {
                                                if (deportivo instanceof GranPremio) {
                                                    final GranPremio event = (GranPremio) deportivo;
                                                    if (oldXMLApi && !TextUtils.isEmpty(event.getTiemposUrl())) {
                                                        VolleyConnection.Companion.getInstance(getContext()).createGetRequest(
                                                                event.getTiemposUrl(),
                                                                true,
                                                                new VolleyConnectionListener() {
                                                                    @Override
                                                                    public void onSuccess(String jsonEstadisticas) {
                                                                        if (getContext() != null) {
                                                                            String imagePath = UECoreApplication.getInstance().getNoticeJsonRules(getContext(), false);
                                                                            new ParseStatisticsTask(getContext(), event,
                                                                                    oldXMLApi,
                                                                                    UEMaster.isUseDirectosHibridos(getContext()),
                                                                                    imagePath,
                                                                                    5,
                                                                                    evento -> onFinishLoading((GranPremio) evento))
                                                                                    .executeOnExecutor(new String[]{jsonEstadisticas});
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onError(VolleyError error) {
                                                                        // If the statistics request fails, the event is
                                                                        // still delivered without its statistics, so the
                                                                        // screen updates instead of staying stale.
                                                                        onFinishLoading(event);
                                                                    }
                                                                });
                                                    } else {
                                                        if (!oldXMLApi) {
                                                            String imagePath = UECoreApplication.getInstance().getNoticeJsonRules(getContext(), false);
                                                            new ParseStatisticsTask(getContext(), event,
                                                                    oldXMLApi,
                                                                    UEMaster.isUseDirectosHibridos(getContext()),
                                                                    imagePath,
                                                                    5,
                                                                    evento -> onFinishLoading((GranPremio) deportivo))
                                                                    .executeOnExecutor(new String[]{jsonDirecto});
                                                        }
                                                    }
                                                } else {
                                                    showErrorView();
                                                }
                                            }
                                        })
                                        .executeOnExecutor(new String[]{jsonDirecto});
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            showErrorView();
                        }
                    }
            );
        }
    }

    /**
     * The final step of the JSON path. Unlike the XML path, it sets the fase fields before
     * populate, so the header already reflects the new event. When no tabs exist it builds a live
     * tab and, when a times URL is present, a statistics tab. A null event or a missing listener
     * shows the error view.
     */
    private void onFinishLoading(GranPremio event) {
        if (isAdded()) {//solo si ya se añadio el fragmento
            showContentView();
            if (event != null && mOnDirectosInteractionListener != null) {
                mOnDirectosInteractionListener.onSetDirecto(event);
                if (event.getCompeticion() != null && event.getCompeticion().getFase() != null) {
                    faseId = event.getCompeticion().getFase().getId();
                    faseNombre = event.getCompeticion().getFase().getNombre();
                    estadoEvento = event.getEstado();
                }
                populate();
                setActionBarTitle(getActionBarTitleFromCompeticion(event.getCompeticion()));
                // Pages are created only on the first successful load; later loads keep them and
                // only refresh them.
                if (mTabFragments == null || mTabFragments.size() == 0) {
                    mTabFragments = new ArrayList<>();
                    if (event.getNarracion() != null &&//Se añade el comentario de la prueba (en directo)
                            event.getNarracion().getComentarios() != null &&
                            event.getNarracion().getComentarios().size() > 0) {
                        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.tab_directos_envivo));
                        mTabFragments.add(NarracionFragment.newInstance(getString(R.string.tab_directos_retransmision), oldXMLApi));
                    }
                    if (!TextUtils.isEmpty(event.getTiemposUrl())) {
                        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.tab_directos_estadisticas));
                        mTabFragments.add(DirectoBaloncestoEstadisticasFragment.newInstance(getString(R.string.tab_directos_estadisticas)));
                    }
                    // As in the XML path, the adapter count must be set before
                    // notifyDataSetChanged, or getCount would report the old number of pages.
                    mAdapter.mNumOfTabs = mTabFragments.size();
                    mTabLayout.setVisibility(mTabFragments.size() > 1 ? View.VISIBLE : View.GONE);
                    mAdapter.notifyDataSetChanged();
                }

                //Refrescar hijos
                refreshDataChildren();
            } else {
                showErrorView();
            }
        }
    }

    /**
     * Lets child pages report analytics through this fragment up to the resolved parent or
     * activity.
     */
    @Override
    public void onAnalyticTrack(String name) {
        //Reenvio al listener de analitica
        if (mAnaliticaTrackListener != null) {
            mAnaliticaTrackListener.onAnalyticTrack(name);
        }
    }

    private void setActionBarTitle(String newTitle) {
        if (mActionBarTitleListener != null) {
            mActionBarTitleListener.onActionBarTitleChanged(newTitle);
        }
    }

    /**
     * Maps the competition id to a title, so "45" gives the MotoGP title; a null competition, an
     * empty id or an unmatched id gives the default title.
     */
    private String getActionBarTitleFromCompeticion(Competicion competicion) {
        if (competicion != null && !TextUtils.isEmpty(competicion.getId())) {
            switch (competicion.getId()) {
                case COMPETICION_ID_FORMULA_1:
                    return getString(R.string.directo_motor_formula1_title);
                case COMPETICION_ID_MOTOGP:
                    return getString(R.string.directo_motor_motogp_title);
                case COMPETICION_ID_MOTO2:
                    return getString(R.string.directo_motor_moto2_title);
                case COMPETICION_ID_MOTO3:
                    return getString(R.string.directo_motor_moto3_title);
                case COMPETICION_ID_FORMULA_1_JSON:
                    return getString(R.string.directo_motor_formula1_title);
            }
        }
        return getString(R.string.directo_motor_default_title);
    }

    /**
     * getItem serves the fragments from mTabFragments. getCount returns mNumOfTabs, set in the
     * constructor and on a tab rebuild, not the list size, so the two must agree.
     */
    private class PagerAdapter extends FragmentStatePagerAdapter {
        // Count number of tabs
        int mNumOfTabs;

        private PagerAdapter(FragmentManager fm, int NumOfTabs) {
            // With this behavior only the visible page reaches the resumed state; the other pages
            // stop at started.
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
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

        /**
         * When the "saveTooLargeExc" config is enabled, the saved page states are dropped by
         * clearing "states", so the child fragments start without their own saved state after
         * recreation. The check reads a context from the first page, so it runs only when getCount
         * is above zero.
         */
        @Override
        public Parcelable saveState() {
            //Si la configuracion lo activa, no se guardan los estados de los fragments
            if (getCount() > 0 && UEMaster.isConfigEnabled(getItem(0).getContext(), "saveTooLargeExc")) {
                final Bundle savedState = (Bundle) super.saveState();
                if (savedState != null) {
                    // reset the states to avoid a TransactionTooLargeException
                    savedState.putParcelableArray("states", null);
                }
                return savedState;
            } else {
                return super.saveState();
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes every notifyDataSetChanged treat all pages as removed,
            // so the pager asks getItem again and picks up the rebuilt mTabFragments.
            return POSITION_NONE;
        }

    }

}
