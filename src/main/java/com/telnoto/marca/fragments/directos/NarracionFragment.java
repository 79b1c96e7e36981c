/*
 * Shows the live narration of a sporting event in a pull-to-refresh RecyclerView. Event data comes
 * from the OnDirectosInteractionListener found in onAttach. populate builds one mixed list through
 * getMixedList and getHeaderList: header rows, the narration comments, an optional comments button
 * and a trailing recommendation item. It creates NarracionAdapter on the first pass and refreshes
 * it in place on later passes. Ad slots (huecos) come from AdHelper, and getHuecosPositions shifts
 * their positions by count_before_scorers_line, which getMixedList sets, so getMixedList must run
 * first. Media clicks go to a parent listener, and the comments button opens a comments screen
 * after one or two network requests.
 */
package com.telnoto.marca.fragments.directos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.dailymotion.player.android.sdk.PlayerView;
import com.telnoto.marca.R;
import com.telnoto.marca.activities.ComentariosDetailActivity;
import com.telnoto.marca.datatypes.directos.Comentario;
import com.telnoto.marca.datatypes.directos.WidgetOpta;
import com.telnoto.marca.dfp.AdHelper;
import com.telnoto.marca.fragments.BaseFragment;
import com.telnoto.marca.fragments.detalles.CronicaDetailFragment;
import com.telnoto.marca.holders.directos.OnDirectoRefreshListener;
import com.telnoto.marca.holders.narracion.ArbitroViewHolder;
import com.telnoto.marca.holders.narracion.CommentariesButtonViewHolder;
import com.telnoto.marca.holders.narracion.GolesViewHolder;
import com.telnoto.marca.holders.narracion.NarrationViewHolder;
import com.telnoto.marca.holders.narracion.PilotosViewHolder;
import com.telnoto.marca.holders.narracion.WidgetOptaViewHolder;
import com.telnoto.marca.holders.noticias.EntradillaItemViewHolder;
import com.telnoto.marca.holders.noticias.ImageItemViewHolder;
import com.telnoto.marca.holders.noticias.LadilloViewHolder;
import com.telnoto.marca.holders.noticias.MCMediaProCellViewHolder;
import com.telnoto.marca.holders.noticias.MCMultimediaVideoViewHolder;
import com.telnoto.marca.holders.noticias.MCYoutubeCellViewHolder;
import com.telnoto.marca.holders.noticias.TituloViewHolder;
import com.telnoto.marca.interfaces.AnalyticTrack;
import com.telnoto.marca.interfaces.DailymotionVideoListener;
import com.telnoto.marca.interfaces.OnDirectosInteractionListener;
import com.telnoto.marca.interfaces.ScrollToTopListener;
import com.telnoto.marca.interfaces.ToggleStatusBarListener;
import com.telnoto.marca.interfaces.VideoFullscreenListener;
import com.telnoto.marca.purchases.PurchaseManager;
import com.telnoto.marca.taboola.classic.TaboolaClassicViewHolder;
import com.telnoto.marca.utils.IStickyManager;
import com.telnoto.marca.utils.StickyManager;
import com.telnoto.marca.utils.Utils;
import com.telnoto.marca.video.DailymotionViewHolder;
import com.telnoto.marca.video.YoutubeUtils;
import com.ue.projects.framework.dfplibrary.dfp.views.OnBannerViewListener;
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView;
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Paragraph;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementDailymotion;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntradilla;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementLadillo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementMediaPro;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTexto;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementYoutube;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ParagraphElement;
import com.ue.projects.framework.uecollections.adapters.SectionablePublicidadRecyclerAdapter;
import com.ue.projects.framework.ueconnectivity.VolleyConnection;
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener;
import com.ue.projects.framework.uecoreeditorial.UERefreshFrame;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementTitulo;
import com.ue.projects.framework.uecoreeditorial.datatype.cmslist.TaboolaCMSItem;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEWidgetOptaConfig;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.MediaProCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.TextCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.YoutubeCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment;
import com.ue.projects.framework.uecoreeditorial.taboola.TaboolaClassicData;
import com.ue.projects.framework.uecoreeditorial.taboola.TaboolaUtils;
import com.ue.projects.framework.uecoreeditorial.video.VideoUtils;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.Comentarista;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.Goleador;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.Narracion;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.GranPremio;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoFutbol;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.Piloto;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.Encuentro;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoFutbol;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.ArbitroVista;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.CommentariesButtonView;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.GolVista;
import com.ue.projects.framework.ueeventosdeportivos.mapper.DirectosMapper;
import com.ue.projects.framework.ueregistro.UERegistroManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that is also its own refresh, click, comments-button, fullscreen-video and status-bar
 * listener, so view holders get `this` for each of those roles.
 */
public class NarracionFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, UERefreshFrame,
        UECMSItemDetailFragment.OnCMSHolderActionListener, CommentariesButtonViewHolder.OnCommentariesButtonInteraction, VideoFullscreenListener, DailymotionVideoListener, ScrollToTopListener, ToggleStatusBarListener {
    public static final String ARG_GOLES = "arg_key_goles";
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    public static final String ARG_OLD_API = "arg_key_api";
    public static final String ARG_TAB_NAME = "arg_tab_name";
    /**
     * Ad model name passed to AdHelper both for the in-list slots (getHuecosList,
     * getHuecosPositions) and for the full-screen request in showFullScreenAds.
     */
    public static final String MODEL_AD_LIVE_NARRATION = "directo_narracion";

    /**
     * View-type ids produced by getItemViewTypeCustomization and turned back into holders by
     * onCreateViewHolderItem. Every id must be distinct and lie in 0..VIEW_TYPE_COUNT-1.
     */
    public static final int TYPE_GOL = 0;
    public static final int TYPE_PILOTO = 1;
    public static final int TYPE_COMENTARIO = 2;
    public static final int TYPE_ARBITRO = 3;
    public static final int TYPE_BUTTON_COMMENTARIES = 4;
    public static final int TYPE_WIDGET_OPTA = 5;
    public static final int TYPE_TEXTO_PREVIA = 6;
    public static final int TYPE_IMAGEN_PREVIA = 7;
    public static final int TYPE_SUBHEADLINE_PREVIA = 8;
    public static final int TYPE_TITULO = 9;
    public static final int TYPE_ENTRADILLA = 10;
    public static final int TYPE_VIDEO = 11;
    public static final int TYPE_YOUTUBE = 12;
    public static final int TYPE_DAILYMOTION = 13;
    public static final int TYPE_MEDIAPRO = 14;
    public static final int TYPE_TABOOLA = 15;

    /**
     * Equals the number of TYPE_ constants (0 through 15). Items that match no type get
     * getViewTypeCount() + 1, which is 17, and fall through to the default narration holder.
     */
    public static final int VIEW_TYPE_COUNT = 16;

    /**
     * Chooses how goals are built in getGolesHeader and whether the comments button and the widget
     * are added. It is also passed to every NarrationViewHolder.
     */
    private boolean isOldApi;
    private String mTabName;
    private NarracionAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private AnalyticTrack mAnaliticaTrackListener;
    private OnNarracionImageClick mOnNarracionImageClickListener;
    /**
     * Ad slots for this narration, cached by getHuecosList. populate sets it to null on a refresh
     * so the next getHuecosList call rebuilds it from AdHelper.
     */
    protected List<UEAdItem> mListHuecos;
    private OnDirectoRefreshListener mRefreshListener;
    /**
     * True while ad loading still has to start. It is set on create and on pull-to-refresh, and
     * cleared only when startLoadHuecos actually hands the slots to the adapter.
     */
    private boolean mStartLoadHuecosPending = true;
    private OnDirectosInteractionListener mOnDirectosInteractionListener;
    /**
     * Built in initTaboola and left null when the feature is off or there is no context.
     * getMixedList appends it as the last row either way.
     */
    private TaboolaCMSItem mTaboolaCMSItem;

    /**
     * Dailymotion holder currently in fullscreen, stored so exitFullscreenVideoDailymotion can
     * toggle it back.
     */
    private DailymotionViewHolder mCurrentDailymotionVH;

    /**
     * Set once the content or the error has been shown, so fragmentIsVisibleToUser builds the list
     * only on the first visibility.
     */
    private boolean loaded;
    private TextView errorText;

    private SwipeRefreshLayout refreshContainer;
    private View mErrorView;
    private IStickyManager mStickyManager;
    /**
     * Cached result of getMixedList. populate clears it before each rebuild; updateList and the
     * adapter reuse the cached list.
     */
    private List<Object> mixedLists;
    /**
     * Count of header rows placed before the first comment. It is reset in getMixedList, and
     * getHuecosPositions adds it to every ad position and increases it once per slot placed right
     * after the headers.
     */
    private int count_before_scorers_line;

    public NarracionFragment() {
    }

    /**
     * Stores the analytics tab name and the API flag in the arguments so they survive recreation.
     */
    public static NarracionFragment newInstance(String screenName, boolean isOldApi) {
        NarracionFragment fragment = new NarracionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TAB_NAME, screenName);
        args.putBoolean(ARG_OLD_API, isOldApi);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-arms ad loading for each new instance, including one recreated from saved state.
        mStartLoadHuecosPending = true;
        if (getArguments() != null) {
            mTabName = getArguments().getString(ARG_TAB_NAME);
            isOldApi = getArguments().getBoolean(ARG_OLD_API);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and wires the refresh container, error view and list. The recycler
        // gets a vertical LinearLayoutManager here, but its adapter is attached later in populate.
        View layout = inflater.inflate(R.layout.fragment_narracion, container, false);

        if (layout != null) {
            refreshContainer = layout.findViewById(R.id.narracion_refresh_container);
            refreshContainer.setOnRefreshListener(this);

            mErrorView = layout.findViewById(R.id.narracion_error);
            mRecyclerView = layout.findViewById(R.id.narracion_list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            mRecyclerView.setLayoutManager(layoutManager);

            errorText = layout.findViewById(R.id.ue_cms_item_error_text);
        }

        // Runs after onAttach has set mOnDirectosInteractionListener and before onViewCreated
        // calls populate, so the recommendation item already exists when getMixedList appends it.
        initTaboola();

        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A narration with at least one comment is rendered. Otherwise the error text is shown
        // without its icon, and loaded is set so a later visibility does not call populate again.
        if (isNarracionValid()) {
            populate();
        } else {
            loaded = true;
            errorText.setText(getString(R.string.error_datos_directo));
            showErrorView();
            view.findViewById(R.id.marca_error_icon).setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each of the first three listeners is looked up first on the parent fragment and then on
        // the host activity. It stays null when neither implements it.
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

        if (getParentFragment() != null && getParentFragment() instanceof OnNarracionImageClick) {
            mOnNarracionImageClickListener = ((OnNarracionImageClick) getParentFragment());
        } else if (context instanceof OnNarracionImageClick) {
            mOnNarracionImageClickListener = (OnNarracionImageClick) context;
        }

        // The interaction listener goes the other way: the activity first, then whatever Utils
        // finds among the parent fragments.
        if (context instanceof OnDirectosInteractionListener) {
            mOnDirectosInteractionListener = (OnDirectosInteractionListener) context;
        } else {
            mOnDirectosInteractionListener = Utils.getOnDirectosInteractionListenerFromParents(getParentFragment());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle to the adapter so banner views resume or pause with the fragment.
        // Nothing happens before the first populate.
        if (mAdapter != null) {
            mAdapter.resumeHuecos();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdapter != null) {
            mAdapter.pauseHuecos();
        }
    }

    @Override
    public void onDetach() {
        // Removes the adapter from the RecyclerView and drops every listener, so a later populate
        // on a reattached fragment creates a fresh NarracionAdapter.
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(null);
        }
        mAdapter = null;
        mOnNarracionImageClickListener = null;
        mAnaliticaTrackListener = null;
        mRefreshListener = null;
        mOnDirectosInteractionListener = null;
        super.onDetach();
    }

    @Override
    public void refreshDataChildren() {
        // Called after a refresh handled elsewhere; it only stops the pull-to-refresh spinner.
        if (refreshContainer != null) {
            refreshContainer.setRefreshing(false);
        }
    }

    @Override
    public void refreshData(Bundle bundle) {
        // Same check as onViewCreated, but on failure it only swaps to the error view and leaves
        // loaded and the error text untouched.
        if (isNarracionValid()) {
            populate();
        } else {
            showErrorView();
        }
    }

    @Override
    public void onRefresh() {
        // Re-arms ad loading before asking the parent to reload the event. tracked is reset only
        // when a listener exists, so the next analiticaStart sends a new hit after the reload.
        mStartLoadHuecosPending = true;
        if (mRefreshListener != null) {
            mRefreshListener.onDirectoRefresh();
            tracked = false;
        }
    }

    @Override
    public void onNoticiaImageClick(View sharedView, MultimediaImage image) {
        if (mOnNarracionImageClickListener != null) {
            mOnNarracionImageClickListener.onNarracionImageClick(sharedView, image);
        }
    }

    @Override
    public void onYoutubeVideoClick(String videoId) {
        if (mOnNarracionImageClickListener != null) {
            mOnNarracionImageClickListener.onYoutubeVideoClick(videoId);
        }
    }

    @Override
    public void onMultimediaMPVideoClick(ElementMediaPro element) {
        if (mOnNarracionImageClickListener != null) {
            mOnNarracionImageClickListener.onMultimediaMPVideoClick(element);
        }
    }

    @Override
    public void onDailymotionVideoClick(String videoId) {
        if (mOnNarracionImageClickListener != null) {
            mOnNarracionImageClickListener.onDailymotionVideoClick(videoId);
        }
    }

    @Override
    public void onMultimediaVideoClick(MultimediaVideo video, FrameLayout fondoVideo, View boton) {
        if (mOnNarracionImageClickListener != null) {
            mOnNarracionImageClickListener.onMultimediaVideoClick(video);
        }
    }

    @Override
    public void onNewNoticiaDetailClick(int position) {

    }

    @Override
    public void onOoyalaVideoClick(String ooyalaVideoId) {

    }

    @Override
    public void onSumarioTitleClick(String cmsItem) {

    }

    @Override
    public void onAlbumImageClick(View sharedView, MultimediaImage image) {

    }

    @Override
    public void onAlbumImageShareClick(View anchorView, ImageView sharedView, MultimediaImage image){

    }

    @Override
    public void onSubtituloClick(String videoId) {
    }

    /**
     * Implemented by a parent fragment or activity that opens images and videos tapped in the
     * narration.
     */
    public interface OnNarracionImageClick {
        void onNarracionImageClick(View view, MultimediaImage image);

        void onYoutubeVideoClick(String videoId);

        void onDailymotionVideoClick(String videoId);

        void onMultimediaVideoClick(MultimediaVideo video);

        void onMultimediaMPVideoClick(ElementMediaPro elementMediaPro);
    }

    @Override
    public void analiticaStart() {
        if (getActivity() != null && mAnaliticaTrackListener != null) {
            if (fragmentActive && !tracked) {
                mAnaliticaTrackListener.onAnalyticTrack(mTabName);
                tracked = true;
            }
        }
    }

    /**
     * Builds or refreshes the whole list from the listener's current event. A missing narration or
     * a null mixed list shows the error view and leaves loaded unchanged, so a later visibility
     * retries.
     */
    private void populate() {
        if (refreshContainer != null) {
            refreshContainer.setRefreshing(false);
        }
        Narracion narracion = null;
        if (mOnDirectosInteractionListener != null && mOnDirectosInteractionListener.onGetDirecto() != null) {
            narracion = mOnDirectosInteractionListener.onGetDirecto().getNarracion();
        }

        if (narracion == null) {
            showErrorView();
            return;
        }

        // Clears the cache so getMixedList rebuilds from the narration just fetched instead of
        // returning the previous list.
        mixedLists = null;
        List<Object> mixedList = getMixedList(narracion);

        if (mixedList == null) {
            showErrorView();
            return;
        }

        // First pass: the adapter gets the list, the ad slots and their positions.
        // getHuecosPositions runs after getMixedList, so count_before_scorers_line already holds
        // this narration's header count. Analytics and ad loading start only if the fragment is
        // already active.
        if (mAdapter == null) {
            mAdapter = new NarracionAdapter(getContext(), mixedList, getHuecosList(), getHuecosPositions());
            mRecyclerView.setAdapter(mAdapter);

            if (fragmentActive) {
                analiticaStart();
                startLoadHuecos();
            }

        } else {
            // Refresh pass: dropping mListHuecos makes adapter.updateList request a new slot list.
            // updateList calls getMixedList again, which returns the list just cached above.
            mListHuecos = null;
            updateList();
            mAdapter.notifyDataSetChanged();

            if (getUserVisibleHint()) {
                analiticaStart();
                reloadAds();
            }

        }

        showContentView();
        loaded = true;
    }

    /**
     * Builds the adapter list in this order: header rows, then the narration comments, with the
     * comments button and the recommendation item added afterwards. Example: a football match with
     * two goals, a referee and one writers line gives 4 headers, so count_before_scorers_line is 4
     * and comments start at index 4. On the new API the button is inserted at index 4 and the same
     * object is appended after the last comment.
     */
    private List<Object> getMixedList(Narracion narracion) {
        if (mixedLists != null) return mixedLists;
        count_before_scorers_line = 0;
        ArrayList<Object> headerList = getHeaderList(narracion, isOldApi);
        int size = headerList.size();
        if (size > 0) {
            mixedLists = new ArrayList<>();
            mixedLists.addAll(0, headerList);
            count_before_scorers_line += size;
            // With headers present, comments are appended right after them. With no headers and no
            // comments the list stays null here.
            if (narracion != null && narracion.getComentarios() != null) {
                mixedLists.addAll(size, narracion.getComentarios());
            }
        } else {
            if (narracion != null && narracion.getComentarios() != null) {
                mixedLists = new ArrayList<>();
                mixedLists.addAll(0, narracion.getComentarios());
            }
        }

        // Only the new API gets the comments button. Both inserted references point at one
        // CommentariesButtonView, so the comment count fetched later updates both rows.
        // count_before_scorers_line does not include the button.
        if (!isOldApi) {
            CommentariesButtonView comentarios = getComentariosHeader();
            if (comentarios != null) {
                if (mixedLists == null) mixedLists = new ArrayList<>();
                mixedLists.add(size, comentarios);
                mixedLists.add(comentarios);
            }
        }

        //Añadimos el taboola al final; si no está activo el elemento será nulo
        mixedLists.add(mTaboolaCMSItem);

        return mixedLists;
    }

    /**
     * Creates the recommendation item only when there is a context and AdHelper reports the
     * feature enabled. The page URL is the event's editorial URL when it is non-empty, otherwise a
     * fixed site address.
     */
    private void initTaboola() {
        if (getContext() == null || !AdHelper.isTaboolaEnable(getContext())){
            return;
        }

        EventoDeportivo eventoDeportivo = mOnDirectosInteractionListener.onGetDirecto();
        String urlNoticia = "https://www.sportsnews.example";
        if (null != mOnDirectosInteractionListener && null != mOnDirectosInteractionListener.onGetDirecto() &&
                !TextUtils.isEmpty(mOnDirectosInteractionListener.onGetDirecto().getEditorialInfoUrlDirecto())) {
            urlNoticia = mOnDirectosInteractionListener.onGetDirecto().getEditorialInfoUrlDirecto();
        }
        // CMS item of the nearest DirectoDetailFragment ancestor, or null when there is none. It
        // is passed to TaboolaUtils together with the subscriber flag.
        CMSItem cmsItem = getCMSItem();

        mTaboolaCMSItem = TaboolaUtils.INSTANCE.getTaboolaItemFromMaster(getContext(), cmsItem, urlNoticia, PurchaseManager.get(getContext()).isSubscribedMarcaPro());
    }

    @Override
    public void fragmentIsVisibleToUser() {
        super.fragmentIsVisibleToUser();
        if (!loaded) {
            populate();
        } else {
            tracked = false;
            analiticaStart();
            if (mStartLoadHuecosPending) {
                checkHuecos();
            } else {
                reloadAds();
            }
        }
    }

    /**
     * Starts the in-list slots and the sticky ad once per load cycle, and only when both the slot
     * list and the adapter exist. If either is missing the flag stays true so a later call can
     * start them.
     */
    public void startLoadHuecos() {
        if (mListHuecos != null && mAdapter != null) {
            if (mStartLoadHuecosPending) {
                mStartLoadHuecosPending = false;
                mAdapter.startLoadHuecos();
                getStickyManager().loadSticky();
            }
        } else {
            mStartLoadHuecosPending = true;
        }
    }

    protected boolean reloadAdsWhenVisibilityChanges() {
        return false;
    }

    /**
     * Both steps require the user-visible hint. The full-screen request is sent on every call that
     * passes it, independent of whether the slots were already started.
     */
    protected void checkHuecos() {
        if (getUserVisibleHint()) {
            startLoadHuecos();
        }

        if (getUserVisibleHint()) {
            showFullScreenAds();
        }
    }

    private void reloadAds() {

    }

    @Override
    public void setCurrentFullscreenDailymotion(DailymotionViewHolder holder) {
        mCurrentDailymotionVH = holder;
    }

    @Override
    public void exitFullscreenVideoDailymotion() {
        // switchFullscreen toggles the recorded holder, which takes it out of fullscreen since it
        // was put there.
        if (mCurrentDailymotionVH != null) {
            mCurrentDailymotionVH.switchFullscreen(getActivity(), this);
        }
    }

    @Override
    public void toggleStatusBar(boolean show, boolean changeOrientation) {
        // Passes status-bar changes for fullscreen video to the activity when it implements
        // ToggleStatusBarListener.
        if (getActivity() instanceof ToggleStatusBarListener) {
            ((ToggleStatusBarListener) getActivity()).toggleStatusBar(show, changeOrientation);
        }
    }

    @Override
    public ViewGroup getFullscreenContainer() {
        if (getActivity() instanceof VideoFullscreenListener) {
            return ((VideoFullscreenListener) getActivity()).getFullscreenContainer();
        }
        return null;
    }

    /**
     * Re-inits the existing adapter with the cached mixed list. It does nothing when the narration
     * or the list is null, and it must only run after mAdapter is set.
     */
    private void updateList() {
        Narracion narracion = null;
        if (mOnDirectosInteractionListener != null && mOnDirectosInteractionListener.onGetDirecto() != null) {
            narracion = mOnDirectosInteractionListener.onGetDirecto().getNarracion();
        }
        if (narracion != null) {
            List<Object> mixedList = getMixedList(narracion);
            if (mixedList != null) {
                mAdapter.updateList(mixedList);
            }
        }
    }

    /**
     * Section name follows the pattern directos_<sport>_narracion, the same one getHuecosList
     * uses. The page URL is empty when there is no event.
     */
    private void showFullScreenAds() {
        if (getActivity() != null) {
            String currentUrl = "";
            if (mOnDirectosInteractionListener != null && mOnDirectosInteractionListener.onGetDirecto() != null) {
                currentUrl = mOnDirectosInteractionListener.onGetDirecto().getUrlWeb();
            }
            String currentSection = mOnDirectosInteractionListener != null ? String.format("directos_%s_narracion", Utils.getDeporteFromEvento(mOnDirectosInteractionListener.onGetDirecto())) : "";
            AdHelper.getInstance().requestFullScreenAds(getActivity(), currentSection, MODEL_AD_LIVE_NARRATION, currentUrl, null);
        }
    }

    /**
     * A narration whose comment list is empty counts as invalid, even if it would have header
     * rows.
     */
    private boolean isNarracionValid() {
        return mOnDirectosInteractionListener != null && mOnDirectosInteractionListener.onGetDirecto() != null
                        && mOnDirectosInteractionListener.onGetDirecto().getNarracion() != null
                        && mOnDirectosInteractionListener.onGetDirecto().getNarracion().getComentarios() != null
                        && mOnDirectosInteractionListener.onGetDirecto().getNarracion().getComentarios().size() > 0;
    }

    /**
     * Same helper as showErrorView with the two views swapped, so the content and error views are
     * never shown together.
     */
    private void showContentView() {
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), refreshContainer, mErrorView);
    }

    private void showErrorView() {
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(getContext(), mErrorView, refreshContainer);
    }

    /**
     * Header order: goals (football) or podium drivers (grand prix), a referee line, a writers
     * line, the match widget, then the narration's featured items.
     */
    private ArrayList<Object> getHeaderList(Narracion narracion, boolean isOldApi) {
        ArrayList<Object> headerList = new ArrayList<>();
        if (mOnDirectosInteractionListener.onGetDirecto() instanceof PartidoFutbol) {
            headerList.addAll(getGolesHeader(narracion, isOldApi));
        } else if (mOnDirectosInteractionListener.onGetDirecto() instanceof GranPremio) {
            headerList.addAll(getPilotosHeader());
        }

        ArbitroVista arbitroVista;
        if (!TextUtils.isEmpty(narracion.getNombreArbitro())) {
            // Label from resources followed by the referee name. It is skipped when the name is
            // empty.
            String arbitro = getString(R.string.narracion_header_arbitro) + " " + narracion.getNombreArbitro();

            arbitroVista = new ArbitroVista(arbitro, R.color.comentarios_header_bg);
            headerList.add(arbitroVista);
        }

        // Writer names are joined with ", " and null entries are skipped. Example: writers A,
        // null, B give "A, B" after the header label. A list of only nulls still adds a row
        // holding just the label.
        if (narracion.getRedactoresList() != null && narracion.getRedactoresList().size() != 0) {
            String redactores = "";
            for (int i = 0; i < narracion.getRedactoresList().size(); i++) {
                Comentarista comentarista = narracion.getRedactoresList().get(i);
                if (comentarista != null) {
                    if (TextUtils.isEmpty(redactores))
                        redactores = comentarista.getName();
                    else
                        redactores += ", " + comentarista.getName();
                }
            }
            redactores = getString(R.string.narracion_header) + " " + redactores;
            arbitroVista = new ArbitroVista(redactores, R.color.comentarios_header_bg);
            headerList.add(arbitroVista);
        }
        // The widget needs the new API, a listener that is a DirectoDetailFragment, a competition
        // id in the fixed set below, a non-empty event id and an enabled widget config.
        if (!isOldApi && mOnDirectosInteractionListener instanceof DirectoDetailFragment) {
            DirectoDetailFragment detail = ((DirectoDetailFragment) mOnDirectosInteractionListener);
            String competitionId = "";

            if (detail.getDirecto() instanceof Encuentro && ((Encuentro) detail.getDirecto()).getCompeticion() != null) {
                competitionId = ((Encuentro) detail.getDirecto()).getCompeticion().getId();
            }

            // An event whose competition id is not in this fixed set gets no widget. The id
            // defaults to empty when the event is not an Encuentro or has no competition, so such
            // events never match.
            String[] competitionIds = new String[]{"0103", "0104", "0102", "0101", "0113", "0115", "0105", "0195"};
            if (new ArrayList<>(Arrays.asList(competitionIds)).contains(competitionId)) {
                UEMaster master = UEMaster.getMaster(getContext());
                UEWidgetOptaConfig config = master.getEdition().getWidgetOptaConfig();

                String id = detail.getSportEventIdApi();
                if (!TextUtils.isEmpty(id) && config != null && config.getEnabled()) {
                    WidgetOpta widget = new WidgetOpta();
                    widget.setApiId(id);
                    // The widget URL is the configured base URL with the event id added as the id
                    // query parameter. The odds link is set only for Encuentro events.
                    widget.setUrl(config.getUrl() + "?id=" + id);
                    if (detail.getDirecto() instanceof Encuentro) {
                        widget.setUrlCuotas(((Encuentro) detail.getDirecto()).getCuotasLink());
                    }
                    headerList.add(widget);
                }
            }
        }
        // Featured items from the narration come last, so they sit directly above the comments.
        if (narracion.getPrincipales() != null && !narracion.getPrincipales().isEmpty()) {
            headerList.addAll(narracion.getPrincipales());
        }

        return headerList;
    }

    /**
     * Returns at most the first three non-null results, and only for a grand prix whose
     * competition phase id is "1". Example: results [null, P1, P2, P3, P4] give P1, P2, P3. In any
     * other case the list is empty.
     */
    private ArrayList<Piloto> getPilotosHeader() {
        ArrayList<Piloto> pilotos = new ArrayList<>();
        if (mOnDirectosInteractionListener.onGetDirecto() instanceof GranPremio
                && ((GranPremio) mOnDirectosInteractionListener.onGetDirecto()).getCompeticion() != null
                && ((GranPremio) mOnDirectosInteractionListener.onGetDirecto()).getCompeticion().getFase() != null
                && "1".equals(((GranPremio) mOnDirectosInteractionListener.onGetDirecto()).getCompeticion().getFase().getId())) {

            GranPremio granPremio = (GranPremio) mOnDirectosInteractionListener.onGetDirecto();
            if (granPremio != null) {
                ArrayList<Piloto> resultados = granPremio.getResultados();
                if (resultados != null && resultados.size() > 0) {
                    int i = 0;
                    for (Piloto piloto : resultados) {
                        if (piloto != null && i < 3) {
                            pilotos.add(piloto);
                            i++;
                        }
                    }
                }
            }
        }
        return pilotos;
    }

    /**
     * getHeaderList calls this only when the event is a PartidoFutbol, which is what makes the
     * cast valid. The old API maps each team's goals with DirectosMapper and sorts them with
     * GolVista's own ordering. The new API rebuilds the running score from the scorers.
     */
    private ArrayList<GolVista> getGolesHeader(Narracion narracion, boolean isOldApi) {
        ArrayList<GolVista> goles = new ArrayList<>();
        PartidoFutbol encuentro = (PartidoFutbol) mOnDirectosInteractionListener.onGetDirecto();

        if (isOldApi) {
            if (encuentro != null) {
                if (encuentro.getLocal() != null) {
                    // Each team's goals are mapped with its own EquipoFutbol, skipping a side
                    // whose team is null.
                    goles.addAll(DirectosMapper.golesToGolesItem(encuentro.getGolesLocal(), ((EquipoFutbol) encuentro.getLocal())));
                }
                if (encuentro.getVisitante() != null) {
                    goles.addAll(DirectosMapper.golesToGolesItem(encuentro.getGolesVisitante(), ((EquipoFutbol) encuentro.getVisitante())));
                }
                Collections.sort(goles);
            }
        } else {
            if (narracion.getGoleadores() != null && !narracion.getGoleadores().isEmpty()) {
                // Scorers are processed in the order getGoleadoresShort returns them, and the
                // running score depends on that order.
                ArrayList<Goleador> goleadores = CronicaDetailFragment.getGoleadoresShort(narracion);

                int visitante = 0;
                int local = 0;
                String imagenLocal = encuentro.getLocal().getImageToLoad();
                String imagenVisitante = encuentro.getVisitante().getImageToLoad();

                // Each goal adds one to its side and records the score after it. Example: local,
                // visitor, local give "1 - 0", "1 - 1", "2 - 1".
                for (Goleador goleador : goleadores) {
                    if (goleador.isLocal()) {
                        local++;
                        goleador.setParcialScore(local + " - " + visitante);
                    } else {
                        visitante++;
                        goleador.setParcialScore(local + " - " + visitante);
                    }

                    //Se crea el gol y se añade a la lista
                    GolVista gol = new GolVista();
                    // Any cause other than empty or "normal" adds its abbreviation in brackets
                    // after the scorer's name.
                    if ((!TextUtils.isEmpty(goleador.getCause())) &&
                            (!TextUtils.equals(goleador.getCause(), "normal"))) {
                        gol.setJugadorNombre(goleador.getName() + " (" + goleador.getAbbrCause() + ")");
                    } else {
                        gol.setJugadorNombre(goleador.getName());
                    }
                    gol.setResultadoParcial(goleador.getParcialScore());
                    // The goal time must be a plain integer string, since Integer.parseInt throws
                    // on anything else.
                    gol.setMinuto(Integer.parseInt(goleador.getTime()));
                    gol.setParte(goleador.getPeriodId());

                    // Each goal shows the crest of the side that scored, read once per call from
                    // the local and visiting teams.
                    if (goleador.isLocal()) {
                        gol.setEscudoEquipo(imagenLocal);
                    } else {
                        gol.setEscudoEquipo(imagenVisitante);
                    }
                    goles.add(gol);
                }
            }
        }
        return goles;
    }

    /**
     * Returns a comments button only when the event has a usable page URL that is not a scoreboard
     * page, the URL matches the site pattern, and a context exists. Otherwise it returns null and
     * no button is added. The comment count arrives later through a network request that updates
     * the returned object.
     */
    private CommentariesButtonView getComentariosHeader() {
        if (mOnDirectosInteractionListener.onGetDirecto() != null) {
            EventoDeportivo eventoDeportivo = mOnDirectosInteractionListener.onGetDirecto();
            if (eventoDeportivo != null) {
                String editorialInfoUrlDirecto;
                if (eventoDeportivo.getEditorialInfoUrlDirecto() != null) {
                    editorialInfoUrlDirecto = eventoDeportivo.getEditorialInfoUrlDirecto();
                } else {
                    editorialInfoUrlDirecto = eventoDeportivo.getUrlWeb();
                }
                // Score-only pages containing /eventos/marcador get no button.
                if (!TextUtils.isEmpty(editorialInfoUrlDirecto) && !editorialInfoUrlDirecto.contains("/eventos/marcador")) {
                    final CommentariesButtonView commentariesButtonView = new CommentariesButtonView();
                    commentariesButtonView.setButtonTitle(getString(R.string.commentaries_button));
                    Uri uri = Uri.parse(editorialInfoUrlDirecto);
                    //eliminar la query string de la url, si la hay
                    String cleanUrl = uri.buildUpon().clearQuery().build().toString();
                    final String urlCommentaries;
                    String urlComments = "";
                    // The group captures everything after the site host. From it two URLs are
                    // built: one returns the comment count and one is the comments page stored on
                    // the button. With no match the button gets an empty comments URL and no count
                    // request is sent.
                    Matcher matcher = Pattern.compile("http.?://www\\.sportsnews\\.example/(.*)").matcher(cleanUrl);
                    if (matcher.find()) {
                        urlComments = String.format("https://www.sportsnews.example/movil/numero_comentarios.html?e=1&noticia=%s", matcher.group(1));
                        urlCommentaries = String.format("https://www.sportsnews.example/movil/comentarios.html?e=1&noticia=%s", matcher.group(1));
                    } else {
                        urlCommentaries = "";
                    }
                    commentariesButtonView.setUrlCommentaries(urlCommentaries);
                    if (getContext() != null && !TextUtils.isEmpty(urlComments)) {
                        VolleyConnection.Companion.getInstance(getContext()).createGetRequest(urlComments, true, new VolleyConnectionListener() {
                            @Override
                            public void onSuccess(String response) {
                                if (getContext() != null) {
                                    // A digits-only response becomes the count and anything else
                                    // shows "-". The list is redrawn only when the adapter exists
                                    // and the RecyclerView is not computing a layout, because
                                    // notifying during layout throws IllegalStateException.
                                    if (TextUtils.isDigitsOnly(response)) {
                                        commentariesButtonView.setCommentariesNumber(response);
                                    } else {
                                        commentariesButtonView.setCommentariesNumber("-");
                                    }
                                    if (mAdapter != null && !mRecyclerView.isComputingLayout()) {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            }

                            @Override
                            public void onError(VolleyError volleyError) {
                                if (getContext() != null) {
                                    // A failed request shows a count of "0" and redraws the list
                                    // under the same guard.
                                    commentariesButtonView.setCommentariesNumber("0");
                                    if (mAdapter != null && !mRecyclerView.isComputingLayout()) {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                        return commentariesButtonView;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Built once and cached until populate clears it. The section and URL follow the same pattern
     * as showFullScreenAds. The sticky manager is given the slot list so it can take the sticky
     * unit out of the normal positions.
     */
    protected List<UEAdItem> getHuecosList() {
        if (mListHuecos == null) {
            String currentUrl = "";
            if (mOnDirectosInteractionListener != null && mOnDirectosInteractionListener.onGetDirecto() != null) {
                currentUrl = mOnDirectosInteractionListener.onGetDirecto().getUrlWeb();
            }
            String deporteFromEvento = Utils.getDeporteFromEvento(mOnDirectosInteractionListener.onGetDirecto());
            String currentSection = mOnDirectosInteractionListener != null ? String.format("directos_%s_narracion", deporteFromEvento) : "";

            mListHuecos = AdHelper.getInstance().getAdsListByModelGeoDFP(getContext(), currentSection, MODEL_AD_LIVE_NARRATION, currentUrl);
            getStickyManager().setFixedPosition(mListHuecos);
        }
        return mListHuecos;
    }

    /**
     * Converts the configured ad positions into list indexes. Example: positions [-1, 3, -1] with
     * 4 headers give 4 (count becomes 5), then 3 + 5 = 8, then 5 (count becomes 6), so the result
     * is [4, 8, 5]. Each -1 slot pushes the slots after it down by one.
     */
    protected Integer[] getHuecosPositions() {
        String currentSection = mOnDirectosInteractionListener != null ? String.format("directos_%s_narracion", Utils.getDeporteFromEvento(mOnDirectosInteractionListener.onGetDirecto())) : "";
        Integer[] positions = AdHelper.getInstance().getAdsPositionsByModel(currentSection, MODEL_AD_LIVE_NARRATION);

        for (int i = 0, length = positions.length; i < length; i++) {
            // -1 coloca el hueco justo después de las cabeceras
            if (positions[i] == -1) {
                positions[i] = count_before_scorers_line;
                count_before_scorers_line++;
            } else {
                positions[i] += count_before_scorers_line;
            }
        }
        return positions;
    }

    /**
     * Entry point from the comments button. It always starts with the HTML comments page rather
     * than the JSON route.
     */
    @Override
    public void onCommentariesClick(final String urlCommentaries) {
        openCommentaries(urlCommentaries, false);
    }

    /**
     * Tries to open the native comments screen. Example: for a page partido.html, the first
     * request fetches partido_comentarios.html and reads a data-commentId attribute from it. If
     * that request fails and the URL is a CMS live URL, it retries once with partido.json, which
     * supplies codeComments and ttlComments. Any other failure opens urlCommentaries in a custom
     * tab.
     */
    private void openCommentaries(final String urlCommentaries, boolean textUrl) {
        if (getActivity() == null) return;
        EventoDeportivo eventoDeportivo = mOnDirectosInteractionListener.onGetDirecto();
        if (eventoDeportivo != null) {
            final String editorialInfoUrlDirecto;
            if (eventoDeportivo.getEditorialInfoUrlDirecto() != null) {
                editorialInfoUrlDirecto = eventoDeportivo.getEditorialInfoUrlDirecto();
            } else {
                editorialInfoUrlDirecto = eventoDeportivo.getUrlWeb();
            }
            if (editorialInfoUrlDirecto != null && getActivity() != null) {
                // textUrl is false on the first call and true only on the retry from onError, so
                // the JSON request happens only for CMS live URLs.
                final boolean isDirecto = Utils.isCMSDirectoUrl(editorialInfoUrlDirecto);
                String newUrl = isDirecto && textUrl ? editorialInfoUrlDirecto.replace(".html", ".json") : editorialInfoUrlDirecto.replace(".html", "_comentarios.html");

                VolleyConnectionListener listener = new VolleyConnectionListener() {
                    @Override
                    public void onSuccess(String response) {
                        if (isDirecto && textUrl) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Missing keys give empty strings with optString. If either
                                // codeComments or ttlComments is empty, or the JSON does not
                                // parse, nothing is opened.
                                String codeComments = jsonObject.optString("codeComments");
                                String ttlComments = jsonObject.optString("ttlComments");
                                String publishedAt = jsonObject.optString("publishedAt");
                                String toolbarTitle = jsonObject.optString("titulo");
                                JSONObject narrationHead = jsonObject.optJSONObject("narrationHead");
                                if (narrationHead != null) {
                                    // The narration head title, when present, replaces the titulo
                                    // field as the subtitle and falls back to an empty string.
                                    toolbarTitle = narrationHead.optString("title", "");
                                }
                                if (!TextUtils.isEmpty(codeComments) && !TextUtils.isEmpty(ttlComments)) {
                                    Intent intent = new Intent(getActivity(), ComentariosDetailActivity.class);
                                    intent.putExtra("toolbar_subtitle_key", toolbarTitle);
                                    intent.putExtra("comments_id_key", codeComments);
                                    intent.putExtra("published", publishedAt);
                                    intent.putExtra("ttlComments", ttlComments);
                                    // Launched for a result, unlike the HTML route below, which
                                    // uses a plain startActivity.
                                    startActivityForResult(intent, 60443);
                                    return;
                                }

                            } catch (JSONException e) {
                                // Respuesta no válida: no se abren los comentarios
                            }

                        } else {
                            // Takes the value of the first data-commentId attribute. Example: a
                            // response containing data-commentId="abc" gives split[1] starting
                            // with abc", and the second split gives "abc". A response without the
                            // attribute opens nothing.
                            String[] split = response.split("data-commentId=\"");
                            if (split.length > 1) {
                                String subs = split[1];
                                String commentsId = subs.split("\"")[0];
                                if (getActivity() != null) {
                                    if (!TextUtils.isEmpty(commentsId)) {
                                        Intent intent = new Intent(getActivity(), ComentariosDetailActivity.class);
                                        // For an Encuentro the subtitle is "Local - Visitor" from
                                        // the teams' short names; other events use the sport name.
                                        // An empty id opens the comments URL in a custom tab
                                        // instead.
                                        if (eventoDeportivo instanceof Encuentro) {
                                            intent.putExtra("toolbar_subtitle_key", ((Encuentro) eventoDeportivo).getLocal().getShortName() + " - " + ((Encuentro) eventoDeportivo).getVisitante().getShortName());
                                        } else {
                                            intent.putExtra("toolbar_subtitle_key", eventoDeportivo.getSportName());
                                        }
                                        intent.putExtra("comments_id_key", commentsId);
                                        startActivity(intent);
                                    } else {
                                        com.ue.projects.framework.uecoreeditorial.utils.Utils.openOnChromeCustomTab(getActivity(), urlCommentaries, null);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        // Only the first, HTML attempt on a CMS live URL gets the JSON retry, so
                        // the recursion is at most one level deep.
                        if (isDirecto && !textUrl) {
                            openCommentaries(urlCommentaries, true);
                        } else {
                            if (getActivity() != null) {
                                com.ue.projects.framework.uecoreeditorial.utils.Utils.openOnChromeCustomTab(getActivity(), urlCommentaries, null);
                            }
                        }

                    }
                };
                VolleyConnection.Companion.getInstance(getActivity()).createGetRequest(newUrl, true, listener);
            }
        }
    }

    @Override
    public void scrollToTop() {
        // Called by the host to jump the list back to its first row.
        if (mRecyclerView != null) mRecyclerView.scrollToPosition(0);
    }

    /**
     * Returns the event's editorial URL as it is, even when that is null. The fixed host string is
     * used only when there is no listener or no event.
     */
    private String getUrlDirecto() {
        if (mOnDirectosInteractionListener != null) {
            EventoDeportivo eventoDeportivo = mOnDirectosInteractionListener.onGetDirecto();
            if (eventoDeportivo != null) {
                return eventoDeportivo.getEditorialInfoUrlDirecto();
            }
        }
        return "www.sportsnews.example";
    }

    public CMSItem getCMSItem() {
        return getCMSItem(getParentFragment());
    }

    /**
     * Walks up the parent-fragment chain until it finds a DirectoDetailFragment, and returns null
     * when the chain ends first.
     */
    private CMSItem getCMSItem(Fragment parent) {
        if (parent instanceof DirectoDetailFragment) {
            return ((DirectoDetailFragment) parent).getCMSItem();
        } else if (parent != null && parent.getParentFragment() != null){
            return getCMSItem(parent.getParentFragment());
        }
        return null;
    }

    public String getCMSItemTitle() {
        return getCMSItemTitle(getParentFragment());
    }
    /**
     * Same walk as getCMSItem, returning the detail fragment's title. The YouTube binding uses it
     * when the video has no title of its own.
     */
    private String getCMSItemTitle(Fragment parent) {
        if (parent instanceof DirectoDetailFragment) {
            return ((DirectoDetailFragment) parent).getTitulo();
        } else if (parent != null && parent.getParentFragment() != null){
            return getCMSItemTitle(parent.getParentFragment());
        }
        return null;
    }

    /**
     * Created lazily. init runs only on the creating call and only if the view exists, so the
     * first call should come after onCreateView.
     */
    private IStickyManager getStickyManager() {
        if (mStickyManager == null) {
            mStickyManager = StickyManager.newInstance();
            if (getView() != null) {
                mStickyManager.init(getView());
            }
        }
        return mStickyManager;
    }

    /**
     * On rotation, resizes a fullscreen Dailymotion player found in the activity's container to a
     * 16:9 box for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getFullscreenContainer() != null && getActivity() != null) {
            PlayerView view = getFullscreenContainer().findViewById(R.id.dm_player_web_view);
            if (view != null) {
                VideoUtils.Companion.resizeViewOrientation(getActivity(), view, newConfig.orientation, 16, 9);
            }
        }
    }

    /**
     * Adapter over the mixed list of Object rows with UEAdItem slots inserted at the given
     * positions. It owns the holder choice, the binding and the ad-slot callbacks.
     */
    private class NarracionAdapter extends SectionablePublicidadRecyclerAdapter<Object, UEAdItem> {

        private NarracionAdapter(Context context, List<Object> list, List<UEAdItem> listRobapaginas, Integer... position) {
            super(context, list, listRobapaginas, Object.class, UEAdItem.class, position);
        }

        /**
         * Re-initialises the base adapter with the new list, a slot list from getHuecosList and
         * freshly computed positions. It does nothing once the fragment has no context.
         */
        public void updateList(List<?> updatedList) {
            Context context = NarracionFragment.this.getContext();
            if (context != null) {
                init(context, updatedList, NarracionFragment.this.getHuecosList(), Object.class, UEAdItem.class, NarracionFragment.this.getHuecosPositions());
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderSection(ViewGroup parent) {
            return null;
        }

        @Override
        public void onBindViewHolderSection(RecyclerView.ViewHolder holder, int position, Object section) {

        }

        /**
         * Every pair of items counts as the same section, so the list forms a single section.
         */
        @Override
        public boolean isTheSameSection(Object e1, Object e2) {
            return true;
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            // Lets framework holders release their resources when their views are recycled.
            if (holder instanceof UEViewHolder) {
                ((UEViewHolder) holder).recycleHolder();
            }
        }

        /**
         * Turns each view type back into its holder. Types with no match, including the 17 given
         * to unknown or null rows and TYPE_TABOOLA when the feature is off, get a narration holder
         * created with false as its last argument instead of the true used for comments.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {

            if (viewType == TYPE_GOL) {
                return GolesViewHolder.onCreate(parent);
            } else if (viewType == TYPE_PILOTO) {
                return PilotosViewHolder.onCreate(parent);
            } else if (viewType == TYPE_ARBITRO) {
                return ArbitroViewHolder.onCreate(parent);
            } else if (viewType == TYPE_BUTTON_COMMENTARIES) {
                return CommentariesButtonViewHolder.onCreate(parent, NarracionFragment.this);
            } else if (viewType == TYPE_WIDGET_OPTA) {
                return WidgetOptaViewHolder.onCreate(parent);
            } else if (viewType == TYPE_TEXTO_PREVIA) {
                return TextCellViewHolder.onCreateViewHolderTextCell(parent, viewType);
            } else if (viewType == TYPE_SUBHEADLINE_PREVIA) {
                return LadilloViewHolder.onCreateViewHolderLadilloCellDirecto(parent);
            } else if (viewType == TYPE_TITULO) {
                return TituloViewHolder.Companion.onCreateViewHolderTitle(parent, getCMSItemType());
            } else if (viewType == TYPE_ENTRADILLA) {
                return EntradillaItemViewHolder.onCreateViewHolderEntradillaCell(parent, getCMSItemType());
            } else if (viewType == TYPE_IMAGEN_PREVIA) {
                return ImageItemViewHolder.onCreateViewHolderImagenCell(parent);
            } else if (viewType == TYPE_VIDEO) {
                return MCMultimediaVideoViewHolder.onCreateViewHolderMultimediaVideoCell(parent);
            } else if (viewType == TYPE_DAILYMOTION) {
                return DailymotionViewHolder.onCreateViewHolder(parent, false);
            } else if (viewType == TYPE_YOUTUBE) {
                // When Utils.isGmsAvailable is false the framework YouTube holder is used;
                // otherwise the MC native holder is.
                if (!Utils.isGmsAvailable(NarracionFragment.this.getContext())) {
                    return YoutubeCellViewHolder.onCreateViewHolderYoutubeCell(parent);
                } else {
                    return MCYoutubeCellViewHolder.onCreateViewHolderMCYoutubeCell(parent);
                }
            } else if (viewType == TYPE_MEDIAPRO) {
                // The MediaPro holder is told whether the user has the paid subscription. Without
                // a context it is treated as not subscribed.
                boolean isSuscribed = NarracionFragment.this.getContext() != null && PurchaseManager.get(NarracionFragment.this.getContext()).isSubscribedMarcaPro();
                return MCMediaProCellViewHolder.Companion.onCreateViewHolderMediaProCustomCell(parent, isSuscribed, R.layout.ue_cell_mediapro);
            } else if (viewType == TYPE_COMENTARIO) {
                return NarrationViewHolder.onCreate(parent, isOldApi, true);
            } else if (viewType == TYPE_TABOOLA) {
                if (AdHelper.isTaboolaEnable(NarracionFragment.this.getContext())) {
                    return TaboolaClassicViewHolder.onCreateViewHolder(parent);
                }
            }
            return NarrationViewHolder.onCreate(parent, isOldApi, false);
        }

        /**
         * CMS item type used to style title and lead cells, or an empty string when there is no
         * CMS item or it has no type.
         */
        private String getCMSItemType() {
            if (getCMSItem() != null && getCMSItem().getType() != null) {
                return getCMSItem().getType();
            }
            return "";
        }

        @Override
        public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position, Object object) {
            if (holder instanceof ArbitroViewHolder) {
                ((ArbitroViewHolder) holder).onBind(object);
            } else if (holder instanceof NarrationViewHolder) {
                if (object instanceof Comentario) {
                    Comentario comentario = ((Comentario) object);

                    String horaTexto;
                    // A digits-only time gets a minute mark (for example "45" becomes "45'"). Any
                    // other text is shown as it is, and a missing time becomes a single space.
                    if (!TextUtils.isEmpty(comentario.getHora())) {
                        if (!TextUtils.isDigitsOnly(comentario.getHora())) {
                            horaTexto = comentario.getHora();
                        } else {
                            horaTexto = comentario.getHora() + "'";
                        }
                    } else {
                        horaTexto = " ";
                    }

                    ((NarrationViewHolder) holder).onBind(NarracionFragment.this,
                            horaTexto,
                            comentario.getIcono(),
                            comentario.getNarrador(),
                            comentario.getTexto(),
                            comentario.isShowComentarista() == Boolean.TRUE,
                            comentario.isDestacado(),
                            comentario.isPinned(),
                            getUrlDirecto(),
                            comentario.getType(),
                            NarracionFragment.this,
                            NarracionFragment.this,
                            NarracionFragment.this,
                            NarracionFragment.this);
                } else if (object instanceof ParagraphElement) {
                    // A featured paragraph element is wrapped into a one-element Paragraph so the
                    // narration holder can render it as body text, with no time, icon or narrator.
                    List<Paragraph> paragraphs = new ArrayList<>();
                    List<ParagraphElement> elements = new ArrayList<>();
                    Paragraph p = new Paragraph("", 1, true);
                    elements.add(((ParagraphElement) object));
                    p.setElements(elements);
                    paragraphs.add(p);
                    ((NarrationViewHolder) holder).onBind(NarracionFragment.this, "", "", null, paragraphs, false, false, false, getUrlDirecto(), "", NarracionFragment.this, NarracionFragment.this, NarracionFragment.this,
                            NarracionFragment.this);
                }
            } else if (holder instanceof GolesViewHolder) {
                ((GolesViewHolder) holder).onBind(((GolVista) object));
            } else if (holder instanceof PilotosViewHolder) {
                ((PilotosViewHolder) holder).onBind(((Piloto) object));
            } else if (holder instanceof CommentariesButtonViewHolder) {
                ((CommentariesButtonViewHolder) holder).onBind(((CommentariesButtonView) object));
            } else if (holder instanceof WidgetOptaViewHolder) {
                ((WidgetOptaViewHolder) holder).onBind(((WidgetOpta) object));
            } else if (holder instanceof TextCellViewHolder) {
                if (object instanceof ElementTexto) {
                    ((TextCellViewHolder) holder).onBindViewHolderTextCell(position, ((CMSCell) object));
                }
            } else if (holder instanceof LadilloViewHolder) {
                if (object instanceof ElementLadillo) {
                    ((LadilloViewHolder) holder).onBindViewHolderLadilloCell(position, ((CMSCell) object));
                }
            } else if (holder instanceof ImageItemViewHolder) {
                if (object instanceof MultimediaImage) {
                    ((ImageItemViewHolder) holder).onBindViewHolderImagenCell(((MultimediaImage) object), NarracionFragment.this);
                }
            } else if (holder instanceof TituloViewHolder) {
                if (object instanceof ElementTitulo) {
                    ((TituloViewHolder) holder).onBindViewHolderTitle(position, ((CMSCell) object), null,null, false,false,false);
                }
            } else if (holder instanceof EntradillaItemViewHolder) {
                if (object instanceof ElementEntradilla) {
                    ((EntradillaItemViewHolder) holder).onBindViewHolderEntradilla(position, ((CMSCell) object), false);
                }
            } else if (holder instanceof MCMultimediaVideoViewHolder) {
                ((MCMultimediaVideoViewHolder) holder).onBindViewHolderMultimediaVideoCell(NarracionFragment.this.getContext(), ((MultimediaVideo) object), NarracionFragment.this);
            } else if (holder instanceof MCYoutubeCellViewHolder) {
                onBindViewHolderYoutubeCell(((YoutubeCellViewHolder) holder), ((CMSCell) object), NarracionFragment.this, "");
            } else if (holder instanceof YoutubeCellViewHolder) {
                onBindViewHolderYoutubeCell(((YoutubeCellViewHolder) holder), ((CMSCell) object));
            } else if (holder instanceof MediaProCellViewHolder) {
                onBindViewHolderMediaProCell(((MediaProCellViewHolder) holder), ((CMSCell) object), "");
            } else if (holder instanceof DailymotionViewHolder) {
                onBindViewHolderDailymotionCell((DailymotionViewHolder) holder, (CMSCell) object, "");
            } else if (holder instanceof TaboolaClassicViewHolder) {
                onBindViewHolderTaboola((TaboolaClassicViewHolder) holder, ((CMSCell) object));
            }
        }

        /**
         * A MultimediaVideo is turned into an ElementYoutube carrying only its id, and its title
         * is kept. The analytics title uses the CMS item title only when the video has no title.
         * Any exception while binding is printed and the cell stays unbound rather than crashing
         * the list.
         */
        private void onBindViewHolderYoutubeCell(YoutubeCellViewHolder holder, CMSCell cmsCell, Fragment fragment, String sectionName) {
            ElementYoutube elementYoutube = null;
            String titulo = "";

            if (cmsCell instanceof MultimediaVideo) {
                MultimediaVideo video = (MultimediaVideo) cmsCell;
                String idVideoYoutube = video.getId();
                titulo = video.getTitle();
                elementYoutube = new ElementYoutube();
                elementYoutube.setVideoId(idVideoYoutube);
            } else if (cmsCell instanceof ElementYoutube) {
                elementYoutube = (ElementYoutube) cmsCell;
            }
            if (elementYoutube != null) {
                if (holder instanceof MCYoutubeCellViewHolder) {
                    try {
                        CMSItem cmsItem = fragment instanceof NarracionFragment ? ((NarracionFragment) fragment).getCMSItem() : null;
                        String cmsItemAnalitica = null;
                        if (TextUtils.isEmpty(titulo) && fragment instanceof NarracionFragment) {
                            cmsItemAnalitica = ((NarracionFragment) fragment).getCMSItemTitle();
                        }
                        String analiticaTitle = YoutubeUtils.INSTANCE.getYoutubeTitleAnalitica(cmsItemAnalitica, cmsItem, elementYoutube.getVideoId());
                        // The share URL is derived from the live URL, the CMS item and the video
                        // element.
                        String url = YoutubeUtils.INSTANCE.getYoutubeUrl(getUrlDirecto(), cmsItem, elementYoutube);

                        ((MCYoutubeCellViewHolder) holder).onBindViewHolderYoutubeNativeCell(elementYoutube, null, null, analiticaTitle, null, null, null, sectionName, null, url, null, false, null, 0, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    holder.onBindViewHolderYoutubeCell(elementYoutube, NarracionFragment.this);
                }
            }
        }

        /**
         * Binds the framework holder. The cell must be an ElementYoutube because it is cast
         * directly.
         */
        private void onBindViewHolderYoutubeCell(YoutubeCellViewHolder holder, CMSCell cmsCell) {
            holder.onBindViewHolderYoutubeCell(((ElementYoutube) cmsCell), NarracionFragment.this);
        }

        /**
         * A MultimediaVideo becomes a new ElementMediaPro carrying only its footer. An
         * ElementMediaPro is bound as it is, and any other cell is not bound.
         */
        private void onBindViewHolderMediaProCell(MediaProCellViewHolder holder, CMSCell cmsCell, String sectionName) {
            ElementMediaPro elementMediaPro = null;
            if (cmsCell instanceof MultimediaVideo) {
                elementMediaPro = new ElementMediaPro();
                elementMediaPro.setFooter(((MultimediaVideo) cmsCell).getFooter());
                holder.onBindViewHolderMediaProCell(elementMediaPro, sectionName, null, true);
            } else if (cmsCell instanceof ElementMediaPro) {
                elementMediaPro = (ElementMediaPro) cmsCell;
                holder.onBindViewHolderMediaProCell(elementMediaPro, sectionName, null, true);
            }
        }

        private void onBindViewHolderDailymotionCell(DailymotionViewHolder holder, CMSCell cmsCell, String section) {
            ElementDailymotion elementDailymotion = null;
            MultimediaVideo video = null;

            // An ElementDailymotion is used directly. A MultimediaVideo is turned into one with
            // its id, and the video is passed along too. Any other cell uses the holder's generic
            // bind. The full bind casts the context to Activity.
            if (cmsCell instanceof ElementDailymotion) {
                elementDailymotion = (ElementDailymotion) cmsCell;
            } else if (cmsCell instanceof MultimediaVideo) {
                video = (MultimediaVideo) cmsCell;
                elementDailymotion = new ElementDailymotion();
                elementDailymotion.setVideoId(video.getId());
            }

            if (elementDailymotion != null) {
                holder.onBindViewHolder((Activity) NarracionFragment.this.getContext(), elementDailymotion, video, section, NarracionFragment.this, NarracionFragment.this, NarracionFragment.this, true);
            } else {
                holder.onBindViewHolderDailymotionCell(cmsCell, NarracionFragment.this);
            }
        }

        /**
         * The first matching class wins. Unmatched objects, including a null recommendation item,
         * return getViewTypeCount() + 1.
         */
        @Override
        public int getItemViewTypeCustomization(int position) {
            Object object = getItem(position);
            if (object instanceof GolVista) {
                return TYPE_GOL;
            } else if (object instanceof Piloto) {
                return TYPE_PILOTO;
            } else if (object instanceof Comentario) {
                return TYPE_COMENTARIO;
            } else if (object instanceof ArbitroVista) {
                return TYPE_ARBITRO;
            } else if (object instanceof CommentariesButtonView) {
                return TYPE_BUTTON_COMMENTARIES;
            } else if (object instanceof WidgetOpta) {
                return TYPE_WIDGET_OPTA;
            } else if (object instanceof ElementTexto) {
                return TYPE_TEXTO_PREVIA;
            } else if (object instanceof ElementLadillo) {
                return TYPE_SUBHEADLINE_PREVIA;
            } else if (object instanceof ElementTitulo) {
                return TYPE_TITULO;
            } else if (object instanceof ElementEntradilla) {
                return TYPE_ENTRADILLA;
            } else if (object instanceof MultimediaImage) {
                return TYPE_IMAGEN_PREVIA;
            } else if (object instanceof MultimediaVideo) {
                MultimediaVideo video = ((MultimediaVideo) object);
                // Provider names are compared case-insensitively. "mediapro" and "sportian" both
                // map to the MediaPro cell. A video with another or no provider but a MediaPro URL
                // does too; the rest use the generic video cell.
                String videoProvider = video.getVideoProvider();
                if (videoProvider != null && videoProvider.equalsIgnoreCase("mediapro")) {
                    return TYPE_MEDIAPRO;
                } else if (videoProvider != null && videoProvider.equalsIgnoreCase("sportian")) {
                    return TYPE_MEDIAPRO;
                } else if (videoProvider != null && videoProvider.equalsIgnoreCase("dailymotion")) {
                    return TYPE_DAILYMOTION;
                } else if (videoProvider != null && videoProvider.equalsIgnoreCase("youtube")) {
                    return TYPE_YOUTUBE;
                }
                else if (!TextUtils.isEmpty(video.getUrlMediaPro())) {
                    return TYPE_MEDIAPRO;
                }
                return TYPE_VIDEO;
            } else if (object instanceof ElementYoutube) {
                return TYPE_YOUTUBE;
            } else if (object instanceof ElementMediaPro) {
                return TYPE_MEDIAPRO;
            } else if (object instanceof ElementDailymotion) {
                return TYPE_DAILYMOTION;
            } else if (object instanceof TaboolaCMSItem) {
                return TYPE_TABOOLA;
            } else {
                return getViewTypeCount() + 1;
            }
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE_COUNT;
        }

        /**
         * Binds only while the fragment is active and attached. The premium-web flag from the
         * registration manager is passed so the holder can adapt its content.
         */
        protected void onBindViewHolderTaboola(TaboolaClassicViewHolder holder, CMSCell item) {
            if (holder != null && NarracionFragment.this.fragmentActive && NarracionFragment.this.getContext() != null) {
                final boolean isPremiumWeb = UERegistroManager.getInstance().isPremiumWeb(NarracionFragment.this.getContext());
                TaboolaClassicData taboolaClassicData = new TaboolaClassicData(isPremiumWeb, false);
                holder.onBindViewHolder(item, taboolaClassicData);
            }
        }

        @Override
        public boolean hasToPreload(UEAdItem hueco) {
            return hueco != null && hueco.isPreload();
        }

        @Override
        public void reloadHueco(ViewGroup viewGroup, UEAdItem ueAdItem) {
            Log.d("AUTORELOAD_ADS", "reloadHueco: " + ueAdItem.getId() + " p=" + ueAdItem.getParams().get("p"));
            if (!ueAdItem.getParams().containsKey("rfrsh")){
                Bundle b = new Bundle();
                b.putString("rfrsh", "1");
                ueAdItem.addParams(b);
            }
            startLoadHueco(viewGroup, ueAdItem);
        }

        @Override
        public boolean isHuecoLoaded(View view, UEAdItem ueAdItem) {
            // A slot counts as loaded only while the fragment is not in the background and its
            // view holds a banner that reports loaded.
            Log.d("AUTORELOAD_ADS","isHuecoLoaded: " + ueAdItem.getId() + " p=" + ueAdItem.getParams().get("p"));
            return !NarracionFragment.this.isBackground && view != null && view.findViewById(R.id.bannerview) != null && ((UEBannerView) view.findViewById(R.id.bannerview)).isLoaded();
        }

        @Override
        public boolean hasToRefresh(UEAdItem ueAdItem) {
            return ueAdItem != null && ueAdItem.isRefresh();
        }

        @Override
        public View getHuecoView(int position, UEAdItem hueco, ViewGroup listItemView){
            View view = mAdapter.getInflater().inflate(R.layout.dfp_roba_list_item, listItemView, false);
            if (!getStickyManager().isAdUnitSticky(hueco)) {
                AdHelper.getInstance().setMaxSize(hueco, view);
            }else {
                view.setVisibility(View.GONE);
            }

            return view;
        }

        @Override
        public void pauseHueco(View view) {
            UEBannerView bannerView = view.findViewById(R.id.bannerview);
            if (bannerView != null) {
                bannerView.pause();
            }
        }

        @Override
        public void resumeHueco(View view) {
            UEBannerView bannerView = view.findViewById(R.id.bannerview);
            if (bannerView != null) {
                bannerView.resume();
            }
        }

        @Override
        public void startLoadHueco(View view, UEAdItem adItem) {
            if (!getStickyManager().isAdUnitSticky(adItem)) {
                AdHelper.getInstance().startLoadDefaultHuecoList(view, adItem, mAdapter, false, new OnBannerViewListener() {
                    @Override
                    public void onBannerViewAdLoaded() {

                    }

                    @Override
                    public void onBannerViewAdFailedToLoad(int i) {

                    }
                });
            }else {
                view.setVisibility(View.GONE);
            }
        }
    }
}
