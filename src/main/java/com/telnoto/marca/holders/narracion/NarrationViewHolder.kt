/*
 * Renders one entry of a live narration as a list row. The top is a header strip with minute,
 * sport icon and narrator, styled by the narrator's role, the highlight flag, a "goal" type and
 * the pinned flag. Below it, each of the entry's CMS elements is inflated as a nested child holder
 * inside a LinearLayout. onBind resets and restyles the header first; loadContent then maps each
 * element to a type code, creates its holder through onCreateViewHolderItem and binds it through
 * onBindViewHolderItem. The fields textColor, isColaborator and firstInterviewPos are written
 * during onBind and read by the child binders, so the header styling must run before the content
 * is built. Native YouTube child holders are collected in a list and released in recycleHolder.
 */
package com.telnoto.marca.holders.narracion

import android.app.Activity
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.telnoto.marca.R
import com.telnoto.marca.fragments.detalles.NoticiaDetailFragment
import com.telnoto.marca.fragments.directos.NarracionFragment
import com.telnoto.marca.holders.noticias.CitaCMSItemViewHolder
import com.telnoto.marca.holders.noticias.ClavesCMSItemViewHolder
import com.telnoto.marca.holders.noticias.ClavesTitleCMSItemViewHolder
import com.telnoto.marca.holders.noticias.EntrevistaTitleCMSItemViewHolder
import com.telnoto.marca.holders.noticias.FichaCMSItemViewHolder
import com.telnoto.marca.holders.noticias.FichaTitleCMSItemViewHolder
import com.telnoto.marca.holders.noticias.GlosarioCMSItemViewHolder
import com.telnoto.marca.holders.noticias.ImageItemViewHolder
import com.telnoto.marca.holders.noticias.InterviewCMSItemViewHolder
import com.telnoto.marca.holders.noticias.LadilloViewHolder
import com.telnoto.marca.holders.noticias.MCGraphWebViewCellViewHolder
import com.telnoto.marca.holders.noticias.MCMediaProCellViewHolder
import com.telnoto.marca.holders.noticias.MCMultimediaVideoViewHolder
import com.telnoto.marca.holders.noticias.MCTwitterTweetViewHolder
import com.telnoto.marca.holders.noticias.MCYoutubeCellViewHolder
import com.telnoto.marca.holders.noticias.PlayBuzzCMSItemViewHolder
import com.telnoto.marca.holders.noticias.RankingCMSItemViewHolder
import com.telnoto.marca.holders.noticias.RankingTitleCMSItemViewHolder
import com.telnoto.marca.holders.noticias.TextItemViewHolder
import com.telnoto.marca.holders.noticias.UENarrationCMSItem
import com.telnoto.marca.interfaces.DailymotionVideoListener
import com.telnoto.marca.interfaces.ImageListener
import com.telnoto.marca.interfaces.ToggleStatusBarListener
import com.telnoto.marca.interfaces.VideoFullscreenListener
import com.telnoto.marca.purchases.PurchaseManager
import com.telnoto.marca.stats.StatsTracker
import com.telnoto.marca.utils.LogUtils
import com.telnoto.marca.utils.UEImageLoader
import com.telnoto.marca.utils.Utils
import com.telnoto.marca.video.DailymotionViewHolder
import com.telnoto.marca.video.YoutubeUtils
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Paragraph
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementCardCompetitor
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementCardPlayer
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementCitas
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementClaves
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementClavesTitle
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementDailymotion
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntrevistaPreguntaRespuesta
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntrevistaTitle
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementFicha
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementFichaTitle
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementGlosario
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementInstagram
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementLadillo
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementMediaPro
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementOList
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementPlayBuzz
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementQualifio
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementRanking
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementRankingTitle
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTexto
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTiktok
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTriton
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTwitterTweet
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementUList
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementWebViewGraph
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementYoutube
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder
import com.ue.projects.framework.uecoreeditorial.holders.noticias.CardCompetitorItemViewHolder
import com.ue.projects.framework.uecoreeditorial.holders.noticias.CardPlayerItemViewHolder
import com.ue.projects.framework.uecoreeditorial.holders.noticias.InstagramCellViewHolder
import com.ue.projects.framework.uecoreeditorial.holders.noticias.MediaProCellViewHolder
import com.ue.projects.framework.uecoreeditorial.holders.noticias.OListCellViewHolder
import com.ue.projects.framework.uecoreeditorial.holders.noticias.QualifioItemViewHolder
import com.ue.projects.framework.uecoreeditorial.holders.noticias.TiktokViewHolder
import com.ue.projects.framework.uecoreeditorial.holders.noticias.TritonCellViewHolder
import com.ue.projects.framework.uecoreeditorial.holders.noticias.TwitterTweetViewHolder
import com.ue.projects.framework.uecoreeditorial.holders.noticias.UListCellViewHolder
import com.ue.projects.framework.uecoreeditorial.holders.noticias.YoutubeCellViewHolder
import com.ue.projects.framework.uecoreeditorial.interfaces.UECardClickInterface
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment
import com.ue.projects.framework.uecoreeditorial.video.VideoUtils
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.Comentarista

import java.util.ArrayList

import kotlin.jvm.JvmStatic

/**
 * Acts as a row holder and also as the click callback for the player and competitor cards it
 * hosts: the card binders pass `this`, so card taps come back to the on...Clicked overrides at the
 * end of the class. The three flags are fixed per instance. isOldApi chooses bundled drawable
 * icons over remote ones, isDirectoEditorial chooses header text colours, and isCommentary keeps
 * the timeline line and comment border instead of the plain narration background.
 */
class NarrationViewHolder(
    itemView: View,
    isOldApi: Boolean,
    isDirectoEditorial: Boolean,
    isCommentary: Boolean
) :
    UEViewHolder(
        itemView
    ), UECardClickInterface {
    /**
     * Overwritten on every child bind, so it holds the fragment of the most recent bind;
     * recycleHolder hands it to each native YouTube holder's release.
     */
    private var mCurrentFragment: Fragment? = null
    private val isOldApi: Boolean
    private val isDirectoEditorial: Boolean
    private val isCommentary: Boolean
    /**
     * True when the narrator has a non-empty role other than MAIN or MANAGER. setStyleDirecto
     * recomputes it on every bind, and later in the same bind onCreateViewHolderMediaProCell reads
     * it to choose its layout.
     */
    private var isColaborator = false
    private var mListener: UECMSItemDetailFragment.OnCMSHolderActionListener? = null
    private var mListenerFullscreen: VideoFullscreenListener? = null
    private var mListenerDailymotionVideo: DailymotionVideoListener? = null
    private var mListenerToggleStatusBar: ToggleStatusBarListener? = null
    /**
     * Every view reference is nullable because findViewById returns null for any id the inflated
     * layout lacks, and the holder can be built from two different layouts (see onCreate); each
     * use below is guarded for that reason.
     */
    private val minuteTextView: TextView?
    private val iconImageView: ImageView?
    private val narratorTextView: TextView?
    private val textContainer: LinearLayout?
    private val informationContainer: ViewGroup?
    private val separatorMin: View?
    private val separatorAuthor: View?
    private val colaboratorMarginView: View?
    private val colaboratorMarginView2: View?
    private val narrationMainContainer: View?
    private val narrationMainBackground: Drawable?
    private val narrationCommentContainer: View?
    private val commentLineContainer: View?
    private val commentLineContainerTop: View?
    private val lbHeaderItemPinned: TextView?
    private val headerPinnedContainer: View?
    private val commentVerticalLineContainer: View?
    private val commentPointCircle: ImageView?
    private val twitterImage: ImageView?
    private var textColor: Int? = null

    // Interviews
    private var firstInterviewPos = -1

    // Youtube
    private var youtubeCellViewHolders: MutableList<MCYoutubeCellViewHolder> = ArrayList()

    /**
     * The constructor flags are copied first, then each header view is looked up once; with holder
     * reuse these references serve every later onBind.
     */
    init {
        this.isOldApi = isOldApi
        this.isDirectoEditorial = isDirectoEditorial
        this.isCommentary = isCommentary
        this.minuteTextView = itemView.findViewById<View>(R.id.comentario_hora) as TextView?
        this.iconImageView = itemView.findViewById<View>(R.id.comentario_icono) as ImageView?
        this.narratorTextView = itemView.findViewById<View>(R.id.comentario_narrador) as TextView?
        this.textContainer =
            itemView.findViewById<View>(R.id.comentario_texto_container) as LinearLayout?
        this.informationContainer =
            itemView.findViewById<View>(R.id.information_container) as ViewGroup?
        separatorMin = itemView.findViewById(R.id.comentario_separador_minuto)
        separatorAuthor = itemView.findViewById(R.id.comentario_separador_autor)
        colaboratorMarginView = itemView.findViewById(R.id.colaborator_margin_view)
        colaboratorMarginView2 = itemView.findViewById(R.id.colaborator_margin_view_2)
        narrationMainContainer = itemView.findViewById(R.id.narration_main_layout)
        // The layout's original background is kept so onBind can put it back on each bind.
        // setStyleItemPinned replaces it with the pinned border, and without this restore a reused
        // holder would keep that border for an unpinned entry.
        narrationMainBackground = narrationMainContainer?.background
        narrationCommentContainer = itemView.findViewById(R.id.narration_comment_layout)
        commentLineContainer = itemView.findViewById(R.id.comentario_line_container)
        commentLineContainerTop = itemView.findViewById(R.id.comentario_line_container_top)
        lbHeaderItemPinned =
            itemView.findViewById<View>(R.id.narracion__lb__header_title) as TextView?
        headerPinnedContainer = itemView.findViewById(R.id.narracion_header_pinned_container)
        commentVerticalLineContainer =
            itemView.findViewById(R.id.narracion__container__vertical_line)
        commentPointCircle = itemView.findViewById<View>(R.id.comentario_punto) as ImageView?
        twitterImage =
            itemView.findViewById<View>(R.id.directoeditorial_twitter_image) as ImageView?
    }

    /**
     * Convenience form for callers without a live URL: it forwards every argument and passes null
     * as urlLive, so the Twitter share text and the YouTube URL are built without one.
     */
    fun onBind(
        fragment: Fragment?,
        min: String?,
        iconoName: String?,
        narradorElement: Comentarista?,
        cells: MutableList<Paragraph>?,
        showComentarista: Boolean,
        isDestacado: Boolean,
        pinned: Boolean,
        type: String?,
        listener: UECMSItemDetailFragment.OnCMSHolderActionListener?,
        listenerFullscreen: VideoFullscreenListener?,
        listenerDailymotionVideo: DailymotionVideoListener?,
        listenerToggleStatusBar: ToggleStatusBarListener?
    ) {
        onBind(
            fragment,
            min,
            iconoName,
            narradorElement,
            cells,
            showComentarista,
            isDestacado,
            pinned,
            null,
            type,
            listener,
            listenerFullscreen,
            listenerDailymotionVideo,
            listenerToggleStatusBar
        )
    }

    /**
     * Main bind, where step order matters. Time and icon visibility are set before
     * loadNarratorTxt, which shows the author separator only when one of them is visible.
     * setStyleDirecto sets textColor and isColaborator before loadContent reads them. The resets
     * come before the pinned and non-commentary overrides, so those overrides win.
     */
    fun onBind(
        fragment: Fragment?,
        min: String?,
        icon: String?,
        narratorElement: Comentarista?,
        cells: MutableList<Paragraph>?,
        showNarrator: Boolean,
        isHighlight: Boolean,
        pinned: Boolean,
        urlLive: String?,
        type: String?,
        listener: UECMSItemDetailFragment.OnCMSHolderActionListener?,
        listenerFullscreen: VideoFullscreenListener?,
        listenerDailymotionVideo: DailymotionVideoListener?,
        listenerToggleStatusBar: ToggleStatusBarListener?
    ) {
        // Listeners are stored on the holder because the image, video, YouTube and Dailymotion
        // child binders read them from these fields rather than taking them as arguments.
        mListener = listener
        mListenerFullscreen = listenerFullscreen
        mListenerDailymotionVideo = listenerDailymotionVideo
        mListenerToggleStatusBar = listenerToggleStatusBar
        loadTimeTxt(min)
        loadIconView(icon)
        loadNarratorTxt(showNarrator, narratorElement)
        setStyleDirecto(narratorElement, isHighlight, type)
        // Reset block: a recycled holder may still show a previous entry's vertical line, margins,
        // pinned header or main background, so each is returned to its default before the
        // per-entry overrides below.
        if (commentVerticalLineContainer != null) commentVerticalLineContainer.setVisibility(View.VISIBLE)
        if (colaboratorMarginView != null) colaboratorMarginView.setVisibility(View.GONE)
        if (colaboratorMarginView2 != null) colaboratorMarginView2.setVisibility(View.GONE)
        if (lbHeaderItemPinned != null) lbHeaderItemPinned.setVisibility(View.GONE)
        if (headerPinnedContainer != null) headerPinnedContainer.setVisibility(View.GONE)
        if (narrationMainContainer != null) narrationMainContainer.setBackground(narrationMainBackground)
        // For a pinned entry, setStyleItemPinned hides the timeline pieces and shows the pinned
        // header and border; it runs after the reset block so its changes stick.
        if (pinned) setStyleItemPinned()
        // Outside commentary mode the timeline line and margins are hidden and the comment area
        // gets the plain narration background. That background replaces the border chosen by
        // setStyleDirecto and, for a pinned entry, the transparent one from setStyleItemPinned.
        if (!isCommentary) {
            if (commentVerticalLineContainer != null) commentVerticalLineContainer.setVisibility(
                View.GONE
            )
            if (colaboratorMarginView != null) colaboratorMarginView.setVisibility(View.GONE)
            if (colaboratorMarginView2 != null) colaboratorMarginView2.setVisibility(View.GONE)
            if (narrationCommentContainer != null) narrationCommentContainer.setBackgroundResource(R.color.narration_bg)
        }
        // The whole header strip is hidden only when minute, icon and narrator are each missing or
        // not visible. Remote icons start hidden in loadIconView and load asynchronously, so this
        // check can hide the strip and the image loader's onSuccess later makes both the icon and
        // the strip visible again.
        if (minuteTextView == null || minuteTextView.getVisibility() != View.VISIBLE) {
            if (iconImageView == null || iconImageView.getVisibility() != View.VISIBLE) {
                if (narratorTextView == null || narratorTextView.getVisibility() != View.VISIBLE) {
                    if (informationContainer != null) informationContainer.setVisibility(View.GONE)
                }
            }
        }

        // Child content and the Twitter button are handled only when a fragment is given; with a
        // null fragment neither loadContent nor loadTwitterLink runs, so textContainer and the
        // button are left untouched in this bind.
        if (fragment != null) loadTwitterLink(
            loadContent(
                cells,
                fragment,
                type,
                urlLive
            ), urlLive, fragment
        )
    }

    /**
     * Shows the Twitter button only when the entry has text. Content longer than 130 characters is
     * cut to its first 129 and "..." is appended, so a 200-character text is shared as 132
     * characters; shorter text is shared unchanged.
     */
    private fun loadTwitterLink(text: String?, urlLive: String?, fragment: Fragment?) {
        if (twitterImage != null) {
            if (text != null && !TextUtils.isEmpty(text)) {
                twitterImage.setVisibility(View.VISIBLE)

                var twitterContent = text
                if (text.length > 130) {
                    twitterContent = text.substring(0, 130 - 1)
                    twitterContent = twitterContent + "..."
                }
                val finalTwitterContent = twitterContent
                // The account, the share string and the target activity are resolved at tap time,
                // not at bind time. The edition's Twitter user is used, or a fixed default name
                // when it is empty, and the string resource is formatted with urlLive, the
                // possibly shortened text and that user, in that order.
                twitterImage.setOnClickListener { view: View? ->
                    val ue = UEMaster.getMaster(getContext())
                    val twitterAccount = ue.edition.twitterUser
                    val user =
                        if (TextUtils.isEmpty(twitterAccount)) "SPORTSDAILY" else twitterAccount
                    val shareMessage = context.getString(
                        R.string.directo_twitter_url,
                        urlLive, finalTwitterContent, user
                    )
                    Utils.openOnWeb(
                        fragment?.activity,
                        itemView,
                        shareMessage
                    )
                }
            } else twitterImage.setVisibility(View.GONE)
        }
    }

    /**
     * Rebuilds the entry's child views from scratch. It returns the text of the last ElementTexto
     * or ElementLadillo found across all paragraphs, or an empty string when there is none or
     * textContainer is missing. Each element's position is paragraph index plus element index, so
     * element 2 of paragraph 1 gets position 3.
     */
    private fun loadContent(
        cells: MutableList<Paragraph>?,
        fragment: Fragment?,
        type: String?,
        urlLive: String?
    ): String? {
        var result: String? = ""
        if (textContainer != null) {
            // Limpiar los contenedores
            textContainer.removeAllViews()
            // Reset here so onBindViewHolderEntrevistaCell marks the first interview element of
            // this entry, not one from whatever entry this holder showed before.
            firstInterviewPos = -1
            if (cells != null) {
                for ((indexParagraph, paragraph) in cells.withIndex()) {
                    // Null paragraphs and paragraphs without elements are skipped without adding
                    // any view.
                    val elementsCMS = paragraph?.elements
                    if ((elementsCMS != null)) {
                        for ((index, cmsCell) in elementsCMS.withIndex()) {
                            val typeCustomization = getItemViewTypeCustomization(cmsCell)
                            val holder = onCreateViewHolderItem(textContainer, typeCustomization)
                            onBindViewHolderItem(
                                holder,
                                indexParagraph + index,
                                cmsCell,
                                fragment,
                                type,
                                urlLive
                            )
                            // Views are appended in element order, so the on-screen order follows
                            // the CMS order across all paragraphs.
                            textContainer.addView(holder?.itemView)
                            // Later matches overwrite earlier ones, so only the last text-like
                            // element decides what the Twitter button shares.
                            if (cmsCell is ElementLadillo) {
                                result = cmsCell.texto
                            }
                            if (cmsCell is ElementTexto) {
                                result = cmsCell.texto
                            }
                        }
                    }
                }
            }
        }
        return result
    }

    /**
     * Applies role, highlight and goal styling to the header and comment area. textColor is
     * cleared first so a goal colour from a previous entry does not carry over. The collaborator
     * flag comes from the narrator role: a null narrator, a null or empty role, "MAIN" or
     * "MANAGER" give false, and any other role gives true.
     */
    private fun setStyleDirecto(
        narrador: Comentarista?,
        isDestacado: Boolean,
        type: String?
    ) {
        // Container and circle are made visible first; onBind may hide the container again once
        // minute, icon and narrator visibility are known.
        if (informationContainer != null) informationContainer.setVisibility(View.VISIBLE)
        if (commentPointCircle != null) commentPointCircle.setVisibility(View.VISIBLE)
        textColor = null
        isColaborator = (narrador != null && narrador.rol != null && !TextUtils.isEmpty(narrador.rol)
                && !TextUtils.equals(narrador.rol, "MAIN") && !TextUtils.equals(
            narrador.rol,
            "MANAGER"
        ))
        // A highlighted entry draws its connecting lines in the editorial line colour, otherwise
        // they are transparent. The circle gets the activity background colour only for a
        // highlighted non-collaborator entry; every other case uses the line colour.
        val styleLineContainer =
            if (isDestacado) R.color.narracion_directo_editorial_lines_txt else R.color.transparent
        val styleColorCircle =
            if (isDestacado && !isColaborator) R.color.background_activity else R.color.narracion_directo_editorial_lines_txt
        if (commentLineContainer != null)
            commentLineContainer.setBackgroundResource(styleLineContainer)

        if (commentLineContainerTop != null)
            commentLineContainerTop.setBackgroundResource(styleLineContainer)

        if (commentPointCircle != null)
            commentPointCircle.setColorFilter(ContextCompat.getColor(context, styleColorCircle))



        // Collaborators get their own border and margins and lose the timeline circle; every other
        // narrator gets the normal border and the circle.
        if (isColaborator) {
            if (narrationCommentContainer != null)
                narrationCommentContainer.setBackgroundResource(R.drawable.narration_border_collaborator)

            if (colaboratorMarginView != null)
                colaboratorMarginView.setVisibility(View.VISIBLE)

            if (colaboratorMarginView2 != null)
                colaboratorMarginView2.setVisibility(View.VISIBLE)

            if (commentPointCircle != null)
                commentPointCircle.setVisibility(View.GONE)
        } else {
            if (narrationCommentContainer != null) narrationCommentContainer.setBackgroundResource(
                R.drawable.narration_border
            )

            if (colaboratorMarginView != null) colaboratorMarginView.setVisibility(View.GONE)

            if (colaboratorMarginView2 != null) colaboratorMarginView2.setVisibility(View.GONE)

            if (commentPointCircle != null) commentPointCircle.setVisibility(View.VISIBLE)

        }

        // The goal check runs after the role branch, so its border replaces the collaborator or
        // normal one. It is also the only path that sets textColor, which tints the minute and
        // narrator and, through onBindViewHolderItem, the text and subheading children.
        val isType = type != null && type == "goal"
        if (isType) {
            if (narrationCommentContainer != null) narrationCommentContainer.setBackgroundResource(
                R.drawable.narration_border_goal
            )
            textColor = R.color.narracion_directo_goal_txt
        }
        // This runs after loadTimeTxt and loadNarratorTxt have applied their default colours, so
        // the goal colour wins for this bind; when textColor is null those defaults stay.
        if (textColor != null && minuteTextView != null)
            minuteTextView.setTextColor(ContextCompat.getColor(itemView.context, textColor!!))

        if (textColor != null && narratorTextView != null)
            narratorTextView.setTextColor(ContextCompat.getColor(itemView.context, textColor!!))

        // The alternate Twitter icon marks collaborators and goals; setStyleItemPinned also
        // switches to it for pinned entries.
        if (twitterImage != null) twitterImage.setImageResource(if (isColaborator || isType) R.drawable.ic_twitter_collaborator else R.drawable.ic_twitter)
    }

    /**
     * Pinned overrides. Apart from the reset in onBind, this is the only place that sets
     * narrationMainContainer's background.
     */
    private fun setStyleItemPinned() {
        if (commentVerticalLineContainer != null) commentVerticalLineContainer.setVisibility(View.GONE)

        if (colaboratorMarginView != null) colaboratorMarginView.setVisibility(View.GONE)

        if (colaboratorMarginView2 != null) colaboratorMarginView2.setVisibility(View.GONE)

        if (lbHeaderItemPinned != null) lbHeaderItemPinned.setVisibility(View.VISIBLE)

        if (headerPinnedContainer != null) headerPinnedContainer.setVisibility(View.VISIBLE)

        if (narrationMainContainer != null) narrationMainContainer.setBackgroundResource(R.drawable.narration_border_pinned)

        // The comment area turns transparent so the pinned border on the main container shows
        // through; in non-commentary mode onBind then replaces this with the narration background.
        if (narrationCommentContainer != null) narrationCommentContainer.setBackgroundResource(R.color.transparent)

        if (twitterImage != null) twitterImage.setImageResource(R.drawable.ic_twitter_collaborator)
    }

    /**
     * Shows the narrator name only when showIcon is true and the name is non-empty, in a colour
     * chosen by isDirectoEditorial. The author separator is hidden first and shown again only if
     * the minute or icon is visible at that moment, which is why loadTimeTxt and loadIconView run
     * before this.
     */
    private fun loadNarratorTxt(
        showIcon: Boolean,
        narrador: Comentarista?
    ) {
        if (separatorAuthor != null) separatorAuthor.setVisibility(View.GONE)

        if (!showIcon || narrador?.name == null || narrador.name.length == 0) {
            if (narratorTextView != null) narratorTextView.setVisibility(View.GONE)
        } else {
            if (narratorTextView != null) narratorTextView.setVisibility(View.VISIBLE)
            if (narratorTextView != null) narratorTextView.setText(narrador.name)
            val color =
                if (isDirectoEditorial) R.color.narracion_directo_editorial_narrator_txt else R.color.narracion_directo_hora_txt
            if (narratorTextView != null)
                narratorTextView.setTextColor(ContextCompat.getColor(itemView.context, color))
            // For remote icons the image is still loading and hidden at this point, so in that
            // mode only a visible minute brings the separator back.
            if (((minuteTextView != null && minuteTextView.getVisibility() == View.VISIBLE) ||
                (iconImageView != null && iconImageView.getVisibility() == View.VISIBLE)) && separatorAuthor != null) separatorAuthor.setVisibility(
                View.VISIBLE
            )
        }
    }

    /**
     * Null, an empty string and a single space all count as no minute and hide the view; any other
     * string, such as "45'", is shown unchanged in the colour chosen by isDirectoEditorial.
     */
    private fun loadTimeTxt(min: String?) {
        if (min == null || min.isEmpty() || min == " ") {
            if (minuteTextView != null) minuteTextView.setVisibility(View.GONE)
        } else {
            if (minuteTextView != null) minuteTextView.setVisibility(View.VISIBLE)
            if (minuteTextView != null) minuteTextView.setText(min)
            val color =
                if (isDirectoEditorial) R.color.narracion_directo_editorial_hora_txt else R.color.narracion_directo_hora_txt
            if (minuteTextView != null) minuteTextView.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    color
                )
            )
        }
    }

    /**
     * Clears and hides the previous icon before anything else, so a recycled holder never shows
     * another entry's icon while a new one loads or when the name is empty.
     */
    private fun loadIconView(iconoName: String?) {
        if (separatorMin != null) separatorMin.setVisibility(View.GONE)
        if (iconImageView != null) {
            iconImageView.setVisibility(View.GONE)
            iconImageView.setImageDrawable(null)
        }
        if (iconoName != null && !TextUtils.isEmpty(iconoName)) {
            // Old mode looks up a bundled drawable named "ic_" plus the name, so "goal" becomes
            // "ic_goal". getIdentifier returns 0 when no such drawable exists, which leaves the
            // icon hidden and writes a debug log line.
            if (isOldApi) {
                val icon = String.format("ic_%s", iconoName)
                val iconId = context.resources.getIdentifier(
                    icon,
                    "drawable", context.packageName
                )
                if (iconId != 0 && context != null) {
                    if (iconImageView != null) iconImageView.setImageResource(iconId)
                } else {
                    LogUtils.debug("UE", "Icono no encontrado $context")
                }
                if (iconImageView != null) iconImageView.setVisibility(if (iconId != 0 && context != null) View.VISIBLE else View.GONE)
            } else {
                // The other mode builds a remote PNG address from the name, using a dark variant
                // when the dark theme is on, and loads it asynchronously into the icon view.
                val iconName = if (Utils.isDarkTheme(context))
                    String.format(
                        "https://cdn.sportsdaily.example/assets/sports/icons/png/144x144/%s-dark.png",
                        iconoName
                    )
                else String.format(
                    "https://cdn.sportsdaily.example/assets/sports/icons/png/144x144/%s.png",
                    iconoName
                )
                if (!TextUtils.isEmpty(iconName)) UEImageLoader.loadImage(
                    getContext(),
                    iconName,
                    iconImageView,
                    object : ImageListener {
                        // Only a successful load makes the icon visible, and it also shows the
                        // header strip again, since onBind may have hidden it while the image was
                        // still loading; onError keeps the icon hidden.
                        public override fun onSuccess() {
                            if (iconImageView != null) iconImageView.setVisibility(View.VISIBLE)
                            if (informationContainer != null) informationContainer.setVisibility(View.VISIBLE)
                        }

                        public override fun onError() {
                            if (iconImageView != null) iconImageView.setVisibility(View.GONE)
                        }
                    })
            }
        }
    }


    // Solo se puede precargar si todos los holders de sus elementos lo permiten
    fun canBePreloaded(item: UENarrationCMSItem?): Boolean {
        // Works on the given item, not on the bound one. It creates a throwaway child holder for
        // each element, as loadContent would, and returns false at the first holder that is not a
        // UEViewHolder or whose hasToPreload is false. A null item, a missing comment or text, and
        // elements skipped because textContainer is null all count as preloadable.
        if (item != null) {
            val comentario = item.comentario
            if (comentario != null) {
                // Comprobar si los elementos de cada comentario pueden precargarse
                val texto = comentario.texto
                if (texto != null) {
                    for ((indexParagraph, paragraph) in texto.withIndex()) {
                        val elementsCMS = paragraph.elements
                        if (elementsCMS != null && textContainer != null) {
                            for ((index, cmsCell) in elementsCMS.withIndex()) {
                                val typeCustomization = getItemViewTypeCustomization(cmsCell)
                                val holder: RecyclerView.ViewHolder? =
                                    onCreateViewHolderItem(textContainer, typeCustomization)
                                if (holder is UEViewHolder) {
                                    if (!holder.hasToPreload()) return false
                                } else {
                                    return false
                                }
                            }
                        }
                    }
                }
            }
        }
        return true
    }

    // Tipo de vista para cada elemento del CMS de la narracion
    private fun getItemViewTypeCustomization(cmsCell: CMSCell): Int {
        // Simple element classes are matched first. Multimedia and embed classes are then tested
        // in order, and some of them choose between codes based on a field. Anything unmatched
        // returns 0, the same value as TYPE_ELEMENT_TEXT, so an unknown element is rendered as a
        // text cell.
        when (cmsCell) {
            is ElementTexto -> {
                return TYPE_ELEMENT_TEXT
            }

            is ElementLadillo -> {
                return TYPE_ELEMENT_LADILLO
            }

            is ElementQualifio -> {
                return TYPE_ELEMENT_QUALIFIO
            }

            is ElementPlayBuzz -> {
                return TYPE_ELEMENT_PLAYBUZZ
            }

            is ElementRankingTitle -> {
                return TYPE_ELEMENT_RANKING_TITLE
            }

            is ElementRanking -> {
                return TYPE_ELEMENT_RANKING
            }

            is ElementFichaTitle -> {
                return TYPE_ELEMENT_FICHA_TITLE
            }

            is ElementFicha -> {
                return TYPE_ELEMENT_FICHA
            }

            is ElementCitas -> {
                return TYPE_ELEMENT_CITA
            }

            is ElementEntrevistaTitle -> {
                return TYPE_ELEMENT_ENTREVISTA_TITLE
            }

            is ElementEntrevistaPreguntaRespuesta -> {
                return TYPE_ELEMENT_ENTREVISTA
            }

            is ElementClavesTitle -> {
                return TYPE_ELEMENT_CLAVES_TITLE
            }

            is ElementClaves -> {
                return TYPE_ELEMENT_CLAVES
            }

            is ElementOList -> {
                return TYPE_ELEMENT_OLIST
            }

            is ElementUList -> {
                return TYPE_ELEMENT_ULIST
            }

            is ElementGlosario -> {
                return TYPE_ELEMENT_GLOSARIO
            }
        }
        // A MultimediaVideo is routed by provider, compared without regard to case: the graphic
        // provider goes to the image cell, two provider values go to the MediaPro cell, and
        // YouTube and Dailymotion go to their own cells. With no matching provider, a non-empty
        // urlMediaPro still selects MediaPro. Only after that does it become a plain video cell,
        // so a null provider with an empty urlMediaPro gives TYPE_ELEMENT_VIDEO.
        if (cmsCell is MultimediaVideo) {
            val videoProvider = cmsCell.videoProvider
            if (videoProvider != null && videoProvider.equals("graphic", ignoreCase = true)) return TYPE_ELEMENT_IMAGEN
            if (videoProvider != null && videoProvider.equals("mediapro", ignoreCase = true)) return TYPE_ELEMENT_MEDIAPRO

            if (videoProvider != null && videoProvider.equals("sportian", ignoreCase = true)) return TYPE_ELEMENT_MEDIAPRO

            if (videoProvider != null && videoProvider.equals("youtube", ignoreCase = true)) return TYPE_ELEMENT_YOUTUBE

            if (videoProvider != null && videoProvider.equals(
                    "dailymotion",
                    ignoreCase = true
                )
            ) return TYPE_ELEMENT_DAILYMOTION

            if (!TextUtils.isEmpty(cmsCell.urlMediaPro)) return TYPE_ELEMENT_MEDIAPRO

            return TYPE_ELEMENT_VIDEO
        } else if (cmsCell is ElementYoutube) {
            return TYPE_ELEMENT_YOUTUBE
        } else if (cmsCell is ElementMediaPro) {
            return TYPE_ELEMENT_MEDIAPRO
        } else if (cmsCell is ElementInstagram) {
            return TYPE_ELEMENT_INSTAGRAM
        } else if (cmsCell is ElementWebViewGraph) {
            // A graph web view whose autor equals one specific value is shown with the Triton
            // cell; every other one uses the web view cell.
            return if (TextUtils.equals(
                    cmsCell.autor,
                    "cuonda"
                )
            ) TYPE_ELEMENT_TRITON else TYPE_ELEMENT_WEBVIEW
        } else if (cmsCell is ElementTriton) {
            return TYPE_ELEMENT_TRITON
        } else if (cmsCell is ElementDailymotion) {
            return TYPE_ELEMENT_DAILYMOTION
        } else if (cmsCell is MultimediaImage) {
            return TYPE_ELEMENT_IMAGEN
        } else if (cmsCell is ElementTwitterTweet) {
            return TYPE_ELEMENT_TWITTER_TWEET
        } else if (cmsCell is ElementTiktok) {
            return TYPE_ELEMENT_TIKTOK
        } else if (cmsCell is ElementCardPlayer) {
            // Cards get the small layout only when typeCardSnippet is exactly "simple"; null or
            // any other value selects the big one.
            return if (TextUtils.equals(
                    "simple",
                    cmsCell.typeCardSnippet
                )
            ) TYPE_ELEMENT_CARD_PLAYER_SMALL else TYPE_ELEMENT_CARD_PLAYER_BIG
        } else if (cmsCell is ElementCardCompetitor) {
            return if (TextUtils.equals(
                    "simple",
                    cmsCell.getTypeCardSnippet()
                )
            ) TYPE_ELEMENT_CARD_COMPETITOR_SMALL else TYPE_ELEMENT_CARD_COMPETITOR_BIG
        }
        return 0
    }

    /**
     * Dispatches on the runtime class of the holder produced by onCreateViewHolderItem, not on the
     * type code. MCYoutubeCellViewHolder is a YoutubeCellViewHolder, so its branch must stay
     * before the plain YouTube branch or native cells would take the click-based bind.
     */
    private fun onBindViewHolderItem(
        holder: RecyclerView.ViewHolder?,
        position: Int,
        cmsCell: CMSCell?,
        fragment: Fragment?,
        type: String?,
        urlLive: String?
    ) {
        // After loadContent this holds the fragment of the last child bound, which recycleHolder
        // relies on.
        mCurrentFragment = fragment
        if (holder is TextItemViewHolder) {
            onBindViewHolderTextCell(holder, position, cmsCell, textColor)
        } else if (holder is RankingCMSItemViewHolder) {
            onBindViewHolderRanking(holder, cmsCell)
        } else if (holder is RankingTitleCMSItemViewHolder) {
            onBindViewHolderRankingTitle(holder, cmsCell)
        } else if (holder is FichaTitleCMSItemViewHolder) {
            onBindFichaTitleViewHolder(holder, cmsCell)
        } else if (holder is FichaCMSItemViewHolder) {
            onBindViewHolderFichaCell(holder, cmsCell)
        } else if (holder is CitaCMSItemViewHolder) {
            onBindViewHolderCitaCell(holder, position, cmsCell)
        } else if (holder is EntrevistaTitleCMSItemViewHolder) {
            onBindViewHolderEntrevistaTitleCell(holder, cmsCell)
        } else if (holder is InterviewCMSItemViewHolder) {
            onBindViewHolderEntrevistaCell(holder, position, cmsCell)
        } else if (holder is ClavesTitleCMSItemViewHolder) {
            onBindViewHolderClavesTitleCell(holder, cmsCell)
        } else if (holder is ClavesCMSItemViewHolder) {
            onBindVewHolderClavesCell(holder, position, cmsCell)
        } else if (holder is OListCellViewHolder) {
            onBindViewHolderOListCell(holder, position, cmsCell)
        } else if (holder is UListCellViewHolder) {
            onBindViewHolderUListCell(holder, position, cmsCell)
        } else if (holder is GlosarioCMSItemViewHolder) {
            onBindViewHolderGlosarioCell(holder, position, cmsCell)
        } else if (holder is MCMultimediaVideoViewHolder) {
            onBindViewHolderVideoCell(holder, cmsCell)
        } else if (holder is MCYoutubeCellViewHolder) {
            onBindViewHolderYoutubeCell(holder, cmsCell, fragment, type, urlLive)
        } else if (holder is YoutubeCellViewHolder) {
            onBindViewHolderYoutubeCell(holder, cmsCell)
        } else if (holder is MediaProCellViewHolder) {
            onBindViewHolderMediaProCell(holder, cmsCell, type)
        } else if (holder is DailymotionViewHolder) {
            onBindViewHolderDailymotionCell(holder, cmsCell, type)
        } else if (holder is TwitterTweetViewHolder) {
            onBindViewHolderTwitterTweetCell(holder, position, cmsCell)
        } else if (holder is TiktokViewHolder) {
            onBindViewHolderTiktokCell(holder, position, cmsCell)
        } else if (holder is TritonCellViewHolder) {
            onBindViewHolderTritonCell(holder, cmsCell)
        } else if (holder is ImageItemViewHolder) {
            onBindViewHolderImageCell(holder, cmsCell)
        } else if (holder is MCGraphWebViewCellViewHolder) {
            onBindViewHolderGraphWebViewCell(holder, cmsCell)
        } else if (holder is InstagramCellViewHolder) {
            onBindViewHolderInstagramCell(holder, cmsCell)
        } else if (holder is LadilloViewHolder) {
            onBindViewHolderLadillo(holder, cmsCell, position, textColor)
        } else if (holder is QualifioItemViewHolder) {
            onBindViewHolderQualifioCell(holder, cmsCell)
        } else if (holder is PlayBuzzCMSItemViewHolder) {
            onBindViewHolderPlayBuzzCell(holder, cmsCell)
        } else if (holder is CardPlayerItemViewHolder) {
            onBindViewHolderCardCell(holder, cmsCell)
        } else if (holder is CardCompetitorItemViewHolder) {
            onBindViewHolderCardCell(holder, cmsCell)
        }
    }

    // Parrilla de configuracion de los view collections de cada elemento del CMS DE LA NARRACION
    private fun onCreateViewHolderItem(viewGroup: ViewGroup, typeView: Int): RecyclerView.ViewHolder? {
        when (typeView) {
            TYPE_ELEMENT_TEXT -> return onCreateViewHolderTextCell(viewGroup)
            TYPE_ELEMENT_YOUTUBE -> return onCreateViewHolderYoutubeCell(viewGroup)
            TYPE_ELEMENT_IMAGEN -> return onCreateViewHolderImageCell(viewGroup)
            TYPE_ELEMENT_TWITTER_TWEET -> return onCreateViewHolderTwitterTweetCell(viewGroup)
            TYPE_ELEMENT_TIKTOK -> return onCreateViewHolderTiktokCell(viewGroup)
            TYPE_ELEMENT_INSTAGRAM -> return onCreateViewHolderInstagramCell(viewGroup)
            TYPE_ELEMENT_DAILYMOTION -> return onCreateViewHolderDailymotionCell(viewGroup)
            TYPE_ELEMENT_RANKING_TITLE -> return onCreateViewHolderRankingTitleCell(viewGroup)
            TYPE_ELEMENT_RANKING -> return onCreateViewHolderRankingCell(viewGroup)
            TYPE_ELEMENT_FICHA -> return onCreateViewHolderFichaCell(viewGroup)
            TYPE_ELEMENT_FICHA_TITLE -> return onCreateViewHolderFichaTitleCell(viewGroup)
            TYPE_ELEMENT_CITA -> return onCreateViewHolderCitaCell(viewGroup)
            TYPE_ELEMENT_VIDEO -> return onCreateViewHolderVideoCell(viewGroup)
            TYPE_ELEMENT_ENTREVISTA_TITLE -> return onCreateViewHolderEntrevistaTitleCell(viewGroup)
            TYPE_ELEMENT_ENTREVISTA -> return onCreateViewHolderEntrevistaCell(viewGroup)
            TYPE_ELEMENT_CLAVES_TITLE -> return onCreateViewHolderClavesTitleCell(viewGroup)
            TYPE_ELEMENT_CLAVES -> return onCreateViewHolderClavesCell(viewGroup)
            TYPE_ELEMENT_OLIST -> return onCreateViewHolderOListCell(viewGroup)
            TYPE_ELEMENT_ULIST -> return onCreateViewHolderUListCell(viewGroup)
            TYPE_ELEMENT_GLOSARIO -> return onCreateViewHolderGlosarioCell(viewGroup)
            TYPE_ELEMENT_PLAYBUZZ -> return onCreateViewHolderPlayBuzzCell(viewGroup)
            // The subscription state is read each time a MediaPro child is created and decides
            // whether the player is shown.
            TYPE_ELEMENT_MEDIAPRO -> return onCreateViewHolderMediaProCell(
                viewGroup,
                PurchaseManager.get(context).isSubscribedMarcaPro()
            )

            TYPE_ELEMENT_WEBVIEW -> return onCreateViewHolderGraphWebViewCell(viewGroup)
            TYPE_ELEMENT_LADILLO -> return onCreateViewHolderLadilloCell(viewGroup)
            TYPE_ELEMENT_TRITON -> return onCreateViewHolderTritonCell(viewGroup)
            TYPE_ELEMENT_QUALIFIO -> return onCreateViewHolderQualifioCell(viewGroup)
            TYPE_ELEMENT_CARD_PLAYER_SMALL, TYPE_ELEMENT_CARD_PLAYER_BIG -> return onCreateViewHolderCardPlayerCell(
                viewGroup,
                typeView
            )

            TYPE_ELEMENT_CARD_COMPETITOR_SMALL, TYPE_ELEMENT_CARD_COMPETITOR_BIG -> return onCreateViewHolderCardCompetitorCell(
                viewGroup,
                typeView
            )
        }
        // Fallback for any code not listed above, including 0 from an unknown element.
        return onCreateViewHolderTextCell(viewGroup)
    }

    // Celda de texto
    private fun onCreateViewHolderTextCell(viewGroup: ViewGroup?): RecyclerView.ViewHolder? {
        // The parent is force-unwrapped; onCreateViewHolderItem always passes textContainer here.
        return TextItemViewHolder.onCreateViewHolderTextCellForNarration(viewGroup!!)
    }

    /**
     * A null textColor keeps the child's own colour; otherwise the goal colour from
     * setStyleDirecto is applied before binding. The element is force-unwrapped, and loadContent
     * only passes non-null elements.
     */
    private fun onBindViewHolderTextCell(
        holder: TextItemViewHolder,
        position: Int,
        cmsCell: CMSCell?,
        textColor: Int?
    ) {
        if (textColor != null) holder.setTextColor(textColor)
        holder.onBindViewHolderTextCell(position, cmsCell!!, false, false, null)
    }

    // Celda de Ladillo
    private fun onCreateViewHolderLadilloCell(viewGroup: ViewGroup?): RecyclerView.ViewHolder? {
        return LadilloViewHolder.onCreateViewHolderLadilloCellDirecto(viewGroup!!)
    }

    private fun onBindViewHolderLadillo(
        holder: LadilloViewHolder,
        cmsCell: CMSCell?,
        position: Int,
        textColor: Int?
    ) {
        // Same colour rule as the text cell, so subheadings follow the goal tint too.
        if (textColor != null) holder.setTextColor(textColor)
        holder.onBindViewHolderLadilloCell(position, cmsCell!!)
    }

    // Celda de Qualifio
    private fun onCreateViewHolderQualifioCell(viewGroup: ViewGroup): RecyclerView.ViewHolder? {
        return QualifioItemViewHolder.onCreateViewHolderQualifioCell(viewGroup)
    }

    /**
     * The cast accepts null, and binding happens only for a Qualifio holder with a non-null
     * element.
     */
    private fun onBindViewHolderQualifioCell(holder: RecyclerView.ViewHolder, cmsCell: CMSCell?) {
        val elementQualifio = cmsCell as ElementQualifio?
        if (holder is QualifioItemViewHolder && elementQualifio != null) holder.onBindViewHolder(
            elementQualifio
        )
    }

    // Celda de Player Card
    private fun onCreateViewHolderCardPlayerCell(
        viewGroup: ViewGroup,
        typeView: Int
    ): RecyclerView.ViewHolder? {
        // The small-card flag is derived back from the type code: TYPE_ELEMENT_CARD_PLAYER_SMALL
        // gives true and TYPE_ELEMENT_CARD_PLAYER_BIG false.
        return CardPlayerItemViewHolder.onCreateViewHolderCardPlayerCell(
            viewGroup,
            typeView == TYPE_ELEMENT_CARD_PLAYER_SMALL
        )
    }

    // Celda de Competitor Card
    private fun onCreateViewHolderCardCompetitorCell(
        viewGroup: ViewGroup,
        typeView: Int
    ): RecyclerView.ViewHolder? {
        return CardCompetitorItemViewHolder.onCreateViewHolderCardCompetitorCell(
            viewGroup,
            typeView == TYPE_ELEMENT_CARD_COMPETITOR_SMALL
        )
    }

    /**
     * Passes this holder as the click interface, so taps on player or competitor links arrive at
     * the overrides at the end of the class. If the holder and element classes do not match,
     * nothing is bound.
     */
    private fun onBindViewHolderCardCell(holder: RecyclerView.ViewHolder, cmsCell: CMSCell?) {
        if (holder is CardPlayerItemViewHolder && cmsCell is ElementCardPlayer) {
            holder.onBindViewHolder(cmsCell, this)
        }
        if (holder is CardCompetitorItemViewHolder && cmsCell is ElementCardCompetitor) {
            holder.onBindViewHolder(cmsCell, this)
        }
    }

    // Celda de Youtube
    private fun onCreateViewHolderYoutubeCell(viewGroup: ViewGroup?): RecyclerView.ViewHolder? {
        // Without Google Play services the plain YouTube holder is created; with them, the MC
        // variant is created, which binds natively and is tracked for release.
        if (!Utils.isGmsAvailable(getContext())) {
            return YoutubeCellViewHolder.onCreateViewHolderYoutubeCell(viewGroup!!)!!
        } else {
            return MCYoutubeCellViewHolder.onCreateViewHolderMCYoutubeCell(viewGroup!!)
        }
    }

    /**
     * Only ElementYoutube cells are bound here. The MC holder is added to youtubeCellViewHolders
     * before binding, so recycleHolder releases it even if the bind throws. The analytics title
     * and URL come from the fragment's CMS item (news detail or narration fragment) and the video
     * id. Any exception is printed and does not stop the remaining children from being built.
     */
    private fun onBindViewHolderYoutubeCell(
        holder: YoutubeCellViewHolder,
        cmsCell: CMSCell?,
        fragment: Fragment?,
        type: String?,
        urlLive: String?
    ) {
        val isNativeYoutube = (cmsCell is ElementYoutube)
        if (isNativeYoutube && holder is MCYoutubeCellViewHolder) {
            try {
                youtubeCellViewHolders.add(holder)

                // Analyticas
                val item =
                    if (fragment is NoticiaDetailFragment) fragment.cmsItem else if (fragment is NarracionFragment) fragment.getCMSItem() else null
                val title = if (fragment is NarracionFragment) fragment.getCMSItemTitle() else null
                val titleAnalitica = YoutubeUtils.getYoutubeTitleAnalitica(
                    title,
                    item, (cmsCell as ElementYoutube).videoId
                )
                val url = YoutubeUtils.getYoutubeUrl(urlLive, item, cmsCell as ElementYoutube)
                holder.onBindViewHolderYoutubeNativeCell(
                    (cmsCell as ElementYoutube?)!!,
                    null,
                    null,
                    titleAnalitica,
                    null,
                    null,
                    null,
                    type,
                    null,
                    url,
                    null,
                    false,
                    null,
                    0,
                    false
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (isNativeYoutube) {
            // A non-native holder gets the click-based bind, with mListener cast to the YouTube
            // click listener type.
            holder.onBindViewHolderYoutubeCell(
                cmsCell as ElementYoutube?,
                mListener as UECMSItemDetailFragment.OnVideoYoutubeClickListener?
            )
        }
    }

    private fun onBindViewHolderYoutubeCell(holder: YoutubeCellViewHolder, cmsCell: CMSCell?) {
        holder.onBindViewHolderYoutubeCell(
            cmsCell as ElementYoutube,
            mListener as UECMSItemDetailFragment.OnVideoYoutubeClickListener?
        )
    }

    // Celda de Graphic WebView
    private fun onCreateViewHolderGraphWebViewCell(viewGroup: ViewGroup?): RecyclerView.ViewHolder? {
        return MCGraphWebViewCellViewHolder.onCreateGraphViewHolderWebViewCell(viewGroup)
    }

    private fun onBindViewHolderGraphWebViewCell(
        holder: MCGraphWebViewCellViewHolder,
        cmsCell: CMSCell?
    ) {
        holder.onBindViewHolderWebViewCell(cmsCell)
    }

    // Celda de TritonCell
    private fun onCreateViewHolderTritonCell(viewGroup: ViewGroup?): RecyclerView.ViewHolder? {
        return TritonCellViewHolder.onCreateViewHolderWebViewCell(viewGroup!!)
    }

    private fun onBindViewHolderTritonCell(holder: TritonCellViewHolder, cmsCell: CMSCell?) {
        holder.onBindViewHolderWebViewCell(cmsCell, null)
    }

    // Celda de Instagram
    private fun onCreateViewHolderInstagramCell(viewGroup: ViewGroup?): RecyclerView.ViewHolder? {
        return InstagramCellViewHolder.onCreateViewHolderInstagramCell(viewGroup)
    }

    private fun onBindViewHolderInstagramCell(holder: InstagramCellViewHolder, cmsCell: CMSCell?) {
        holder.onBindViewHolderInstagramCell(cmsCell as ElementInstagram)
    }

    // Celda de MediaPro
    private fun onCreateViewHolderMediaProCell(
        viewGroup: ViewGroup?,
        isVisibleMediaPro: Boolean
    ): RecyclerView.ViewHolder? {
        // The layout depends on isColaborator, which setStyleDirecto sets earlier in the same
        // onBind, so children of a collaborator's entry use the alternate layout.
        return MCMediaProCellViewHolder.onCreateViewHolderMediaProCustomCell(
            viewGroup,
            isVisibleMediaPro,
            if (isColaborator) R.layout.ue_cell_mediapro_directo else R.layout.ue_cell_mediapro
        )
    }

    private fun onBindViewHolderMediaProCell(
        holder: MediaProCellViewHolder,
        cmsCell: CMSCell?,
        type: String?
    ) {
        // A MultimediaVideo is converted into a new ElementMediaPro whose URL is built from the
        // video id, with an empty id when it is null, and whose footer is copied; an
        // ElementMediaPro is bound directly.
        if (cmsCell is MultimediaVideo) {
            val element = ElementMediaPro()
            element.url = VideoUtils.getMediaProURL(holder.context, cmsCell.id ?: "")
            element.footer = cmsCell.footer
            holder.onBindViewHolderMediaProCell(element, type, null, true)
        }
        if (cmsCell is ElementMediaPro)
            holder.onBindViewHolderMediaProCell(cmsCell, type, null, true)
    }

    // Celda de Dailymotion
    private fun onCreateViewHolderDailymotionCell(viewGroup: ViewGroup?): RecyclerView.ViewHolder? {
        return DailymotionViewHolder.onCreateViewHolder(viewGroup!!, false)
    }

    /**
     * The section argument receives the entry type. A MultimediaVideo is wrapped in a new
     * ElementDailymotion carrying its id and is also passed along as the source video. The
     * click-based fallback, with mListener cast to the Dailymotion click listener, is reached only
     * by other cell classes. The player bind casts the holder's context to Activity.
     */
    private fun onBindViewHolderDailymotionCell(
        holder: DailymotionViewHolder,
        cmsCell: CMSCell?,
        section: String?
    ) {
        var elementDailymotion: ElementDailymotion? = null
        var multimediaVideo: MultimediaVideo? = null

        if (cmsCell is ElementDailymotion) {
            elementDailymotion = cmsCell
        } else if (cmsCell is MultimediaVideo) {
            multimediaVideo = cmsCell
            elementDailymotion = ElementDailymotion()
            elementDailymotion.videoId = multimediaVideo.id
        }


        if (elementDailymotion != null) {
            holder.onBindViewHolder(
                context as Activity, elementDailymotion, multimediaVideo, section,
                mListenerFullscreen, mListenerDailymotionVideo, mListenerToggleStatusBar
            )
        } else {
            holder.onBindViewHolderDailymotionCell(
                cmsCell,
                mListener as UECMSItemDetailFragment.OnDailyMotionClickListener?
            )
        }
    }

    // Celda de TwitterTweet
    private fun onCreateViewHolderTwitterTweetCell(viewGroup: ViewGroup?): RecyclerView.ViewHolder? {
        return MCTwitterTweetViewHolder.onCreateViewHolderMCTwitterTweetCell(viewGroup)
    }

    private fun onBindViewHolderTwitterTweetCell(
        holder: TwitterTweetViewHolder,
        position: Int,
        cmsCell: CMSCell?
    ) {
        // The element is force-unwrapped; loadContent never passes null here.
        holder.onBindViewHolderTwitterTweetCell(position, cmsCell!!)
    }

    // Celda de Tiktok
    private fun onCreateViewHolderTiktokCell(viewGroup: ViewGroup): RecyclerView.ViewHolder {
        return TiktokViewHolder.onCreateViewHolderTiktokCell(viewGroup)
    }

    private fun onBindViewHolderTiktokCell(
        holder: TiktokViewHolder,
        position: Int,
        cmsCell: CMSCell?
    ) {
        holder.onBindViewHolderTiktokCell(position, cmsCell)
    }

    // Celda de imagen
    private fun onCreateViewHolderImageCell(viewGroup: ViewGroup?): RecyclerView.ViewHolder? {
        return ImageItemViewHolder.onCreateImagenVHFromDirectoEditorial(viewGroup!!)
    }

    private fun onBindViewHolderImageCell(holder: ImageItemViewHolder, cmsCell: CMSCell?) {
        // The image cell receives the stored action listener, so taps are handled by whoever
        // passed it to onBind.
        holder.onBindViewHolderImagenCell(cmsCell, mListener)
    }

    // Celda de Ranking Titulo
    private fun onCreateViewHolderRankingTitleCell(viewGroup: ViewGroup?): RecyclerView.ViewHolder? {
        return RankingTitleCMSItemViewHolder.onCreateViewHolderRankingTitleCell(viewGroup)
    }

    private fun onBindViewHolderRankingTitle(
        holder: RankingTitleCMSItemViewHolder,
        cmsCell: CMSCell?
    ) {
        holder.onBindViewHolderRankingTitleCell(cmsCell)
    }

    // Celda de Ranking
    private fun onCreateViewHolderRankingCell(viewGroup: ViewGroup?): RecyclerView.ViewHolder {
        return RankingCMSItemViewHolder.onCreateViewHolderRankingCell(viewGroup)
    }

    private fun onBindViewHolderRanking(holder: RankingCMSItemViewHolder, cmsCell: CMSCell?) {
        holder.onBindViewHolderRankingCell(cmsCell)
    }

    // Celda de Ficha Titulo
    private fun onCreateViewHolderFichaTitleCell(viewGroup: ViewGroup): RecyclerView.ViewHolder? {
        return FichaTitleCMSItemViewHolder.onCreateViewHolderFichaTitleCell(viewGroup)
    }

    private fun onBindFichaTitleViewHolder(
        holder: FichaTitleCMSItemViewHolder,
        cmsCell: CMSCell?
    ) {
        holder.onBindViewHolderFichaTitleCell(cmsCell!!)
    }

    // Celda de Ficha
    private fun onCreateViewHolderFichaCell(viewGroup: ViewGroup?): RecyclerView.ViewHolder {
        return FichaCMSItemViewHolder.onCreateViewHolderOtherCMSItem(viewGroup)
    }

    private fun onBindViewHolderFichaCell(holder: FichaCMSItemViewHolder, cmsCell: CMSCell?) {
        holder.onBindViewHolderFichaCell(cmsCell)
    }

    // Celda de Cita
    private fun onCreateViewHolderCitaCell(viewGroup: ViewGroup): RecyclerView.ViewHolder {
        return CitaCMSItemViewHolder.onCreateViewHolderCitaCell(viewGroup)
    }

    private fun onBindViewHolderCitaCell(
        holder: CitaCMSItemViewHolder,
        position: Int,
        cmsCell: CMSCell?
    ) {
        holder.onBindCitasViewHolder(position, cmsCell)
    }

    // Celda de Video
    private fun onCreateViewHolderVideoCell(viewGroup: ViewGroup?): RecyclerView.ViewHolder {
        return MCMultimediaVideoViewHolder.onCreateViewHolderMultimediaVideoCell(viewGroup)
    }

    /**
     * The cast relies on the type mapping: TYPE_ELEMENT_VIDEO is returned only for a
     * MultimediaVideo.
     */
    private fun onBindViewHolderVideoCell(holder: MCMultimediaVideoViewHolder, cmsCell: CMSCell?) {
        val multimediaVideo = cmsCell as MultimediaVideo
        holder.onBindViewHolderMultimediaVideoCell(context, multimediaVideo, mListener)
    }

    // Celda de Entrevista Titulo
    private fun onCreateViewHolderEntrevistaTitleCell(viewGroup: ViewGroup): RecyclerView.ViewHolder {
        return EntrevistaTitleCMSItemViewHolder.onCreateViewHolderEntrevistaTitleCell(
            viewGroup
        )
    }

    private fun onBindViewHolderEntrevistaTitleCell(
        holder: EntrevistaTitleCMSItemViewHolder,
        cmsCell: CMSCell?
    ) {
        holder.onBindViewHolderEntrevistaTitleCell(cmsCell)
    }

    // Celda de Entrevista
    private fun onCreateViewHolderEntrevistaCell(viewGroup: ViewGroup?): RecyclerView.ViewHolder {
        return InterviewCMSItemViewHolder.onCreateViewEntrevistaCMSItem(viewGroup!!)
    }

    private fun onBindViewHolderEntrevistaCell(
        holder: InterviewCMSItemViewHolder,
        position: Int,
        cmsCell: CMSCell?
    ) {
        // Records the position of the first interview element bound since loadContent last
        // reset it. Only an element whose position equals the stored value is bound as the
        // first one.
        if (firstInterviewPos == -1) firstInterviewPos = position
        holder.onBindViewHolderInterviewCell(firstInterviewPos == position, cmsCell!!, false, null)
    }

    private fun onCreateViewHolderClavesTitleCell(
        viewGroup: ViewGroup?
    ): RecyclerView.ViewHolder? {
        // Each claves block is split into a title element and content elements, which map to
        // separate codes and holders.
        return ClavesTitleCMSItemViewHolder.onCreateViewHolderClavesTitleCell(viewGroup!!)
    }

    private fun onBindViewHolderClavesTitleCell(
        holder: ClavesTitleCMSItemViewHolder,
        cmsCell: CMSCell?
    ) {
        holder.onBindViewHolder(cmsCell!!)
    }

    private fun onCreateViewHolderClavesCell(viewGroup: ViewGroup): RecyclerView.ViewHolder? {
        return ClavesCMSItemViewHolder.onCreateViewHolderClavesCell(viewGroup)
    }

    private fun onBindVewHolderClavesCell(
        holder: ClavesCMSItemViewHolder,
        position: Int,
        cmsCell: CMSCell?
    ) {
        holder.onBindViewHolderClavesCell(position, cmsCell, 1)
    }

    // Celda de Ordered List
    private fun onCreateViewHolderOListCell(viewGroup: ViewGroup): RecyclerView.ViewHolder {
        return OListCellViewHolder.onCreateViewHolderOListCell(viewGroup)
    }

    private fun onBindViewHolderOListCell(
        holder: OListCellViewHolder,
        position: Int,
        cmsCell: CMSCell?
    ) {
        holder.onBindViewHolderOListCell(position, cmsCell!!)
    }

    // Celda de Unordered List
    private fun onCreateViewHolderUListCell(viewGroup: ViewGroup): RecyclerView.ViewHolder {
        return UListCellViewHolder.onCreateViewHolderUListCell(viewGroup)
    }

    private fun onBindViewHolderUListCell(
        holder: UListCellViewHolder,
        position: Int,
        cmsCell: CMSCell?
    ) {
        holder.onBindViewHolderUListCell(position, cmsCell)
    }

    // Celda de Glosario
    private fun onCreateViewHolderGlosarioCell(viewGroup: ViewGroup?): RecyclerView.ViewHolder {
        return GlosarioCMSItemViewHolder.onCreateViewHolderGlosarioCMSItem(viewGroup)
    }

    private fun onBindViewHolderGlosarioCell(
        holder: GlosarioCMSItemViewHolder,
        position: Int,
        cmsCell: CMSCell?
    ) {
        holder.onBindViewHolderGlosarioCell(position, cmsCell)
    }

    // Celda de Online Webtools PLAYBUZZ
    private fun onCreateViewHolderPlayBuzzCell(viewGroup: ViewGroup): RecyclerView.ViewHolder {
        return PlayBuzzCMSItemViewHolder.onCreateViewHolderPlayBuzzCell(viewGroup)
    }

    private fun onBindViewHolderPlayBuzzCell(holder: PlayBuzzCMSItemViewHolder, cmsCell: CMSCell?) {
        holder.onBindViewHolderPlayBuzzCell(cmsCell as ElementPlayBuzz)
    }


    /**
     * Releases every native YouTube child created since the last recycle, using the fragment from
     * the most recent bind, then empties the list. loadContent does not clear this list, so
     * holders from several binds can build up until this runs.
     */
    override fun recycleHolder() {
        for (holder in youtubeCellViewHolders) {
            holder.release(mCurrentFragment)
            holder.recycleHolder()
        }
        youtubeCellViewHolders.clear()
    }

    /**
     * Card link handlers: tracking depends on the card type "simple", "detail" or "complete", each
     * recorded with a label for the link that was tapped. Any other type skips tracking but still
     * opens the URL, with the holder's context cast to Activity.
     */
    override fun onPlayerMainLinkClicked(type: String, player: String?, team: String, url: String) {
        if (TextUtils.equals("simple", type)) {
            StatsTracker.trackCardClickSimple(getContext(), "jugador", player, team, null)
        } else if (TextUtils.equals("detail", type)) {
            StatsTracker.trackCardClickDetail(getContext(), "jugador", player, team, null)
        } else if (TextUtils.equals("complete", type)) {
            StatsTracker.trackCardClickComplete(getContext(), "jugador", player, team, null)
        }
        Utils.openFromUrl(getContext() as Activity, url, itemView)
    }

    /**
     * Same tracking scheme as the main player link, with the stats label instead of the player
     * one.
     */
    override fun onPlayerStatsLinkClicked(type: String, player: String?, team: String, url: String) {
        if (TextUtils.equals("simple", type)) {
            StatsTracker.trackCardClickSimple(getContext(), "ver_mas", player, team, null)
        } else if (TextUtils.equals("detail", type)) {
            StatsTracker.trackCardClickDetail(getContext(), "ver_mas", player, team, null)
        } else if (TextUtils.equals("complete", type)) {
            StatsTracker.trackCardClickComplete(getContext(), "ver_mas", player, team, null)
        }
        Utils.openFromUrl(getContext() as Activity, url, itemView)
    }

    /**
     * Competitor main link, tracked with the team label and the player and team values.
     */
    override fun onCompetitorMainLinkClicked(type: String, player: String?, team: String, url: String) {
        if (TextUtils.equals("simple", type)) {
            StatsTracker.trackCardClickSimple(getContext(), "equipo", player, team, null)
        } else if (TextUtils.equals("detail", type)) {
            StatsTracker.trackCardClickDetail(getContext(), "equipo", player, team, null)
        } else if (TextUtils.equals("complete", type)) {
            StatsTracker.trackCardClickComplete(getContext(), "equipo", player, team, null)
        }
        Utils.openFromUrl(getContext() as Activity, url, itemView)
    }

    /**
     * The competitor stats link is tracked by team only, through the tracker overloads without a
     * player argument.
     */
    override fun onCompetitorStatsLinkLinkClicked(type: String, team: String, url: String) {
        if (TextUtils.equals("simple", type)) {
            StatsTracker.trackCardClickSimple(getContext(), "ver_mas", team, null)
        } else if (TextUtils.equals("detail", type)) {
            StatsTracker.trackCardClickDetail(getContext(), "ver_mas", team, null)
        } else if (TextUtils.equals("complete", type)) {
            StatsTracker.trackCardClickComplete(getContext(), "ver_mas", team, null)
        }
        Utils.openFromUrl(getContext() as Activity, url, itemView)
    }

    /**
     * The narration row itself opts out of preloading, whatever its children allow; canBePreloaded
     * is the separate per-item check.
     */
    override fun hasToPreload(): Boolean {
        return false
    }

    /**
     * These codes only connect getItemViewTypeCustomization to onCreateViewHolderItem inside this
     * holder. TYPE_ELEMENT_TEXT must stay 0 because unknown elements are mapped to 0 and must
     * still become text cells.
     */
    companion object {
        private const val TYPE_ELEMENT_TEXT = 0
        private const val TYPE_ELEMENT_YOUTUBE = 1
        private const val TYPE_ELEMENT_IMAGEN = 2
        private const val TYPE_ELEMENT_TWITTER_TWEET = 3
        private const val TYPE_ELEMENT_DAILYMOTION = 4
        private const val TYPE_ELEMENT_RANKING_TITLE = 5
        private const val TYPE_ELEMENT_RANKING = 6
        private const val TYPE_ELEMENT_FICHA = 7
        private const val TYPE_ELEMENT_FICHA_TITLE = 8
        private const val TYPE_ELEMENT_CITA = 9
        private const val TYPE_ELEMENT_VIDEO = 10
        private const val TYPE_ELEMENT_ENTREVISTA_TITLE = 11
        private const val TYPE_ELEMENT_ENTREVISTA = 12
        private const val TYPE_ELEMENT_CLAVES_TITLE = 13
        private const val TYPE_ELEMENT_CLAVES = 14
        private const val TYPE_ELEMENT_OLIST = 15
        private const val TYPE_ELEMENT_ULIST = 16
        private const val TYPE_ELEMENT_GLOSARIO = 17
        private const val TYPE_ELEMENT_PLAYBUZZ = 18
        private const val TYPE_ELEMENT_MEDIAPRO = 19
        private const val TYPE_ELEMENT_WEBVIEW = 20
        private const val TYPE_ELEMENT_INSTAGRAM = 21
        private const val TYPE_ELEMENT_LADILLO = 22
        private const val TYPE_ELEMENT_TRITON = 23
        private const val TYPE_ELEMENT_QUALIFIO = 24
        private const val TYPE_ELEMENT_CARD_PLAYER_SMALL = 25
        private const val TYPE_ELEMENT_CARD_PLAYER_BIG = 26
        private const val TYPE_ELEMENT_CARD_COMPETITOR_SMALL = 27
        private const val TYPE_ELEMENT_CARD_COMPETITOR_BIG = 28
        private const val TYPE_ELEMENT_TIKTOK = 29

        /**
         * Both factories pass true for isDirectoEditorial. This one inflates the legacy layout
         * when isOldApi is true and the editorial layout otherwise, using the parent only for
         * layout parameters without attaching to it.
         */
        @JvmStatic
        fun onCreate(
            viewGroup: ViewGroup,
            isOldApi: Boolean,
            isCommentary: Boolean
        ): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(
                    if (isOldApi) R.layout.narracion_item else R.layout.narracion_editorial_item,
                    viewGroup,
                    false
                )
            return NarrationViewHolder(itemView, isOldApi, true, isCommentary)
        }

        /**
         * Fixed configuration: editorial layout, remote icons and commentary mode.
         */
        @JvmStatic
        fun onCreateEditorial(viewGroup: ViewGroup): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.narracion_editorial_item, viewGroup, false)
            return NarrationViewHolder(itemView, false, true, true)
        }
    }
}
