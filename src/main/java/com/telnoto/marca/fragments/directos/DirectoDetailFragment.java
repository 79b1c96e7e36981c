/*
 * Shows one live sports event inside a detail screen by fetching a feed, parsing it and placing a
 * sport-specific child fragment in its container. onCreate chooses the feed URL: the passed URL,
 * or an API URL built from the event id when the id's first "_" segment is in a fixed set of
 * codes. launchCMSItemTask requests that URL and runs ParseLiveTask on the body. Tennis (JSON
 * only), basketball, football and Gran Premio events then go through ParseStatisticsTask; for XML
 * feeds this first fetches a separate statistics or timing URL. Every path ends in
 * onFinishGetDirecto, which stores the event in mDirecto, swaps in the child fragment, settles
 * mTipoDeporte and notifies the OnDirectoLoadedListener found in onAttach. Sharing, analytics ids
 * and full-screen ads all read mDirecto, so they only have data once a load has finished.
 */
package com.telnoto.marca.fragments.directos;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.telnoto.marca.interfaces.AnalyticTrack;
import com.telnoto.marca.interfaces.OnActionBarTitleChangeListener;
import com.telnoto.marca.interfaces.OnDirectosInteractionListener;
import com.telnoto.marca.parserstasks.ParseLiveTask;
import com.telnoto.marca.parserstasks.ParseStatisticsTask;
import com.telnoto.marca.stats.StatsTracker;
import com.telnoto.marca.utils.DidomiUtils;
import com.telnoto.marca.utils.FirebaseEventVisits;
import com.telnoto.marca.utils.LogUtils;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.ueconnectivity.VolleyConnection;
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener;
import com.ue.projects.framework.uecoreeditorial.application.UECoreApplication;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses the CMS item detail fragment but does not use its list machinery: the list hooks
 * below are empty or return 0 or null. The visible content is a single child fragment in
 * mContainer, chosen by the runtime class of the parsed event.
 */
public class DirectoDetailFragment extends UECMSItemDetailFragment<CMSItem> implements AnalyticTrack, OnActionBarTitleChangeListener, OnDirectosInteractionListener {

    /**
     * Every replace in onFinishGetDirecto uses this one tag and the same container, so a new load
     * swaps out the previous child instead of stacking a second one.
     */
    private static final String TAG_CONTENT_FRAGMENT = "contentfragmentdirectos";

    /**
     * Bundle keys written by newInstance and read in onCreate; the CMS item and origin entries use
     * the literal keys "arg_cms_item" and "arg_from" instead of constants.
     */
    public static final String ARG_URL_DIRECTO = "arg_url_directo";
    public static final String ARG_URL_REDIRECCION = "arg_url_redireccion";
    public static final String ARG_COMPETICION = "arg_competicion";
    public static final String ARG_NOMBRE_EVENTO = "arg_nombre_evento";
    public static final String ARG_FECHA = "arg_fecha";
    /**
     * No newInstance overload writes this key, so the value normally comes from the activity
     * intent extras in onCreate or stays at its default of -1.
     */
    public static final String ARG_TIPO_DEPORTE = "arg_tipo_deporte";
    public static final String ARG_SPORT_EVENT_ID_API = "arg_sport_event_id_api";

    public static final String ARG_TITLE_DIRECTO = "arg_title_directo";
    public static final String KEY_URL_DIRECTO = "key_url_directo";
    public static final String ARG_TYPE = "arg_type";

    /**
     * The three mutually exclusive views toggled by showContentView, showErrorView and
     * showProgressView; each of those methods passes all three, with a different one first.
     */
    private FrameLayout mContainer;
    private View mErrorView;
    private View mProgressView;

    /**
     * Redirect URL from ARG_URL_REDIRECCION ("" when absent). When it is non-empty and the main
     * request fails with a non-404 HTTP response, this screen is closed and this URL is opened in
     * a custom tab.
     */
    private String mUrlWeb;
    private String mCompeticion;

    private String mActionBarTitle;
    private String mTitulo;
    /**
     * Parsed event; null until onFinishGetDirecto receives a non-null event while attached, and
     * replaceable through onSetDirecto. Sharing, analytics ids and the ad URL are all derived from
     * it.
     */
    private EventoDeportivo mDirecto;

    /**
     * Resolved in onAttach; the parent fragment wins over the activity when both implement the
     * interface.
     */
    private OnDirectoLoadedListener mLoadedListener;

    /**
     * Comes from the arguments, or from the "data.id" field of the first successful response when
     * none was passed. Whether it is empty decides both the feed URL in onCreate and which
     * football analytics id format getIdAnalitica builds.
     */
    private String sportEventIdApi;

    /**
     * -1 means the sport type is not known yet. onFinishGetDirecto replaces -1 with a fixed
     * default per event class, then overrides it with the event's unified sport code whenever that
     * code is not -1.
     */
    private int mTipoDeporte;

    private MenuItem menuFavItem;
    private MenuItem menuShareActionItem;
    /**
     * Set when the fragment becomes visible before the sport type is known, so that a load
     * finishing later still notifies the listener for "cms_pager" origins, even if fragmentActive
     * has changed in between.
     */
    private boolean mIsFragmentBecomeActive = false;
    private String type;
    /**
     * Holds the original feed URL only when it was replaced by the API URL and the type is
     * "cronicadirecto"; otherwise it stays null. Returned by getCronicaUrl.
     */
    private String mUrlCronica;

    /**
     * @param urlDirecto Url de Directo json.
     * @param titulo     Título.
     * @param from       Origen.
     * @param type       Tipo.
     * @return Un {@link DirectoDetailFragment}.
     */
    public static DirectoDetailFragment newInstance(
            final String urlDirecto,
            final String titulo,
            final String from,
            final String type) {
        // Delegates with null competition, date and event id, so onCreate reads them as "" and
        // keeps the passed URL as the feed URL.
        return newInstance(urlDirecto, titulo, from, null, null, null, type);
    }

    /**
     * @param urlDirecto Url de Directo json.
     * @param titulo     Título.
     * @param from       Origen.
     * @param competicion Competición.
     * @param type       Tipo.
     * @return Un {@link DirectoDetailFragment}.
     */
    public static DirectoDetailFragment newInstance(
            final String urlDirecto,
            final String titulo,
            final String from,
            final String competicion,
            final String type) {
        // Same as the four-argument form but also carries a competition, which later reaches the
        // football child fragments.
        return newInstance(urlDirecto, titulo, from, competicion, null, null, type);
    }

    /**
     * @param urlDirecto Url de Direcct Json.
     * @param titulo     Título.
     * @param from       Origen.
     * @param competicion Competición.
     * @param fecha Fecha.
     * @param sportEventIdApi Id del evento para hacer la llamada a la API.
     * @param type       Tipo.
     * @return Un {@link DirectoDetailFragment}.
     */
    public static DirectoDetailFragment newInstance(
            final String urlDirecto,
            final String titulo,
            final String from,
            final String competicion,
            final String fecha,
            final String sportEventIdApi,
            final String type
    ) {
        // Passes a null CMSItem, so analytics send null id and title, and openOnChromeCustomTab
        // would have no item to read.
        return newInstance(null, urlDirecto, null, titulo, from, competicion, fecha, sportEventIdApi, type);
    }

    /**
     * Like the seven-string overload but keeps a CMSItem, whose id, title and IAB taxonomies feed
     * analytics and which is handed to the crónica child fragment; the redirect URL is passed as
     * null.
     */
    public static DirectoDetailFragment newInstance(
            final CMSItem cmsItem,
            final String urlDirecto,
            final String titulo,
            final String from,
            final String competicion,
            final String fecha,
            final String sportEventIdApi,
            final String type
    ) {

        // Every overload funnels into the nine-argument form, which is the only one that writes
        // the bundle.
        return newInstance(cmsItem, urlDirecto, null, titulo, from, competicion, fecha, sportEventIdApi, type);
    }

    public static DirectoDetailFragment newInstance(
            final CMSItem cmsItem,
            final String urlDirecto,
            final String urlRedireccion,
            final String titulo,
            final String from,
            final String competicion,
            final String fecha,
            final String sportEventIdApi,
            final String type
    ) {
        // Null values are stored as they are; onCreate reads them with getString(key, ""), which
        // returns "" both for missing keys and for null values, so each string field ends up
        // non-null when the arguments exist.
        final Bundle args = new Bundle();
        args.putParcelable("arg_cms_item", cmsItem);
        args.putString(ARG_URL_DIRECTO, urlDirecto);
        args.putString(ARG_URL_REDIRECCION, urlRedireccion);
        args.putString(ARG_TITLE_DIRECTO, titulo);
        args.putString("arg_from", from);
        args.putString(ARG_COMPETICION, competicion);
        args.putString(ARG_FECHA, fecha);
        args.putString(ARG_SPORT_EVENT_ID_API, sportEventIdApi);
        args.putString(ARG_TYPE, type);

        final DirectoDetailFragment fragment = new DirectoDetailFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called, which is how the
        // share item gets its icon and action.
        setHasOptionsMenu(true);
        final Bundle args = getArguments();

        String url = null;
        if (args != null) {
            cmsItem = (CMSItem) args.getParcelable("arg_cms_item");
            // Kept as a local: depending on the event id it becomes cmsItemURL or mUrlCronica
            // below, or is discarded.
            url = args.getString(ARG_URL_DIRECTO, "");
            mUrlWeb = args.getString(ARG_URL_REDIRECCION, "");
            mFrom = args.getString("arg_from", "");
            mCompeticion = args.getString(ARG_COMPETICION, "");
            mTitulo = args.getString(ARG_TITLE_DIRECTO, "");
            mTipoDeporte = args.getInt(ARG_TIPO_DEPORTE, -1);
            sportEventIdApi = args.getString(ARG_SPORT_EVENT_ID_API, "");
            type = args.getString(ARG_TYPE, "");
        }

        if (getActivity() != null) {
            final Bundle bundle = getActivity().getIntent().getExtras();
            if (bundle != null) {
                // Whenever the activity has extras, this overrides the argument value and defaults
                // to -1 if the key is missing. For example, an argument value of 2 with extras
                // that lack the key ends as -1.
                mTipoDeporte = bundle.getInt(ARG_TIPO_DEPORTE, -1);
            }
            final SharedPreferences settings = getActivity().getSharedPreferences("app",
                    Context.MODE_PRIVATE);
            // Increments the "currentLive" counter in the private "app" preferences on every
            // onCreate that has an activity; apply writes asynchronously, and nothing in this
            // class reads the counter.
            final int currentLive = settings.getInt("currentLive", 0);

            final SharedPreferences.Editor editor = settings.edit();
            editor.putInt("currentLive", currentLive + 1);
            editor.apply();
        }

        // Picks the feed URL. For an id like "01_123", split gives ["01", "123"]; "01" is in the
        // set, so cmsItemURL becomes the API URL formatted with the whole id "01_123" and the site
        // id. An id like "03_123" keeps the passed URL.
        if (TextUtils.isEmpty(sportEventIdApi)) {
            cmsItemURL = url;
        } else {
            String delimitador = "_";
            // An id without "_" splits into a single element holding the whole id; the id is
            // non-empty on this branch, so index 0 always exists.
            String[] splitedSportEventIdApi = sportEventIdApi.split(delimitador);
            if (
                    splitedSportEventIdApi[0].equals("01") ||
                    splitedSportEventIdApi[0].equals("07") ||
                    splitedSportEventIdApi[0].equals("02") ||
                    splitedSportEventIdApi[0].equals("08") ||
                    splitedSportEventIdApi[0].equals("04") ||
                    splitedSportEventIdApi[0].equals("05")
            ) {
                cmsItemURL = String.format("https://api.deportes.example/sports/v1/events/%s/full?site=%s", sportEventIdApi, UEApplication.getInstance().getIdSite());

                // When a crónica's URL has been replaced by the API URL, the original is kept so
                // getCronicaUrl can still return it.
                if (TextUtils.equals(type, "cronicadirecto")) {
                    mUrlCronica = url;
                }
            } else {
                cmsItemURL = url;
            }
        }

        // Uses requireContext, which throws when the fragment is not attached; onCreate runs after
        // attachment, so the context exists here.
        checkFabricAnalytic();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The base class inflates the layout from getLayoutToLoad, so the ids looked up below must
        // exist in fragment_directo_detalle; any that are missing leave the field null.
        final View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView != null) {
            mErrorView = rootView.findViewById(R.id.directo_detalle_error);
            mProgressView = rootView.findViewById(R.id.directo_detalle_progress);
            mContainer = (FrameLayout) rootView.findViewById(R.id.directo_detalle_fragment_container);
            errorText = (TextView) rootView.findViewById(R.id.ue_cms_item_error_text);

            if (mContainer != null) {
                // getDimension returns pixels as a float and the cast truncates; the result is
                // added to the existing top padding. For example, 8 px of padding plus a 56.5 px
                // dimension gives 64 px.
                final int top = (int) getResources().getDimension(getTopPaddingResource());
                mContainer.setPadding(mContainer.getPaddingLeft(), mContainer.getPaddingTop() + top, mContainer.getPaddingRight(),
                        mContainer.getPaddingBottom());
            }
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The progress view stays up until the load ends in showContentView or showErrorView.
        showProgressView();
    }

    /**
     * Intentionally empty: no adapter list is shown by this fragment.
     */
    @Override
    protected void fillListWith(final RecyclerView.Adapter adapter) {

    }

    @Override
    public void fragmentIsVisibleToUser() {
        super.fragmentIsVisibleToUser();

        // Re-applied on visibility because the menu items may have been captured while another
        // fragment was active.
        updateMenuIcons();

        if (mLoadedListener != null) {
            // After a successful load mTipoDeporte is never -1, so -1 here means the intent gave
            // no type and the event has not loaded yet; the flag lets onFinishGetDirecto notify
            // later.
            if (mTipoDeporte == -1) {
                mIsFragmentBecomeActive = true;
            }
            // The listener is notified immediately, possibly with -1 and a null title, and again
            // from onFinishGetDirecto once the event is parsed.
            mLoadedListener.onDirectoLoaded(mTipoDeporte, mActionBarTitle);
        }
    }

    /**
     * The favourite action is always hidden on live events and share is shown with its
     * live-specific icon. This is called both from visibility and from menu creation, since either
     * can happen first.
     */
    private void updateMenuIcons() {
        if (menuFavItem != null) {
            menuFavItem.setVisible(false);
        }

        if (menuShareActionItem != null) {
            menuShareActionItem.setVisible(true);
            menuShareActionItem.setIcon(R.drawable.ic_share_direct);
        }
    }

    @Override
    public void onAttach(final Context activity) {
        super.onAttach(activity);

        // If neither the parent fragment nor the host context implements the interface, no
        // listener is set and all onDirectoLoaded calls are skipped.
        if (getParentFragment() != null && getParentFragment() instanceof OnDirectoLoadedListener) {
            mLoadedListener = (OnDirectoLoadedListener) getParentFragment();
        } else if (activity instanceof OnDirectoLoadedListener) {
            mLoadedListener = (OnDirectoLoadedListener) activity;
        }
    }

    @Override
    public void onDetach() {
        // Clears the listener field inherited from the base class before the base detach runs.
        mListener = null;
        super.onDetach();
    }

    @Override
    protected int getLayoutToLoad() {
        return R.layout.fragment_directo_detalle;
    }

    // Implementación de metodos de la interface OnDirectosInteractionListener

    @Override
    public EventoDeportivo onGetDirecto() {
        // Lets collaborators read the parsed event; null until a load finishes.
        return mDirecto;
    }

    @Override
    public String getCronicaUrl() {
        // Null unless onCreate replaced a crónica URL with the API URL.
        return mUrlCronica;
    }

    @Override
    public void onSetDirecto(final EventoDeportivo directo) {
        // Replaces the stored event directly, which changes what sharing, analytics and ads use
        // afterwards.
        mDirecto = directo;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Either item may be null if the host menu lacks that id. Icons are only adjusted while
        // this fragment is active, so an inactive instance leaves the shared items alone.
        menuFavItem = menu.findItem(R.id.action_fav);
        menuShareActionItem = menu.findItem(R.id.action_share);

        if (fragmentActive) {
            updateMenuIcons();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();

        // Share is consumed even when nothing is started, so it never falls through to the base
        // handling.
        if (id == R.id.action_share) {
            if (mDirecto != null) {
                // getDefaultIntent returns null when no app can handle a plain-text send.
                final Intent intent = getDefaultIntent();
                if (intent != null) {
                    startActivity(intent);
                }
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void launchCMSItemTask(String jsonURL) {
        // Chooses XML only when ".xml" appears anywhere in the URL. The flag goes to the request,
        // to ParseLiveTask and to every statistics branch below.
        final boolean isUrlXML = jsonURL.contains(".xml");

        if (getContext() != null) {
            // The parsing rules are read once before the request and captured by the callback.
            HashMap reglas = Utils.getReglas(getContext(), null, false);

            VolleyConnection.Companion.getInstance(getContext()).createGetRequest(jsonURL, isUrlXML, new VolleyConnectionListener() {
                @Override
                public void onSuccess(final String result) {
                    // The isAdded check drops work when the response arrives after the fragment
                    // has left its host; an empty body goes straight to the error view.
                    if (!TextUtils.isEmpty(result) && isAdded()) {
                        if (TextUtils.isEmpty(sportEventIdApi)) {
                            try {
                                // org.json's optString returns "" when "id" is missing, so the
                                // field stays empty in that case. A body that is not a JSON object
                                // only logs the exception, and parsing continues.
                                JSONObject jsonObject = new JSONObject(result).optJSONObject("data");
                                if (jsonObject != null) {
                                    sportEventIdApi = jsonObject.optString("id");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Runs once ParseLiveTask finishes; if the fragment has lost its context
                        // by then, the result is dropped and the progress view stays.
                        ParseLiveTask.OnParseLiveTaskListener parseLiveTaskListener = deportivo -> {
                            if (getContext() == null) return;

                            //Si es un partido de tenis y con JSON (no XML) se parsean también sus estadísticas
                            if (deportivo instanceof PartidoTenis && !isUrlXML) {
                                // For a JSON tennis match the statistics are parsed from the same
                                // response body, with a false flag and code 4, and blank rules are
                                // replaced by "". XML tennis falls through to the final else and
                                // finishes without statistics.
                                PartidoTenis partidoTenis = (PartidoTenis) deportivo;
                                String noticeJsonRules = UECoreApplication.getInstance().getNoticeJsonRules(getContext(), false);
                                new ParseStatisticsTask(
                                        getContext(),
                                        partidoTenis,
                                        false,
                                        UEMaster.isUseDirectosHibridos(getContext()),
                                        TextUtils.isEmpty(noticeJsonRules) ? "" :noticeJsonRules,
                                        4,
                                        deportivo1 -> {
                                            onFinishGetDirecto((PartidoTenis) deportivo1);
                                        }).executeOnExecutor(result);
                            } else if (deportivo instanceof PartidoBaloncesto) {
                                PartidoBaloncesto partidoBaloncesto = (PartidoBaloncesto) deportivo;
                                // XML basketball keeps its statistics at a separate URL that must
                                // be fetched and parsed before the event is shown.
                                if (isUrlXML) {
                                    // Without a statistics URL the event is shown with only the
                                    // live data.
                                    if (TextUtils.isEmpty(partidoBaloncesto.getEstadisticasUrl())) {
                                        onFinishGetDirecto(partidoBaloncesto);
                                        return;
                                    }

                                    if (partidoBaloncesto.getEstadisticasUrl().startsWith("http://")) {
                                        partidoBaloncesto.setEstadisticasUrl(partidoBaloncesto.getEstadisticasUrl().replace("http://",
                                                "https://"));
                                    }

                                    if (getContext() != null) {
                                        VolleyConnection.Companion.getInstance(getContext()).createGetRequest(partidoBaloncesto.getEstadisticasUrl(),
                                                true, new VolleyConnectionListener() {
                                            @Override
                                            public void onSuccess(String result) {

                                                // An empty statistics body clears the URL so the
                                                // event reads as having no statistics, then it is
                                                // shown with the live data.
                                                if (TextUtils.isEmpty(result)) {
                                                    partidoBaloncesto.setEstadisticasUrl("");
                                                    onFinishGetDirecto(partidoBaloncesto);
                                                    return;
                                                }

                                                if (getContext() != null) {
                                                    String noticeJsonRules = UECoreApplication.getInstance().getNoticeJsonRules(getContext(), false);
                                                    // Parses the statistics body with a true flag and
                                                    // code 1; the result goes straight to
                                                    // onFinishGetDirecto, and a null result there shows
                                                    // the error view.
                                                    new ParseStatisticsTask(getContext(),
                                                            partidoBaloncesto,
                                                            true,
                                                            UEMaster.isUseDirectosHibridos(getContext()),
                                                            noticeJsonRules,
                                                            1,
                                                            DirectoDetailFragment.this::onFinishGetDirecto).executeOnExecutor(result);
                                                }
                                            }

                                            @Override
                                            public void onError(VolleyError error) {
                                                // A failed statistics request still shows the match
                                                // with the live data already parsed.
                                                onFinishGetDirecto(partidoBaloncesto);
                                            }
                                        });
                                    }
                                } else {
                                    // For JSON basketball, statistics come from the main response
                                    // body. If the parsed match has no web URL, the feed URL is
                                    // used, so sharing and analytics have a URL to read.
                                    if (getContext() != null) {
                                        String noticeJsonRules = UECoreApplication.getInstance().getNoticeJsonRules(getContext(), false);
                                        new ParseStatisticsTask(
                                                getContext(),
                                                partidoBaloncesto,
                                                false,
                                                UEMaster.isUseDirectosHibridos(getContext()),
                                                noticeJsonRules,
                                                1,
                                                deportivo1 -> {
                                                    PartidoBaloncesto baloncesto = (PartidoBaloncesto) deportivo1;
                                                    if (baloncesto != null && TextUtils.isEmpty(baloncesto.getUrlWeb())) {
                                                        baloncesto.setUrlWeb(cmsItemURL);
                                                    }
                                                    onFinishGetDirecto(baloncesto);
                                                }).executeOnExecutor(result);
                                    }
                                }
                            } else if (deportivo instanceof PartidoFutbol) {
                                // Same flow as basketball, with code 2: XML fetches a separate
                                // statistics URL, and JSON reparses the main body and fills an
                                // empty web URL from the feed URL.
                                PartidoFutbol partidoFutbol = (PartidoFutbol) deportivo;
                                if (isUrlXML) {
                                    if (TextUtils.isEmpty(partidoFutbol.getEstadisticasUrl())) {
                                        onFinishGetDirecto(partidoFutbol);
                                        return;
                                    }

                                    if (partidoFutbol.getEstadisticasUrl().startsWith("http://")) {
                                        partidoFutbol.setEstadisticasUrl(partidoFutbol.getEstadisticasUrl().replace("http://", "https://"));
                                    }

                                    if (getContext() != null) {
                                        VolleyConnection.Companion.getInstance(getContext()).createGetRequest(partidoFutbol.getEstadisticasUrl(),
                                                true, new VolleyConnectionListener() {
                                            @Override
                                            public void onSuccess(String result) {

                                                // An empty body clears the statistics URL and shows
                                                // the match without statistics.
                                                if (TextUtils.isEmpty(result)) {
                                                    partidoFutbol.setEstadisticasUrl("");
                                                    onFinishGetDirecto(partidoFutbol);
                                                    return;
                                                }

                                                if (getContext() != null) {
                                                    String noticeJsonRules = UECoreApplication.getInstance().getNoticeJsonRules(getContext(), false);
                                                    new ParseStatisticsTask(getContext(), partidoFutbol,
                                                            true,
                                                            UEMaster.isUseDirectosHibridos(getContext()),
                                                            noticeJsonRules, 2, deportivo1 -> onFinishGetDirecto(deportivo1)).executeOnExecutor(result);
                                                }
                                            }

                                            @Override
                                            public void onError(VolleyError error) {
                                                // A statistics failure falls back to the live data
                                                // instead of the error view.
                                                onFinishGetDirecto(partidoFutbol);
                                            }
                                        });
                                    }
                                } else {
                                    if (getContext() != null) {
                                        String noticeJsonRules = UECoreApplication.getInstance().getNoticeJsonRules(getContext(), false);
                                        new ParseStatisticsTask(getContext(), partidoFutbol,
                                                false,
                                                UEMaster.isUseDirectosHibridos(getContext()),
                                                noticeJsonRules, 2,
                                                deportivo1 -> {
                                                    PartidoFutbol futbol = (PartidoFutbol) deportivo1;
                                                    if (futbol != null && TextUtils.isEmpty(futbol.getUrlWeb())) {
                                                        futbol.setUrlWeb(cmsItemURL);
                                                    }
                                                    onFinishGetDirecto(futbol);
                                                }).executeOnExecutor(result);
                                    }
                                }
                            } else if (deportivo instanceof GranPremio) {
                                // Same flow for a Gran Premio, with code 5, but the secondary XML
                                // document is the timing URL (getTiemposUrl).
                                GranPremio granPremio = (GranPremio) deportivo;
                                if (isUrlXML) {
                                    if (TextUtils.isEmpty(granPremio.getTiemposUrl())) {
                                        onFinishGetDirecto(granPremio);
                                        return;
                                    }

                                    if (granPremio.getTiemposUrl().startsWith("http://")) {
                                        granPremio.setTiemposUrl(granPremio.getTiemposUrl().replace("http://", "https://"));
                                    }

                                    if (getContext() != null) {
                                        VolleyConnection.Companion.getInstance(getContext()).createGetRequest(granPremio.getTiemposUrl(), true,
                                                new VolleyConnectionListener() {
                                                    @Override
                                                    public void onSuccess(String result) {
                                                        if (TextUtils.isEmpty(result)) {
                                                            // An empty timing body clears the timing URL before
                                                            // showing the race with live data only.
                                                            granPremio.setTiemposUrl("");
                                                            onFinishGetDirecto(granPremio);
                                                            return;
                                                        }

                                                        if (getContext() != null) {
                                                            String noticeJsonRules = UECoreApplication.getInstance().getNoticeJsonRules(getContext(), false);
                                                            new ParseStatisticsTask(getContext(), granPremio,
                                                                    true,
                                                                    UEMaster.isUseDirectosHibridos(getContext()),
                                                                    noticeJsonRules, 5, deportivo1 -> onFinishGetDirecto(deportivo1)).executeOnExecutor(result);
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(VolleyError error) {
                                                        // A timing request failure still shows the race.
                                                        onFinishGetDirecto(granPremio);
                                                    }
                                                });
                                    }
                                } else {
                                    if (getContext() != null) {
                                        String noticeJsonRules = UECoreApplication.getInstance().getNoticeJsonRules(getContext(), false);
                                        new ParseStatisticsTask(getContext(),
                                                granPremio,
                                                false,
                                                UEMaster.isUseDirectosHibridos(getContext()),
                                                noticeJsonRules,
                                                5,
                                                deportivo1 -> {
                                                    GranPremio premio = (GranPremio) deportivo1;
                                                    // A JSON race with no web URL gets the feed URL, as
                                                    // in the match branches.
                                                    if (premio != null && TextUtils.isEmpty(premio.getUrlWeb())) {
                                                        premio.setUrlWeb(cmsItemURL);
                                                    }
                                                    onFinishGetDirecto(premio);
                                                }).executeOnExecutor(result);
                                    }
                                }
                            } else {
                                // Any other event type, and tennis from XML, is shown without a
                                // statistics pass.
                                onFinishGetDirecto(deportivo);
                            }
                        };
                        // The body passed to executeOnExecutor is what ParseLiveTask parses, using
                        // the XML flag and the rules captured above.
                        new ParseLiveTask(isUrlXML,
                                reglas,
                                parseLiveTaskListener)
                                .executeOnExecutor(result);
                    } else {
                        // Reached when the body is empty or the fragment is no longer added.
                        showErrorView();
                    }
                }

                @Override
                public void onError(final VolleyError error) {
                    // Redirects only when all of these hold: a redirect URL exists, the activity
                    // exists, the error carries an HTTP response, and its status is not 404. For
                    // example, a 500 leaves this screen and opens mUrlWeb in a custom tab, while a
                    // 404 or an error with no response only shows the error view.
                    if (!TextUtils.isEmpty(mUrlWeb) && getActivity() != null && error.networkResponse != null && error.networkResponse.statusCode != 404) {
                        getActivity().getOnBackPressedDispatcher().onBackPressed();
                        Utils.openOnChromeCustomTab(getActivity(), mUrlWeb);
                    }

                    // The error view is shown in every failure case, including after a redirect.
                    showErrorView();
                }
            });
        }
    }

    @Override
    protected void showContentView() {
        // The container is the first argument here; the error and progress methods put their own
        // view first.
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mContainer, mProgressView, mErrorView);
    }

    @Override
    protected void showErrorView() {
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mErrorView, mContainer, mProgressView);

        // With no event there is nothing to share, so the share item is hidden.
        if (menuShareActionItem != null) {
            menuShareActionItem.setVisible(false);
        }
    }

    @Override
    protected void showProgressView() {
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mProgressView, mContainer, mErrorView);
    }

    /**
     * The remaining list hooks are stubs: counts are 0, the content view, adapter and cell list
     * are null, and refresh and binding do nothing, because the content lives in the child
     * fragment.
     */
    @Override
    public int getCountBeforeElements() {
        return 0;
    }

    @Override
    protected void setCountBeforeElements(final int count_before_elements) {

    }

    @Override
    public int getCountBeforeTitleLine() {
        return 0;
    }

    @Override
    protected void setCountBeforeTitleLine(final int count_before_title_line) {

    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    protected UECMSItemDetailFragment<CMSItem>.CMSArrayAdapter instanciateArrayAdapter() {
        return null;
    }

    @Override
    public ArrayList<CMSCell> getCellsList() {
        return null;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected void onBindViewHolderItem(final RecyclerView.ViewHolder holder, final int position, final CMSCell cell) {

    }

    // Implementación de OnActionBarTitleChangeListener

    @Override
    public void onActionBarTitleChanged(final String title) {
        // The title is always stored so later onDirectoLoaded calls carry it; the toolbar is only
        // changed while this fragment is active.
        mActionBarTitle = title;

        final ActionBar toolbar = getActionBar();
        if (fragmentActive && title != null && toolbar != null) {
            toolbar.setTitle(mActionBarTitle);
        }
    }

    @Override
    public void onAnalyticTrack(String section) {
        // Full-screen ads are requested before the page view is tracked; both are gated on the
        // fragment state.
        showFullScreenAds();

        // An empty origin sends a null from value; otherwise getAnaliticaFrom maps it.
        trackAnalitica(getIdAnalitica(section), !TextUtils.isEmpty(mFrom) ? getAnaliticaFrom(mFrom) : null);
    }

    /**
     * Implemented by the parent fragment or the host activity; called from fragmentIsVisibleToUser
     * and onFinishGetDirecto with the current sport type and action bar title.
     */
    public interface OnDirectoLoadedListener {
        void onDirectoLoaded(int tipoDeporte, String mActionBarTitle);
    }

    public int getTipoDeporte() {
        // Returns -1 until a type comes from the intent or a load finishes.
        return mTipoDeporte;
    }

    /**
     * The shared text is the sport name, or the fallback string when it is empty, followed by a
     * blank line and the event URL; for example "Fútbol\n\n" plus the URL. Returns null when there
     * is no event or no app can handle the send.
     */
    public Intent getDefaultIntent() {
        if (mDirecto != null) {
            String compartir = "";
            if (!TextUtils.isEmpty(mDirecto.getSportName())) {
                compartir += mDirecto.getSportName();
            } else {
                compartir += getResources().getString(R.string.action_share_directo);
            }
            compartir += "\n\n" + mDirecto.getUrlWeb();

            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, compartir);

            if (getContext() != null && intent.resolveActivity(getContext().getPackageManager()) != null) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Valor de origen para la analítica según desde dónde se abrió el directo.
     */
    private String getAnaliticaFrom(final String noticiaFrom) {
        // Maps the origin as follows: "cms_pager" gives null; any value containing
        // "notificaciones" gives "not" plus "-" and its second "/" segment, so
        // "notificaciones/home" gives "not-home" and "notificaciones" alone gives "not"; values
        // matching the third check give "BOOREC"; anything else gives "ext".
        String res = null;

        if ("cms_pager".equals(noticiaFrom)) {
            res = null;
        } else if (noticiaFrom.contains("notificaciones")) {
            // Only the second segment is used, so "notificaciones/a/b" still gives "not-a".
            final String[] partes = noticiaFrom.split("/");
            String portada = (partes.length > 1) ? "-" + partes[1] : "";
            res = "not" + (!TextUtils.isEmpty(portada) ? portada : "");
        } else if (noticiaFrom.contains("taboola")){
            res = "BOOREC";
        }else {
            res = "ext";
        }

        return res;
    }

    private void trackAnalitica(final String id, final String from) {
        // Crónica pages are never tracked here; the condition below skips them.
        final boolean isCronica = type.equalsIgnoreCase("cronicadirecto");

        // A page view is sent only with a context, a non-empty id, the user-visible hint set, and
        // a type other than crónica.
        if (getContext() != null && !TextUtils.isEmpty(id) && getUserVisibleHint() && !isCronica) {
            String[] tags = Utils.getAnaliticaTags(id);

            String trackType = null;
            String trackValue = null;
            // Pager direction becomes a swipe type with a left or right value, or "origen" with a
            // null value when there is no direction; any other value leaves both null.
            if (mPagerDirection == DETAIL_PAGER_DIRECTION_LEFT) {
                trackType = "swipe";
                trackValue = "sw-left";
            } else if (mPagerDirection == DETAIL_PAGER_DIRECTION_RIGHT) {
                trackType = "swipe";
                trackValue = "sw-right";
            } else if (mPagerDirection == DETAIL_PAGER_NO_DIRECTION) {
                trackType = "origen";
            }

            String taxonomies = null;
            // IAB taxonomies are sent as one comma-joined string, or null when there is no item or
            // no taxonomy list.
            if (cmsItem != null && cmsItem.getIabTaxonomies() != null) {
                taxonomies = TextUtils.join(",", cmsItem.getIabTaxonomies());
            }

            // Starts from the helper's URL for the event, then takes the first non-empty editorial
            // URL in the order live, crónica, preview.
            String urlToTrack = Analitica.getGalrerelUrlToTrack(mDirecto);
            if (mDirecto != null && (!TextUtils.isEmpty(mDirecto.getEditorialInfoUrlDirecto()))) {
                urlToTrack = mDirecto.getEditorialInfoUrlDirecto();
            } else if (mDirecto != null && (!TextUtils.isEmpty(mDirecto.getEditorialInfoUrlCronica()))) {
                urlToTrack = mDirecto.getEditorialInfoUrlCronica();
            } else if (mDirecto != null && (!TextUtils.isEmpty(mDirecto.getEditorialInfoUrlPrevia()))) {
                urlToTrack = mDirecto.getEditorialInfoUrlPrevia();
            }

            HashMap<String, String> customAnalyticData = new HashMap<>();
            // Tells analytics whether the page is counted as showing ads, depending on the consent
            // check.
            if (DidomiUtils.Companion.haveConsentDisabled(getContext())) {
                customAnalyticData.put("be_page_publi", "sin publi - consent denied");
            } else {
                customAnalyticData.put("be_page_publi", "con publi");
            }

            if (!TextUtils.isEmpty(mFrom)) {
                customAnalyticData.put("origen", StatsTracker.getOrigenAnalytic(mFrom));
            }

            // The page type defaults to "directo" when no type was passed; the item id and title
            // are null without a CMSItem.
            Analitica.sendAnalyticPageView(
                    getContext(),
                    tags, (cmsItem != null) ? cmsItem.getId() : null, (cmsItem != null) ? cmsItem.getTitulo() : null,
                    null, null,
                    TextUtils.isEmpty(type) ? "directo" : type,
                    null, trackType, trackValue, from, null,
                    taxonomies, false, urlToTrack,
                    customAnalyticData
            );
        }
    }

    /**
     * Builds the analytics path from the event class. For basketball with local "A", visitor "B",
     * status "Final" and section "home", it gives "directos/baloncesto///A - B/Final/home"; for a
     * crónica the status segment becomes "crónica".
     */
    private String getIdAnalitica(final String str) {
        String idAnalitica;
        String prefix = "";
        final boolean isCronica = type.equalsIgnoreCase("cronicadirecto");
        if (isCronica) {
            prefix = "crónica";
        }

        if (mDirecto instanceof GranPremio) {
            final GranPremio bean = (GranPremio) mDirecto;
            // The year is the third "/" part of the race date; any date without exactly three
            // parts leaves the year empty, giving "directos/motor///".
            final String[] fparts = bean.getFecha().split("/");
            String year = (fparts.length == 3) ? fparts[2] : "";

            idAnalitica = "directos/motor/" + year + "//" + bean.getSportName() + "//" + str;
        } else if (mDirecto instanceof PartidoBaloncesto) {
            final PartidoBaloncesto bean = (PartidoBaloncesto) mDirecto;
            String status = "";
            if (TextUtils.isEmpty(prefix)) {
                if (bean.getEstado() != null && !TextUtils.isEmpty(bean.getEstado().getNombre())) {
                    status = bean.getEstado().getNombre() + "/";
                } else {
                    status = "/";
                }
            } else {
                status = prefix + "/";
            }
            idAnalitica = "directos/baloncesto///" + bean.getLocal().getNombre() + " - " + bean.getVisitante().getNombre() + "/" + status
                    + str;
        } else if (mDirecto instanceof PartidoFutbol) {
            final PartidoFutbol bean = (PartidoFutbol) mDirecto;
            String status = "";
            if (TextUtils.isEmpty(prefix)) {
                if (bean.getEstado() != null && !TextUtils.isEmpty(bean.getEstado().getNombre())) {
                    status = bean.getEstado().getNombre() + "/";
                } else {
                    status = "/";
                }
            } else {
                status = prefix + "/";
            }
            if(TextUtils.isEmpty(sportEventIdApi)) {
                String season = "";
                String competicion = "";

                if (!TextUtils.isEmpty(bean.getUrlWeb())) {
                    final String[] parsedUrl = bean.getUrlWeb().replace("https://", "").replace("http://", "").split("/");
                    if (parsedUrl.length >= 5) {
                        season = parsedUrl[4];

                        competicion = bean.getCompeticion() != null && !TextUtils.isEmpty(bean.getCompeticion().getNombre()) ? bean.getCompeticion().getNombre() : "";
                        if (TextUtils.isEmpty(competicion) && parsedUrl.length > 5) {
                            competicion = parsedUrl[5];
                        }
                    }
                }
                idAnalitica = "directos/futbol/" + (!TextUtils.isEmpty(season) ? season + "/" : "/") + (!TextUtils.isEmpty(competicion) ? competicion + "/" : "/") + bean.getLocal().getNombre() + " - "
                        + bean.getVisitante().getNombre() + "/" + (bean.getEstado() != null && !TextUtils.isEmpty(bean.getEstado().getNombre()) ? bean.getEstado().getNombre() + "/" : "/")
                        + str;
            } else {
                // With an API id, season and competition come from the event, and the status
                // segment follows the crónica rule used by the other sports.
                idAnalitica = "directos/futbol/" + (!TextUtils.isEmpty(bean.getSeason()) ? bean.getSeason() + "/" : "/") + (bean.getCompeticion() != null && !TextUtils.isEmpty(bean.getCompeticion().getNombre()) ? bean.getCompeticion().getNombre() + "/" : "/") + bean.getLocal().getNombre() + " - "
                        + bean.getVisitante().getNombre() + "/" + status + str;
            }
        } else if (mDirecto instanceof PartidoTenis) {
            final PartidoTenis bean = (PartidoTenis) mDirecto;
            String status = "";
            if (TextUtils.isEmpty(prefix)) {
                if (bean.getEstado() != null && !TextUtils.isEmpty(bean.getEstado().getNombre())) {
                    status = bean.getEstado().getNombre() + "/";
                } else {
                    status = "/";
                }
            } else {
                status = prefix + "/";
            }
            idAnalitica = "directos/tenis///" + bean.getLocal().getNombre() + " - " + bean.getVisitante().getNombre() + "/" + status + str;
        } else {
            String direcmateria = "";
            if (mDirecto != null && !TextUtils.isEmpty(mDirecto.getSportName())) {
                direcmateria += mDirecto.getSportName() + "/";
            }
            // Generic events use the sport name when present, otherwise the title passed in the
            // arguments.
            idAnalitica = "directos/generico/" + (!TextUtils.isEmpty(direcmateria) ? direcmateria : mTitulo + "/") + str;
        }

        return idAnalitica;
    }

    private void showFullScreenAds() {
        // Ads are requested only while this fragment is active; without an event URL a fixed site
        // URL is passed instead.
        if (getActivity() != null && fragmentActive) {
            String idNoticia = "";
            if (mDirecto != null) {
                idNoticia = mDirecto.getUrlWeb();
            }
            AdHelper.getInstance().requestFullScreenAds(getActivity(), "directos", "directo",
                    TextUtils.isEmpty(idNoticia) ? "http://www.deportes.example" : idNoticia, null);
        }
    }

    public String getUrlDirecto() {
        // Returns "" rather than null when no event has loaded yet.
        if (mDirecto != null) {
            return mDirecto.getUrlWeb();
        } else {
            return "";
        }
    }

    public String getTitulo() {
        // For match-type events the title is "Competition: Local - Visitor"; every other case,
        // including no event, gives "Directo".
        if (mDirecto instanceof Encuentro) {
            String titulo = "";
            titulo = titulo + ((Encuentro) mDirecto).getCompeticion().getNombre() + ": ";
            titulo += ((Encuentro) mDirecto).getLocal().getNombre();
            titulo += " - ";
            titulo += ((Encuentro) mDirecto).getVisitante().getNombre();
            return titulo;
        } else {
            return "Directo";
        }
    }

    /**
     * Single exit point for all parse paths. A null event shows the error view, and the options
     * menu is still invalidated below.
     */
    private void onFinishGetDirecto(final EventoDeportivo eventoDeportivo) {
        if (eventoDeportivo == null) {
            showErrorView();
            return;
        }

        // The event and child fragment are only applied while added; mDirecto is cleared first and
        // then set by exactly one branch.
        if (isAdded()) {
            mDirecto = null;
            final FragmentManager fm = getChildFragmentManager();

            if (eventoDeportivo instanceof GranPremio) {
                mDirecto = (GranPremio) eventoDeportivo;

                LogUtils.debug("UE", "Gran Premio " + mDirecto.getSportName());
                // Each branch hands the child the same feed URL and fills mTipoDeporte with a
                // fixed default only when it is still -1. commitAllowingStateLoss lets the replace
                // happen even after state was saved, accepting that the change may be lost on
                // restore.
                fm.beginTransaction().replace(R.id.directo_detalle_fragment_container, DirectoMotorFragment.newInstance(cmsItemURL), TAG_CONTENT_FRAGMENT)
                        .commitAllowingStateLoss();
                if (mTipoDeporte == -1) {
                    mTipoDeporte = 11;
                }
            } else if (eventoDeportivo instanceof PartidoBaloncesto) {
                mDirecto = (PartidoBaloncesto) eventoDeportivo;

                LogUtils.debug("UE",
                        "Partido baloncesto " + ((PartidoBaloncesto) mDirecto).getLocal().getNombre() + " - "
                                + ((PartidoBaloncesto) mDirecto).getVisitante().getNombre());
                fm.beginTransaction().replace(R.id.directo_detalle_fragment_container, DirectoBaloncestoFragment.newInstance(cmsItemURL), TAG_CONTENT_FRAGMENT)
                        .commitAllowingStateLoss();
                if (mTipoDeporte == -1) {
                    mTipoDeporte = 2;
                }
            } else if (eventoDeportivo instanceof PartidoFutbol) {
                mDirecto = (PartidoFutbol) eventoDeportivo;
                LogUtils.debug("UE", "Partido Futbol " + ((PartidoFutbol) mDirecto).getLocal().getNombre() + " - "
                        + ((PartidoFutbol) mDirecto).getVisitante().getNombre());

                //Si es de tipo cronica cargamos el fragment cronica.
                if (TextUtils.equals(type, "cronicadirecto")) {
                    // The crónica child also receives the CMSItem, the competition and the origin,
                    // which the live football child does not.
                    fm.beginTransaction().replace(R.id.directo_detalle_fragment_container, CronicaFutbolFragment.newInstance(cmsItem, cmsItemURL, mCompeticion, mFrom), TAG_CONTENT_FRAGMENT)
                            .commitAllowingStateLoss();
                } else {
                    fm.beginTransaction().replace(R.id.directo_detalle_fragment_container, DirectoFutbolFragment.newInstance(cmsItemURL, mCompeticion), TAG_CONTENT_FRAGMENT)
                            .commitAllowingStateLoss();
                }
                if (mTipoDeporte == -1) {
                    mTipoDeporte = 1;
                }
            } else if (eventoDeportivo instanceof PartidoTenis) {
                mDirecto = (PartidoTenis) eventoDeportivo;
                LogUtils.debug("UE",
                        "Partido Tenis " + ((PartidoTenis) mDirecto).getLocal().getNombre() + " - " + ((PartidoTenis) mDirecto).getVisitante().getNombre());
                fm.beginTransaction().replace(R.id.directo_detalle_fragment_container, DirectoTenisFragment.newInstance(cmsItemURL), TAG_CONTENT_FRAGMENT)
                        .commitAllowingStateLoss();
                if (mTipoDeporte == -1) {
                    mTipoDeporte = 5;
                }
            } else {
                mDirecto = eventoDeportivo;
                LogUtils.debug("UE", "Evento General " + mDirecto.getSportName());

                fm.beginTransaction().replace(R.id.directo_detalle_fragment_container, DirectoGeneralFragment.newInstance(cmsItemURL), TAG_CONTENT_FRAGMENT)
                        .commitAllowingStateLoss();
                if (mTipoDeporte == -1) {
                    mTipoDeporte = 99;
                }
            }

            // The content view is shown right after the child replace is committed; the commit may
            // still be pending at this point.
            showContentView();

            // The event's unified code wins over both the intent and the default. For example, an
            // intent value of 3 with an event code of 7 ends as 7, and with an event code of -1 it
            // stays 3.
            if (mDirecto != null && mDirecto.getCodigoDeporteUnificado() != -1) {
                mTipoDeporte = mDirecto.getCodigoDeporteUnificado();
            }

            // Non-pager origins always notify the listener. "cms_pager" origins notify only when
            // this fragment is active or became visible before the type was known; otherwise the
            // result is only logged.
            if (!TextUtils.equals(mFrom, "cms_pager") && mLoadedListener != null) {
                mLoadedListener.onDirectoLoaded(mTipoDeporte, mActionBarTitle);
                LogUtils.debug("Carrera", "Async sin visible");
            } else if (TextUtils.equals(mFrom, "cms_pager") && (fragmentActive || mIsFragmentBecomeActive)) {
                if (mLoadedListener != null) {
                    mLoadedListener.onDirectoLoaded(mTipoDeporte, mActionBarTitle);
                    LogUtils.debug("Carrera", "Async con visible " + isVisible());
                } else {
                    LogUtils.debug("Carrera", "Async No visible USER");
                }
            } else {
                LogUtils.debug("Carrera", "Async No visible USER");
            }

            // A second ad request now that the event URL is available; it is still gated on
            // fragmentActive.
            showFullScreenAds();
        }

        if (getActivity() != null) {
            // Rebuilds the menu so onCreateOptionsMenu reapplies the share state; this also runs
            // when the event was null or the fragment was not added.
            getActivity().invalidateOptionsMenu();
        }
    }

    public String getSportEventIdApi() {
        // May have been filled from the response body when no id was passed in the arguments.
        return sportEventIdApi;
    }

    public EventoDeportivo getDirecto() {
        return mDirecto;
    }

    public CMSItem getCMSItem() {
        return cmsItem;
    }

    private void checkFabricAnalytic() {
        // Calls regVisitResultsDay on a new FirebaseEventVisits once per onCreate.
        FirebaseEventVisits firebaseEventVisits = new FirebaseEventVisits(requireContext());
        firebaseEventVisits.regVisitResultsDay();
    }

    @Override
    protected void openOnChromeCustomTab() {
        // Opens the CMS item's redirect link and closes this view; this needs a non-null cmsItem,
        // which only the overloads that take one provide.
        Utils.openOnChromeCustomTabAndCloseCurrentView(getActivity(), cmsItem.getLinkRedireccion());
    }
}
