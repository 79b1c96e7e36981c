/*
 * Shows the detail screen of a live match: a header with teams, crests, score, sub-score, TV
 * channel, date and period markers, and a ViewPager2 of tabs chosen from the data the match
 * carries. The match comes from the host's OnDirectosInteractionListener when it already holds one
 * with a narration. Otherwise launchGetData downloads mUrlDirecto, parses it with ParseLiveTask
 * and then ParseStatisticsTask, and passes the result to onFinishGetDirecto. That method stores
 * the match back in the listener, fills the header with populate, builds the tabs with
 * populatePager only while mAdapter is null, and then refreshes the children. The oldXMLApi flag,
 * set when the URL contains ".xml", switches between two flows: a separate statistics download,
 * different tabs, different date parsing and a different mapping of the match state to a period.
 */
package com.telnoto.marca.fragments.directos;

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
import com.telnoto.marca.interfaces.AnalyticTrack;
import com.telnoto.marca.interfaces.ImageListener;
import com.telnoto.marca.interfaces.OnActionBarTitleChangeListener;
import com.telnoto.marca.interfaces.OnDirectosInteractionListener;
import com.telnoto.marca.interfaces.ScrollToTopListener;
import com.telnoto.marca.holders.directos.OnDirectoRefreshListener;
import com.telnoto.marca.parserstasks.ParseLiveTask;
import com.telnoto.marca.parserstasks.ParseStatisticsTask;
import com.telnoto.marca.utils.DateUtils;
import com.telnoto.marca.utils.UEImageLoader;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.uecmsparser.datatypes.Regla;
import com.ue.projects.framework.ueconnectivity.VolleyConnection;
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.UERefreshFrame;
import com.ue.projects.framework.uecoreeditorial.application.UECoreApplication;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.interfaces.UEAnalyticInterface;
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
 * As UERefreshFrame and OnDirectoRefreshListener it can be told to reload from outside or by its
 * child tabs. Analytics and title events from children are passed on to whichever parent fragment
 * or activity onAttach found.
 */
public class DirectoFutbolFragment extends BaseFragment implements UERefreshFrame, AnalyticTrack,
        OnActionBarTitleChangeListener, OnDirectoRefreshListener {

    public static final String TAG_CONTENT = "tag_content_partido_futbol";
    private static final String KEY_SELECTED_TAB = "key_selected_tab";
    /**
     * Used as the argument key in newInstance and as the saved-state key, so the competition title
     * survives re-creation under the same name.
     */
    private static final String KEY_COMPETICION = "key_competicion";

    /**
     * Takes six arguments that alternate a colour string and a value, for the 1, X and 2 labels in
     * that order; for example colour c and values 1.5, 3.2, 5.0 give "<font color='c'>1: </font>
     * 1.5 - ...".
     */
    private static final String CUOTAS_HTML = "<font color='%s'>1: </font> %s - <font color='%s'>X: </font> %s " +
            "- <font color='%s'>2: </font> %s";

    //Views
    private TextView mLocalName;
    private ImageView mLocalImg;
    private TextView mVisitanteName;
    private ImageView mVisitanteImg;
    private TextView mResultado;
    private TextView mSubResultadoLocal;
    private TextView mSubResultadoVisitante;
    private TextView mCanalTv;
    private TextView mFecha;
    /**
     * Container of the two period markers; populate hides or shows it and colours mParte1 or
     * mParte2 with the "on" colour for the current period.
     */
    private LinearLayout mPartes;
    private View mParte1;
    private View mParte2;
    /**
     * Tab strip and pager are kept in step both ways: a tab selection moves the pager, and a swipe
     * selects the matching tab.
     */
    private TabLayout mTabLayout;
    private ViewPager2 mViewPager;
    /**
     * Swapped with mViewPager by showErrorView and showContentView.
     */
    private View mErrorView;
    /**
     * May be absent from the inflated layout, so it is null-checked; it gets an elevation when the
     * tab strip is hidden.
     */
    private View mHeaderContainer;

    //Adapters
    private DirectoFutbolFragmentPagerAdapter mAdapter;
    /**
     * Kept so onDetach can unregister the same callback instance from mViewPager.
     */
    private ViewPager2.OnPageChangeCallback mOnPageChangeListener;

    /**
     * Holds one fragment per tab, in the same order as the tabs in mTabLayout, because tab
     * positions are used directly as indexes into this list; it is cleared in onDetach.
     */
    private ArrayList<Fragment> mTabFragments = new ArrayList<>();

    private AnalyticTrack mAnaliticaTrackListener;
    private OnDirectosInteractionListener mOnDirectosInteractionListener;
    private OnActionBarTitleChangeListener mActionBarTitleListener;

    private String mUrlDirecto;
    /**
     * Starting tab: 0 on first creation, or the position saved in onSaveInstanceState;
     * populatePager opens the pager on it.
     */
    private int mSelectedTab = 0;
    private String mCompeticion;

    /**
     * Set in onCreateView from mUrlDirecto and read by launchGetData, populate, populatePager and
     * onFinishGetDirecto to pick between the two feed flows.
     */
    private boolean oldXMLApi;

    /**
     * Puts the match URL under "arg_url_directo" and the title under KEY_COMPETICION; onCreate
     * reads both back when there is no saved state.
     */
    public static DirectoFutbolFragment newInstance(String urlDirecto, final String titulo) {
        Bundle args = new Bundle();
        args.putString("arg_url_directo", urlDirecto);
        args.putString(KEY_COMPETICION, titulo);
        DirectoFutbolFragment fragment = new DirectoFutbolFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android re-creates fragments through a public no-argument constructor, so all input has to
     * come through the arguments Bundle.
     */
    public DirectoFutbolFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over the arguments. The URL is saved under "key_url_directo", which is
        // a different key from the argument key.
        if (savedInstanceState != null) {

            mUrlDirecto = savedInstanceState.getString("key_url_directo");
            mSelectedTab = savedInstanceState.getInt(KEY_SELECTED_TAB);
            mCompeticion = savedInstanceState.getString(KEY_COMPETICION);

        } else {
            Bundle args = getArguments();
            if (args != null) {

                mUrlDirecto = args.getString("arg_url_directo");
                mCompeticion = args.getString(KEY_COMPETICION);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View v;
        // Handball and rugby codes on the match the host already holds select the alternative
        // layout; in every other case, including no match yet, the football layout is used. The
        // later null checks on mResultado, the sub-score views and the header container allow for
        // layouts that lack those views.
        if (mOnDirectosInteractionListener != null && mOnDirectosInteractionListener.onGetDirecto() != null &&
                (EventType.BALONMANO.contains(mOnDirectosInteractionListener.onGetDirecto().getCodigoDeporteUnificado()) ||
                        EventType.RUGBY.contains(mOnDirectosInteractionListener.onGetDirecto().getCodigoDeporteUnificado()))) {
            v = inflater.inflate(R.layout.fragment_directo_detalle_balonmano, container, false);
        } else {
            v = inflater.inflate(R.layout.fragment_directo_detalle_futbol, container, false);
        }

        mLocalName = (TextView) v.findViewById(R.id.directo_detalle_futbol_local_nombre);
        mLocalImg = (ImageView) v.findViewById(R.id.directo_detalle_futbol_local_escudo);
        mVisitanteName = (TextView) v.findViewById(R.id.directo_detalle_futbol_visitante_nombre);
        mVisitanteImg = (ImageView) v.findViewById(R.id.directo_detalle_futbol_visitante_escudo);
        mResultado = (TextView) v.findViewById(R.id.directo_detalle_futbol_resultado);
        mSubResultadoLocal = (TextView) v.findViewById(R.id.directo_detalle_futbol_sub_resultado_local);
        mSubResultadoVisitante = (TextView) v.findViewById(R.id.directo_detalle_futbol_sub_resultado_visitante);
        mCanalTv = (TextView) v.findViewById(R.id.directo_detalle_futbol_canal_tv);
        mFecha = (TextView) v.findViewById(R.id.directo_detalle_futbol_fecha);
        mPartes = (LinearLayout) v.findViewById(R.id.directo_detalle_futbol_partes);
        mParte1 = v.findViewById(R.id.detalle_directo_parte_1);
        mParte2 = v.findViewById(R.id.detalle_directo_parte_2);
        mTabLayout = (TabLayout) v.findViewById(R.id.directo_detalle_futbol_tab_layout);
        mViewPager = (ViewPager2) v.findViewById(R.id.directo_detalle_futbol_pager);
        mErrorView = v.findViewById(R.id.directo_detalle_futbol_error);
        mHeaderContainer = v.findViewById(R.id.directo_detalle_futbol_header_container);

        // Uniform auto-sizing exists only from API 26 (O); with a single line the score text
        // shrinks to fit its width instead of wrapping.
        if (mResultado != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mResultado.setMaxLines(1);
            mResultado.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        }

        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.marca_red));
        mTabLayout.setTabTextColors(getResources().getColor(R.color.header_txt),
                getResources().getColor(R.color.directo_detalle_tabs_selected_txt));

        // Must run before the populatePager or launchGetData calls just below, since both take
        // this flag.
        oldXMLApi = mUrlDirecto.contains(".xml");

        // With a match that already has a narration, the tabs are built at once from the held
        // object and nothing is downloaded; the header is filled later in onViewCreated.
        if (mOnDirectosInteractionListener != null && mOnDirectosInteractionListener.onGetDirecto() != null &&
                mOnDirectosInteractionListener.onGetDirecto().getNarracion() != null) {

            populatePager((PartidoFutbol) mOnDirectosInteractionListener.onGetDirecto(), oldXMLApi);
        } else {
            launchGetData(oldXMLApi);
        }

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header is filled here only when tabs were built during onCreateView. While a
        // download is pending mTabFragments is empty, so the error view is shown until
        // onFinishGetDirecto calls populate, which ends with showContentView.
        if (mOnDirectosInteractionListener != null && mOnDirectosInteractionListener.onGetDirecto() != null && mTabFragments.size() > 0) {
            populate((PartidoFutbol) mOnDirectosInteractionListener.onGetDirecto());
        } else {
            showErrorView();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        outState.putString("key_url_directo", mUrlDirecto);
        // The position is read from the tab strip rather than mSelectedTab, so a tab the user
        // chose after creation is what gets restored.
        outState.putInt(KEY_SELECTED_TAB, mTabLayout.getSelectedTabPosition());
        outState.putString(KEY_COMPETICION, mCompeticion);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // For analytics and the action bar title a parent fragment takes priority over the
        // activity. For the directos listener the order is reversed: the activity first, otherwise
        // a lookup through the parent fragments via Utils.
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

        if (activity instanceof OnDirectosInteractionListener) {

            mOnDirectosInteractionListener = (OnDirectosInteractionListener) activity;
        } else {

            mOnDirectosInteractionListener = Utils.getOnDirectosInteractionListenerFromParents(getParentFragment());
        }
    }

    @Override
    public void onDetach() {

        // Clearing mAdapter means the next onFinishGetDirecto calls populatePager again, and
        // clearing mTabFragments keeps that rebuild from adding tabs to an old list.
        mAnaliticaTrackListener = null;

        mAdapter = null;

        // Unregisters the callback before dropping the reference, so the pager no longer calls
        // into this fragment's tab strip.
        if (mViewPager != null && mOnPageChangeListener != null) {
            mViewPager.unregisterOnPageChangeCallback(mOnPageChangeListener);
        }

        mOnPageChangeListener = null;
        mTabFragments.clear();

        mOnDirectosInteractionListener = null;

        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();

        // fragmentActive comes from BaseFragment; the impression is recorded on resume only while
        // it is set.
        if (fragmentActive) {
            analiticaStart();
        }
    }

    @Override
    public void analiticaStart() {
        // The analytics interface can be null, in which case no impression is recorded.
        final UEAnalyticInterface analyticInterface = UECoreManager.Companion.getInstance().getAnalyticInterface();
        if (analyticInterface != null) {
            analyticInterface.trackGfkImpression("directo");
        }
    }

    @Override
    public void refreshData(Bundle data) {
        // The Bundle is ignored; a refresh simply repeats the download with the same feed flag.
        launchGetData(oldXMLApi);
    }

    /** A pull on a tab's list reloads the match, which refreshes every tab. */
    @Override
    public void onDirectoRefresh() {
        refreshData(null);
    }

    @Override
    public void onAnalyticTrack(String interaction) {

        // Events from child tabs are dropped when onAttach found no AnalyticTrack parent.
        if (mAnaliticaTrackListener != null) {
            mAnaliticaTrackListener.onAnalyticTrack(interaction);
        }
    }

    @Override
    public void onActionBarTitleChanged(String title) {

        if (mActionBarTitleListener != null) {
            mActionBarTitleListener.onActionBarTitleChanged(title);
        }
    }

    /**
     * Downloads in two stages. The main body is parsed into a match, then statistics are added,
     * from a second URL in the old flow or from the same body in the new one. Every successful
     * path ends in onFinishGetDirecto. Nothing happens without a Context.
     */
    private void launchGetData(final boolean oldXMLApi) {

        if (getContext() != null) {
            VolleyConnection.Companion.getInstance(getContext()).createGetRequest(mUrlDirecto, oldXMLApi, new VolleyConnectionListener() {
                @Override
                public void onSuccess(String jsonEventoDeportivo) {

                    // The parsing rules are fetched when the response arrives and are handed to
                    // ParseLiveTask.
                    final HashMap<String, List<Regla>> reglas = Utils.getReglas(getContext(), null, false);

                    // Parsed results that are not a PartidoFutbol get no further handling, so the
                    // screen keeps its current views.
                    ParseLiveTask.OnParseLiveTaskListener listener = eventoDeportivo -> {

                        if (eventoDeportivo instanceof PartidoFutbol) {

                            final PartidoFutbol partidoFutbol = (PartidoFutbol) eventoDeportivo;

                            // Old feeds keep statistics in a separate document at
                            // getEstadisticasUrl; with no such URL the match is finished as
                            // parsed.
                            if (oldXMLApi) {
                                if (!TextUtils.isEmpty(partidoFutbol.getEstadisticasUrl())) {

                                    if (getContext() != null) {
                                        VolleyConnection.Companion.getInstance(getContext()).createGetRequest(partidoFutbol.getEstadisticasUrl(), true, new VolleyConnectionListener() {
                                            @Override
                                            public void onSuccess(String jsonEstadisticas) {

                                                // An empty statistics body clears the URL to "" and
                                                // finishes with the match as it was parsed, without
                                                // starting a statistics parse.
                                                if (TextUtils.isEmpty(jsonEstadisticas)) {
                                                    partidoFutbol.setEstadisticasUrl("");
                                                    onFinishGetDirecto(partidoFutbol);
                                                    return;
                                                }

                                                if (getContext() != null) {
                                                    // true marks the old format; the parsed match
                                                    // replaces the original in onFinishGetDirecto.
                                                    String noticeJsonRulesStats = UECoreApplication.getInstance().getNoticeJsonRules(getContext(), false);
                                                    //antiguos, con url de estadisticas
                                                    final ParseStatisticsTask parseStatisticsTask = new ParseStatisticsTask(getContext(), partidoFutbol,
                                                            true, UEMaster.isUseDirectosHibridos(getContext()), noticeJsonRulesStats, 2, eventoDeportivoStats -> {
                                                        final PartidoFutbol partidoFutbolStats = (PartidoFutbol) eventoDeportivoStats;
                                                        onFinishGetDirecto(partidoFutbolStats);
                                                    });
                                                    parseStatisticsTask.executeOnExecutor(jsonEstadisticas);
                                                }
                                            }

                                            @Override
                                            public void onError(VolleyError error) {

                                                // A failed statistics download still shows the
                                                // match, just without the added statistics.
                                                onFinishGetDirecto(partidoFutbol);
                                            }
                                        });
                                    }
                                } else {
                                    onFinishGetDirecto(partidoFutbol);
                                }

                            } else { //nuevos directos no tienen las estadisticas en un fichero a parte

                                // New feeds carry their statistics inside the main body, so the
                                // same jsonEventoDeportivo string is parsed a second time with the
                                // old-format flag false.
                                if (getContext() != null) {
                                    String noticeJsonRulesStats = UECoreApplication.getInstance().getNoticeJsonRules(getContext(), false);
                                    final ParseStatisticsTask parseStatisticsTask = new ParseStatisticsTask(getContext(), partidoFutbol, false,
                                            UEMaster.isUseDirectosHibridos(getContext()), noticeJsonRulesStats, 2, eventoDeportivoStats -> {
                                        final PartidoFutbol partidoFutbolStats = (PartidoFutbol) eventoDeportivoStats;
                                        onFinishGetDirecto(partidoFutbolStats);
                                    });
                                    parseStatisticsTask.executeOnExecutor(jsonEventoDeportivo);
                                }
                            }
                        }
                    };

                    // The main body is parsed on an executor, and the listener above receives the
                    // result.
                    ParseLiveTask parseLiveTask = new ParseLiveTask(oldXMLApi, reglas, listener);
                    parseLiveTask.executeOnExecutor(jsonEventoDeportivo);
                }

                @Override
                public void onError(VolleyError er) {

                    // A failed main download shows the error view and leaves the header and tabs
                    // as they were.
                    showErrorView();
                }
            });
        }
    }

    /**
     * Fills the header from a match and always ends by showing the pager, unless the match is
     * null, in which case the error view is shown instead.
     */
    private void populate(final PartidoFutbol partidoFutbol) {

        if (partidoFutbol == null) {

            showErrorView();
            return;
        }

        // A missing team shows "-" as its name, and its crest is then left as it is.
        if (partidoFutbol.getLocal() != null) {

            mLocalName.setText(partidoFutbol.getLocal().getNombre());
        } else {

            mLocalName.setText("-");
        }

        if (partidoFutbol.getVisitante() != null) {

            mVisitanteName.setText(partidoFutbol.getVisitante().getNombre());
        } else {

            mVisitanteName.setText("-");
        }

        // Missing scores default to "0"; for example local "2" with a null visitor score shows "2
        // - 0".
        final String res1 = partidoFutbol.getResultadoLocal() != null ? partidoFutbol.getResultadoLocal() : "0";
        final String res2 = partidoFutbol.getResultadoVisitante() != null ? partidoFutbol.getResultadoVisitante() : "0";
        final String resultado = res1 + " - " + res2;
        mResultado.setText(resultado);

        if (mSubResultadoLocal != null && mSubResultadoVisitante != null) {

            // Both sub-scores must be non-empty or both views are hidden; local "3" and visitor
            // "1" show "(3)" and "(1)".
            if (TextUtils.isEmpty(partidoFutbol.getSubResultadoLocal()) || TextUtils.isEmpty(partidoFutbol.getSubResultadoVisitante())) {

                mSubResultadoLocal.setVisibility(View.GONE);
                mSubResultadoVisitante.setVisibility(View.GONE);
            } else {

                String subresLocal = "(" + partidoFutbol.getSubResultadoLocal() + ")";

                String subresVisitante = "(" + partidoFutbol.getSubResultadoVisitante() + ")";

                mSubResultadoLocal.setText(subresLocal);
                mSubResultadoVisitante.setText(subresVisitante);
                mSubResultadoLocal.setVisibility(View.VISIBLE);
                mSubResultadoVisitante.setVisibility(View.VISIBLE);
            }
        }

        // A crest is requested only when an image URL exists. On failure it falls back to the
        // default crest, checking first that the view and the Context are still there, since the
        // callback can arrive later.
        if (partidoFutbol.getLocal() != null && !TextUtils.isEmpty(partidoFutbol.getLocal().getImageToLoad())) {

            UEImageLoader.Companion.loadImage(getContext(), partidoFutbol.getLocal().getImageToLoad(), mLocalImg, new ImageListener() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                    if (mLocalImg != null) {
                        if (getContext() != null) {
                            mLocalImg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_esc_default));
                        }
                    }
                }
            });
        }

        if (partidoFutbol.getVisitante() != null && !TextUtils.isEmpty(partidoFutbol.getVisitante().getImageToLoad())) {

            UEImageLoader.Companion.loadImage(getContext(), partidoFutbol.getVisitante().getImageToLoad(), mVisitanteImg, new ImageListener() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                    if (mVisitanteImg != null) {
                        if (getContext() != null) {
                            mVisitanteImg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_esc_default));
                        }
                    }
                }
            });
        }

        // Hidden when there is no channel; for parteActual -1 further down, this view is reused to
        // show the match state name.
        if (!TextUtils.isEmpty(partidoFutbol.getCanalTv())) {

            mCanalTv.setText(partidoFutbol.getCanalTv());
            mCanalTv.setVisibility(View.VISIBLE);
        } else {
            mCanalTv.setVisibility(View.GONE);
        }

        // Old-feed dates go through the default conversion; new-feed dates are read as UTC. An
        // empty date leaves mFecha untouched.
        if (!TextUtils.isEmpty(partidoFutbol.getFecha())) {

            if (oldXMLApi) {
                mFecha.setText(DateUtils.convertDate(getContext(), partidoFutbol.getFecha()));
            } else {
                mFecha.setText(DateUtils.convertDate(getContext(), partidoFutbol.getFecha(), TimeZone.getTimeZone("UTC")));
            }
        }

        // Without a match state the period views keep their current settings and only
        // showContentView follows.
        if (partidoFutbol.getEstado() != null) {

            int parteActual;
            if (oldXMLApi) {

                // Old feeds give a state id that Utils maps straight to a period.
                parteActual = Utils.getParteFromEstadoEncuentro(partidoFutbol.getEstado().getId(), partidoFutbol.getCodigoDeporteUnificado(), "resultadosFutbol");
            } else {

                //Si tenemos parte del partido, llevamos a este parte (sino nos queda el estado del encuentro)
                int parte = partidoFutbol.getPeriodoId();
                String estadoPartido;
                // New feeds are first translated into a state code. Some state ids map directly:
                // "2" gives "3", and "3", "5" or "6" give "5". Any other id, "0" excepted, falls
                // through to the period id: for example 31 gives "2", 41 or 51 give "6", and an
                // unknown period such as 99 gives "-1". The result then goes through the same
                // Utils mapping as old feeds.
                switch (partidoFutbol.getEstado().getId()) {

                    case "0":
                        estadoPartido = "0";
                        break;
                    case "2":
                        estadoPartido = "3";
                        break;
                    case "3":
                    case "5":
                    case "6":
                        estadoPartido = "5";
                        break;
                    default:
                        switch (parte) {
                            case 6:
                                estadoPartido = "1";
                                break;
                            case 7:
                                estadoPartido = "4";
                                break;
                            case 31:
                                estadoPartido = "2";
                                break;
                            case 41:
                            case 51:
                                estadoPartido = "6";
                                break;
                            case 42:
                            case 52:
                                estadoPartido = "7";
                                break;
                            case 50:
                                estadoPartido = "8";
                                break;
                            default:
                                estadoPartido = "-1";
                                break;
                        }
                        break;
                }

                parteActual = Utils.getParteFromEstadoEncuentro(estadoPartido, partidoFutbol.getCodigoDeporteUnificado(), "resultadosFutbol");
            }

            if (getContext() != null) {
                // -1 shows the score, hides the markers and date, and puts the state name in upper
                // case in the channel view. 0 hides score and markers and shows the date. 1 and 2
                // light the first or second marker and show the score. Any other value leaves
                // these views unchanged. getResources needs an attached Context, hence the guard.
                switch (parteActual) {

                    case -1:
                        mResultado.setVisibility(View.VISIBLE);
                        mPartes.setVisibility(View.GONE);
                        mFecha.setVisibility(View.GONE);
                        mCanalTv.setText(partidoFutbol.getEstado().getNombre());
                        mCanalTv.setAllCaps(true);
                        mCanalTv.setVisibility(View.VISIBLE);
                        break;
                    case 0:
                        mParte1.setBackgroundColor(getResources().getColor(R.color.marcadores_parte_off));
                        mParte2.setBackgroundColor(getResources().getColor(R.color.marcadores_parte_off));
                        mResultado.setVisibility(View.GONE);
                        mPartes.setVisibility(View.GONE);
                        mFecha.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        mParte1.setBackgroundColor(getResources().getColor(R.color.marcadores_parte_on));
                        mParte2.setBackgroundColor(getResources().getColor(R.color.marcadores_parte_off));
                        mResultado.setVisibility(View.VISIBLE);
                        mPartes.setVisibility(View.VISIBLE);
                        mFecha.setVisibility(View.GONE);
                        break;
                    case 2:
                        mParte1.setBackgroundColor(getResources().getColor(R.color.marcadores_parte_off));
                        mParte2.setBackgroundColor(getResources().getColor(R.color.marcadores_parte_on));
                        mResultado.setVisibility(View.VISIBLE);
                        mPartes.setVisibility(View.VISIBLE);
                        mFecha.setVisibility(View.GONE);
                        break;
                }
            }
        }

        // Reached for every non-null match, so the pager replaces the error view even when some
        // fields were missing.
        showContentView();
    }

    /**
     * Builds the tabs and their fragments, sizes and styles the strip, attaches the adapter and
     * links tab and page selection. Handball codes drop every tab except "en vivo" in the old
     * flow, and every tab in the new flow.
     */
    protected void populatePager(final PartidoFutbol partidoFutbol, boolean oldXMLApi) {

        if (partidoFutbol != null) {
            if (oldXMLApi) {

                // In the old flow the live tab always comes first, so the pager has at least one
                // page whenever a match is given.
                mTabLayout.addTab(mTabLayout.newTab().setText(R.string.tab_directos_envivo));
                mTabFragments.add(DirectoFutbolEnVivoFragment.newInstance());

                if (!EventType.BALONMANO.contains(partidoFutbol.getCodigoDeporteUnificado())) {


                    // Lineups and reader comments are web pages, and each tab is added only when
                    // its URL exists.
                    if (partidoFutbol.getAlineacionesUrl() != null) {
                        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.tab_directos_alineacion));
                        mTabFragments.add(WebFragment.newInstance(partidoFutbol.getAlineacionesUrl(), false,
                                true, true, getString(R.string.tab_directos_alineacion)));
                    }

                    if (partidoFutbol.getNarracion() != null && partidoFutbol.getNarracion().getUrlComentariosLectores() != null) {
                        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.tab_directos_comentarios));
                        mTabFragments.add(WebFragment.newInstance(partidoFutbol.getNarracion().getUrlComentariosLectores(), false,
                                true, true, getString(R.string.tab_directos_comentarios)));
                    }

                    if (partidoFutbol.getEstadisticasUrl() != null) {
                        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.tab_directos_estadisticas));
                        mTabFragments.add(DirectoFutbolEstadisticasFragment.newInstance(getString(R.string.tab_directos_estadisticas)));
                    }
                }

            } else {

                // The narration tab uses the "en vivo" label on the strip while its fragment gets
                // the retransmission title, which the tab listener prefers when the fragment is a
                // BaseDirectoFragment.
                if (!EventType.BALONMANO.contains(partidoFutbol.getCodigoDeporteUnificado()) && partidoFutbol.getNarracion() != null) {
                    mTabLayout.addTab(mTabLayout.newTab().setText(R.string.tab_directos_envivo));
                    mTabFragments.add(NarracionFragment.newInstance(getString(R.string.tab_directos_retransmision), false));
                }

                if (!EventType.BALONMANO.contains(partidoFutbol.getCodigoDeporteUnificado()) && partidoFutbol.getAlineacion() != null) {
                    // The lineup tab needs a non-empty current lineup for the local team; the
                    // visitor's lineup is not checked.
                    if (partidoFutbol.getAlineacion().getEquipoLocal() != null &&
                            partidoFutbol.getAlineacion().getEquipoLocal().getActualLineUp() != null &&
                            !partidoFutbol.getAlineacion().getEquipoLocal().getActualLineUp().isEmpty()) {
                        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.tab_directos_alineacion));
                        mTabFragments.add(DirectoFutbolAlineacionesFragment.newInstance(getString(R.string.tab_directos_alineacion)));
                    }
                }

                // Teams are cast to EquipoFutbol to reach their statistics; a missing team or
                // missing statistics gives null.
                final ArrayList<Estadistica> estadisticasFutbolLocal =
                        partidoFutbol.getLocal() != null && ((EquipoFutbol) partidoFutbol.getLocal()).getEstadisticasFutbol() != null
                                ? ((EquipoFutbol) partidoFutbol.getLocal()).getEstadisticasFutbol().getEstadisticas() : null;
                final ArrayList<Estadistica> estadisticasFutbolVisitante =
                        partidoFutbol.getVisitante() != null && ((EquipoFutbol) partidoFutbol.getVisitante()).getEstadisticasFutbol() != null
                                ? ((EquipoFutbol) partidoFutbol.getVisitante()).getEstadisticasFutbol().getEstadisticas() : null;

                // The statistics tab needs non-empty lists for both teams.
                if (!EventType.BALONMANO.contains(partidoFutbol.getCodigoDeporteUnificado()) && estadisticasFutbolLocal != null && estadisticasFutbolLocal.size() > 0 &&
                        estadisticasFutbolVisitante != null && estadisticasFutbolVisitante.size() > 0) {

                    mTabLayout.addTab(mTabLayout.newTab().setText(R.string.tab_directos_estadisticas));
                    mTabFragments.add(DirectoFutbolEstadisticasFragment.newInstance(getString(R.string.tab_directos_estadisticas)));
                }
            }
        }

        // With zero or one tab the strip is hidden and the header gets the action bar elevation.
        // With two or three tabs they share the width (fixed mode). With more, the layout's tab
        // mode is kept.
        if (mTabFragments.size() <= 1) {

            mTabLayout.setVisibility(View.GONE);

            if (mHeaderContainer != null) {

                float defaultShadow = getResources().getDimension(R.dimen.action_bar_default_elevation);
                mHeaderContainer.setElevation(defaultShadow);
            }
        } else if (mTabFragments.size() <= 3) {

            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

        // Every addTab above is paired with an add to mTabFragments, so the tab count passed here
        // equals the list size.
        mAdapter = new DirectoFutbolFragmentPagerAdapter(this, mTabLayout.getTabCount(), mTabFragments);

        // All pages are kept alive by setting the limit to the tab count. ViewPager2 rejects
        // values below 1 other than its default constant, hence the floor of 1 when there are no
        // tabs.
        mViewPager.setOffscreenPageLimit(Math.max(1, mTabLayout.getTabCount()));
        mViewPager.setAdapter(mAdapter);

        // A swipe selects the matching tab; the position check keeps a tab tap, which already
        // moved the pager, from being selected a second time.
        mOnPageChangeListener = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (mTabLayout.getSelectedTabPosition() != position) {
                    mTabLayout.selectTab(mTabLayout.getTabAt(position));
                }
            }
        };

        mViewPager.registerOnPageChangeCallback(mOnPageChangeListener);

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                final Fragment fragment = mTabFragments.get(tab.getPosition());
                // A BaseDirectoFragment supplies its own title, and other tabs use their label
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

            }

            // Tapping the current tab again resets the title and scrolls that page to the top if
            // it supports it.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

                if (tab.getText() != null) {

                    setActionBarTitle(tab.getText().toString());
                }

                final Fragment fragment = mTabFragments.get(tab.getPosition());
                if (fragment instanceof ScrollToTopListener) {

                    ((ScrollToTopListener) fragment).scrollToTop();
                }
            }
        });

        // Opens the saved tab. When that tab is already selected (TabLayout selects the first tab
        // it is given), no selection event fires, so the title is set here directly.
        mViewPager.setCurrentItem(mSelectedTab);

        final TabLayout.Tab selectedTab = mTabLayout.getTabAt(mSelectedTab);
        if (selectedTab != null && selectedTab.getText() != null) {

            setActionBarTitle(selectedTab.getText().toString());
        }
    }

    /**
     * Uses the title listener that onAttach found.
     */
    private void setActionBarTitle(String title) {

        mActionBarTitleListener.onActionBarTitleChanged(title);
    }

    /**
     * Same helper as showErrorView, with the pager and the error view passed in the opposite
     * order.
     */
    private void showContentView() {
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mViewPager, mErrorView);
    }

    private void showErrorView() {
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mErrorView, mViewPager);
    }

    /**
     * Final step of every successful load, including refreshes. A null match shows the error view.
     * A fragment that is no longer added is left untouched. Otherwise the match is stored in the
     * host listener before the header is filled and refreshDataChildren is called. The tabs are
     * built only when no adapter exists yet, so later loads keep the same set of tabs.
     */
    void onFinishGetDirecto(EventoDeportivo evento) {

        if (evento == null) {
            showErrorView();
            return;
        }

        final PartidoFutbol pdf = (PartidoFutbol) evento;
        if (isAdded()) {
            if (mOnDirectosInteractionListener != null) {

                mOnDirectosInteractionListener.onSetDirecto(pdf);
                populate(pdf);

                if (mAdapter == null) {

                    populatePager(pdf, oldXMLApi);
                }

                refreshDataChildren();
            } else {
                showErrorView();
            }
        }
    }
}
