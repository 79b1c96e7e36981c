/*
 * Shows the detail screen for a live basketball match: a header with the teams, crests, score,
 * period, TV channel, date and betting odds, above a tab pager with a narration page and, when
 * available, a statistics page. The match object is read from and written back to an
 * OnDirectosInteractionListener, which onAttach must find before onCreateView builds the tabs. The
 * first draw uses that stored match, and new data is fetched only when refreshData runs.
 * launchGetData downloads the match, parses it, may fetch and parse statistics, and ends in
 * onFinishLoading, which stores the match, redraws the header and refreshes the child pages.
 */
package com.telnoto.marca.fragments.directos;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.telnoto.marca.R;
import com.telnoto.marca.fragments.BaseFragment;
import com.telnoto.marca.interfaces.AnalyticTrack;
import com.telnoto.marca.interfaces.ImageListener;
import com.telnoto.marca.interfaces.OnActionBarTitleChangeListener;
import com.telnoto.marca.interfaces.OnDirectosInteractionListener;
import com.telnoto.marca.interfaces.ScrollToTopListener;
import com.telnoto.marca.parserstasks.ParseLiveTask;
import com.telnoto.marca.parserstasks.ParseStatisticsTask;
import com.telnoto.marca.utils.DateUtils;
import com.telnoto.marca.utils.LogUtils;
import com.telnoto.marca.utils.UEImageLoader;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.ueconnectivity.VolleyConnection;
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener;
import com.ue.projects.framework.uecoreeditorial.application.UECoreApplication;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoBaloncesto;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoBaloncesto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * Implements AnalyticTrack only to forward screen names to whichever parent fragment or activity
 * provides the same interface.
 */
public class DirectoBaloncestoFragment extends BaseFragment implements AnalyticTrack {

    /**
     * Both keys are saved in onSaveInstanceState. KEY_FECHA is also read from the arguments, so a
     * caller can supply a fallback date that way.
     */
    private static final String KEY_SELECTED_TAB = "key_selected_tab";
    private static final String KEY_FECHA = "key_fecha";

    public static final String TAG_CONTENT = "tag_content_partido_baloncesto";

    /**
     * The four placeholders are filled in this order: the colour for the "1:" label, the local
     * odds, the colour for the "2:" label and the visitor odds.
     */
    private static final String CUOTAS_HTML = "<font color='%s'><b>1: </b></font> %s - <font color='%s'><b>2:</b> </font> %s";
    /**
     * Page index restored from saved state and used for the initial page and action bar title. It
     * stays 0 on a first launch.
     */
    private int mSelectedTab = 0;

    /**
     * Feed URL for every refetch. Whether it contains ".xml" decides oldXMLApi in onCreateView.
     */
    private String mUrlDirecto;
    /**
     * Fallback date text, shown by populate only when the match itself carries no date.
     */
    private String mFechaEncuentro;
    private TabLayout mTabLayout;
    /**
     * Kept in a field so onDetach can detach exactly this listener from the pager.
     */
    private TabLayout.TabLayoutOnPageChangeListener mOnPageChangeListener;
    private ViewPager mViewPager;
    private PagerAdapter mAdapter;

    /**
     * Page list indexed by PagerAdapter.getItem and onTabReselected. Each entry must sit at the
     * same index as its tab, so tabs and fragments are always added in pairs.
     */
    private ArrayList<Fragment> mTabFragments = new ArrayList<>();

    private TextView mLocalName;
    private ImageView mLocalImg;
    private TextView mVisitanteName;
    private ImageView mVisitanteImg;
    private TextView mResultado;
    private TextView mCanalTv;
    private TextView mPartes;
    private FrameLayout mApuestas;
    private TextView mCuotas;
    private TextView mCuotasLink;
    private TextView mFecha;
    private View mErrorView;

    /**
     * The three listeners are resolved in onAttach. Each stays null when neither the parent nor
     * the activity implements its interface, and every use checks for null first.
     */
    private OnActionBarTitleChangeListener mActionBarTitleListener;
    private AnalyticTrack mAnaliticaTrackListener;
    private OnDirectosInteractionListener mOnDirectosInteractionListener;

    /**
     * Selects between two feed formats. It affects live parsing, the statistics check, whether a
     * second statistics request is made, and how the date is converted.
     */
    private boolean oldXMLApi;


    /**
     * Only the URL goes into the arguments, under the same key onCreate reads.
     */
    public static DirectoBaloncestoFragment newInstance(String urlDirecto) {
        Bundle args = new Bundle();
        args.putString("arg_url_directo", urlDirecto);
        DirectoBaloncestoFragment fragment = new DirectoBaloncestoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mUrlDirecto = args.getString("arg_url_directo");
            mFechaEncuentro = args.getString(KEY_FECHA);
        }

        // Saved state is applied after the arguments, so on recreation it replaces the URL and
        // date that came from the arguments.
        if (savedInstanceState != null) {
            mUrlDirecto = savedInstanceState.getString("key_url_directo");
            mSelectedTab = savedInstanceState.getInt(KEY_SELECTED_TAB);
            mFechaEncuentro = savedInstanceState.getString(KEY_FECHA);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_directo_detalle_baloncesto, container, false);
        mLocalName = (TextView) rootView.findViewById(R.id.directo_detalle_baloncesto_local_nombre);
        mLocalImg = (ImageView) rootView.findViewById(R.id.directo_detalle_baloncesto_local_escudo);
        mVisitanteName = (TextView) rootView.findViewById(R.id.directo_detalle_baloncesto_visitante_nombre);
        mVisitanteImg = (ImageView) rootView.findViewById(R.id.directo_detalle_baloncesto_visitante_escudo);
        mResultado = (TextView) rootView.findViewById(R.id.directo_detalle_baloncesto_resultado);
        mApuestas = (FrameLayout) rootView.findViewById(R.id.directo_detalle_baloncesto_bloque_apuestas);
        mCuotas = (TextView) rootView.findViewById(R.id.directo_detalle_baloncesto_cuotas);
        mCuotasLink = (TextView) rootView.findViewById(R.id.directo_detalle_baloncesto_cuotas_link);
        mPartes = (TextView) rootView.findViewById(R.id.directo_detalle_baloncesto_partes);
        mCanalTv = (TextView) rootView.findViewById(R.id.directo_detalle_baloncesto_canal_tv);
        mFecha = (TextView) rootView.findViewById(R.id.directo_detalle_baloncesto_fecha);
        mTabLayout = (TabLayout) rootView.findViewById(R.id.directo_detalle_baloncesto_tab_layout);
        mViewPager = (ViewPager) rootView.findViewById(R.id.directo_detalle_baloncesto_pager);
        mErrorView = rootView.findViewById(R.id.directo_detalle_baloncesto_error);
        View tabContainer = rootView.findViewById(R.id.directo_detalle_baloncesto_header_container);

        // From API 26 the score is kept to one line and uniform autosizing shrinks the text
        // instead of wrapping a long score.
        if (mResultado != null && Build.VERSION.SDK_INT >= 26) {
            mResultado.setMaxLines(1);
            mResultado.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        }

        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.directo_detalle_tabs_selected_txt));
        mTabLayout.setTabTextColors(getResources().getColor(R.color.directo_detalle_baloncesto_tab_txt), getResources().getColor(R.color.directo_detalle_tabs_selected_txt));

        // Requires mUrlDirecto to be set by the arguments or saved state. A substring match is
        // enough, so ".../partido.xml" sets the flag.
        oldXMLApi = mUrlDirecto.contains(".xml");


        // Tabs are built only when a match is already stored. Narration is always page 0 and
        // statistics, if enabled, page 1, which gives zero, one or two pages.
        if(mOnDirectosInteractionListener != null && mOnDirectosInteractionListener.onGetDirecto() != null) {
            mTabLayout.addTab(mTabLayout.newTab().setText(R.string.tab_directos_envivo));
            mTabFragments.add(NarracionFragment.newInstance(getString(R.string.tab_directos_retransmision), oldXMLApi));
            if (isStatsEnabled()) {
                mTabLayout.addTab(mTabLayout.newTab().setText(R.string.tab_directos_estadisticas));
                mTabFragments.add(DirectoBaloncestoEstadisticasFragment.newInstance(getString(R.string.tab_directos_estadisticas)));
            }
        }

        // With zero or one page the tab strip is hidden and the header container takes the action
        // bar elevation, so the header still casts a shadow.
        if(mTabFragments.size() <= 1){
            mTabLayout.setVisibility(View.GONE);
            if (tabContainer != null) {

                tabContainer.setElevation(getResources().getDimension(R.dimen.action_bar_default_elevation));
            }
        }

        // The tab count equals mTabFragments.size() here because every addTab above is paired with
        // an add.
        mAdapter = new PagerAdapter(getChildFragmentManager(), mTabLayout.getTabCount());

        // Keeps every page alive while off screen. With two tabs, both pages keep their state when
        // the user swipes.
        mViewPager.setOffscreenPageLimit(mTabLayout.getTabCount());
        mViewPager.setAdapter(mAdapter);
        // This listener moves the tab highlight when the user swipes. onTabSelected below moves
        // the pager when a tab is tapped, so the two stay in sync both ways.
        mOnPageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(mTabLayout);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The action bar title follows the label of the selected tab.
                if (tab.getText() != null) {
                    setActionBarTitle(tab.getText().toString());
                }

                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the current tab again scrolls that page to the top, but only if the page
                // implements ScrollToTopListener.
                Fragment fragment = mTabFragments.get(tab.getPosition());
                if(fragment instanceof ScrollToTopListener){
                    ScrollToTopListener listener = (ScrollToTopListener) fragment;
                    listener.scrollToTop();
                }
            }
        });

        // getTabAt returns null for an out-of-range index such as -1, so the title is skipped
        // while the pager call still runs.
        TabLayout.Tab tabDefectByPosition = mTabLayout.getTabAt(mSelectedTab);
        if (tabDefectByPosition != null && tabDefectByPosition.getText() != null) {
            setActionBarTitle(tabDefectByPosition.getText().toString());
        }

        mViewPager.setCurrentItem(mSelectedTab);

        return rootView;
    }

    /**
     * Called only after onCreateView has checked that the listener holds a match. The match must
     * be a PartidoBaloncesto and, on the non-XML path, its local team an EquipoBaloncesto.
     */
    private boolean isStatsEnabled() {
        PartidoBaloncesto partidoBaloncesto = (PartidoBaloncesto) mOnDirectosInteractionListener.onGetDirecto();
        boolean isStatsEnabled;

        // On the XML feed, statistics exist when a separate statistics URL is present. On the
        // other feed, they exist when the local team carries a player list.
        if (oldXMLApi) {
            isStatsEnabled = !TextUtils.isEmpty(partidoBaloncesto.getEstadisticasUrl());
        } else {
            isStatsEnabled = ((EquipoBaloncesto) partidoBaloncesto.getLocal()).getJugadores() != null;
        }

        return isStatsEnabled;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The header is filled only when tab pages were built. Otherwise the match data is gone
        // and the error view replaces the pager.
        if (mOnDirectosInteractionListener != null && mOnDirectosInteractionListener.onGetDirecto() != null && mTabFragments.size() > 0) {
            populate();
        } else {
            //Caso que perdamos datos del partido
            showErrorView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // getSelectedTabPosition returns -1 when no tab is selected. That value is saved as is and
        // handled in onCreateView.
        outState.putInt(KEY_SELECTED_TAB, mTabLayout.getSelectedTabPosition());
        outState.putString("key_url_directo", mUrlDirecto);
        outState.putString(KEY_FECHA, mFechaEncuentro);
        super.onSaveInstanceState(outState);

    }

    /**
     * The analytics and title listeners prefer the parent fragment and fall back to the activity.
     * The match listener prefers the activity and then searches the parent fragments. This has to
     * run before onCreateView, which reads mOnDirectosInteractionListener.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        if (getParentFragment() != null && getParentFragment() instanceof AnalyticTrack) {
            mAnaliticaTrackListener = (AnalyticTrack) getParentFragment();
        } else {
            if (activity instanceof AnalyticTrack) {
                mAnaliticaTrackListener = (AnalyticTrack) activity;
            }
        }

        if (getParentFragment() != null && getParentFragment() instanceof OnActionBarTitleChangeListener) {
            mActionBarTitleListener = (OnActionBarTitleChangeListener) getParentFragment();
        } else {
            if (activity instanceof OnActionBarTitleChangeListener) {
                mActionBarTitleListener = (OnActionBarTitleChangeListener) activity;
            }
        }

        if (activity instanceof OnDirectosInteractionListener) {
            mOnDirectosInteractionListener = (OnDirectosInteractionListener) activity;
        } else {
            // Si no lo tiene la activity, buscamos el listener en los fragments padre
            mOnDirectosInteractionListener = Utils.getOnDirectosInteractionListenerFromParents(getParentFragment());
        }
    }


    @Override
    public void onDetach() {
        // Releases the adapter, page listener, page list and callbacks so that none of them
        // outlive the attachment.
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
    public void onAnalyticTrack(String screenName) {
        // Does nothing when neither the parent nor the activity tracks analytics.
        if (mAnaliticaTrackListener != null) {
            mAnaliticaTrackListener.onAnalyticTrack(screenName);
        }
    }

    @Override
    public void analiticaStart() {

    }

    @Override
    public void refreshData(Bundle bundle) {
        // The bundle is ignored, and every refresh performs a full network reload.
        launchGetData();
    }

    private void setActionBarTitle(String title) {
        if(mActionBarTitleListener != null){
            mActionBarTitleListener.onActionBarTitleChanged(title);
        }
    }

    /**
     * Chain: GET mUrlDirecto, parse it with ParseLiveTask using the app rules, optionally fetch
     * and parse statistics, then onFinishLoading. Nothing happens when the fragment has no
     * context.
     */
    private void launchGetData(){
        if(getContext() != null) {
            VolleyConnection.Companion.getInstance(getContext()).createGetRequest(mUrlDirecto, oldXMLApi, new VolleyConnectionListener() {

                @Override
                public void onSuccess(final String jsonDirecto) {
                    // An empty body or a detached fragment ends the refresh silently, without
                    // showing the error view.
                    if (!TextUtils.isEmpty(jsonDirecto) && isAdded()) {
                        HashMap reglas = Utils.getReglas(getContext(), null, false);
                        new ParseLiveTask(oldXMLApi, reglas, resultado -> {
                            // A parse result that is not a basketball match is treated as a
                            // failure.
                            if (resultado instanceof PartidoBaloncesto) {
                                final PartidoBaloncesto partidoBaloncesto = (PartidoBaloncesto) resultado;
                                if(getContext() != null) {
                                    // Three cases. An XML feed with a statistics URL makes a
                                    // second request and parses statistics from that body. A
                                    // non-XML feed parses statistics from the same live body. An
                                    // XML feed without a URL finishes with the live data alone.
                                    if (oldXMLApi && !TextUtils.isEmpty(partidoBaloncesto.getEstadisticasUrl())) {
                                        VolleyConnection.Companion.getInstance(getContext()).createGetRequest(partidoBaloncesto.getEstadisticasUrl(), true, new VolleyConnectionListener() {
                                            @Override
                                            public void onSuccess(String jsonEstadisticas) {
                                                if(getContext() != null) {
                                                    String rules = UECoreApplication.getInstance().getNoticeJsonRules(getContext(), false);
                                                    new ParseStatisticsTask(getContext(),
                                                            partidoBaloncesto,
                                                            oldXMLApi,
                                                            UEMaster.isUseDirectosHibridos(getContext()),
                                                            rules,
                                                            1,
                                                            resultadoStats -> {
                                                                PartidoBaloncesto baloncesto = (PartidoBaloncesto) resultadoStats;
                                                                onFinishLoading(baloncesto);
                                                            }).executeOnExecutor(new String[]{jsonEstadisticas});
                                                }
                                            }

                                            @Override
                                            public void onError(VolleyError error) {
                                                // A failed statistics request does not fail the
                                                // refresh. The match is shown with the live data
                                                // already parsed.
                                                onFinishLoading(partidoBaloncesto);
                                            }
                                        });
                                    }else if (!oldXMLApi) {
                                        String rules = UECoreApplication.getInstance().getNoticeJsonRules(getContext(), false);
                                        new ParseStatisticsTask(getContext(),
                                                partidoBaloncesto,
                                                oldXMLApi,
                                                UEMaster.isUseDirectosHibridos(getContext()),
                                                rules,
                                                1,
                                                resultadoStats -> {
                                                    PartidoBaloncesto baloncesto = (PartidoBaloncesto) resultadoStats;
                                                    onFinishLoading(baloncesto);
                                                }).executeOnExecutor(new String[]{jsonDirecto});
                                    } else {
                                        onFinishLoading(partidoBaloncesto);
                                    }
                                }
                            } else {
                                showErrorView();
                            }
                        }).executeOnExecutor(new String[]{jsonDirecto});
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    showErrorView();
                }
            });

        }
    }

    /**
     * Ignored once the fragment is detached, because late network callbacks can still arrive. A
     * null match or a missing listener ends in the error view, replacing the content view shown
     * just before.
     */
    private void onFinishLoading(PartidoBaloncesto partidoBaloncesto) {
        if(isAdded()) {
            showContentView();

            if (partidoBaloncesto != null && mOnDirectosInteractionListener != null) {
                // Storing the match in the listener is what lets populate, and presumably the
                // child pages, read the new data.
                mOnDirectosInteractionListener.onSetDirecto(partidoBaloncesto);

                if (partidoBaloncesto.getLocal() != null && partidoBaloncesto.getVisitante() != null) {
                    LogUtils.debug("UE", "Actualizado Partido Baloncesto " + partidoBaloncesto.getLocal().getNombre() + " - " + partidoBaloncesto.getVisitante().getNombre());
                }

                populate();

                // Tabs are rebuilt only when no pages exist. Narration is added only if the match
                // has comments, and statistics only if it has a statistics URL, which is not the
                // same test as isStatsEnabled uses for the non-XML feed.
                if (mTabFragments == null || mTabFragments.size() == 0) {
                    mTabFragments = new ArrayList<>();
                    if (partidoBaloncesto.getNarracion() != null && partidoBaloncesto.getNarracion().getComentarios() != null && partidoBaloncesto.getNarracion().getComentarios().size() > 0) {
                        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.tab_directos_envivo));
                        mTabFragments.add(NarracionFragment.newInstance(getString(R.string.tab_directos_retransmision), oldXMLApi));
                    }

                    if (!TextUtils.isEmpty(partidoBaloncesto.getEstadisticasUrl())) {
                        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.tab_directos_estadisticas));
                        mTabFragments.add(DirectoBaloncestoEstadisticasFragment.newInstance(getString(R.string.tab_directos_estadisticas)));
                    }

                    // The tab strip appears only with two pages, matching the rule used in
                    // onCreateView.
                    if (mTabFragments.size() > 1) {
                        mTabLayout.setVisibility(View.VISIBLE);
                    }
                    // The count is updated before notifyDataSetChanged. Because getItemPosition
                    // returns POSITION_NONE, every page is then recreated from mTabFragments.
                    mAdapter.mNumOfTabs = mTabFragments.size();
                    mAdapter.notifyDataSetChanged();
                }

                // Runs after any rebuild, so the child refresh sees the final page list.
                refreshDataChildren();
            } else {
                showErrorView();
            }
        }
    }

    /**
     * Reads the stored match, which callers have already checked for null. Missing teams show "-"
     * and the default crest.
     */
    private void populate(){

        if (mOnDirectosInteractionListener != null) {
            PartidoBaloncesto partidoBaloncesto = (PartidoBaloncesto) mOnDirectosInteractionListener.onGetDirecto();

            if (partidoBaloncesto.getLocal() != null) {
                mLocalName.setText(partidoBaloncesto.getLocal().getNombre());
            } else {
                mLocalName.setText("-");
            }

            if (partidoBaloncesto.getVisitante() != null) {
                mVisitanteName.setText(partidoBaloncesto.getVisitante().getNombre());
            } else {
                mVisitanteName.setText("-");
            }

            if (partidoBaloncesto.getLocal() != null && !TextUtils.isEmpty(partidoBaloncesto.getLocal().getImageToLoad())) {

                // The crest loads asynchronously. onError checks the view and context because it
                // can fire after the view or fragment has gone.
                UEImageLoader.Companion.loadImage(getContext(), partidoBaloncesto.getLocal().getImageToLoad(), mLocalImg, new ImageListener() {
                    @Override
                    public void onError() {
                        if(mLocalImg != null && getContext() != null) {
                            mLocalImg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_esc_default));
                        }
                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            } else {
                mLocalImg.setImageResource(R.drawable.ic_esc_default);
            }

            if (partidoBaloncesto.getVisitante() != null && !TextUtils.isEmpty(partidoBaloncesto.getVisitante().getImageToLoad())) {

                UEImageLoader.Companion.loadImage(getContext(), partidoBaloncesto.getVisitante().getImageToLoad(), mVisitanteImg, new ImageListener() {
                    @Override
                    public void onError() {
                        if(mVisitanteImg != null && getContext() != null) {
                            mVisitanteImg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_esc_default));
                        }
                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            } else {
                mVisitanteImg.setImageResource(R.drawable.ic_esc_default);
            }


            String resultadoTxt;
            // Each side defaults to "0" on its own. For example, a local score of "78" with a null
            // visitor score shows "78 - 0".
            String resultadoLocal = "0";
            String resultadoVisitante = "0";

            if (partidoBaloncesto.getResultadoLocal() != null) {
                resultadoLocal = partidoBaloncesto.getResultadoLocal();
            }

            if (partidoBaloncesto.getResultadoVisitante() != null) {
                resultadoVisitante = partidoBaloncesto.getResultadoVisitante();
            }

            resultadoTxt = resultadoLocal + " - " + resultadoVisitante;
            mResultado.setText(resultadoTxt);

            if(TextUtils.isEmpty(partidoBaloncesto.getCanalTv())){
                mCanalTv.setVisibility(View.GONE);
            }else{
                mCanalTv.setText(partidoBaloncesto.getCanalTv());
                mCanalTv.setVisibility(View.VISIBLE);
            }

            // The result is treated as three cases. 0 shows the date in place of the score and
            // period. -1 shows the score plus the state name. Any other value shows the score and
            // period.
            int parteJuego = Utils.getParteFromEstadoEncuentro(partidoBaloncesto.getEstado().getId(), partidoBaloncesto.getCodigoDeporteUnificado(), "resultadosBaloncesto");
            // When the period is empty, the text already in mPartes is left unchanged.
            if(!TextUtils.isEmpty(partidoBaloncesto.getPeriodo())){
                mPartes.setText(partidoBaloncesto.getPeriodo());
            }

            if(parteJuego != -1){
                if(parteJuego != 0) {
                    mPartes.setVisibility(View.VISIBLE);
                    mResultado.setVisibility(View.VISIBLE);
                    mFecha.setVisibility(View.GONE);
                }else{
                    mResultado.setVisibility(View.GONE);
                    mPartes.setVisibility(View.GONE);
                    mFecha.setVisibility(View.VISIBLE);
                }
            }else{
                mResultado.setVisibility(View.VISIBLE);
                mPartes.setVisibility(View.GONE);
                mFecha.setVisibility(View.GONE);

                // Overrides the channel text set above. The channel view shows the state name in
                // capitals, and the betting block is hidden.
                mCanalTv.setText(partidoBaloncesto.getEstado().getNombre());
                mCanalTv.setAllCaps(true);
                mCanalTv.setVisibility(View.VISIBLE);
                mApuestas.setVisibility(View.GONE);
            }

            // The stored fallback date is used only when the match has no date of its own. XML
            // dates are converted without a zone argument, while the other feed's dates are read
            // as UTC.
            if(mFechaEncuentro != null && TextUtils.isEmpty(partidoBaloncesto.getFecha())){
                mFecha.setText(mFechaEncuentro);
            }else if(!TextUtils.isEmpty(partidoBaloncesto.getFecha())){
                if(oldXMLApi){
                    mFecha.setText(DateUtils.convertDate(getContext(), partidoBaloncesto.getFecha()));
                }else{
                    mFecha.setText(DateUtils.convertDate(getContext(), partidoBaloncesto.getFecha(), TimeZone.getTimeZone("UTC")));
                }
            }

            //Cuotas
            if(!TextUtils.isEmpty(partidoBaloncesto.getCuotaLocal()) && !TextUtils.isEmpty(partidoBaloncesto.getCuotaVisitante())){
                int colorBlanco = getResources().getColor(R.color.white);
                // Masking drops the alpha byte, and %06X pads the value to six hex digits. An
                // opaque white 0xFFFFFFFF becomes "#FFFFFF", which the font tags accept.
                String colorBlancoHex = String.format("#%06X", 0xFFFFFF & colorBlanco);
                mCuotas.setText(Html.fromHtml(String.format(CUOTAS_HTML, colorBlancoHex, partidoBaloncesto.getCuotaLocal(), colorBlancoHex, partidoBaloncesto.getCuotaVisitante())));
                mCuotas.setVisibility(View.VISIBLE);
            }else{
                mCuotas.setVisibility(View.GONE);
            }

            if(TextUtils.isEmpty(partidoBaloncesto.getCuotasLink())){
                mCuotasLink.setVisibility(View.GONE);
            }else{
                mCuotasLink.setVisibility(View.VISIBLE);
                // The click handler first blocks repeated taps, then opens the odds link through
                // the shared web opener.
                mCuotasLink.setOnClickListener(v -> {
                    Utils.preventMultiClick(v);
                    Utils.openOnWeb(getActivity(), getView(), partidoBaloncesto.getCuotasLink());
                });
            }

            // Shown here as well, so a successful redraw from onViewCreated also replaces a
            // previous error view.
            showContentView();
        }
    }

    private void showContentView(){
        // The pager and error view are swapped through a shared helper. showErrorView passes the
        // same pair in the opposite order.
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mViewPager, mErrorView);
    }

    private void showErrorView(){
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mErrorView, mViewPager);
    }

    /**
     * Pages come from mTabFragments by index. The count is set at construction and updated when
     * the tabs are rebuilt, so the list must hold at least that many fragments.
     */
    private class PagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Not final, so onFinishLoading can change the page count after rebuilding the tabs.
         */
        int mNumOfTabs;

        private PagerAdapter(@NonNull FragmentManager fm, int NumOfTabs) {

            super(fm);
            this.mNumOfTabs = NumOfTabs;


        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mTabFragments.get(position);
        }


        @Override
        public int getCount() {
            return mNumOfTabs;
        }


        @Override
        public Parcelable saveState() {

            // Con esta bandera de configuración no se guardan los estados de los fragmentos
            if (getCount() > 0 && UEMaster.isConfigEnabled(getItem(0).getContext(), "saveTooLargeExc")) {
                Bundle bundle = (Bundle) super.saveState();
                if (bundle != null) {
                    bundle.putParcelableArray("states", null); // Never maintain any states from the base class, just null it out
                }
                return bundle;


            } else {
                return super.saveState();
            }

        }

        /**
         * Because getItem returns the stored instances, recreating the pages reuses the same
         * fragment objects held in mTabFragments.
         */
        @Override
        public int getItemPosition(Object object) {
            // Con esto forzaremos el notifyDataSetChanged() y se refrescaran los fragmentos cada vez que
            // refresquemos el listado
            return POSITION_NONE;
        }
    }

}
