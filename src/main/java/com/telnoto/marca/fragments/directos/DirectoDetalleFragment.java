/*
 * Shows the detail screen for one live sports event: it reads its arguments, picks the URL to
 * load, downloads and parses the event, then puts a sport-specific child fragment into its
 * container. launchCMSItemTask runs the load with a Volley GET and ParseDirectoTask to build an
 * EventoDeportivo. Tennis, basketball, football and Grand Prix events then get a second
 * ParseEstadisticasTask pass, which for the XML feed first needs one more request for a stats or
 * times file. Successful paths end in onFinishGetDirecto, which stores the event in mDirecto;
 * sharing, analytics ids and full-screen ads all read that field. The sport code in mTipoDeporte
 * and the action-bar title go to an OnDirectoLoadedListener, found on the parent fragment or else
 * the activity in onAttach.
 */
package com.telnoto.marca.fragments.directos;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.telnoto.marca.R;
import com.telnoto.marca.analitica.Analitica;
import com.telnoto.marca.application.UEApplication;
import com.telnoto.marca.dfp.AdHelper;
import com.telnoto.marca.fragments.detalles.CronicaFutbolFragment;
import com.telnoto.marca.interfaces.OnActionBarTitleChangeListener;
import com.telnoto.marca.interfaces.OnAnaliticaTrack;
import com.telnoto.marca.interfaces.OnDirectosInteractionListener;
import com.telnoto.marca.parserstasks.ParseDirectoTask;
import com.telnoto.marca.parserstasks.ParseEstadisticasTask;
import com.telnoto.marca.stats.StatsTracker;
import com.telnoto.marca.utils.FirebaseEventVisits;
import com.telnoto.marca.utils.LogUtils;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.Regla;
import com.ue.projects.framework.ueconnectivity.VolleyConnection;
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.GranPremio;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.Encuentro;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoBaloncesto;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoFutbol;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoTenis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also implements the OnDirectosInteractionListener callbacks that hand out the loaded event and
 * the chronicle URL, and receives action-bar title changes and analytics tab names through the
 * other two interfaces.
 */
public class DirectoDetalleFragment extends UECMSItemDetailFragment
        implements OnAnaliticaTrack, OnActionBarTitleChangeListener, OnDirectosInteractionListener {


    public static final String KEY_URL_DIRECTO = "key_url_directo";
    /**
     * Bundle keys that newInstance writes and onCreate reads back; the redirect URL is the page
     * that the request error handler opens when the live request fails.
     */
    public static final String ARG_URL_DIRECTO = "arg_url_directo";
    public static final String ARG_TITLE_DIRECTO = "arg_title_directo";
    public static final String ARG_URL_REDIRECCION = "arg_url_redireccion";

    public static final String ARG_FECHA = "arg_fecha";
    /**
     * Read as an int, with -1 meaning no sport code, both from the fragment arguments and from the
     * hosting activity's intent extras.
     */
    public static final String ARG_TIPO_DEPORTE = "arg_tipo_deporte";
    public static final String ARG_COMPETICION = "arg_competicion";
    public static final String ARG_NOMBRE_EVENTO = "arg_nombre_evento";
    public static final String ARG_SPORT_EVENT_ID_API = "arg_sport_event_id_api";
    public static final String ARG_TYPE = "arg_type";

    /**
     * Every child fragment is put in with a replace on the same container and this tag, so a new
     * load swaps out the previous content fragment.
     */
    private static final String TAG_CONTENT_FRAGMENT = "contentfragmentdirectos";


    /**
     * Set in onAttach, preferring a parent fragment over the activity; may stay null, so every use
     * is null-checked.
     */
    private OnDirectoLoadedListener mLoadedListener;

    /**
     * These three views are switched by showContentView, showErrorView and showProgressView, each
     * of which passes its own view to changeVisibility first.
     */
    private FrameLayout mContainer;
    private View mErrorView;
    private View mProgressView;

    /**
     * The parsed event: null until onFinishGetDirecto or onSetDirecto sets it. Sharing, the
     * analytics id, the full-screen ads source and getUrlDirecto all depend on it.
     */
    private EventoDeportivo mDirecto;
    /**
     * -1 means the sport is still unknown. onFinishGetDirecto fills in a default only while it is
     * -1, then lets the event's unified sport code replace it when that code is not -1.
     */
    private int mTipoDeporte;
    private String mCompeticion;

    /**
     * Kept after the menu is inflated so that showErrorView can hide the share action.
     */
    private MenuItem menuShareActionItem;

    /**
     * Set only when the event id selects the API URL and type is "cronicadirecto"; it then keeps
     * the URL passed in the arguments, which the chronicle path needs because cmsItemURL now
     * points at the API.
     */
    private String mUrlCronica;


    /**
     * Titulo de la barra de action
     */
    private String mActionBarTitle;
    /**
     * Last analytics tab name received in onAnaliticaTrack.
     */
    private String mCurrentLiveTag;
    /**
     * Set when the fragment becomes visible before the sport is known. It lets onFinishGetDirecto
     * still report to the listener for pager-opened pages even if fragmentActive is false.
     */
    private boolean mIsFragmentBecomeActive = false;
    /**
     * Title from the arguments; used as the event name in the generic analytics id when the event
     * has none.
     */
    private String mTitulo;
    /**
     * Web page to open in a Custom Tab if the live request fails; an empty string disables that
     * fallback.
     */
    String mUrlWeb;
    /**
     * Event id for the sports API. It comes from the arguments, or from the "data.id" field of the
     * first successful response when it was empty.
     */
    String sportEventIdApi;
    /**
     * The value "cronicadirecto" makes football load the chronicle fragment and adds "crónica" to
     * the analytics state.
     */
    private String type;


    /**
     * Shorter overloads pass null for the missing values and end in the eight-argument factory.
     */
    public static DirectoDetalleFragment newInstance(String urlDirecto, String titulo, String mFrom, String type) {
        return newInstance(urlDirecto, titulo, mFrom, null, null, null, type);
    }


    public static DirectoDetalleFragment newInstance(String urlDirecto, String titulo, String mFrom, String competicion, String type) {
        return newInstance(urlDirecto, titulo, mFrom, competicion, null, null, type);
    }


    public static DirectoDetalleFragment newInstance(String urlDirecto, String titulo, String mFrom, String competicion, String fecha, String sportEventIdApi, String type) {
        return newInstance(urlDirecto, null, titulo, mFrom, competicion, fecha, sportEventIdApi, type);
    }


    /**
     * Null values are stored as they are; onCreate reads them with getString(key, ""), which turns
     * both absent keys and null values into empty strings.
     */
    public static DirectoDetalleFragment newInstance(String urlDirecto, String urlRedireccion, String titulo, String mFrom, String competicion, String fecha, String sportEventIdApi, String type) {
        Bundle args = new Bundle();
        args.putString(ARG_URL_DIRECTO, urlDirecto);
        args.putString(ARG_URL_REDIRECCION, urlRedireccion);
        args.putString(ARG_TITLE_DIRECTO, titulo);
        args.putString("arg_from", mFrom);
        args.putString(ARG_COMPETICION, competicion);
        args.putString(ARG_FECHA, fecha);
        args.putString(ARG_SPORT_EVENT_ID_API, sportEventIdApi);
        args.putString(ARG_TYPE, type);
        DirectoDetalleFragment fragment = new DirectoDetalleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment add the share menu in onCreateOptionsMenu.
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        String cmsItemUrl = null;
        if (args != null) {
            // cmsItemUrl stays null when there are no arguments; the URL choice below then sets
            // cmsItemURL to null as well.
            cmsItemUrl = args.getString(ARG_URL_DIRECTO, "");
            mUrlWeb = args.getString(ARG_URL_REDIRECCION, "");
            mFrom = args.getString("arg_from", "");
            mCompeticion = args.getString(ARG_COMPETICION, "");
            mTitulo = args.getString(ARG_TITLE_DIRECTO, "");
            mTipoDeporte = args.getInt(ARG_TIPO_DEPORTE, -1);
            sportEventIdApi = args.getString(ARG_SPORT_EVENT_ID_API,"");
            type = args.getString(ARG_TYPE,"");
        }

        if (getActivity() != null) {
            // Intent extras win over the arguments. If extras exist but lack the key, mTipoDeporte
            // is reset to -1.
            Bundle extras = getActivity().getIntent().getExtras();
            if (extras != null) {
                mTipoDeporte = extras.getInt(ARG_TIPO_DEPORTE, -1);
            }


            // Contador de directos abiertos
            final SharedPreferences sharedPref = getActivity().getSharedPreferences("app", Context.MODE_PRIVATE);
            int current_live = sharedPref.getInt("currentLive", 0);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt("currentLive", current_live + 1);
            editor.apply();

        }

        // Picks the URL to load. With no event id, the argument URL is used. With an id such as
        // "01_123", the part before the first "_" is "01", which is in the accepted set, so the id
        // is put into the API URL; any other prefix falls back to the argument URL.
        if(TextUtils.isEmpty(sportEventIdApi)){
            cmsItemURL = cmsItemUrl;
        }else{
            // split always returns at least one element, so index 0 is safe even for an id without
            // "_".
            String sportEventIdSplit[] = sportEventIdApi.split("_");
            if(sportEventIdSplit[0].equals("01") || sportEventIdSplit[0].equals("02") || sportEventIdSplit[0].equals("04") || sportEventIdSplit[0].equals("05")){
                cmsItemURL = String.format("https://api.sportsdata.example/sports/v1/events/%s/full?site=2", sportEventIdApi);
                if(TextUtils.equals(type,"cronicadirecto"))
                    mUrlCronica = cmsItemUrl;
            }else{
                cmsItemURL = cmsItemUrl;
            }
        }


        // Records today's visit before any view exists; getActivity() may be null here.
        checkFabricAnalytic();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates getLayoutToLoad(); the lookups below are skipped if it returns
        // null.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            mErrorView = view.findViewById(R.id.directo_detalle_error);
            mProgressView = view.findViewById(R.id.directo_detalle_progress);
            mContainer = (FrameLayout) view.findViewById(R.id.directo_detalle_fragment_container);
            errorText = (TextView) view.findViewById(R.id.ue_cms_item_error_text);
            if (mContainer != null) {
                // Adds the dimension to the padding already set in the layout rather than
                // replacing it: an existing top padding of 8 px plus a 56 px resource gives 64 px.
                int topPaddingContainer = (int) getResources().getDimension(getTopPaddingResource());
                mContainer.setPadding(mContainer.getPaddingLeft(),
                        mContainer.getPaddingTop() + topPaddingContainer,
                        mContainer.getPaddingRight(),
                        mContainer.getPaddingBottom());
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The progress view stays up until onFinishGetDirecto shows the content or an error path
        // shows the error view.
        showProgressView();
    }


    @Override
    public void fragmentIsVisibleToUser() {
        // Reports the current sport code and title each time the page becomes visible. If the code
        // is still -1, the flag makes onFinishGetDirecto report again once the real code is known.
        super.fragmentIsVisibleToUser();
        if (mLoadedListener != null) {
            if(mTipoDeporte == -1)
                mIsFragmentBecomeActive = true;
            mLoadedListener.onDirectoLoaded(mTipoDeporte, mActionBarTitle);
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // A parent fragment that implements the listener takes priority over the activity; if
        // neither does, mLoadedListener stays as it was.
        if (getParentFragment() != null && getParentFragment() instanceof DirectoDetalleFragment.OnDirectoLoadedListener) {
            mLoadedListener = (DirectoDetalleFragment.OnDirectoLoadedListener) getParentFragment();
        } else if (activity instanceof DirectoDetalleFragment.OnDirectoLoadedListener) {
            mLoadedListener = (DirectoDetalleFragment.OnDirectoLoadedListener) activity;
        }
    }

    @Override
    public void onDetach() {
        mListener = null;
        super.onDetach();
    }

    @Override
    public EventoDeportivo onGetDirecto() {
        // Hands out the loaded event, which is null until loading finishes.
        return mDirecto;
    }

    @Override
    public String getCronicaUrl(){return mUrlCronica;}

    @Override
    public void onSetDirecto(EventoDeportivo directo) {
        // Lets a caller replace the stored event, which then also drives sharing and analytics.
        mDirecto = directo;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by others before inflating, so the menu holds only this fragment's
        // entries.
        menu.clear();

        inflater.inflate(R.menu.menu_directo, menu);
        menuShareActionItem = menu.findItem(R.id.action_share);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The share item is consumed even when nothing is shared: no event loaded yet, or no app
        // can handle the intent.
        if (id == R.id.action_share) {
            if (mDirecto != null) {
                Intent defaultIntent = getDefaultIntent();
                if (defaultIntent != null) {
                    startActivity(defaultIntent);
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void launchCMSItemTask(final String url) {

        // The XML or JSON choice depends only on ".xml" appearing anywhere in the URL. It goes to
        // the request, to both parsers, and decides whether an extra stats request is made.
        final boolean oldXMLApi = url.contains(".xml");

        if (getContext() == null){
            return;
        }
        // Parsing rules are read once here on the calling thread and shared by the
        // ParseDirectoTask below.
        final HashMap<String, List<Regla>> reglas = Utils.getReglas(getContext(), null, false);

        VolleyConnection.Companion.getInstance(getContext()).createGetRequest(url, oldXMLApi, new VolleyConnectionListener() {
            @Override
            public void onSuccess(final String response) {

                // A response that arrives after the fragment has been detached, or an empty body,
                // ends in the error view instead of parsing.
                if (!TextUtils.isEmpty(response) && isAdded()){

                    // Sin id del evento, se toma el de la respuesta
                    if(TextUtils.isEmpty(sportEventIdApi)){
                        try {
                            final JSONObject data = new JSONObject(response).optJSONObject("data");
                            if(data != null){
                                sportEventIdApi = data.optString("id");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    // Runs on the thread-pool executor so that it is not queued behind other
                    // AsyncTasks on the default serial executor. The callback decides by event
                    // type whether a second statistics parse is needed.
                    new ParseDirectoTask(oldXMLApi, reglas, new ParseDirectoTask.OnParseDirectoTaskListener() {
                        @Override
                        public void onParseDirectoFinished(EventoDeportivo direcotEventoDeportivo) {
                            // Only JSON tennis events get the statistics pass. An XML tennis event
                            // does not match this branch, and no extra request is made for it.
                            if (direcotEventoDeportivo instanceof PartidoTenis && !oldXMLApi) {
                                final PartidoTenis tenis = ((PartidoTenis) direcotEventoDeportivo);
                                String rules = UEApplication.getInstance().getNoticeJsonRules(getContext(), false);

                                // The same response body is parsed again to fill in statistics.
                                // The boolean is false for the JSON feed, and the integer is
                                // passed as given.
                                new ParseEstadisticasTask(tenis, false, UEMaster.isUseDirectosHibridos(getContext()), rules, 4, new ParseEstadisticasTask.OnParseEstadisticasTaskListener() {
                                    @Override
                                    public void onParseEstadisticasFinished(EventoDeportivo deportivo) {
                                        PartidoTenis partidoTenis = (PartidoTenis) deportivo;
                                        onFinishGetDirecto(partidoTenis);
                                    }
                                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, response);
                            } else if (direcotEventoDeportivo instanceof PartidoBaloncesto) {
                                // Basketball on the XML feed needs a separate statistics file.
                                // With no stats URL the event is finished as parsed.
                                final PartidoBaloncesto baloncesto = (PartidoBaloncesto) direcotEventoDeportivo;
                                if (oldXMLApi) {
                                    if (TextUtils.isEmpty(baloncesto.getEstadisticasUrl())) {
                                        onFinishGetDirecto(baloncesto);
                                        return;
                                    }

                                    if (baloncesto.getEstadisticasUrl().startsWith("http://")) {
                                        baloncesto.setEstadisticasUrl(baloncesto.getEstadisticasUrl().replace("http://", "https://"));
                                    }

                                    // The Volley instance needs a Context. Without one, the method
                                    // returns and the event is not finished here.
                                    if (getContext() == null){
                                        return;
                                    }
                                    VolleyConnection.Companion.getInstance(getContext()).createGetRequest(baloncesto.getEstadisticasUrl(), true, new VolleyConnectionListener() {
                                        @Override
                                        public void onSuccess(String response) {
                                            if (TextUtils.isEmpty(response)) {
                                                // Clears the stats URL so that later readers of the
                                                // event see there are no statistics, then finishes
                                                // with the base data.
                                                baloncesto.setEstadisticasUrl("");
                                                onFinishGetDirecto(baloncesto);
                                                return;
                                            }

                                            if (getContext() != null) {
                                                String rules = UEApplication.getInstance().getNoticeJsonRules(getContext(), false);
                                                // Parses the downloaded stats XML, with true marking
                                                // the XML feed, into the same basketball object
                                                // before finishing.
                                                new ParseEstadisticasTask(baloncesto, true, UEMaster.isUseDirectosHibridos(getContext()), rules, 1, new ParseEstadisticasTask.OnParseEstadisticasTaskListener() {
                                                    @Override
                                                    public void onParseEstadisticasFinished(EventoDeportivo deportivo) {
                                                        onFinishGetDirecto(deportivo);
                                                    }
                                                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, response);
                                            }
                                        }

                                        @Override
                                        public void onError(VolleyError error) {
                                            // A failed stats download still shows the match,
                                            // without statistics. The failure is tracked only when
                                            // an HTTP status exists; timeouts and connection
                                            // errors have no networkResponse.
                                            onFinishGetDirecto(baloncesto);

                                            if (error.networkResponse != null)
                                                StatsTracker.trackFallaFichero("directo", baloncesto.getEstadisticasUrl(), error.networkResponse.statusCode);
                                        }
                                    });
                                } else {
                                    // On the JSON feed the live response itself holds the
                                    // statistics, so no second request is made.
                                    if (getContext() != null) {
                                        String rules = UEApplication.getInstance().getNoticeJsonRules(getContext(), false);
                                        new ParseEstadisticasTask(baloncesto, false, UEMaster.isUseDirectosHibridos(getContext()), rules, 1, new ParseEstadisticasTask.OnParseEstadisticasTaskListener() {
                                            @Override
                                            public void onParseEstadisticasFinished(EventoDeportivo deportivo) {
                                                PartidoBaloncesto partidoBaloncesto = (PartidoBaloncesto) deportivo;

                                                // Falls back to the loaded URL when the feed gave no
                                                // web URL, so sharing and analytics have a link to
                                                // use.
                                                if (TextUtils.isEmpty(partidoBaloncesto.getUrlWeb())) {
                                                    partidoBaloncesto.setUrlWeb(cmsItemURL);
                                                }

                                                onFinishGetDirecto(partidoBaloncesto);
                                            }
                                        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, response);
                                    }
                                }

                            } else if (direcotEventoDeportivo instanceof PartidoFutbol) {
                                // Same flow as basketball: a separate stats file for XML, and a
                                // second parse of the same response for JSON, with its own integer
                                // argument.
                                final PartidoFutbol futbol = (PartidoFutbol) direcotEventoDeportivo;
                                if (oldXMLApi) {
                                    if (TextUtils.isEmpty(futbol.getEstadisticasUrl())) {
                                        onFinishGetDirecto(futbol);
                                        return;
                                    }

                                    if (futbol.getEstadisticasUrl().startsWith("http://")) {
                                        futbol.setEstadisticasUrl(futbol.getEstadisticasUrl().replace("http://", "https://"));
                                    }

                                    if (getContext() == null){
                                        return;
                                    }
                                    VolleyConnection.Companion.getInstance(getContext()).createGetRequest(futbol.getEstadisticasUrl(), true, new VolleyConnectionListener() {
                                        @Override
                                        public void onSuccess(String response) {
                                            if (TextUtils.isEmpty(response)) {
                                                futbol.setEstadisticasUrl("");
                                                onFinishGetDirecto(futbol);
                                                return;
                                            }

                                            if (getContext() != null) {
                                                String rules = UEApplication.getInstance().getNoticeJsonRules(getContext(), false);
                                                // Parses the football stats XML into the same object
                                                // before finishing.
                                                new ParseEstadisticasTask(futbol, true, UEMaster.isUseDirectosHibridos(getContext()), rules, 2, new ParseEstadisticasTask.OnParseEstadisticasTaskListener() {
                                                    @Override
                                                    public void onParseEstadisticasFinished(EventoDeportivo deportivo) {
                                                        onFinishGetDirecto(deportivo);
                                                    }
                                                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, response);
                                            }
                                        }

                                        @Override
                                        public void onError(VolleyError error) {
                                            onFinishGetDirecto(futbol);

                                            if (error.networkResponse != null)
                                                StatsTracker.trackFallaFichero("directo", futbol.getEstadisticasUrl(), error.networkResponse.statusCode);
                                        }
                                    });
                                } else {
                                    if (getContext() != null) {
                                        String rules = UEApplication.getInstance().getNoticeJsonRules(getContext(), false);
                                        // JSON football: a statistics pass over the live response,
                                        // then the same web-URL fallback as basketball.
                                        new ParseEstadisticasTask(futbol, false, UEMaster.isUseDirectosHibridos(getContext()), rules, 2, new ParseEstadisticasTask.OnParseEstadisticasTaskListener() {
                                            @Override
                                            public void onParseEstadisticasFinished(EventoDeportivo deportivo) {
                                                PartidoFutbol partidoFutbol = (PartidoFutbol) deportivo;

                                                if (TextUtils.isEmpty(partidoFutbol.getUrlWeb())) {
                                                    partidoFutbol.setUrlWeb(cmsItemURL);
                                                }

                                                onFinishGetDirecto(partidoFutbol);
                                            }
                                        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, response);
                                    }
                                }
                            } else if (direcotEventoDeportivo instanceof GranPremio) {
                                // Grand Prix events use a times URL instead of a stats URL;
                                // otherwise the flow matches the other sports.
                                final GranPremio granPremio = (GranPremio) direcotEventoDeportivo;
                                if (oldXMLApi) {
                                    if (TextUtils.isEmpty(granPremio.getTiemposUrl())) {
                                        onFinishGetDirecto(granPremio);
                                        return;
                                    }

                                    if (granPremio.getTiemposUrl().startsWith("http://")) {
                                        granPremio.setTiemposUrl(granPremio.getTiemposUrl().replace("http://", "https://"));
                                    }

                                    if (getContext() == null){
                                        return;
                                    }
                                    VolleyConnection.Companion.getInstance(getContext()).createGetRequest(granPremio.getTiemposUrl(), true, new VolleyConnectionListener() {
                                        @Override
                                        public void onSuccess(String response) {
                                            if (TextUtils.isEmpty(response)) {
                                                // Clears the times URL to mark that no timing data
                                                // was loaded, then shows the race with its base
                                                // data.
                                                granPremio.setTiemposUrl("");
                                                onFinishGetDirecto(granPremio);
                                                return;
                                            }

                                            if (getContext() != null) {
                                                String rules = UEApplication.getInstance().getNoticeJsonRules(getContext(), false);
                                                new ParseEstadisticasTask(granPremio, true, UEMaster.isUseDirectosHibridos(getContext()), rules, 5, new ParseEstadisticasTask.OnParseEstadisticasTaskListener() {
                                                    @Override
                                                    public void onParseEstadisticasFinished(EventoDeportivo deportivo) {
                                                        onFinishGetDirecto(deportivo);
                                                    }
                                                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, response);
                                            }
                                        }

                                        @Override
                                        public void onError(VolleyError error) {
                                            onFinishGetDirecto(granPremio);

                                            if (error.networkResponse != null)
                                                StatsTracker.trackFallaFichero("directo", granPremio.getTiemposUrl(), error.networkResponse.statusCode);
                                        }
                                    });
                                } else {
                                    if (getContext() != null) {
                                        String rules = UEApplication.getInstance().getNoticeJsonRules(getContext(), false);
                                        // A local variable here shadows the outer granPremio; it
                                        // is the object returned by the statistics parse.
                                        new ParseEstadisticasTask(granPremio, false, UEMaster.isUseDirectosHibridos(getContext()), rules, 5, new ParseEstadisticasTask.OnParseEstadisticasTaskListener() {
                                            @Override
                                            public void onParseEstadisticasFinished(EventoDeportivo deportivo) {
                                                GranPremio granPremio = (GranPremio) deportivo;

                                                if (TextUtils.isEmpty(granPremio.getUrlWeb())) {
                                                    granPremio.setUrlWeb(cmsItemURL);
                                                }

                                                onFinishGetDirecto(granPremio);
                                            }
                                        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, response);
                                    }
                                }
                            } else {
                                // Any other event type needs no second pass and is shown directly;
                                // a null parse result reaches onFinishGetDirecto and shows the
                                // error view there.
                                onFinishGetDirecto(direcotEventoDeportivo);
                            }
                        }
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, response);

                }else{
                    // Reached for an empty body or a detached fragment; ParseDirectoTask is not
                    // started.
                    showErrorView();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // With a redirect URL, the screen is left through back navigation and the web page
                // opens in a Custom Tab. The error view is set either way.
                if (!TextUtils.isEmpty(mUrlWeb) && getActivity() != null) {
                    getActivity().onBackPressed();
                    Utils.openOnChromeCustomTab(getActivity(), mUrlWeb);
                }
                showErrorView();

                // Only HTTP failures carry a status code to report against the requested URL.
                if (error.networkResponse != null)
                    StatsTracker.trackFallaFichero("directo", url, error.networkResponse.statusCode);
            }
        });

    }

    @Override
    protected void fillListWith(RecyclerView.Adapter adapter) {

    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public ArrayList<CMSCell> getCellsList() {
        return null;
    }

    @Override
    public int getCountBeforeElements() {
        return 0;
    }

    @Override
    public int getCountBeforeTitleLine() {
        return 0;
    }

    @Override
    protected int getLayoutToLoad() {
        // This layout must contain the container, progress and error views and the error text
        // looked up in onCreateView.
        return R.layout.fragment_directo_detalle;
    }

    @Override
    protected CMSArrayAdapter instanciateArrayAdapter() {
        return null;
    }

    @Override
    protected void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position, CMSCell cmsCell) {

    }

    @Override
    protected void setCountBeforeElements(int count_before_elements) {

    }

    @Override
    protected void setCountBeforeTitleLine(int count_before_title_line) {

    }

    @Override
    protected void showContentView() {
        // Shows the child-fragment container and hides progress and error.
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mContainer, mProgressView, mErrorView);
    }

    @Override
    protected void showErrorView() {
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mErrorView, mContainer, mProgressView);

        // The share action is hidden because there is no event to share; it is null if the menu
        // has not been inflated yet.
        if (menuShareActionItem != null)
            menuShareActionItem.setVisible(false);
    }

    @Override
    protected void showProgressView() {
        // Shows the spinner and hides content and error.
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mProgressView, mContainer, mErrorView);
    }

    @Override
    public void onActionBarTitleChanged(String title) {
        // The title is always stored, so the listener gets it on the next report, but it is shown
        // only while this fragment is the active one and an action bar exists.
        mActionBarTitle = title;
        final ActionBar actionBar = getActionBar();
        if (fragmentActive && title != null && actionBar != null) {
            actionBar.setTitle(mActionBarTitle);
        }
    }

    @Override
    public void onAnaliticaTrack(String currentTag) {
        // Each tab change requests full-screen ads, then sends a page view whose origin comes from
        // mFrom, or null when mFrom is empty.
        showFullScreenAds();
        mCurrentLiveTag = currentTag;
        trackAnalitica(getIdAnalitica(currentTag), !TextUtils.isEmpty(mFrom) ? getAnaliticaFrom(mFrom) : null);
    }

    public int getTipoDeporte() {
        return mTipoDeporte;
    }

    /**
     * Devuelve el intent por defecto para que se comparta {@link EventoDeportivo}
     */
    public Intent getDefaultIntent() {
        // Builds a plain-text share of the event name, or a default string when the name is empty,
        // followed by a blank line and the event's web URL. It returns null when no event is
        // loaded or no installed app can receive ACTION_SEND.
        if (mDirecto != null) {
            String titulo = TextUtils.isEmpty(mDirecto.getNombre()) ? getResources().getString(R.string.action_share_directo) : mDirecto.getNombre();
            String msg = titulo + "\n\n" + mDirecto.getUrlWeb();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, msg);
            if (getContext() != null && intent.resolveActivity(getContext().getPackageManager()) != null) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Maps the navigation origin to an analytics code. "cms_pager" gives null; "notificaciones/10"
     * splits into two parts and gives "not-10"; plain "notificaciones" gives "not"; anything with
     * "taboola" gives "BOOREC"; all else gives "ext".
     */
    private String getAnaliticaFrom(String cmsFrom) {

        if ("cms_pager".equals(cmsFrom)) {
            return null;
        } else if (cmsFrom.contains("notificaciones")) {
            String[] notificacionSplit = cmsFrom.split("/");
            String hour = "";
            if (notificacionSplit.length > 1)
                hour = "-" + notificacionSplit[1];
            return "not" + (!TextUtils.isEmpty(hour) ? hour : "");
        } else if (cmsFrom.contains("taboola")) {
            return "BOOREC";
        } else {
            return "ext";
        }

    }

    /**
     * Envía la página vista a analítica
     *
     * @param analiticaId identificador de la analitica a pasar
     * @param from        origen de la navegación
     */
    private void trackAnalitica(String analiticaId, String from) {
        // Sends nothing without a context, with an empty id, or while the page is not visible to
        // the user, so swiping through pager pages does not count hidden ones.
        if (getContext() == null || TextUtils.isEmpty(analiticaId) || !getUserVisibleHint()) {
            return;
        }
        // The id is turned into tags, and a null result skips tracking.
        String[] tags = Utils.getAnaliticaTags(analiticaId);
        if (tags != null) {

            String estrategy = null;
            String estrategyVisual = null;

            // The swipe direction into this page becomes the strategy fields. Any direction value
            // other than the three checked leaves both null.
            if (mPagerDirection == DETAIL_PAGER_DIRECTION_LEFT) {
                estrategy = "swipe";
                estrategyVisual = "sw-left";
            } else if (mPagerDirection == DETAIL_PAGER_DIRECTION_RIGHT) {
                estrategy = "swipe";
                estrategyVisual = "sw-right";
            } else if (mPagerDirection == DETAIL_PAGER_NO_DIRECTION) {
                estrategy = "origen";
            }

            // IAB taxonomy ids are comma-joined, for example ["a","b"] gives "a,b"; the result is
            // null if there is no item or no taxonomy list.
            String idTaxonomies = cmsItem != null && cmsItem.getIabTaxonomies() != null ? TextUtils.join(",", cmsItem.getIabTaxonomies()) : null;

            Analitica.sendAnalyticPageView(getContext(), tags, cmsItem != null ? cmsItem.getId() : null, cmsItem != null ? cmsItem.getTitulo() : null,
                    null, null, "clasificados", null, estrategy, estrategyVisual, from, null, idTaxonomies, false, null, null);
        }
    }

    private String getIdAnalitica(String currentLiveTag) {
        String idAnalitica;
        String cronica = "";
        // type is compared without regard to case here, unlike the exact TextUtils.equals checks
        // elsewhere. A chronicle replaces the match state in the ids below with "crónica/".
        if(type.equalsIgnoreCase("cronicadirecto")){
            cronica = "crónica";
        }
        if (mDirecto instanceof GranPremio) {
            GranPremio partidoMotor = (GranPremio) mDirecto;


            // Only a date with exactly three "/"-separated parts yields a season, the last part;
            // "x/y/z" gives "z", and any other shape leaves the season empty.
            String[] fechaCarrera = partidoMotor.getFecha().split("/");
            String year = "";

            if(fechaCarrera.length == 3)
                year = fechaCarrera[2];

            /**
             * Cabecera analítica Motor
             directos/motor/{temporada}//{nombre_carrera}//{TAB}
             */
            idAnalitica = "directos/motor/" + year + "//" + partidoMotor.getNombre() + "//" + currentLiveTag;
        } else if (mDirecto instanceof PartidoBaloncesto) {
            PartidoBaloncesto partidoBaloncesto = (PartidoBaloncesto) mDirecto;
            String estado = "";
            if (TextUtils.isEmpty(cronica)) {
                // The state segment is the state name plus "/", or "/" alone when no name exists,
                // so the path keeps a constant number of separators.
                estado = partidoBaloncesto.getEstado() != null && !TextUtils.isEmpty(partidoBaloncesto.getEstado().getNombre()) ? partidoBaloncesto.getEstado().getNombre() + "/" : "/";
            }else
                estado = cronica + "/";
            /**
             * Cabecera analítica Baloncesto
             directos/baloncesto///{nombre_local} - {nombre_visitante}/{estado}/{TAB}
             */
            idAnalitica = "directos/baloncesto///" + partidoBaloncesto.getLocal().getNombre() + " - " + partidoBaloncesto.getVisitante().getNombre() + "/" + estado + currentLiveTag;
        } else if (mDirecto instanceof PartidoFutbol) {
            PartidoFutbol partidoFutbol = (PartidoFutbol) mDirecto;
            String estado = "";
            if(TextUtils.isEmpty(cronica)){
                estado = partidoFutbol.getEstado() != null && !TextUtils.isEmpty(partidoFutbol.getEstado().getNombre()) ? partidoFutbol.getEstado().getNombre() + "/" : "/";
            }else {
                estado = cronica + "/";
            }

            // Without an API id, season and competition come from the event's web URL path instead
            // of event fields.
            if(TextUtils.isEmpty(sportEventIdApi)){
                String temporada = "";
                String competicion = "";
                if (!TextUtils.isEmpty(partidoFutbol.getUrlWeb())) {
                    // After the scheme is removed, "host/s1/s2/s3/s4/s5" splits so that index 4 is
                    // "s4", the season, and index 5 is "s5", the competition fallback used only
                    // when the event has no competition name.
                    String newnsUrl = partidoFutbol.getUrlWeb().replace("http://", "").replace("https://", "");
                    String[] nsUrlArray = newnsUrl.split("/");
                    if (nsUrlArray.length >= 5) {
                        temporada = nsUrlArray[4];
                        if (partidoFutbol.getCompeticion() != null && !TextUtils.isEmpty(partidoFutbol.getCompeticion().getNombre())) {
                            competicion = partidoFutbol.getCompeticion().getNombre();
                        }
                        if (TextUtils.isEmpty(competicion) && nsUrlArray.length > 5) {
                            competicion = nsUrlArray[5];
                        }
                    }
                }
                // This branch builds the state from the match state alone, so the "crónica" value
                // in estado is not used here.
                String estadoPartido = partidoFutbol.getEstado() != null && !TextUtils.isEmpty(partidoFutbol.getEstado().getNombre()) ? partidoFutbol.getEstado().getNombre() + "/" : "/";
                /**
                 * Cabecera analítica Futbol
                 directos/futbol/{season}/{comp}/{nombre_local} - {nombre_visitante}/{estado}/{TAB}
                 */
                idAnalitica = "directos/futbol/" + (!TextUtils.isEmpty(temporada) ? temporada + "/" : "/") + (!TextUtils.isEmpty(competicion) ? competicion + "/" : "/") + partidoFutbol.getLocal().getNombre() + " - " + partidoFutbol.getVisitante().getNombre() + "/" + estadoPartido + currentLiveTag;
            } else {
                // With an API id, season and competition come straight from the event. Either one,
                // if missing, leaves only its "/" in the path.
                idAnalitica = "directos/futbol/" + (!TextUtils.isEmpty(partidoFutbol.getSeason()) ? partidoFutbol.getSeason() + "/" : "/") + (partidoFutbol.getCompeticion() != null && !TextUtils.isEmpty(partidoFutbol.getCompeticion().getNombre()) ? partidoFutbol.getCompeticion().getNombre() + "/" : "/") + partidoFutbol.getLocal().getNombre() + " - " + partidoFutbol.getVisitante().getNombre() + "/" + estado + currentLiveTag;
            }

        } else if (mDirecto instanceof PartidoTenis) {
            PartidoTenis partidoTenis = (PartidoTenis) mDirecto;
            String estado = "";

            if(TextUtils.isEmpty(cronica)){
                // Tennis follows the basketball pattern, with home and away standing for the two
                // players.
                estado = partidoTenis.getEstado() != null && !TextUtils.isEmpty(partidoTenis.getEstado().getNombre()) ? partidoTenis.getEstado().getNombre() + "/" : "/";
            }else
                estado = cronica + "/";

            /**
             * Cabecera analítica Tenis
             directos/tenis///{nombre_jugador_1} - {nombre_jugador_2}/{estado}/{TAB}
             */
            idAnalitica = "directos/tenis///" + partidoTenis.getLocal().getNombre() + " - " + partidoTenis.getVisitante().getNombre() + "/" + estado + currentLiveTag;

        } else {
            // Other events use their own name, or mTitulo when the name is empty. Title "X" and
            // tab "T" give "directos/generico/X/T".
            String eventoGeneral = "";

            if (mDirecto != null && !TextUtils.isEmpty(mDirecto.getNombre())) {
                eventoGeneral = mDirecto.getNombre() + "/";
            }
            idAnalitica = "directos/generico/" + (TextUtils.isEmpty(eventoGeneral) ? mTitulo + "/" : eventoGeneral);
            idAnalitica = idAnalitica + currentLiveTag;
        }
        return idAnalitica;
    }

    /**
     * Solicita los anuncios a pantalla completa
     */
    private void showFullScreenAds() {
        // Ads are requested only while the page is active and attached. The event's web URL is the
        // content source, and a fixed site URL is used when it is empty.
        if (getActivity() != null && fragmentActive) {
            String source = "";
            if (mDirecto != null) {
                source = mDirecto.getUrlWeb();
            }
            AdHelper.getInstance().requestFullScreenAds(getActivity(), "directos", "directo", TextUtils.isEmpty(source) ? "http://www.sportsnews.example" : source, null);
        }
    }

    public String getUrlDirecto() {
        // Returns an empty string, not null, before the event is loaded.
        return mDirecto != null ? mDirecto.getUrlWeb() : "";
    }

    public String getTitulo() {
        // Returns "Directo" unless the event is an Encuentro, in which case it gives "Competition:
        // Home - Away".
        String titulo = "Directo";
        if (mDirecto instanceof Encuentro) {
            titulo = ((Encuentro) mDirecto).getCompeticion().getNombre() + ": ";
            titulo += ((Encuentro) mDirecto).getLocal().getNombre() + " - " + ((Encuentro) mDirecto).getVisitante().getNombre();
        }
        return titulo;
    }

    /**
     * Shows the event, picks the matching child fragment, sets the sport code and notifies the
     * listener. It is called from the parse and stats callbacks, so it can run after the fragment
     * has been detached; a null event only shows the error view.
     */
    final void onFinishGetDirecto(EventoDeportivo evento) {
        if (evento == null) {
            showErrorView();
            return;
        }
        if (isAdded()) {
            // Cleared first so that each branch below sets mDirecto to the newly loaded event.
            mDirecto = null;

            FragmentManager fm = getChildFragmentManager();


            if (evento instanceof GranPremio) {
                GranPremio granPremio = (GranPremio) evento;
                mDirecto = granPremio;
                LogUtils.debug("UE", "Gran Premio " + granPremio.getNombre());
                // commitAllowingStateLoss is used because this runs from network callbacks that
                // may arrive after the activity saved its state, where commit() would throw an
                // IllegalStateException.
                fm.beginTransaction().replace(R.id.directo_detalle_fragment_container, DirectoMotorFragment.newInstance(cmsItemURL), TAG_CONTENT_FRAGMENT).commitAllowingStateLoss();
                if (mTipoDeporte == -1) mTipoDeporte = 11;
            } else if (evento instanceof PartidoBaloncesto) {
                PartidoBaloncesto partidoBaloncesto = (PartidoBaloncesto) evento;
                mDirecto = partidoBaloncesto;
                LogUtils.debug("UE", "Partido baloncesto " + partidoBaloncesto.getLocal().getNombre() + " - " + partidoBaloncesto.getVisitante().getNombre());
                fm.beginTransaction().replace(R.id.directo_detalle_fragment_container, DirectoBaloncestoFragment.newInstance(cmsItemURL), TAG_CONTENT_FRAGMENT).commitAllowingStateLoss();
                if (mTipoDeporte == -1) mTipoDeporte = 2;
            } else if (evento instanceof PartidoFutbol) {
                PartidoFutbol partidoFutbol = (PartidoFutbol) evento;
                mDirecto = partidoFutbol;
                LogUtils.debug("UE", "Partido Futbol " + partidoFutbol.getLocal().getNombre() + " - " + partidoFutbol.getVisitante().getNombre());
                // Crónica o directo de fútbol
                if(TextUtils.equals(type,"cronicadirecto")){
                    fm.beginTransaction().replace(R.id.directo_detalle_fragment_container, CronicaFutbolFragment.newInstance(null, cmsItemURL, mCompeticion, null), TAG_CONTENT_FRAGMENT).commitAllowingStateLoss();
                }else {
                    fm.beginTransaction().replace(R.id.directo_detalle_fragment_container, DirectoFutbolFragment.newInstance(cmsItemURL, mCompeticion), TAG_CONTENT_FRAGMENT).commitAllowingStateLoss();
                }
                if (mTipoDeporte == -1) mTipoDeporte = 1;
            } else if (evento instanceof PartidoTenis) {
                PartidoTenis partidoTenis = (PartidoTenis) evento;
                mDirecto = partidoTenis;
                LogUtils.debug("UE", "Partido Tenis " + partidoTenis.getLocal().getNombre() + " - " + partidoTenis.getVisitante().getNombre());
                fm.beginTransaction().replace(R.id.directo_detalle_fragment_container, DirectoTenisFragment.newInstance(cmsItemURL), TAG_CONTENT_FRAGMENT).commitAllowingStateLoss();
                if (mTipoDeporte == -1) mTipoDeporte = 5;
            } else {
                mDirecto = evento;
                LogUtils.debug("UE", "Evento General " + evento.getNombre());
                fm.beginTransaction().replace(R.id.directo_detalle_fragment_container, DirectoGeneralFragment.newInstance(cmsItemURL), TAG_CONTENT_FRAGMENT).commitAllowingStateLoss();
                if (mTipoDeporte == -1) mTipoDeporte = 99;
            }
            // Shown before the listener is notified, so the content is already visible when the
            // host reacts.
            showContentView();

            // The event's unified sport code, when it is not -1, overrides both the value from the
            // arguments or extras and the type-based fallback.
            if (mDirecto != null) {
                if (mDirecto.getCodigoDeporteUnificado() != -1)
                    mTipoDeporte = mDirecto.getCodigoDeporteUnificado();
            }

            // Pages not opened from the pager always report when a listener exists. Pager pages
            // report only once active or already seen, so that background pages do not change the
            // host.
            if (!TextUtils.equals(mFrom, "cms_pager") && mLoadedListener != null) {
                mLoadedListener.onDirectoLoaded(mTipoDeporte, mActionBarTitle);
                LogUtils.debug("Carrera", "AsyncTask sin visible");
            } else if (TextUtils.equals(mFrom, "cms_pager") && (fragmentActive || mIsFragmentBecomeActive)) {
                if (mLoadedListener != null) {
                    mLoadedListener.onDirectoLoaded(mTipoDeporte, mActionBarTitle);
                    LogUtils.debug("Carrera", "AsyncTask con visible " + isVisible());
                } else
                    LogUtils.debug("Carrera", "AsyncTask No visible USER");
            } else
                LogUtils.debug("Carrera", "AsyncTask No visible USER");

            // Requests ads again now that the event's web URL can be used as the source.
            showFullScreenAds();
        }

        // Rebuilds the options menu so the share action reflects the new event; this runs even
        // when the fragment is no longer added.
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    public String getSportEventIdApi() {
        return sportEventIdApi;
    }

    public EventoDeportivo getDirecto(){
        return mDirecto;
    }

    /**
     * Implemented by the hosting parent fragment or activity to receive the resolved sport code
     * and the current action-bar title.
     */
    public interface OnDirectoLoadedListener {
        void onDirectoLoaded(int tipo_deporte, String title);
    }

    /**
     * Registers a results visit for the day through FirebaseEventVisits; it is called from
     * onCreate, where the activity may be null.
     */
    private void checkFabricAnalytic(){
        FirebaseEventVisits firebaseEventVisits= new FirebaseEventVisits(getActivity());
        firebaseEventVisits.regVisitResultsDay();
    }


}
