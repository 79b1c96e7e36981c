/*
 * Renders one entry of a live narration feed as a single RecyclerView holder: a minute label, an
 * optional narrator name, an icon and a vertical stack of content blocks built from the entry's
 * paragraphs. onBind first styles the header and the background from the narrator's role, the
 * highlight flag and the entry type. It then takes every element of every paragraph, picks a local
 * view type for it, creates a child holder, binds it and appends the child's view to the text
 * container. Child holders are created afresh on each bind, and only the YouTube ones are kept so
 * recycleHolder can release them. The holder also receives player and competitor card clicks,
 * logging a stats event and opening the card's URL.
 */
package com.telnoto.marca.holders.narracion;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.telnoto.marca.fragments.detalles.NoticiaDetailFragment;
import com.telnoto.marca.holders.noticias.CitaCMSItemViewHolder;
import com.telnoto.marca.holders.noticias.ClavesCMSItemViewHolder;
import com.telnoto.marca.holders.noticias.ClavesTitleCMSItemViewHolder;
import com.telnoto.marca.holders.noticias.EntrevistaTitleCMSItemViewHolder;
import com.telnoto.marca.holders.noticias.FichaCMSItemViewHolder;
import com.telnoto.marca.holders.noticias.FichaTitleCMSItemViewHolder;
import com.telnoto.marca.holders.noticias.GlosarioCMSItemViewHolder;
import com.telnoto.marca.holders.noticias.ImageItemViewHolder;
import com.telnoto.marca.holders.noticias.InterviewCMSItemViewHolder;
import com.telnoto.marca.holders.noticias.MCGraphWebViewCellViewHolder;
import com.telnoto.marca.holders.noticias.MCMultimediaVideoViewHolder;
import com.telnoto.marca.holders.noticias.MCYoutubeCellViewHolder;
import com.telnoto.marca.holders.noticias.OListCMSItemViewHolder;
import com.telnoto.marca.holders.noticias.PlayBuzzCMSItemViewHolder;
import com.telnoto.marca.holders.noticias.RankingCMSItemViewHolder;
import com.telnoto.marca.holders.noticias.RankingTitleCMSItemViewHolder;
import com.telnoto.marca.holders.noticias.TextItemViewHolder;
import com.telnoto.marca.holders.noticias.UListCMSItemViewHolder;
import com.telnoto.marca.stats.StatsTracker;
import com.telnoto.marca.utils.LogUtils;
import com.telnoto.marca.utils.PurchaseManager;
import com.telnoto.marca.utils.UEImageLoader;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Parrafo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementCardCompetitor;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementCardPlayer;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementCitas;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementClaves;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementClavesTitle;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementDailymotion;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntrevistaPreguntaRespuesta;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntrevistaTitle;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementFicha;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementFichaTitle;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementGlosario;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementInstagram;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementLadillo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementMediaPro;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementOList;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementPlayBuzz;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementQualifio;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementRanking;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementRankingTitle;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTexto;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTwitterTweet;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementUList;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementWebViewGraph;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementYoutube;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.CardCompetitorItemViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.CardPlayerItemViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.DailymotionCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.GraphWebViewCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.InstagramCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.MediaProCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.QualifioItemViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.TextCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.TwitterTweetViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.noticias.YoutubeCellViewHolder;
import com.ue.projects.framework.uecoreeditorial.interfaces.UECardClickInterface;
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.Comentarista;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor is private, so instances come only from onCreate, which picks the layout and the
 * icon mode together. Implementing the card click interface lets card child holders call back into
 * this holder, which tracks the click and opens the link.
 */
public class NarracionViewHolder extends UEViewHolder implements UECardClickInterface {


    /**
     * Set once at creation and never changed. It chooses between the two inflated layouts, and in
     * onBind it chooses between resolving the icon as a bundled drawable and loading it as a
     * remote image.
     */
    private final boolean mIsOldApi;

    /**
     * Replaced on every onBind with the caller's listener, which may be null. It is handed to the
     * video, image, generic YouTube and Dailymotion child binds, so those children see the
     * listener of the latest bind.
     */
    private UECMSItemDetailFragment.OnCMSHolderActionListener mListener;


    /**
     * bgcolor and textColor are fields, not locals. onBind only overwrites them for a non-null
     * narrator, a highlighted entry or a goal. Otherwise the colours from the previous bind on
     * this recycled holder carry over. textColor holds a colour resource id, as text cells take
     * it; it starts null, and while it is null text cells keep their layout's colour.
     */
    private int bgcolor = Color.WHITE;
    private Integer textColor = null;
    /**
     * Holds the position of the first interview element bound for the current entry. onBind resets
     * it on every bind, and only an element at that same position is flagged as first.
     */
    private int firstInterviewPos = -1;
    /**
     * Collects each fragment-aware YouTube child holder bound by this holder. onBind does not
     * empty it; entries accumulate until recycleHolder releases them and clears the list.
     */
    List<MCYoutubeCellViewHolder> youtubeCellViewHolders = new ArrayList<>();


    /**
     * The header views and the two containers are looked up once, in the constructor. onBind
     * null-checks only textoContainer and informationContainer, so a layout without those two ids
     * still binds its header.
     */
    private final TextView minuto;
    private final ImageView icono;
    private final TextView narrador;
    private final LinearLayout textoContainer;
    private final RelativeLayout informationContainer;

    /**
     * Local view type ids, used only between getItemViewTypeCustomization and
     * onCreateViewHolderItem. Each value must stay unique, because the switch in
     * onCreateViewHolderItem uses them as case labels and the compiler rejects duplicate labels.
     */
    private static final int TYPE_ELEMENT_TEXT = 0;
    private static final int TYPE_ELEMENT_YOUTUBE = 1;
    private static final int TYPE_ELEMENT_IMAGEN = 2;
    private static final int TYPE_ELEMENT_TWITTER_TWEET = 3;
    private static final int TYPE_ELEMENT_DAILYMOTION = 4;
    private static final int TYPE_ELEMENT_RANKING_TITLE = 5;
    private static final int TYPE_ELEMENT_RANKING = 6;
    private static final int TYPE_ELEMENT_FICHA = 7;
    private static final int TYPE_ELEMENT_FICHA_TITLE = 8;
    private static final int TYPE_ELEMENT_CITA = 9;
    /**
     * Returned for a MultimediaVideo that none of the MediaPro tests in
     * getItemViewTypeCustomization match. It creates the MCMultimediaVideoViewHolder cell.
     */
    private static final int TYPE_ELEMENT_VIDEO = 10;
    private static final int TYPE_ELEMENT_ENTREVISTA_TITLE = 11;
    private static final int TYPE_ELEMENT_ENTREVISTA = 12;
    private static final int TYPE_ELEMENT_CLAVES_TITLE = 13;
    private static final int TYPE_ELEMENT_CLAVES = 14;
    private static final int TYPE_ELEMENT_OLIST = 15;
    private static final int TYPE_ELEMENT_ULIST = 16;
    private static final int TYPE_ELEMENT_GLOSARIO = 17;
    private static final int TYPE_ELEMENT_PLAYBUZZ = 18;
    /**
     * Shared by ElementMediaPro and by MultimediaVideo elements that pass any of the three
     * provider or URL tests in getItemViewTypeCustomization.
     */
    private static final int TYPE_ELEMENT_MEDIAPRO = 19;
    private static final int TYPE_ELEMENT_WEBVIEW = 20;
    private static final int TYPE_ELEMENT_INSTAGRAM = 21;
    private static final int TYPE_ELEMENT_LADILLO = 22;
    /**
     * Returned for an ElementWebViewGraph whose author equals one of two fixed names. Such a graph
     * gets its own web view layout instead of the generic graph cell.
     */
    private static final int TYPE_ELEMENT_TRITON = 23;
    private static final int TYPE_ELEMENT_QUALIFIO = 24;
    /**
     * The four card constants come in small and big pairs. The small one is chosen only when the
     * card's snippet type is exactly "simple", and onCreateViewHolderItem passes the constant on
     * to pick the layout.
     */
    private static final int TYPE_ELEMENT_CARD_PLAYER_SMALL = 25;
    private static final int TYPE_ELEMENT_CARD_PLAYER_BIG = 26;
    private static final int TYPE_ELEMENT_CARD_COMPETITOR_SMALL = 27;
    private static final int TYPE_ELEMENT_CARD_COMPETITOR_BIG = 28;

    /**
     * Runs only through onCreate, which inflates the layout that matches isOldApi, so the stored
     * flag always agrees with the layout in use.
     */
    private NarracionViewHolder(View inflate, boolean isOldApi) {
        super(inflate);

        minuto = itemView.findViewById(R.id.comentario_hora);
        icono = itemView.findViewById(R.id.comentario_icono);
        narrador = itemView.findViewById(R.id.comentario_narrador);
        textoContainer = itemView.findViewById(R.id.comentario_texto_container);
        informationContainer = itemView.findViewById(R.id.information_container);
        mIsOldApi = isOldApi;
    }

    /**
     * Inflates narracion_item when isOldApi is true and narracion_futbol_item otherwise, without
     * attaching the view to the parent. The parent still supplies its layout params, which onBind
     * later casts to RecyclerView.LayoutParams to set margins.
     */
    public static NarracionViewHolder onCreate(ViewGroup viewGroup, boolean isOldApi) {
        return isOldApi ? new NarracionViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.narracion_item, viewGroup, false), true) : new NarracionViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.narracion_futbol_item, viewGroup, false), false);
    }

    /**
     * The order of steps matters. firstInterviewPos is reset first, so interview flags start fresh
     * for each entry. bgcolor and textColor are then settled from the narrator, the highlight flag
     * and the goal check. Only after that are the child cells built, because the text cell bind
     * reads the textColor field at that moment. The fragment passed in reaches only the YouTube
     * child bind.
     */
    public void onBind(final Fragment fragment, final String min, final String iconoName, final Comentarista narradorElement, final List<Parrafo> cells, boolean showComentarista, boolean isDestacado, String type, UECMSItemDetailFragment.OnCMSHolderActionListener listener) {
        mListener = listener;
        firstInterviewPos = -1;
        // The minute is hidden for null, empty or a single space. Two spaces, however, would still
        // show. Its colour is set back to the normal time colour on every visible bind, so a
        // highlight or goal colour from an earlier bind does not carry over.
        if (min != null && !min.isEmpty() && !min.equals(" ")) {
            minuto.setVisibility(View.VISIBLE);
            minuto.setText(min);
            minuto.setTextColor(itemView.getContext().getResources().getColor(R.color.narracion_directo_hora_txt));
        } else {
            minuto.setVisibility(View.GONE);
        }

        // The name appears only when showComentarista is true and the name is non-empty. The
        // role-based colours, alignment and margins further down still apply whenever
        // narradorElement is non-null, even while the name is hidden.
        if (showComentarista && narradorElement != null && narradorElement.getName() != null && !narradorElement.getName().isEmpty()) {
            narrador.setVisibility(View.VISIBLE);
            narrador.setText(narradorElement.getName());
        } else {
            narrador.setVisibility(View.GONE);
        }

        // Forced visible on every bind, so the container never stays in a hidden state set
        // earlier.
        if (informationContainer != null) {
            informationContainer.setVisibility(View.VISIBLE);
        }

        // Clears the previous entry's icon first, so a recycled holder never shows a stale image
        // while a remote load runs or after a failed lookup.
        icono.setImageDrawable(null);

        if (!TextUtils.isEmpty(iconoName)) {
            icono.setVisibility(View.VISIBLE);
            if (mIsOldApi) {
                // Builds a resource name by prefixing "ic_", so iconoName "goal" looks up drawable
                // ic_goal. getIdentifier returns 0 when no such drawable exists in the app
                // package.
                int drawableId = getContext().getResources().getIdentifier(String.format("ic_%s", iconoName), "drawable", getContext().getPackageName());

                if (drawableId != 0 && getContext() != null) {
                    icono.setImageResource(drawableId);
                } else {
                    LogUtils.debug("UE", "Icono no encontrado " + getContext());
                }

                // Hides the icon whenever the lookup returned 0, so an unknown icon name leaves no
                // empty gap.
                icono.setVisibility(drawableId != 0 && getContext() != null ? View.VISIBLE : View.GONE);
            } else {
                // Appends iconoName plus ".png" to a fixed 144x144 icon path; for example, "goal"
                // ends in "goal.png". The formatted string always contains that fixed prefix, so
                // it is never empty, and this path keeps the icon visible whether or not the image
                // loader succeeds.
                String urlIcon = String.format("https://e00-marca.uecdn.es/assets/sports/icons/png/144x144/%s", iconoName + ".png");
                if (!TextUtils.isEmpty(urlIcon)) {
                    UEImageLoader.Companion.loadImage(getContext(), urlIcon, icono);
                }
                icono.setVisibility(!TextUtils.isEmpty(urlIcon) ? View.VISIBLE : View.GONE);
            }
        } else {
            icono.setVisibility(View.GONE);
        }

        // A null narrator skips all of this block, so the colours and margins from the previous
        // bind of this holder stay in place. A role of exactly "MANAGER" aligns the name to the
        // left and start with the editor colours and margins 24 left and 100 right. Any other role
        // aligns it to the right and end with margins 80 left and 16 right, so the two kinds of
        // entry lean to opposite sides.
        if (narradorElement != null) {
            if (narradorElement.getRol() != null && narradorElement.getRol().equals("MANAGER")) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                narrador.setLayoutParams(params);
                narrador.setTextColor(getContext().getResources().getColor(R.color.narracion_directo_redactor_txt));
                bgcolor = getContext().getResources().getColor(R.color.narracion_directo_redactor_bg);
                textColor = R.color.narracion_directo_redactor_comentario_txt;
                // Mutates the holder's existing RecyclerView.LayoutParams in place. The margin
                // numbers go straight to setMargins, so they are raw pixels, not
                // density-independent units.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                layoutParams.setMargins(24, 10, 100, 10);
            } else {
                // The narrator's position picks one of eight name colours, through
                // getNarradorColorFromPosition. The bubble background and the body text use a
                // single shared collaborator colour.
                int narradorColor = getNarradorColorFromPosition(narradorElement.getPosition());

                narrador.setTextColor(narradorColor);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                narrador.setLayoutParams(params);
                bgcolor = getContext().getResources().getColor(R.color.narracion_directo_colaborador_bg);
                textColor = R.color.narracion_directo_colaborador_comentario_txt;
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                layoutParams.setMargins(80, 10, 16, 10);
            }
        }

        // Highlighting overrides the narrator's background and text colours and recolours both
        // header labels. The goal check runs afterwards, so an entry that is both highlighted and
        // a goal ends up with the goal colours. textColor stays a resource id here; it is resolved
        // only for the header labels.
        if (isDestacado) {
            bgcolor = getContext().getResources().getColor(R.color.narracion_directo_destacado_bg);
            textColor = R.color.narracion_directo_destacado_txt;
            minuto.setTextColor(getContext().getResources().getColor(textColor));
            narrador.setTextColor(getContext().getResources().getColor(textColor));
        }
        // The comparison is exact and case-sensitive, so "Goal" does not count as a goal entry.
        if (type != null && type.equals("goal")) {
            bgcolor = getContext().getResources().getColor(R.color.narracion_directo_goal_bg);
            textColor = R.color.narracion_directo_goal_txt;
            minuto.setTextColor(getContext().getResources().getColor(textColor));
            narrador.setTextColor(getContext().getResources().getColor(textColor));
        }
        // The item background must be a LayerDrawable whose layer fondocolor is a
        // GradientDrawable; either cast throws a ClassCastException otherwise. A null background
        // is skipped, and the item then keeps no bubble colour at all.
        LayerDrawable drawable = (LayerDrawable) itemView.getBackground();
        if (drawable != null) {
            GradientDrawable original = (GradientDrawable) drawable.findDrawableByLayerId(R.id.fondocolor);
            original.setColor(bgcolor);
            itemView.setBackground(drawable);
        }

        // Clears every child view from the previous bind before rebuilding. A null or empty cell
        // list therefore leaves the container empty instead of showing old content.
        if (textoContainer != null) {
            textoContainer.removeAllViews();
            if (cells != null && !cells.isEmpty()) {
                // Each element's position is the paragraph index plus the element index within
                // that paragraph. For example, paragraph 1, element 2 gives position 3. Interview,
                // list, quote, key point, glossary and tweet children receive this value.
                for (int i = 0; i < cells.size(); i++) {
                    Parrafo parrafo = cells.get(i);
                    // Every paragraph must return a non-null element list, and every element is
                    // cast to CMSCell. Each element becomes one child view, in paragraph order and
                    // then element order.
                    for (int c = 0; c < parrafo.getElements().size(); c++) {
                        int elementViewType = getItemViewTypeCustomization((CMSCell) parrafo.getElements().get(c));
                        RecyclerView.ViewHolder holder = onCreateViewHolderItem(textoContainer, elementViewType);
                        onBindViewHolderItem(holder, i + c, (CMSCell) parrafo.getElements().get(c), fragment);
                        textoContainer.addView(holder.itemView);
                    }
                }
            }
        }
    }

    /**
     * Positions 0 through 6 map in order to the first seven collaborator colours; for example,
     * position 3 gives the fourth colour. Any other value, whether 7 or above or negative, falls
     * to the eighth colour. The colour is resolved from the item view's context on each call.
     */
    protected int getNarradorColorFromPosition(int narrador) {
        int id;
        switch (narrador) {
            case 0:
                id = R.color.narracion_directo_colaborador_txt1;
                break;
            case 1:
                id = R.color.narracion_directo_colaborador_txt2;
                break;
            case 2:
                id = R.color.narracion_directo_colaborador_txt3;
                break;
            case 3:
                id = R.color.narracion_directo_colaborador_txt4;
                break;
            case 4:
                id = R.color.narracion_directo_colaborador_txt5;
                break;
            case 5:
                id = R.color.narracion_directo_colaborador_txt6;
                break;
            case 6:
                id = R.color.narracion_directo_colaborador_txt7;
                break;
            default:
                id = R.color.narracion_directo_colaborador_txt8;
        }
        return itemView.getContext().getResources().getColor(id);
    }

    /**
     * The checks run top to bottom and the first match wins. If one element class extends another
     * listed here, the earlier check decides its type. Any element matching none of them, null
     * included, is treated as text.
     */
    protected int getItemViewTypeCustomization(CMSCell element) {
        if (element instanceof ElementTexto) {
            return TYPE_ELEMENT_TEXT;
        } else if (element instanceof ElementLadillo) {
            return TYPE_ELEMENT_LADILLO;
        } else if (element instanceof ElementQualifio) {
            return TYPE_ELEMENT_QUALIFIO;
        } else if (element instanceof ElementPlayBuzz) {
            return TYPE_ELEMENT_PLAYBUZZ;
        } else if (element instanceof ElementRankingTitle) {
            return TYPE_ELEMENT_RANKING_TITLE;
        } else if (element instanceof ElementRanking) {
            return TYPE_ELEMENT_RANKING;
        } else if (element instanceof ElementFichaTitle) {
            return TYPE_ELEMENT_FICHA_TITLE;
        } else if (element instanceof ElementFicha) {
            return TYPE_ELEMENT_FICHA;
        } else if (element instanceof ElementCitas) {
            return TYPE_ELEMENT_CITA;
        } else if (element instanceof ElementEntrevistaTitle) {
            return TYPE_ELEMENT_ENTREVISTA_TITLE;
        } else if (element instanceof ElementEntrevistaPreguntaRespuesta) {
            return TYPE_ELEMENT_ENTREVISTA;
        } else if (element instanceof ElementClavesTitle) {
            return TYPE_ELEMENT_CLAVES_TITLE;
        } else if (element instanceof ElementClaves) {
            return TYPE_ELEMENT_CLAVES;
        } else if (element instanceof ElementOList) {
            return TYPE_ELEMENT_OLIST;
        } else if (element instanceof ElementUList) {
            return TYPE_ELEMENT_ULIST;
        } else if (element instanceof ElementGlosario) {
            return TYPE_ELEMENT_GLOSARIO;
        } else if (element instanceof MultimediaVideo) {
            MultimediaVideo multimediaVideo = (MultimediaVideo) element;
            if (multimediaVideo != null && multimediaVideo.getVideoProvider() != null && multimediaVideo.getVideoProvider().equalsIgnoreCase("graphic")) {
                return TYPE_ELEMENT_MEDIAPRO;
            } else if (multimediaVideo != null && multimediaVideo.getVideoProvider() != null && multimediaVideo.getVideoProvider().equalsIgnoreCase("mediapro")) {
                return TYPE_ELEMENT_MEDIAPRO;
            } else if (multimediaVideo != null && !TextUtils.isEmpty(multimediaVideo.getUrlMediaPro())) {
                return TYPE_ELEMENT_MEDIAPRO;
            } else {
                return TYPE_ELEMENT_VIDEO;
            }
        } else if (element instanceof ElementYoutube) {
            return TYPE_ELEMENT_YOUTUBE;
        } else if (element instanceof ElementMediaPro) {
            return TYPE_ELEMENT_MEDIAPRO;
        } else if (element instanceof ElementInstagram) {
            return TYPE_ELEMENT_INSTAGRAM;
        } else if (element instanceof ElementWebViewGraph) {
            // TextUtils.equals is null-safe, so a graph with no author simply gets the generic web
            // view cell.
            ElementWebViewGraph graph = (ElementWebViewGraph) element;
            String autor = graph.getAutor();
            if (TextUtils.equals(autor, "cuonda") || TextUtils.equals(autor, "triton")) {
                return TYPE_ELEMENT_TRITON;
            } else {
                return TYPE_ELEMENT_WEBVIEW;
            }
        } else if (element instanceof ElementDailymotion) {
            return TYPE_ELEMENT_DAILYMOTION;
        } else if (element instanceof MultimediaImagen) {
            return TYPE_ELEMENT_IMAGEN;
        } else if (element instanceof ElementTwitterTweet) {
            return TYPE_ELEMENT_TWITTER_TWEET;
        } else if (element instanceof ElementCardPlayer) {
            if (TextUtils.equals("simple", ((ElementCardPlayer) element).getmTypeCardSnippet())) {
                return TYPE_ELEMENT_CARD_PLAYER_SMALL;
            }
            return TYPE_ELEMENT_CARD_PLAYER_BIG;
        } else if (element instanceof ElementCardCompetitor) {
            if (TextUtils.equals("simple", ((ElementCardCompetitor) element).getmTypeCardSnippet())) {
                return TYPE_ELEMENT_CARD_COMPETITOR_SMALL;
            } else {
                return TYPE_ELEMENT_CARD_COMPETITOR_BIG;
            }
        } else {
            return TYPE_ELEMENT_TEXT;
        }
    }

    /**
     * Dispatch depends on the created holder's class, not on the element, and the first matching
     * branch wins. For example, MCYoutubeCellViewHolder is tested before the generic
     * YoutubeCellViewHolder branch. A holder that matches no branch is still added to the
     * container, unbound. Text cells receive the textColor field as it stood when onBind reached
     * the content loop.
     */
    protected void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position, CMSCell element, Fragment fragment) {
        if (holder instanceof TextCellViewHolder) {
            onBindViewHolderTextCell((TextItemViewHolder) holder, position, element, textColor);
        } else if (holder instanceof RankingCMSItemViewHolder) {
            onBindViewHolderRanking((RankingCMSItemViewHolder) holder, element);
        } else if (holder instanceof RankingTitleCMSItemViewHolder) {
            onBindViewHolderRankingTitle((RankingTitleCMSItemViewHolder) holder, element);
        } else if (holder instanceof FichaTitleCMSItemViewHolder) {
            onBindFichaTitleViewHolder((FichaTitleCMSItemViewHolder) holder, element);
        } else if (holder instanceof FichaCMSItemViewHolder) {
            onBindViewHolderFichaCell((FichaCMSItemViewHolder) holder, element);
        } else if (holder instanceof CitaCMSItemViewHolder) {
            onBindViewHolderCitaCell((CitaCMSItemViewHolder) holder, position, element);
        } else if (holder instanceof EntrevistaTitleCMSItemViewHolder) {
            onBindViewHolderEntrevistaTitleCell((EntrevistaTitleCMSItemViewHolder) holder, element);
        } else if (holder instanceof InterviewCMSItemViewHolder) {
            onBindViewHolderEntrevistaCell((InterviewCMSItemViewHolder) holder, position, element);
        } else if (holder instanceof ClavesTitleCMSItemViewHolder) {
            onBindViewHolderClavesTitleCell((ClavesTitleCMSItemViewHolder) holder, element);
        } else if (holder instanceof ClavesCMSItemViewHolder) {
            onBindVewHolderClavesCell((ClavesCMSItemViewHolder) holder, position, element);
        } else if (holder instanceof OListCMSItemViewHolder) {
            onBindViewHolderOListCell((OListCMSItemViewHolder) holder, position, element);
        } else if (holder instanceof UListCMSItemViewHolder) {
            onBindViewHolderUListCell((UListCMSItemViewHolder) holder, position, element);
        } else if (holder instanceof GlosarioCMSItemViewHolder) {
            onBindViewHolderGlosarioCell((GlosarioCMSItemViewHolder) holder, position, element);
        } else if (holder instanceof MCMultimediaVideoViewHolder) {
            onBindViewHolderVideoCell((MCMultimediaVideoViewHolder) holder, element);
        } else if (holder instanceof MCYoutubeCellViewHolder) {
            onBindViewHolderYoutubeCell((MCYoutubeCellViewHolder) holder, element, fragment);
        } else if (holder instanceof YoutubeCellViewHolder) {
            onBindViewHolderYoutubeCell((YoutubeCellViewHolder) holder, element);
        } else if (holder instanceof MediaProCellViewHolder) {
            onBindViewHolderMediaProCell((MediaProCellViewHolder) holder, element);
        } else if (holder instanceof DailymotionCellViewHolder) {
            onBindViewHolderDailymotionCell((DailymotionCellViewHolder) holder, element);
        } else if (holder instanceof TwitterTweetViewHolder) {
            onBindViewHolderTwitterTweetCell((TwitterTweetViewHolder) holder, position, element);
        } else if (holder instanceof ImageItemViewHolder) {
            onBindViewHolderImageCell((ImageItemViewHolder) holder, element);
        } else if (holder instanceof GraphWebViewCellViewHolder) {
            onBindViewHolderGraphWebViewCell((GraphWebViewCellViewHolder) holder, element);
        } else if (holder instanceof InstagramCellViewHolder) {
            onBindViewHolderInstagramCell((InstagramCellViewHolder) holder, element);
        } else if (holder instanceof QualifioItemViewHolder) {
            onBindViewHolderQualifioCell(holder, element);
        } else if (holder instanceof PlayBuzzCMSItemViewHolder) {
            onBindViewHolderPlayBuzzCell((PlayBuzzCMSItemViewHolder) holder, element);
        } else if (holder instanceof CardPlayerItemViewHolder || holder instanceof CardCompetitorItemViewHolder) {
            onBindViewHolderCardCell(holder, element);
        }
    }

    /**
     * Maps a local view type to its factory, with unknown values creating a text cell.
     * Subscription status is read when the MediaPro cell is created. Since all children are
     * rebuilt on every onBind, a change in status shows up at the next bind.
     */
    protected RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ELEMENT_TEXT:
                return onCreateViewHolderTextCell(parent);
            case TYPE_ELEMENT_YOUTUBE:
                return onCreateViewHolderYoutubeCell(parent);
            case TYPE_ELEMENT_IMAGEN:
                return onCreateViewHolderImageCell(parent);
            case TYPE_ELEMENT_TWITTER_TWEET:
                return onCreateViewHolderTwitterTweetCell(parent);
            case TYPE_ELEMENT_DAILYMOTION:
                return onCreateViewHolderDailymotionCell(parent);
            case TYPE_ELEMENT_RANKING_TITLE:
                return onCreateViewHolderRankingTitleCell(parent);
            case TYPE_ELEMENT_RANKING:
                return onCreateViewHolderRankingCell(parent);
            case TYPE_ELEMENT_FICHA_TITLE:
                return onCreateViewHolderFichaTitleCell(parent);
            case TYPE_ELEMENT_FICHA:
                return onCreateViewHolderFichaCell(parent);
            case TYPE_ELEMENT_CITA:
                return onCreateViewHolderCitaCell(parent);
            case TYPE_ELEMENT_VIDEO:
                return onCreateViewHolderVideoCell(parent);
            case TYPE_ELEMENT_ENTREVISTA_TITLE:
                return onCreateViewHolderEntrevistaTitleCell(parent);
            case TYPE_ELEMENT_ENTREVISTA:
                return onCreateViewHolderEntrevistaCell(parent);
            case TYPE_ELEMENT_CLAVES_TITLE:
                return onCreateViewHolderClavesTitleCell(parent);
            case TYPE_ELEMENT_CLAVES:
                return onCreateViewHolderClavesCell(parent);
            case TYPE_ELEMENT_OLIST:
                return onCreateViewHolderOListCell(parent);
            case TYPE_ELEMENT_ULIST:
                return onCreateViewHolderUListCell(parent);
            case TYPE_ELEMENT_GLOSARIO:
                return onCreateViewHolderGlosarioCell(parent);
            case TYPE_ELEMENT_PLAYBUZZ:
                return onCreateViewHolderPlayBuzzCell(parent);
            case TYPE_ELEMENT_MEDIAPRO:
                return onCreateViewHolderMediaProCell(parent, PurchaseManager.get(getContext()).isSubscribed());
            case TYPE_ELEMENT_WEBVIEW:
                return onCreateViewHolderGraphWebViewCell(parent);
            case TYPE_ELEMENT_INSTAGRAM:
                return onCreateViewHolderInstagramCell(parent);
            case TYPE_ELEMENT_TRITON:
                return onCreateViewHolderTritonCell(parent);
            case TYPE_ELEMENT_QUALIFIO:
                return onCreateViewHolderQualifioCell(parent);
            case TYPE_ELEMENT_CARD_PLAYER_SMALL:
            case TYPE_ELEMENT_CARD_PLAYER_BIG:
                return onCreateViewHolderCardPlayerCell(parent, viewType);
            case TYPE_ELEMENT_CARD_COMPETITOR_SMALL:
            case TYPE_ELEMENT_CARD_COMPETITOR_BIG:
                return onCreateViewHolderCardCompetitorCell(parent, viewType);
            default:
                return onCreateViewHolderTextCell(parent);
        }
    }

    /**
     * Uses the narration-specific text cell factory, not the generic article one.
     */
    private RecyclerView.ViewHolder onCreateViewHolderTextCell(ViewGroup parent) {
        return TextItemViewHolder.onCreateViewHolderTextCellForNarration(parent);
    }

    /**
     * Applies a colour only when one was resolved, so with a null textColor the cell keeps its
     * layout's own colour. The value is a colour resource id, not an ARGB int.
     */
    private void onBindViewHolderTextCell(TextItemViewHolder holder, int position, CMSCell element, Integer colorTxt) {
        if (colorTxt != null) holder.setTextColor(colorTxt);
        holder.onBindViewHolderTextCell(position, element, false, false, null, null, null);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderQualifioCell(ViewGroup parent) {
        return QualifioItemViewHolder.onCreateViewHolderQualifioCell(parent);
    }

    /**
     * The element is cast before the holder check, so only an ElementQualifio may reach here; the
     * instanceof check guards only the holder cast.
     */
    protected void onBindViewHolderQualifioCell(RecyclerView.ViewHolder holder, CMSCell element) {
        ElementQualifio qualifio = (ElementQualifio) element;
        if (holder instanceof QualifioItemViewHolder) {
            ((QualifioItemViewHolder) holder).onBindViewHolder(qualifio);
        }
    }

    /**
     * The small layout is picked when viewType equals TYPE_ELEMENT_CARD_PLAYER_SMALL;
     * TYPE_ELEMENT_CARD_PLAYER_BIG gives the full card.
     */
    protected RecyclerView.ViewHolder onCreateViewHolderCardPlayerCell(ViewGroup parent, int viewType) {
        return CardPlayerItemViewHolder.onCreateViewHolderCardPlayerCell(parent, viewType == TYPE_ELEMENT_CARD_PLAYER_SMALL);
    }

    protected RecyclerView.ViewHolder onCreateViewHolderCardCompetitorCell(ViewGroup parent, int viewType) {
        return CardCompetitorItemViewHolder.onCreateViewHolderCardCompetitorCell(parent, viewType == TYPE_ELEMENT_CARD_COMPETITOR_SMALL);
    }

    /**
     * Passes this holder as the click interface, so the card's links come back through the four
     * click callbacks at the end of the class. The two checks are independent, and a holder and
     * element of mismatched kinds bind nothing.
     */
    protected void onBindViewHolderCardCell(RecyclerView.ViewHolder holder, CMSCell element) {
        if (holder instanceof CardPlayerItemViewHolder && element instanceof ElementCardPlayer) {
            ((CardPlayerItemViewHolder) holder).onBindViewHolder((ElementCardPlayer) element, this);
        }
        if (holder instanceof CardCompetitorItemViewHolder && element instanceof ElementCardCompetitor) {
            ((CardCompetitorItemViewHolder) holder).onBindViewHolder((ElementCardCompetitor) element, this);
        }
    }

    private RecyclerView.ViewHolder onCreateViewHolderYoutubeCell(ViewGroup parent) {
        return MCYoutubeCellViewHolder.onCreateViewHolderYoutubeCell(parent);
    }

    /**
     * Builds a YouTube watch URL by appending the element's video id. Inside a
     * NoticiaDetailFragment it increments the fragment's video counter and stores the new count on
     * the element; for example, the third such video seen stores 3. The holder is tracked for
     * recycleHolder before binding. An exception is printed and swallowed, and the cell stays in
     * the container.
     */
    private void onBindViewHolderYoutubeCell(MCYoutubeCellViewHolder holder, CMSCell element, Fragment fragment) {
        if (element instanceof ElementYoutube) {
            try {
                String url = "https://www.youtube.com/watch?v=" + ((ElementYoutube) element).getVideoId();
                if (fragment instanceof NoticiaDetailFragment) {
                    ((NoticiaDetailFragment) fragment).increaseNumYoutubeVideos();
                    ((ElementYoutube) element).setNumParrafo(((NoticiaDetailFragment) fragment).getNumYoutubeVideos());
                }

                youtubeCellViewHolders.add(holder);
                holder.onBindViewHolderYoutubeNativeCell((ElementYoutube) element, null, url);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * The element is cast without a check and bound together with the current listener.
     */
    private void onBindViewHolderYoutubeCell(YoutubeCellViewHolder holder, CMSCell element) {
        holder.onBindViewHolderYoutubeCell((ElementYoutube) element, mListener);
    }

    private RecyclerView.ViewHolder onCreateViewHolderGraphWebViewCell(ViewGroup parent) {
        return GraphWebViewCellViewHolder.onCreateViewHolderWebViewCell(parent);
    }

    /**
     * Uses a dedicated web view layout for the two named graph authors, instead of the generic
     * graph cell.
     */
    private RecyclerView.ViewHolder onCreateViewHolderTritonCell(ViewGroup parent) {
        return MCGraphWebViewCellViewHolder.onCreateViewHolderWebViewCell(parent, R.layout.ue_cell_webview_triton);
    }

    private void onBindViewHolderGraphWebViewCell(GraphWebViewCellViewHolder holder, CMSCell element) {
        holder.onBindViewHolderWebViewCell(element);
    }

    private RecyclerView.ViewHolder onCreateViewHolderInstagramCell(ViewGroup parent) {
        return InstagramCellViewHolder.onCreateViewHolderInstagramCell(parent);
    }

    private void onBindViewHolderInstagramCell(InstagramCellViewHolder holder, CMSCell element) {
        holder.onBindViewHolderInstagramCell((ElementInstagram) element);
    }

    /**
     * The subscription flag is fixed when the cell is created, and passed unchanged to the cell
     * factory.
     */
    private RecyclerView.ViewHolder onCreateViewHolderMediaProCell(ViewGroup parent, boolean isSubscribed) {
        return MediaProCellViewHolder.onCreateViewHolderMediaProCell(parent, isSubscribed);
    }

    private void onBindViewHolderMediaProCell(MediaProCellViewHolder holder, CMSCell element) {
        // Videos served through MediaPro are wrapped in an ElementMediaPro using the video id as url
        if (element instanceof MultimediaVideo) {
            ElementMediaPro mediapro = new ElementMediaPro();
            mediapro.setUrl(((MultimediaVideo) element).getId());
            holder.onBindViewHolderMediaProCell(mediapro, null, null, true);
        }
        if (element instanceof ElementMediaPro) {
            holder.onBindViewHolderMediaProCell((ElementMediaPro) element, null, null, true);
        }
    }

    private RecyclerView.ViewHolder onCreateViewHolderDailymotionCell(ViewGroup parent) {
        return DailymotionCellViewHolder.onCreateViewHolderDailymotionCell(parent);
    }

    /**
     * Passes the raw element and the current listener, so the Dailymotion cell performs any cast
     * itself.
     */
    private void onBindViewHolderDailymotionCell(DailymotionCellViewHolder holder, CMSCell element) {
        holder.onBindViewHolderDailymotionCell(element, mListener);
    }

    private RecyclerView.ViewHolder onCreateViewHolderTwitterTweetCell(ViewGroup parent) {
        return TwitterTweetViewHolder.Companion.onCreateViewHolderTwitterTweetCell(parent);
    }

    /**
     * Passes the combined paragraph and element position along with the element.
     */
    private void onBindViewHolderTwitterTweetCell(TwitterTweetViewHolder holder, int position, CMSCell element) {
        holder.onBindViewHolderTwitterTweetCell(position, element);
    }

    private RecyclerView.ViewHolder onCreateViewHolderImageCell(ViewGroup parent) {
        return ImageItemViewHolder.onCreateViewHolderImagenCell(parent);
    }

    /**
     * The image cell receives the current listener along with the element.
     */
    private void onBindViewHolderImageCell(ImageItemViewHolder holder, CMSCell element) {
        holder.onBindViewHolderImagenCell(element, mListener);
    }

    private RecyclerView.ViewHolder onCreateViewHolderRankingTitleCell(ViewGroup parent) {
        return RankingTitleCMSItemViewHolder.onCreateViewHolderRankingTitleCell(parent);
    }

    private void onBindViewHolderRankingTitle(RankingTitleCMSItemViewHolder holder, CMSCell element) {
        holder.onBindViewHolderRankingTitleCell(element);
    }

    private RecyclerView.ViewHolder onCreateViewHolderRankingCell(ViewGroup parent) {
        return RankingCMSItemViewHolder.onCreateViewHolderRankingCell(parent);
    }

    private void onBindViewHolderRanking(RankingCMSItemViewHolder holder, CMSCell element) {
        holder.onBindViewHolderRankingCell(element);
    }

    private RecyclerView.ViewHolder onCreateViewHolderFichaTitleCell(ViewGroup parent) {
        return FichaTitleCMSItemViewHolder.onCreateViewHolderFichaTitleCell(parent);
    }

    private void onBindFichaTitleViewHolder(FichaTitleCMSItemViewHolder holder, CMSCell element) {
        holder.onBindViewHolderFichaTitleCell(element);
    }

    /**
     * The ficha body cell comes from the cell's generic other-item factory rather than a
     * ficha-specific one.
     */
    private RecyclerView.ViewHolder onCreateViewHolderFichaCell(ViewGroup parent) {
        return FichaCMSItemViewHolder.onCreateViewHolderOtherCMSItem(parent);
    }

    private void onBindViewHolderFichaCell(FichaCMSItemViewHolder holder, CMSCell element) {
        holder.onBindViewHolderFichaCell(element);
    }

    private RecyclerView.ViewHolder onCreateViewHolderCitaCell(ViewGroup parent) {
        return CitaCMSItemViewHolder.onCreateViewHolderCitaCell(parent);
    }

    private void onBindViewHolderCitaCell(CitaCMSItemViewHolder holder, int position, CMSCell element) {
        holder.onBindCitasViewHolder(position, element);
    }

    private RecyclerView.ViewHolder onCreateViewHolderVideoCell(ViewGroup parent) {
        return MCMultimediaVideoViewHolder.onCreateViewHolderMultimediaVideoCell(parent);
    }

    /**
     * The element is cast without a check. getItemViewTypeCustomization chooses this cell only for
     * a MultimediaVideo, so that cast holds for elements routed here.
     */
    private void onBindViewHolderVideoCell(MCMultimediaVideoViewHolder holder, CMSCell element) {
        MultimediaVideo multimediaVideo = (MultimediaVideo) element;
        holder.onBindViewHolderMultimediaVideoCell(getContext(), multimediaVideo, mListener);
    }

    private RecyclerView.ViewHolder onCreateViewHolderEntrevistaTitleCell(ViewGroup parent) {
        return EntrevistaTitleCMSItemViewHolder.onCreateViewHolderEntrevistaTitleCell(parent);
    }

    private void onBindViewHolderEntrevistaTitleCell(EntrevistaTitleCMSItemViewHolder holder, CMSCell element) {
        holder.onBindViewHolderEntrevistaTitleCell(element);
    }

    private RecyclerView.ViewHolder onCreateViewHolderEntrevistaCell(ViewGroup parent) {
        return InterviewCMSItemViewHolder.onCreateViewEntrevistaCMSItem(parent);
    }

    /**
     * The first interview element bound in an onBind stores its position. Each interview cell is
     * then flagged as first only if its position equals the stored one. For example, interview
     * elements at positions 2 and 3 get true and then false.
     */
    private void onBindViewHolderEntrevistaCell(InterviewCMSItemViewHolder holder, int position, CMSCell element) {
        if (firstInterviewPos == -1) {
            firstInterviewPos = position;
        }
        holder.onBindViewHolderInterviewCell(firstInterviewPos == position, element, false, null);
    }

    private RecyclerView.ViewHolder onCreateViewHolderClavesTitleCell(ViewGroup parent) {
        return ClavesTitleCMSItemViewHolder.onCreateViewHolderClavesTitleCell(parent);
    }

    private void onBindViewHolderClavesTitleCell(ClavesTitleCMSItemViewHolder holder, CMSCell element) {
        holder.onBindViewHolder(element);
    }

    private RecyclerView.ViewHolder onCreateViewHolderClavesCell(ViewGroup parent) {
        return ClavesCMSItemViewHolder.onCreateViewHolderClavesCell(parent);
    }

    private void onBindVewHolderClavesCell(ClavesCMSItemViewHolder holder, int position, CMSCell element) {
        holder.onBindViewHolderClavesCell(position, element, 1);
    }

    private RecyclerView.ViewHolder onCreateViewHolderOListCell(ViewGroup parent) {
        return OListCMSItemViewHolder.onCreateViewHolderOListCMSItem(parent);
    }

    /**
     * Ordered list cells receive the combined position as well as the element.
     */
    private void onBindViewHolderOListCell(OListCMSItemViewHolder holder, int position, CMSCell element) {
        holder.onBindViewHolderOListCell(position, element);
    }


    private RecyclerView.ViewHolder onCreateViewHolderUListCell(ViewGroup parent) {
        return UListCMSItemViewHolder.onCreateViewHolderUListCell(parent);
    }

    /**
     * Unordered list cells receive the combined position as well as the element.
     */
    private void onBindViewHolderUListCell(UListCMSItemViewHolder holder, int position, CMSCell element) {
        holder.onBindViewHolderUListCell(position, element);
    }


    private RecyclerView.ViewHolder onCreateViewHolderGlosarioCell(ViewGroup parent) {
        return GlosarioCMSItemViewHolder.onCreateViewHolderGlosarioCMSItem(parent);
    }

    private void onBindViewHolderGlosarioCell(GlosarioCMSItemViewHolder holder, int position, CMSCell element) {
        holder.onBindViewHolderGlosarioCell(position, element);
    }


    private RecyclerView.ViewHolder onCreateViewHolderPlayBuzzCell(ViewGroup parent) {
        return PlayBuzzCMSItemViewHolder.onCreateViewHolderPlayBuzzCell(parent);
    }

    /**
     * The element is cast without a check; only ElementPlayBuzz elements map to this cell type.
     */
    private void onBindViewHolderPlayBuzzCell(PlayBuzzCMSItemViewHolder holder, CMSCell element) {
        holder.onBindViewHolderPlayBuzzCell((ElementPlayBuzz) element);
    }

    /**
     * Releases every fragment-aware YouTube child collected since the last recycle, then empties
     * the list so the same holders are not released again.
     */
    @Override
    public void recycleHolder() {
        for (MCYoutubeCellViewHolder holder : youtubeCellViewHolders) {
            holder.recycleHolder();
        }
        youtubeCellViewHolders.clear();
    }

    /**
     * Always false, so this holder never asks to be prepared ahead of display.
     */
    @Override
    public boolean hasToPreload() {
        return false;
    }

    /**
     * The card type chooses which tracking call runs, with "jugador" as the clicked target. An
     * unrecognised or null type tracks nothing, but the URL is still opened. getContext() is cast
     * to Activity, so the holder must live in an Activity context or the cast throws.
     */
    @Override
    public void onPlayerMainLinkClicked(String type, String name, String team, String url) {
        if (TextUtils.equals("simple", type)) {
            StatsTracker.trackCardClickSimple(getContext(), "jugador", name, team, null);
        } else if (TextUtils.equals("detail", type)) {
            StatsTracker.trackCardClickDetail(getContext(), "jugador", name, team, null);
        } else if (TextUtils.equals("complete", type)) {
            StatsTracker.trackCardClickComplete(getContext(), "jugador", name, team, null);
        }

        Utils.openFromUrl((Activity) getContext(), url, itemView);
    }

    /**
     * Tracks the stats link with "ver_mas" as the target, then opens the URL, with the same type
     * selection and Activity cast as the main link.
     */
    @Override
    public void onPlayerStatsLinkClicked(String type, String name, String team, String url) {
        if (TextUtils.equals("simple", type)) {
            StatsTracker.trackCardClickSimple(getContext(), "ver_mas", name, team, null);
        } else if (TextUtils.equals("detail", type)) {
            StatsTracker.trackCardClickDetail(getContext(), "ver_mas", name, team, null);
        } else if (TextUtils.equals("complete", type)) {
            StatsTracker.trackCardClickComplete(getContext(), "ver_mas", name, team, null);
        }
        Utils.openFromUrl((Activity) getContext(), url, itemView);
    }

    /**
     * Works like the player callbacks with "equipo" as the target, and passes the league where
     * players pass the team.
     */
    @Override
    public void onCompetitorMainLinkClicked(String type, String name, String league, String url) {
        if (TextUtils.equals("simple", type)) {
            StatsTracker.trackCardClickSimple(getContext(), "equipo", name, league, null);
        } else if (TextUtils.equals("detail", type)) {
            StatsTracker.trackCardClickDetail(getContext(), "equipo", name, league, null);
        } else if (TextUtils.equals("complete", type)) {
            StatsTracker.trackCardClickComplete(getContext(), "equipo", name, league, null);
        }
        Utils.openFromUrl((Activity) getContext(), url, itemView);
    }

    /**
     * Uses the tracker overloads without a team or league argument, then opens the URL with the
     * same Activity cast as the other callbacks.
     */
    @Override
    public void onCompetitorStatsLinkLinkClicked(String type, String name, String url) {
        if (TextUtils.equals("simple", type)) {
            StatsTracker.trackCardClickSimple(getContext(), "ver_mas", name, null);
        } else if (TextUtils.equals("detail", type)) {
            StatsTracker.trackCardClickDetail(getContext(), "ver_mas", name, null);
        } else if (TextUtils.equals("complete", type)) {
            StatsTracker.trackCardClickComplete(getContext(), "ver_mas", name, null);
        }
        Utils.openFromUrl((Activity) getContext(), url, itemView);
    }
}
