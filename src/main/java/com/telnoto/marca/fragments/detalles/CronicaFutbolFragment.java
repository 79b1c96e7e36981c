/*
 * Shows a live match: a header with teams, crests, score, part markers, TV channel or state and
 * date, above a ViewPager2 of tabs kept in step with a TabLayout. The match comes from the
 * OnDirectosInteractionListener when it already holds one with a narration. Otherwise mUrlDirecto
 * is downloaded, parsed by ParseLiveTask and then ParseStatisticsTask, and handed to
 * onFinishGetDirecto. That method stores the match back with onSetDirecto, fills the header
 * through populate and builds the tabs through populatePager once per view. A ".xml" in
 * mUrlDirecto sets oldXMLApi, which selects the parser path, statistics source, date time zone,
 * state mapping and tab set.
 */
package com.telnoto.marca.fragments.detalles;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.telnoto.marca.R;
import com.telnoto.marca.adapters.directos.DirectoFutbolFragmentPagerAdapter;
import com.telnoto.marca.fragments.BaseFragment;
import com.telnoto.marca.fragments.WebFragment;
import com.telnoto.marca.fragments.directos.BaseDirectoFragment;
import com.telnoto.marca.fragments.directos.DirectoFutbolAlineacionesFragment;
import com.telnoto.marca.fragments.directos.DirectoFutbolEstadisticasFragment;
import com.telnoto.marca.interfaces.AnalyticTrack;
import com.telnoto.marca.interfaces.ImageListener;
import com.telnoto.marca.interfaces.OnActionBarTitleChangeListener;
import com.telnoto.marca.interfaces.OnDirectosInteractionListener;
import com.telnoto.marca.interfaces.ScrollToTopListener;
import com.telnoto.marca.parserstasks.ParseLiveTask;
import com.telnoto.marca.parserstasks.ParseStatisticsTask;
import com.telnoto.marca.utils.DateUtils;
import com.telnoto.marca.utils.UEImageLoader;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.Regla;
import com.ue.projects.framework.ueconnectivity.VolleyConnection;
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener;
import com.ue.projects.framework.uecoreeditorial.UERefreshFrame;
import com.ue.projects.framework.uecoreeditorial.application.UECoreApplication;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventType;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoFutbol;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoFutbol;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.estadisticas.Estadistica;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Besides showing the match, it passes calls on to its host: refreshData runs the download again,
 * and the AnalyticTrack and title callbacks go to whichever parent fragment or activity onAttach
 * found. Anything that holds this fragment as an AnalyticTrack or OnActionBarTitleChangeListener
 * therefore reaches that host.
 */
public class CronicaFutbolFragment extends BaseFragment implements UERefreshFrame, AnalyticTrack, OnActionBarTitleChangeListener {

    public static final String TAG_CONTENT = "tag_content_partido_futbol";

    /**
     * Identifica el argumento de la tab seleccionada.
     */
    private static final String KEY_SELECTED_TAB = "key_selected_tab";
    /**
     * Identifica el argumento de la competición a la que pertenece el deporte.
     */
    private static final String KEY_COMPETICION = "key_competicion";
    /**
     * HTML base de cuotas.
     */
    private final static String CUOTAS_HTML = "<font color='%s'>1: </font> %s - <font color='%s'>X: </font> %s - <font color='%s'>2: </font> %s";

    /**
     * View del nombre del equipo local.
     */
    private TextView mLocalName;
    /**
     * View del escudo del equipo local.
     */
    private ImageView mLocalImg;
    /**
     * View del nombre del equipo visitante.
     */
    private TextView mVisitanteName;
    /**
     * View del escudo del equipo visitante.
     */
    private ImageView mVisitanteImg;
    /**
     * View del Marcador del partido con el resultado.
     */
    private TextView mResultado;
    /**
     * View del subResultado del equipo local en el partido.
     */
    private TextView mSubResultadoLocal;
    /**
     * View del subResultado del equipo visitante en el partido.
     */
    private TextView mSubResultadoVisitante;
    /**
     * View del canal de TV donde se retransmite el partido o, según la parte, del estado del mismo.
     */
    private TextView mCanalTv;
    /**
     * View de la fecha del partido.
     */
    private TextView mFecha;
    /**
     * Contenedor de los marcadores de parte.
     */
    private LinearLayout mPartes;
    /**
     * Marcador de la parte 1.
     */
    private View mParte1;
    /**
     * Marcador de la parte 2.
     */
    private View mParte2;

    /**
     * Layout de tabs de deportes.
     */
    private TabLayout mTabLayout;

    /**
     * Contenedor de los Fragments que contendrá cada una de las tabs en el caso deportivo.
     */
    private ViewPager2 mViewPager;

    /**
     * View a mostrar cuando se produzca un error.
     */
    private View mErrorView;

    /**
     * Contenedor de la cabecera de resultados.
     */
    private View mHeaderContainer;

    /**
     * Pages of the pager, in the same order as the tabs, so a tab position, a pager position and
     * an index here all name the same page. populatePager adds one entry next to each addTab call.
     * onCreateView and onDetach empty the list, and onViewCreated treats an empty list as "no data
     * yet".
     */
    private ArrayList<Fragment> mTabFragments = new ArrayList<>();
    /**
     * Kept as a field only so that onDetach can unregister the callback from the pager it was
     * added to.
     */
    private ViewPager2.OnPageChangeCallback mOnPageChangeListener;
    /**
     * Interfaz de callback para manejar el cambio la actualización de la analítica.
     */
    private AnalyticTrack mAnaliticaTrackListener;
    /**
     * Listener de la interfaz.
     */
    private OnDirectosInteractionListener mOnDirectosInteractionListener;

    /**
     * Resolved in onAttach, parent fragment first. setActionBarTitle calls it without a null
     * check, so the parent or the activity must implement OnActionBarTitleChangeListener before
     * any tab is built.
     */
    private OnActionBarTitleChangeListener mActionBarTitleListener;

    /**
     * Tab to open once the pager exists. It starts at 0 and is replaced from saved state in
     * onCreate, which onSaveInstanceState filled with the TabLayout's selected position.
     */
    private int mSelectedTab = 0;
    /**
     * Variable de control de flujo para conocer si llegan los datos con el tag url o de la manera antigua.
     * Se necesita para decidir que parser usar y demás variables de control.
     */
    private boolean oldXMLApi;

    /**
     * Source of the match. onCreateView checks it for ".xml" to set oldXMLApi, so it must be
     * non-null by then. It comes from the arguments on first creation and from saved state after
     * that.
     */
    private String mUrlDirecto;

    private String mCompeticion;

    /**
     * Read only from the arguments and passed on to each CronicaDetailFragment that populatePager
     * creates.
     */
    private String mFrom;

    /**
     * Null means the pager has not been built for the current view. onFinishGetDirecto builds the
     * tabs only while this is null, so a refresh never adds a second set of tabs.
     */
    private DirectoFutbolFragmentPagerAdapter mAdapter;
    /**
     * Handed to CronicaDetailFragment when the chronicle tab is created, and kept across
     * recreation through the saved state.
     */
    private CMSItem cmsItem;

    /**
     * Crea una nueva instancia del fragment.
     *
     * @param urlDirecto  Url del directo que debe mostrarse.
     * @param competicion Competición a la que pertenece el directo.
     * @return Fragment recién creado.
     */
    public static CronicaFutbolFragment newInstance(
            CMSItem cmsItem,
            String urlDirecto,
            String competicion,
            String from) {
        // The argument keys here must match the ones onCreate reads. In onCreate a non-null saved
        // state takes precedence over these arguments.
        Bundle bundle = new Bundle();
        bundle.putParcelable("arg_cms_item", cmsItem);
        bundle.putString("arg_url_directo", urlDirecto);
        bundle.putString(KEY_COMPETICION, competicion);
        bundle.putString("arg_from", from);
        CronicaFutbolFragment cronicaFutbolFragment = new CronicaFutbolFragment();
        cronicaFutbolFragment.setArguments(bundle);
        return cronicaFutbolFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the saved state is used instead of the arguments. It holds the selected
        // tab, which the arguments never carry.
        if (savedInstanceState != null) {
            // Se recuperan los argumentos de los datos a mostrar
            mUrlDirecto = savedInstanceState.getString("key_url_directo");
            mSelectedTab = savedInstanceState.getInt(KEY_SELECTED_TAB);
            mCompeticion = savedInstanceState.getString(KEY_COMPETICION);
            cmsItem = savedInstanceState.getParcelable("arg_cms_item");
        } else {
            // Se recuperan los argumentos de los datos a mostrar
            Bundle args = getArguments();
            // With no arguments and no saved state, mUrlDirecto stays null.
            if (args != null) {
                mUrlDirecto = args.getString("arg_url_directo");
                mCompeticion = args.getString(KEY_COMPETICION);
                mFrom = args.getString("arg_from");
                cmsItem = args.getParcelable("arg_cms_item");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Handball and rugby matches get their own layout; any other sport, or no match known yet,
        // gets the football layout. Both layouts are read with the same view ids below.
        if (mOnDirectosInteractionListener != null && mOnDirectosInteractionListener.onGetDirecto() != null &&
                (EventType.BALONMANO.contains(mOnDirectosInteractionListener.onGetDirecto().getCodigoDeporteUnificado()) ||
                        EventType.RUGBY.contains(mOnDirectosInteractionListener.onGetDirecto().getCodigoDeporteUnificado()))) {
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.fragment_directo_detalle_balonmano, container, false);
        } else {
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.fragment_directo_detalle_futbol, container, false);
        }
        // mResultado, the two sub-result views and mHeaderContainer are null-checked before use,
        // so a layout may leave them out. The other views here are used without checks and must
        // exist in both layouts.
        mLocalName = view.findViewById(R.id.directo_detalle_futbol_local_nombre);
        mLocalImg = view.findViewById(R.id.directo_detalle_futbol_local_escudo);
        mVisitanteName = view.findViewById(R.id.directo_detalle_futbol_visitante_nombre);
        mVisitanteImg = view.findViewById(R.id.directo_detalle_futbol_visitante_escudo);
        mResultado = view.findViewById(R.id.directo_detalle_futbol_resultado);
        mSubResultadoLocal = view.findViewById(R.id.directo_detalle_futbol_sub_resultado_local);
        mSubResultadoVisitante = view.findViewById(R.id.directo_detalle_futbol_sub_resultado_visitante);
        mCanalTv = view.findViewById(R.id.directo_detalle_futbol_canal_tv);
        mFecha = view.findViewById(R.id.directo_detalle_futbol_fecha);
        mPartes = view.findViewById(R.id.directo_detalle_futbol_partes);
        mParte1 = view.findViewById(R.id.detalle_directo_parte_1);
        mParte2 = view.findViewById(R.id.detalle_directo_parte_2);
        mTabLayout = view.findViewById(R.id.directo_detalle_futbol_tab_layout);
        mViewPager = view.findViewById(R.id.directo_detalle_futbol_pager);
        mErrorView = view.findViewById(R.id.directo_detalle_futbol_error);
        mHeaderContainer = view.findViewById(R.id.directo_detalle_futbol_header_container);
        // A new view gets its own tabs and pager.
        mAdapter = null;
        // Clearing the list and the adapter here makes onViewCreated and onFinishGetDirecto see a
        // pager that has not been built yet, even when the fragment instance is reused for a new
        // view.
        mTabFragments.clear();
        // Ajusta el tamaño del texto del marcador a una sola línea
        if (mResultado != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Auto-size text is only available from API 26. Older devices keep the layout's own
            // text settings.
            mResultado.setMaxLines(1);
            mResultado.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        }

        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.marca_red));
        mTabLayout.setTabTextColors(getResources().getColor(R.color.directo_detalle_futbol_item_txt),
                getResources().getColor(R.color.marca_red));

        // A URL containing ".xml" marks the old API. The flag is stored so that refreshData and
        // populate keep using the same parser and rules as this load.
        oldXMLApi = mUrlDirecto.contains(".xml");
        // If the host already holds a match with a narration, the tabs are built synchronously
        // here, before onViewCreated runs. The match is cast to PartidoFutbol, so the host must
        // hold that type.
        if (mOnDirectosInteractionListener != null && mOnDirectosInteractionListener.onGetDirecto() != null &&
                mOnDirectosInteractionListener.onGetDirecto().getNarracion() != null) {
            populatePager((PartidoFutbol) mOnDirectosInteractionListener.onGetDirecto(), oldXMLApi);
        } else {
            // Asynchronous path: the tabs appear only when onFinishGetDirecto runs, and until then
            // onViewCreated shows the error view.
            launchGetData(oldXMLApi);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mTabFragments is non-empty only if populatePager ran in onCreateView and added at least
        // one tab. In that case the header is filled at once; otherwise the error view stays up
        // until the download calls populate, which switches back to the content view.
        if (mOnDirectosInteractionListener != null && mOnDirectosInteractionListener.onGetDirecto() != null &&
                mTabFragments.size() > 0) {
            populate((PartidoFutbol) mOnDirectosInteractionListener.onGetDirecto());
        } else {
            // Ante algun error en los datos muestra la view de error
            showErrorView();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("key_url_directo", mUrlDirecto);
        // Read from the TabLayout rather than mSelectedTab, so that a tab the user picked after
        // loading survives recreation.
        outState.putInt(KEY_SELECTED_TAB, mTabLayout.getSelectedTabPosition());
        outState.putString(KEY_COMPETICION, mCompeticion);
        outState.putParcelable("arg_cms_item", cmsItem);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Analytics and title calls go to the parent fragment when it implements the interface,
        // and to the activity otherwise. If neither does, the listener stays as it was.
        if (getParentFragment() != null && getParentFragment() instanceof AnalyticTrack) {
            mAnaliticaTrackListener = (AnalyticTrack) getParentFragment();
        } else if (activity instanceof AnalyticTrack) {
            mAnaliticaTrackListener = (AnalyticTrack) activity;
        }
        if (getParentFragment() != null && getParentFragment() instanceof OnActionBarTitleChangeListener) {
            mActionBarTitleListener = (OnActionBarTitleChangeListener) getParentFragment();
        } else if (activity instanceof OnActionBarTitleChangeListener) {
            mActionBarTitleListener = (OnActionBarTitleChangeListener) activity;
        }
        // Carga el Listener de datos del deporte al manager
        if (activity instanceof OnDirectosInteractionListener) {
            // The order here is the reverse of the two blocks above: the activity wins, and only
            // if it does not implement the interface are the parent fragments searched.
            mOnDirectosInteractionListener = (OnDirectosInteractionListener) activity;
        } else {
            // The result may be null. populate and onFinishGetDirecto then show the error view
            // instead of data.
            mOnDirectosInteractionListener = Utils.getOnDirectosInteractionListenerFromParents(getParentFragment());
        }
    }

    @Override
    public void onDetach() {
        // Dropping the listeners and the adapter ensures that a late network or parser callback
        // finds no listener in onFinishGetDirecto, and that the next view builds a fresh pager.
        mAnaliticaTrackListener = null;
        mAdapter = null;
        // The callback is only registered once populatePager has run, so both null checks are
        // needed for a view that never got its tabs.
        if (mViewPager != null && mOnPageChangeListener != null) {
            mViewPager.unregisterOnPageChangeCallback(mOnPageChangeListener);
        }
        mOnPageChangeListener = null;
        mTabFragments.clear();
        // Elimina el listener de datos del deporte
        mOnDirectosInteractionListener = null;

        super.onDetach();
    }

    @Override
    public void refreshData(Bundle args) {
        // Uses the oldXMLApi value from the last onCreateView, so a refresh downloads mUrlDirecto
        // again and parses it with the same API path as the first load.
        launchGetData(oldXMLApi);
    }

    @Override
    public void analiticaStart() {
    }

    @Override
    public void onAnalyticTrack(String id) {
        // Forwards upward only; with no AnalyticTrack host found in onAttach the call does
        // nothing.
        if (mAnaliticaTrackListener != null) {
            mAnaliticaTrackListener.onAnalyticTrack(id);
        }
    }

    @Override
    public void onActionBarTitleChanged(String title) {
        // Same forwarding as onAnalyticTrack, but for the title. Unlike setActionBarTitle, this
        // public entry checks for null.
        if (mActionBarTitleListener != null) {
            mActionBarTitleListener.onActionBarTitleChanged(title);
        }
    }

    private void launchGetData(boolean oldXMLApi) {
        // Without a context, for example once detached, no request is made and the views stay as
        // they are.
        if (getContext() != null) {
            // The oldXMLApi flag goes to VolleyConnection along with the URL, and the same flag
            // later tells ParseLiveTask which format it is reading.
            VolleyConnection.Companion.getInstance(getContext()).createGetRequest(mUrlDirecto, oldXMLApi, new VolleyConnectionListener() {
                @Override
                public void onSuccess(final String jsonEventoDeportivo) {
                    // Obtiene las reglas de parseo
                    HashMap<String, List<Regla>> reglas = Utils.getReglas(getContext(), null, false);
                    // Lanza el parser de eventos deportivos.
                    new ParseLiveTask(
                            oldXMLApi,
                            reglas,
                            eventoDeportivo -> {
                                // Results that are not a PartidoFutbol, including a null result,
                                // are ignored here: no header, no tabs, and the error view is not
                                // shown.
                                if (eventoDeportivo instanceof PartidoFutbol) {
                                    final PartidoFutbol partidoFutbol = (PartidoFutbol) eventoDeportivo;
                                    // Old API: statistics sit behind their own URL and need a
                                    // second request. New API: the statistics are parsed from the
                                    // same JSON as the match.
                                    if (oldXMLApi) {
                                        // Si es la API antigua entonces obtiene las estadisticas para parsearlas por separado.
                                        // Comprueba si existe el link a las estadisticas.
                                        if (TextUtils.isEmpty(partidoFutbol.getEstadisticasUrl())) {
                                            // No statistics link, so the match goes straight to
                                            // onFinishGetDirecto without a statistics parse.
                                            onFinishGetDirecto(partidoFutbol);
                                        } else {
                                            // The context is checked again because this callback
                                            // can arrive after the fragment has left its activity.
                                            if (getContext() != null) {
                                                // Descarga las estadisticas.
                                                VolleyConnection.Companion.getInstance(getContext()).createGetRequest(
                                                        partidoFutbol.getEstadisticasUrl(),
                                                        true,
                                                        new VolleyConnectionListener() {
                                                            // This second request always passes true as the
                                                            // old-API flag, whatever mUrlDirecto looked like.
                                                            @Override
                                                            public void onSuccess(final String jsonEstadisticas) {
                                                                // An empty statistics body clears the URL on the
                                                                // match and finishes with the data from the first
                                                                // parse.
                                                                if (TextUtils.isEmpty(jsonEstadisticas)) {
                                                                    partidoFutbol.setEstadisticasUrl("");
                                                                    onFinishGetDirecto(partidoFutbol);
                                                                    return;
                                                                }
                                                                if (getContext() != null) {
                                                                    // The JSON rules are fetched on every load, just
                                                                    // before the parse that uses them.
                                                                    String reglasEstadisticas = UECoreApplication.getInstance().getNoticeJsonRules(getContext(), false);
                                                                    // Parses the statistics into the same PartidoFutbol
                                                                    // and calls back with it. The cast in the lambda
                                                                    // assumes the task hands back a PartidoFutbol.
                                                                    new ParseStatisticsTask(
                                                                            getContext(),
                                                                            partidoFutbol,
                                                                            true,
                                                                            UEMaster.isUseDirectosHibridos(getContext()),
                                                                            reglasEstadisticas,
                                                                            2,
                                                                            obj -> {
                                                                                PartidoFutbol partidoFutbolFinished = (PartidoFutbol) obj;
                                                                                onFinishGetDirecto(partidoFutbolFinished);
                                                                            }
                                                                    ).executeOnExecutor(new String[]{jsonEstadisticas});
                                                                }
                                                            }

                                                            @Override
                                                            public void onError(VolleyError error) {
                                                                // A failed statistics download does not fail the
                                                                // match: it is shown without the statistics from
                                                                // this request.
                                                                onFinishGetDirecto(partidoFutbol);
                                                            }
                                                        }
                                                );
                                            }
                                        }
                                    } else {
                                        // Without a context no statistics parse runs and
                                        // onFinishGetDirecto is never called, so the views keep
                                        // their current state.
                                        if (getContext() != null) {
                                            String reglasEstadisticas = UECoreApplication.getInstance().getNoticeJsonRules(getContext(), false);
                                            // Ejecuta el Task para parsear el JSON y obtener las estadisticas.
                                            new ParseStatisticsTask(
                                                    getContext(),
                                                    partidoFutbol,
                                                    false,
                                                    UEMaster.isUseDirectosHibridos(getContext()),
                                                    reglasEstadisticas,
                                                    2,
                                                    obj -> {
                                                        // The parsed object is cast back to PartidoFutbol.
                                                        // The main request's body, jsonEventoDeportivo, is
                                                        // what feeds this parse.
                                                        PartidoFutbol partidoFutbolFinished = (PartidoFutbol) obj;
                                                        onFinishGetDirecto(partidoFutbolFinished);
                                                    }
                                            ).executeOnExecutor(new String[]{jsonEventoDeportivo});
                                        }
                                    }
                                }
                            }
                    ).executeOnExecutor(new String[]{jsonEventoDeportivo});
                }

                // Only a failure of the main request shows the error view. Statistics failures are
                // handled separately above.
                @Override
                public void onError(VolleyError error) {
                    // Ante algun error en los datos muestra la view de error
                    showErrorView();
                }
            });
        }
    }

    /**
     * Rellena la view con los datos del directo enviado.
     *
     * @param partidoFutbol directo de futbol a pintar.
     */
    private void populate(final PartidoFutbol partidoFutbol) {
        // populate can also be called from onViewCreated with whatever the host holds, so a null
        // match shows the error view and leaves the header untouched.
        if (partidoFutbol == null) {
            // Ante algun error en los datos muestra la view de error
            showErrorView();
            return;
        }

        // Nombre equipo local
        if (partidoFutbol.getLocal() != null) {
            mLocalName.setText(partidoFutbol.getLocal().getNombre());
        } else {
            mLocalName.setText("-");
        }

        // Nombre equipo visitante
        if (partidoFutbol.getVisitante() != null) {
            mVisitanteName.setText(partidoFutbol.getVisitante().getNombre());
        } else {
            mVisitanteName.setText("-");
        }

        // A missing side shows as 0. For example, a local score of "2" and a null visitor score
        // give "2 - 0".
        String resultado = (partidoFutbol.getResultadoLocal() != null ? partidoFutbol.getResultadoLocal() : "0") + " - " + (partidoFutbol.getResultadoVisitante() != null ? partidoFutbol.getResultadoVisitante() : "0");
        mResultado.setText(resultado);
        // SubResultado equipo local
        String subResultadoLocal;
        // SubResultado equipo visitante
        String subResultadoVisitante;
        // The sub-results are shown only when both sides have a non-empty value, each wrapped in
        // brackets. If either is empty, both are hidden, so one side is never shown alone.
        if (mSubResultadoLocal != null && mSubResultadoVisitante != null) {
            if (!TextUtils.isEmpty(partidoFutbol.getSubResultadoLocal()) && !TextUtils.isEmpty(partidoFutbol.getSubResultadoVisitante())) {
                subResultadoLocal = "(" + partidoFutbol.getSubResultadoLocal() + ")";
                subResultadoVisitante = "(" + partidoFutbol.getSubResultadoVisitante() + ")";
                mSubResultadoLocal.setText(subResultadoLocal);
                mSubResultadoVisitante.setText(subResultadoVisitante);
                mSubResultadoLocal.setVisibility(View.VISIBLE);
                mSubResultadoVisitante.setVisibility(View.VISIBLE);
            } else {
                mSubResultadoLocal.setVisibility(View.GONE);
                mSubResultadoVisitante.setVisibility(View.GONE);
            }
        }
        // Imagenes de los equipos
        if (partidoFutbol.getLocal() != null && !TextUtils.isEmpty(partidoFutbol.getLocal().getImageToLoad())) {
            // On a load failure the crest falls back to ic_esc_default. The view and context are
            // checked because the failure may come back after the view is gone. With no image URL,
            // the ImageView keeps whatever it already showed.
            UEImageLoader.Companion.loadImage(getContext(), partidoFutbol.getLocal().getImageToLoad(), mLocalImg, new ImageListener() {
                @Override
                public void onSuccess() {
                    // NOP
                }

                @Override
                public void onError() {
                    if (mLocalImg != null && getContext() != null) {
                        mLocalImg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_esc_default));
                    }
                }
            });
        }
        if (partidoFutbol.getVisitante() != null && !TextUtils.isEmpty(partidoFutbol.getVisitante().getImageToLoad())) {
            UEImageLoader.Companion.loadImage(getContext(), partidoFutbol.getVisitante().getImageToLoad(), mVisitanteImg, new ImageListener() {
                @Override
                public void onSuccess() {
                    // NOP
                }

                @Override
                public void onError() {
                    if (mVisitanteImg != null && getContext() != null) {
                        mVisitanteImg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_esc_default));
                    }
                }
            });
        }

        // Canal TV: se muestra si existe, si no se oculta
        if (!TextUtils.isEmpty(partidoFutbol.getCanalTv())) {
            // Set here first, but in the final-state branch (marcador -1) below this view is
            // reused for the state name.
            mCanalTv.setText(partidoFutbol.getCanalTv());
            mCanalTv.setVisibility(View.VISIBLE);
        } else {
            mCanalTv.setVisibility(View.GONE);
        }
        // si existe fecha
        if (!TextUtils.isEmpty(partidoFutbol.getFecha())) {
            // Se convierte la fecha a un String
            if (oldXMLApi) {
                // The old API date is converted without an explicit zone. The new API date is
                // converted as UTC. With an empty date, mFecha keeps its previous text.
                this.mFecha.setText(DateUtils.convertDate(getContext(), partidoFutbol.getFecha()));
            } else {
                this.mFecha.setText(DateUtils.convertDate(getContext(), partidoFutbol.getFecha(), TimeZone.getTimeZone("UTC")));
            }
        }

        // Resultado del partido
        if (partidoFutbol.getEstado() != null) {
            // Stays -1 only if no branch below assigns it. Both branches overwrite it with the
            // result of getParteFromEstadoEncuentro.
            int marcador = -1;
            if (oldXMLApi) {
                marcador = Utils.getParteFromEstadoEncuentro(
                        partidoFutbol.getEstado().getId(),
                        partidoFutbol.getCodigoDeporteUnificado(),
                        "resultadosFutbol"
                );

            } else {
                // Traduce el estado y el periodo de la API nueva al código de estado de la antigua
                String estado = partidoFutbol.getEstado().getId();
                // New API state ids are mapped onto old API state codes so that
                // getParteFromEstadoEncuentro can be shared by both APIs. For example, "2" becomes
                // "3", and "3", "5" and "6" all become "5". Any other id falls to periodoId below.
                switch (estado) {
                    case "0":
                        estado = String.valueOf(0);
                        break;
                    case "2":
                        estado = String.valueOf(3);
                        break;
                    case "3":
                    case "5":
                    case "6":
                        estado = String.valueOf(5);
                        break;
                    default:
                        // For ids not matched above, the period decides: 6 gives "1", 7 gives "4",
                        // 31 gives "2", 41 or 51 give "6", 42 or 52 give "7", 50 gives "8", and
                        // anything else gives "-1". For example, state "1" in period 31 is passed
                        // on as "2".
                        int periodoId = partidoFutbol.getPeriodoId();
                        switch (periodoId) {
                            case 6:
                                // 1º parte
                                estado = String.valueOf(1);
                                break;
                            case 7:
                                estado = String.valueOf(4);
                                break;
                            case 31:
                                // 2º parte
                                estado = String.valueOf(2);
                                break;
                            case 41:
                            case 51:
                                estado = String.valueOf(6);
                                break;
                            case 42:
                            case 52:
                                estado = String.valueOf(7);
                                break;
                            case 50:
                                estado = String.valueOf(8);
                                break;
                            default:
                                estado = String.valueOf(-1);
                                break;
                        }
                        break;
                }
                marcador = Utils.getParteFromEstadoEncuentro(
                        estado,
                        partidoFutbol.getCodigoDeporteUnificado(),
                        "resultadosFutbol"
                );
            }
            // getResources needs an attached fragment, so without a context the part markers and
            // visibility are left unchanged.
            if (getContext() != null) {
                // Only 0, 1, 2 and -1 are handled. Any other marcador leaves the score, part
                // markers, date and TV views as they were.
                switch (marcador) {
                    case 0:
                        // Inicio de partido
                        mParte1.setBackgroundColor(getResources().getColor(R.color.marcadores_parte_off));
                        mParte2.setBackgroundColor(getResources().getColor(R.color.marcadores_parte_off));
                        mResultado.setVisibility(View.GONE);
                        mPartes.setVisibility(View.GONE);
                        mFecha.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        // 1º parte
                        mParte1.setBackgroundColor(getResources().getColor(R.color.marcadores_parte_on));
                        mParte2.setBackgroundColor(getResources().getColor(R.color.marcadores_parte_off));
                        mResultado.setVisibility(View.VISIBLE);
                        mPartes.setVisibility(View.VISIBLE);
                        mFecha.setVisibility(View.GONE);
                        break;
                    case 2:
                        // 2º parte
                        mParte1.setBackgroundColor(getResources().getColor(R.color.marcadores_parte_off));
                        mParte2.setBackgroundColor(getResources().getColor(R.color.marcadores_parte_on));
                        mResultado.setVisibility(View.VISIBLE);
                        mPartes.setVisibility(View.VISIBLE);
                        mFecha.setVisibility(View.GONE);
                        break;
                    // In this case the TV channel text set above is replaced by the state name in
                    // capitals, so mCanalTv shows the state and not the channel.
                    case -1:
                        // Resultado general del partido
                        mResultado.setVisibility(View.VISIBLE);
                        mPartes.setVisibility(View.GONE);
                        mFecha.setVisibility(View.GONE);
                        mCanalTv.setText(partidoFutbol.getEstado().getNombre());
                        mCanalTv.setAllCaps(true);
                        mCanalTv.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
        // Reached for every non-null match, even when the state is null and the markers were left
        // untouched.
        showContentView();
    }

    /**
     * Builds tabs and pages in pairs, wires the pager to the TabLayout both ways and opens
     * mSelectedTab. It must run at most once per view, since a second call would append a
     * duplicate set of tabs and register another callback. A null match still reaches the wiring
     * below, with zero tabs.
     */
    protected void populatePager(PartidoFutbol partidoFutbol, boolean oldXMLApi) {
        // Compone el contenido dentro del tabLayout dependiendo del directo obtenido.
        if (partidoFutbol != null) {
            // With the old API the chronicle tab is added for every sport, handball included. The
            // other tabs are skipped for handball and need their URL to be non-null.
            if (oldXMLApi) {
                mTabLayout.addTab(
                        mTabLayout.newTab().setText(
                                R.string.tab_directos_cronica
                        ));

                // The chronicle comes from the listener's URL, not from the match, so
                // mOnDirectosInteractionListener must be set here.
                String cronicaHtml = Utils.htmlToJsonNoticia(getContext(), mOnDirectosInteractionListener.getCronicaUrl());
                mTabFragments.add(
                        CronicaDetailFragment.newInstance(
                                cmsItem,
                                cronicaHtml,
                                mOnDirectosInteractionListener.getCronicaUrl(),
                                getString(R.string.tab_directos_cronica),
                                mFrom
                        )
                );
                // Line-ups are shown as a web page loaded from the match's line-up URL.
                if (!EventType.BALONMANO.contains(partidoFutbol.getCodigoDeporteUnificado()) && partidoFutbol.getAlineacionesUrl() != null) {
                    mTabLayout.addTab(
                            mTabLayout.newTab().setText(
                                    R.string.tab_directos_alineacion
                            ));

                    mTabFragments.add(
                            WebFragment.newInstance(
                                    partidoFutbol.getAlineacionesUrl(),
                                    false,
                                    true,
                                    true,
                                    getString(R.string.tab_directos_alineacion)
                            )
                    );
                }
                // The reader comments tab needs both a narration and its comments URL.
                if (!EventType.BALONMANO.contains(partidoFutbol.getCodigoDeporteUnificado()) &&
                        partidoFutbol.getNarracion() != null &&
                        partidoFutbol.getNarracion().getUrlComentariosLectores() != null) {
                    mTabLayout.addTab(
                            mTabLayout.newTab().setText(
                                    R.string.tab_directos_comentarios
                            ));

                    mTabFragments.add(
                            WebFragment.newInstance(
                                    partidoFutbol.getNarracion().getUrlComentariosLectores(),
                                    false,
                                    true,
                                    true,
                                    getString(R.string.tab_directos_comentarios)
                            )
                    );
                }
                // Only a null URL hides this tab. An empty string, as set after an empty
                // statistics response, still adds it.
                if (!EventType.BALONMANO.contains(partidoFutbol.getCodigoDeporteUnificado()) && partidoFutbol.getEstadisticasUrl() != null) {
                    mTabLayout.addTab(
                            mTabLayout.newTab().setText(
                                    R.string.tab_directos_estadisticas
                            ));

                    mTabFragments.add(
                            DirectoFutbolEstadisticasFragment.newInstance(
                                    getString(R.string.tab_directos_estadisticas)
                            )
                    );
                }
            } else {
                // With the new API the chronicle tab depends on the match having a narration, and
                // handball never gets it.
                if (!EventType.BALONMANO.contains(partidoFutbol.getCodigoDeporteUnificado()) && partidoFutbol.getNarracion() != null) {
                    mTabLayout.addTab(
                            mTabLayout.newTab().setText(
                                    R.string.tab_directos_cronica
                            ));

                    // As in the old API branch, the chronicle's content and URL come from the
                    // listener.
                    String cronicaHtml = Utils.htmlToJsonNoticia(getContext(), mOnDirectosInteractionListener.getCronicaUrl());
                    mTabFragments.add(
                            CronicaDetailFragment.newInstance(
                                    cmsItem,
                                    cronicaHtml,
                                    mOnDirectosInteractionListener.getCronicaUrl(),
                                    getString(R.string.tab_directos_cronica),
                                    mFrom
                            )
                    );
                }
                // New API line-ups use a native fragment. This fragment takes only the tab title,
                // not the line-up data.
                if (!EventType.BALONMANO.contains(partidoFutbol.getCodigoDeporteUnificado()) && partidoFutbol.getAlineacion() != null) {
                    mTabLayout.addTab(
                            mTabLayout.newTab().setText(
                                    R.string.tab_directos_alineacion
                            ));

                    mTabFragments.add(
                            DirectoFutbolAlineacionesFragment.newInstance(
                                    getString(R.string.tab_directos_alineacion)
                            )
                    );
                }

                // In the new API both teams are cast to EquipoFutbol. A missing team or statistics
                // object gives a null list, so no statistics tab.
                ArrayList<Estadistica> estadisticasLocal = partidoFutbol.getLocal() != null && ((EquipoFutbol) partidoFutbol.getLocal()).getEstadisticasFutbol() != null
                        ? ((EquipoFutbol) partidoFutbol.getLocal()).getEstadisticasFutbol().getEstadisticas() : null;
                ArrayList<Estadistica> estadisticasVisitante = partidoFutbol.getVisitante() != null && ((EquipoFutbol) partidoFutbol.getVisitante()).getEstadisticasFutbol() != null
                        ? ((EquipoFutbol) partidoFutbol.getVisitante()).getEstadisticasFutbol().getEstadisticas() : null;

                // The statistics tab needs non-empty lists for both teams. One empty side hides
                // it.
                if (!EventType.BALONMANO.contains(partidoFutbol.getCodigoDeporteUnificado()) && estadisticasLocal != null && estadisticasLocal.size() > 0 &&
                        estadisticasVisitante != null && estadisticasVisitante.size() > 0) {
                    mTabLayout.addTab(
                            mTabLayout.newTab().setText(
                                    R.string.tab_directos_estadisticas
                            ));

                    mTabFragments.add(
                            DirectoFutbolEstadisticasFragment.newInstance(
                                    getString(R.string.tab_directos_estadisticas)
                            )
                    );
                }
            }
        }
        // With zero or one page the tab bar is hidden and the header gets the action bar
        // elevation, so its shadow stays visible. With two or three pages the tabs switch to fixed
        // mode. With four or more, the layout's tab mode is kept.
        if (mTabFragments.size() <= 1) {
            // Quita los tabs en caso de no tener más de uno
            mTabLayout.setVisibility(View.GONE);
            // Pone elevación a la cabecera para que tenga efecto la propagación de las sombras.
            if (mHeaderContainer != null) {
                // The elevation is read from a dimension resource and applied only when the layout
                // has a header container.
                float elevation = getResources().getDimension(R.dimen.action_bar_default_elevation);
                mHeaderContainer.setElevation(elevation);
            }
        } else if (mTabFragments.size() <= 3) {
            // Cambia la forma de Layout de los tabs
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        // The tab count and the page list are passed together and always match, since every addTab
        // above is paired with one add.
        mAdapter = new DirectoFutbolFragmentPagerAdapter(this, mTabLayout.getTabCount(), mTabFragments);
        // ViewPager2 rejects a limit below 1 unless it is the default constant. With zero tabs,
        // max(1, 0) gives 1, so the call cannot fail. With four tabs all four stay loaded.
        mViewPager.setOffscreenPageLimit(Math.max(1, mTabLayout.getTabCount()));
        mViewPager.setAdapter(mAdapter);

        // Keeps the TabLayout in step when the user swipes the pager.
        mOnPageChangeListener = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Selecting only when the positions differ stops a loop: selecting a tab moves the
                // pager, and the pager would select the tab again.
                if (mTabLayout.getSelectedTabPosition() != position) {
                    mTabLayout.selectTab(mTabLayout.getTabAt(position));
                }
            }
        };
        // Registered after setAdapter, and unregistered in onDetach through the stored field.
        mViewPager.registerOnPageChangeCallback(mOnPageChangeListener);

        // Añade oyente a los Tabs para propagar al ViewPager el cambio de tablas.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            // Added after the tabs exist, so the automatic selection of the first tab on addTab
            // does not reach this listener. The title for the opening tab is set explicitly at the
            // end of populatePager.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions index mTabFragments directly, which relies on the paired adds
                // above.
                Fragment fragment = mTabFragments.get(tab.getPosition());
                // A BaseDirectoFragment page supplies its own title; any other page uses the tab
                // text.
                if (fragment instanceof BaseDirectoFragment) {
                    setActionBarTitle(((BaseDirectoFragment) fragment).getActionBarTitle());
                } else if (tab.getText() != null) {
                    setActionBarTitle(tab.getText().toString());
                }
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // NOP
            }

            // Tapping the selected tab again resets the title and, for a page that implements
            // ScrollToTopListener, scrolls it back to the top.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (tab.getText() != null) {
                    setActionBarTitle(tab.getText().toString());
                }
                // Same direct index as onTabSelected.
                Fragment fragment = mTabFragments.get(tab.getPosition());
                if (fragment instanceof ScrollToTopListener) {
                    ((ScrollToTopListener) fragment).scrollToTop();
                }
            }
        });

        // Selecciona la tab dependiendo del selector interno, por defecto 0.
        // Esto se controla desde onSaveInstanceState para recupear la posición del tab seleccionado en cualquier momento.
        mViewPager.setCurrentItem(mSelectedTab);
        // If mSelectedTab is 0, tab 0 is already selected and the page callback sees no change, so
        // no selection event fires. The title is therefore set here directly. An index past the
        // last tab gives a null tab and no title.
        TabLayout.Tab tab = mTabLayout.getTabAt(mSelectedTab);
        if (tab != null && tab.getText() != null) {
            setActionBarTitle(tab.getText().toString());
        }
    }

    /**
     * Needs mActionBarTitleListener to be non-null, since it is dereferenced with no check.
     */
    private void setActionBarTitle(String title) {
        mActionBarTitleListener.onActionBarTitleChanged(title);
    }

    /**
     * Muestra la vista con el contenido y oculta la de error.
     */
    private void showContentView() {
        // Called at the end of populate, so any successful fill replaces an earlier error view.
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mViewPager, mErrorView);
    }

    /**
     * Muestra la vista de error y oculta la del contenido.
     */
    private void showErrorView() {
        // Used for a null match, a failed main request, a missing listener and a view that got no
        // tabs.
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mErrorView, mViewPager);
    }

    /**
     * Common end of every load path. Callbacks may arrive after the fragment is gone, hence the
     * checks below.
     */
    void onFinishGetDirecto(EventoDeportivo directo) {
        // A null match shows the error view even when the fragment is no longer added.
        if (directo == null) {
            // Ante algun error en los datos muestra la view de error
            showErrorView();
            return;
        }
        // Each caller in launchGetData passes a PartidoFutbol, so this cast holds on those paths.
        final PartidoFutbol partidoFutbol = (PartidoFutbol) directo;
        // A detached fragment skips everything, including onSetDirecto, so a late response neither
        // touches the views nor updates the host.
        if (isAdded()) {
            // onDetach sets this listener to null, and onAttach may leave it null when no host
            // implements the interface. Without it the match cannot be stored or used for tabs, so
            // the error view is shown.
            if (mOnDirectosInteractionListener != null) {
                // Actualizamos el directo modificado en el manager
                mOnDirectosInteractionListener.onSetDirecto(partidoFutbol);
                // The header is filled on every load. For the new API the date and state mapping
                // also depend on oldXMLApi.
                populate(partidoFutbol);
                // The pager is built only once per view. Later refreshes update the header
                // and the children but never add tabs. onCreateView and onDetach clear mAdapter
                // so that a new view rebuilds it.
                if (mAdapter == null) {
                    // Reached on the first download for a view, or when onCreateView found no
                    // narration. If onCreateView already built the tabs, mAdapter is set and this
                    // step is skipped.
                    populatePager(partidoFutbol, oldXMLApi);
                }
                // Runs on every successful load, after the pager has been built, including the
                // first one.
                refreshDataChildren();
            } else {
                showErrorView();
            }
        }
    }

}
