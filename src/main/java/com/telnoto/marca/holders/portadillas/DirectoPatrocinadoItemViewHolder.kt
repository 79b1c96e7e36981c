/*
 * Binds a list row for a news item that may be a live event, possibly sponsored. The companion
 * onCreate picks a layout from the view type, the init block looks up the row's views, and each
 * onBind overload stores extra state (live event, ad section, sponsor listener) before passing
 * control to the overridden four-argument onBind. That bind re-renders the title, loads or
 * restores a sponsored banner, fills the author and related ("ademas") rows, then updateStyles
 * picks news or live colours and inflates a scoreboard for the event's sport. Favourite clicks go
 * through OnFavInteractionListener and need a logged-in user.
 */
package com.telnoto.marca.holders.portadillas

import android.app.Activity
import android.graphics.Color
import android.graphics.PorterDuff
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat

import com.google.android.material.snackbar.Snackbar
import com.telnoto.marca.R
import com.telnoto.marca.activities.BaseActivity
import com.telnoto.marca.datatypes.portadilla.DirectoPatrocinado
import com.telnoto.marca.datatypes.portadilla.MarcaNoticiaItem
import com.telnoto.marca.dfp.AdHelper
import com.telnoto.marca.fragments.mysection.viewholder.MySectionNewsViewHolder
import com.telnoto.marca.interfaces.OnFavInteractionListener
import com.telnoto.marca.stats.StatsTracker
import com.telnoto.marca.utils.CustomTypefaceSpan
import com.telnoto.marca.utils.Utils
import com.telnoto.marca.utils.customMCStyle
import com.telnoto.marca.utils.toDP
import com.telnoto.marca.utils.withDotAndSpace
import com.ue.projects.framework.dfplibrary.dfp.views.OnBannerViewListener
import com.ue.projects.framework.dfplibrary.dfp.views.UEBannerView
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPStructureContainer
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.uecmsparser.datatypes.noticia.AdemasItem
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.NoticiaViewHolder
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.UECMSListInteractionListener
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.Etapa
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.GranPremio
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.Encuentro
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoTenis
import com.ue.projects.framework.ueeventosdeportivos.holders.agenda.UEAgendaEncuentroViewHolder
import com.ue.projects.framework.ueeventosdeportivos.holders.agenda.UEAgendaTennisViewHolder
import com.ue.projects.framework.ueeventosdeportivos.holders.agenda.cycling.UEAgendaCyclingViewHolder
import com.ue.projects.framework.ueeventosdeportivos.holders.agenda.motor.UEAgendaMotorViewHolder
import com.ue.projects.framework.ueregistro.UERegistroManager

/**
 * viewType picks the layout and styling branches (12 is the sponsored header, 11 also counts as
 * sponsored); header is true whenever onCreate chose a layout other than the plain live item.
 */
open class DirectoPatrocinadoItemViewHolder(itemView: View, viewType: Int, header: Boolean) :
    NoticiaViewHolder(itemView) {

    /**
     * All view fields are nullable because each of the layouts chosen in onCreate holds only some
     * of these ids; every use goes through ?. so a missing view is skipped.
     */
    private var container: LinearLayout? = null
    private var llInfoContainer: LinearLayout? = null
    private var cardView: CardView? = null
    private var containerAdemas: LinearLayout? = null
    private var containerScoreboard: ViewGroup? = null
    private var scoreDividerView: View? = null
    private var lbLive: TextView? = null
    private var lbAuthor: TextView? = null
    /**
     * Classic banner slot; addBannerView is called with it, and if it is absent no sponsored
     * banner logic runs at all.
     */
    private var viewBanner: UEBannerView? = null
    private var viewBannerDivider: View? = null
    private var viewNativeBanner: UEBannerView? = null
    private var viewNativeBannerContainer: ViewGroup? = null
    private var viewNativeBannerText: TextView? = null
    private var viewNativeBannerTextMain: TextView? = null
    private var viewNativeBannerLeft: ImageView? = null
    /**
     * Remembers which banner view (native or classic) got the ad for this holder, so a later
     * rebind of an already loaded position can show it again without requesting a new ad.
     */
    private var viewBannerLoaded: UEBannerView? = null
    /**
     * Live event data for the current bind; it must be set before the base onBind runs because
     * onBindSection and updateStyles read it.
     */
    private var sportLiveItem: DirectoPatrocinado? = null
    private var containerConstrain: ConstraintLayout? = null
    /**
     * Stays -1 until the init block copies the constructor's viewType; compared against 12, 11 and
     * the my-section header types.
     */
    protected var mViewType = -1
    private var favListener: OnFavInteractionListener.Callback? = null
    private var mIdAdSection: String? = null
    private var mModelId: String? = null
    private var mContentUrl: String? = null
    /**
     * Shared across rows, so one sponsored chronicle ad is requested per list position rather than
     * per bind.
     */
    private var mListener: SponsorListener? = null

    /**
     * Callback owned by the list host; addBannerView checks getCronicasPatrocinadaLoaded before
     * requesting an ad and reports each new load through addCronicaPatrocinadaLoaded.
     */
    interface SponsorListener {
        fun addCronicaPatrocinadaLoaded(position: Int)
        /**
         * A null return is treated as "already loaded" by addBannerView, so no new ad is requested
         * in that case.
         */
        fun getCronicasPatrocinadaLoaded(): List<Int>?
        fun onSponsorClick(url: String)
    }

    /**
     * Looks up every optional view by id; ids not present in the inflated layout leave the field
     * null.
     */
    fun init(itemView: View) {
        container = itemView.findViewById(R.id.portadilla_container)
        llInfoContainer = itemView.findViewById(R.id.info_container)
        cardView = itemView.findViewById(R.id.ue_cms_list_item_cardview)
        lbLive = itemView.findViewById(R.id.portadilla_item_live)
        lbAuthor = itemView.findViewById(R.id.portadilla_item_author)
        containerAdemas = itemView.findViewById(R.id.portadilla_item_ademas_container)
        containerScoreboard = itemView.findViewById(R.id.marcadorContainer)
        scoreDividerView = itemView.findViewById(R.id.divider_marcador_container)
        viewBanner = itemView.findViewById(R.id.ue_cms_list_item_bannerview)
        viewBannerDivider = itemView.findViewById(R.id.divider_banner_view)
        viewNativeBanner = itemView.findViewById(R.id.banner_patrocinado_native_view)
        viewNativeBannerContainer = itemView.findViewById(R.id.banner_patrocinado_native_layout)
        viewNativeBannerLeft = itemView.findViewById(R.id.banner_patrocinado_native_left)
        viewNativeBannerTextMain =
            itemView.findViewById(R.id.banner_patrocinado_native_main_title)
        viewNativeBannerText = itemView.findViewById(R.id.banner_patrocinado_native_title)
        // Clears any live event so a fresh holder starts in plain news mode until an onBind
        // overload supplies one.
        sportLiveItem = null
        containerConstrain = itemView.findViewById(R.id.portadilla_container_break)
    }

    /**
     * Overload for callers that only have a live event: stores it and then binds through the
     * favourite-aware overload.
     */
    fun onBind(
        position: Int,
        item: CMSItem?,
        op: ViewOutlineProvider?,
        isFav: Boolean,
        listener: UECMSListInteractionListener?,
        favListener: OnFavInteractionListener.Callback?,
        sportLive: DirectoPatrocinado?
    ) {
        this.sportLiveItem = sportLive
        onBind(
            position,
            item,
            op,
            isFav,
            listener,
            favListener
        )
    }

    /**
     * Full overload used for sponsored rows: stores the ad section, model id, content URL and
     * sponsor listener that addBannerView needs, then binds as the others do. These fields keep
     * their values across rebinds until another call of this overload replaces them.
     */
    fun onBind(
        position: Int,
        item: CMSItem?,
        op: ViewOutlineProvider?,
        listener: UECMSListInteractionListener?,
        sportLive: DirectoPatrocinado?,
        idAdSection: String?,
        modelId: String?,
        contentUrl: String?,
        sponsorListener: SponsorListener?,
        isFav: Boolean,
        favListener: OnFavInteractionListener.Callback?
    ) {
        this.sportLiveItem = sportLive
        this.mListener = sponsorListener
        this.mIdAdSection = idAdSection
        this.mModelId = modelId
        this.mContentUrl = contentUrl
        onBind(
            position,
            item,
            op,
            isFav,
            listener,
            favListener
        )
    }

    /**
     * Sets the bookmark icon for the saved state, then runs the base bind. The four-argument
     * onBind hides favIcon, so the icon is made visible again afterwards; calling only the
     * four-argument overload leaves it hidden.
     */
    fun onBind(
        position: Int,
        noticiaItem: CMSItem?,
        op: ViewOutlineProvider?,
        isFav: Boolean,
        listener: UECMSListInteractionListener?,
        favListener: OnFavInteractionListener.Callback?
    ) {
        favIcon?.let {
            it.visibility = View.VISIBLE
            it.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    if (isFav) R.drawable.ic_bookmark_small_active else R.drawable.ic_bookmark_small
                )
            )
            // The favourite listener is kept only when the layout has a favIcon; otherwise
            // onFavIconClicked sees a null listener.
            this.favListener = favListener
        }
        onBind(
            position,
            noticiaItem,
            op,
            listener
        )
        favIcon?.visibility = View.VISIBLE
    }

    override fun onBind(
        position: Int,
        noticiaItem: CMSItem?,
        op: ViewOutlineProvider?,
        listener: UECMSListInteractionListener?
    ) {
        // The superclass fills title, section and other shared views first; everything below
        // adjusts what it produced.
        super.onBind(
            position,
            noticiaItem,
            op,
            listener
        )
        // Hidden here on purpose; only the six-argument overload shows it again after this method
        // returns.
        this.favIcon.visibility = View.GONE

        // Re-parses the title text the superclass set, so HTML entities or tags in it are rendered
        // rather than shown literally.
        title.text = HtmlCompat.fromHtml(title.text.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)
        // My-section header rows show only the first related item (see putAdemasContent).
        val isLiveHeader =
            mViewType == MySectionNewsViewHolder.TYPE_HEADER_SINGLE_MY_SECTION || mViewType == MySectionNewsViewHolder.TYPE_HEADER_MULTIPLE_MY_SECTION
        // All remaining work, including banners, authors, related items and styling, needs the
        // app-specific MarcaNoticiaItem; other CMSItem types keep the base rendering.
        if (noticiaItem is MarcaNoticiaItem) {

            // Añadir la vista del banner (nativo o clásico)
            val wItem = noticiaItem
            addBannerView(viewBanner, wItem, position)

            val firmas = wItem.firmas

            // Only the first signature is shown. The name is followed by two spaces and the
            // location gets the condensed font; with a 4-letter name, the prefix length is 6 and
            // the span starts at index 6. With an empty name the whole text is the location and
            // the span covers all of it.
            if (!firmas.isNullOrEmpty()) {
                lbAuthor?.visibility = View.VISIBLE
                val firmaItem = wItem.firmas?.get(0)
                val firmaName = firmaItem?.name
                val prefix =
                    if (!firmaName.isNullOrEmpty()) firmaName.plus("  ") else ""
                val spannable = SpannableStringBuilder(
                    prefix.plus(firmaItem?.location ?: "")
                )
                spannable.setSpan(
                    CustomTypefaceSpan(
                        "",
                        ResourcesCompat.getFont(context, R.font.barlow_s_condensed_regular)
                    ),
                    prefix.length,
                    spannable.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
                lbAuthor?.text = spannable
            } else {
                lbAuthor?.visibility = View.GONE
            }

            // Related items are drawn with muted colours when the live event has ended
            // (STATE_ENDED).
            if (containerAdemas != null) {
                val isLiveEnded : Boolean = sportLiveItem?.event?.estado?.id == STATE_ENDED
                putAdemasContent(wItem.ademas?.filterNotNull() ?: listOf(), isLiveEnded, isLiveHeader)
            }
            // Clears any scoreboard from a previous bind; updateStyles adds a new one, and without
            // this, recycled rows would stack several scoreboards.
            containerScoreboard?.removeAllViews()
            // Provisional live background; updateStyles sets the final one just below.
            container?.setBackgroundResource(R.drawable.list_selector_live)
            llInfoContainer?.let {
                // The cast assumes the parent gives margin layout params; any other type would
                // throw ClassCastException.
                val mParams = it.layoutParams as ViewGroup.MarginLayoutParams
                // Live margins: 16dp sides for the info block, 12dp top for the container and 12dp
                // sides for the native banner. updateStyles resets the info block sides to 0 for
                // plain news, so it must run after this.
                mParams.marginStart =  16.toDP(itemView.context)
                mParams.marginEnd =  16.toDP(itemView.context)
                it.layoutParams = mParams
                val containerLive = container
                containerLive?.let { cL ->
                    val mParamsC = cL.layoutParams as ViewGroup.MarginLayoutParams
                    mParamsC.topMargin = 12.toDP(itemView.context)
                    cL.layoutParams = mParamsC
                }
                val containerNative = viewNativeBannerContainer
                containerNative?.let { cN ->
                    val mParamsC = cN.layoutParams as ViewGroup.MarginLayoutParams
                    mParamsC.marginStart =  12.toDP(itemView.context)
                    mParamsC.marginEnd =  12.toDP(itemView.context)
                    cN.layoutParams = mParamsC
                }
            }
            // forceDark in updateStyles comes from the item type being a sports live; editorial
            // live items are matched by their exact type string.
            val isDeportivoDirect = Utils.isDirectoDeportivo(wItem.type)
            val isDirectoEditorial = wItem.type == "directoeditorial"
            updateStyles(isDeportivoDirect,isDirectoEditorial)

            // Live-now means the event state is STATE_STARTED or STATE_LIVE.
            val isLiveNow = sportLiveItem?.event?.estado?.id == STATE_STARTED || sportLiveItem?.event?.estado?.id == STATE_LIVE

            // && binds tighter than ||: the LIVE label shows for any SPC_LIVE view class, or for a
            // sports live item that is currently live.
            lbLive?.visibility =
                if (NoticiaViewHolder.SPC_LIVE == wItem.viewClass || isDeportivoDirect && isLiveNow) View.VISIBLE else View.GONE
        }
    }

    /**
     * Rebuilds the related-links list from scratch on every bind; an empty list hides the
     * container.
     */
    private fun putAdemasContent(
        ademasList: List<AdemasItem>,
        isLiveEnded: Boolean,
        isMySection: Boolean
    ) {
        // Removing old rows first keeps recycled holders from accumulating related items.
        containerAdemas?.removeAllViews()
        val isEmpty = ademasList.isEmpty()
        if (!isEmpty) {
            containerAdemas?.visibility = View.VISIBLE
            ademasList.forEach {
                val mView =
                    View.inflate(context, R.layout.noticia_detail_related_cell_item, null)
                val ademasText = mView.findViewById<TextView>(R.id.ue_cms_item_detail_subtitle)
                val ademasDivider = mView.findViewById<View>(R.id.ue_cms_item_detail_divider)
                ademasDivider?.setBackgroundResource(if (isLiveEnded) R.color.divider_ademas else R.color.divider_directo)
                putRelatedText(it, ademasText, isLiveEnded)
                // The click opens the related link through the app's URL router, after
                // preventMultiClick guards against repeated taps; context must be an Activity or
                // the cast throws.
                mView.setOnClickListener { itemView ->
                    com.ue.projects.framework.uecoreeditorial.utils.Utils.preventMultiClick(itemView)
                    Utils.openFromUrl(
                        context as Activity,
                        it.enlace,
                        this.itemView
                    )
                }
                // Because forEach is inline, the return below exits putAdemasContent itself, not
                // just the current iteration.
                containerAdemas?.addView(mView)
                // In my section only the first related item is shown
                if (isMySection) return
            }
        } else {
            containerAdemas?.visibility = View.GONE
        }
    }


    /**
     * Builds "cintillo" + space + title; the title part gets the condensed font and a
     * state-dependent colour, while the prefix keeps the TextView's colour set above.
     */
    private fun putRelatedText(
        ademasItem: AdemasItem?,
        lbAdemas: TextView?,
        isLiveEnded: Boolean
    ) {
        lbAdemas?.setTextColor(
            ContextCompat.getColor(
                context,
                if (isLiveEnded) R.color.related_text_off else R.color.related_live_cintillo
            )
        )

        // PARA ANADIR TEXTO
        val prefix = ademasItem?.cintillo.withDotAndSpace()
        // The spans start at prefix.length, so the separating space falls inside the styled range;
        // for a 5-character prefix, styling runs from index 5 to the end.
        val spannable = SpannableStringBuilder(
            prefix.plus(" ").plus(ademasItem?.titulo ?: "")
        )
        spannable.setSpan(
            CustomTypefaceSpan(
                "",
                ResourcesCompat.getFont(context, R.font.barlow_s_condensed_regular)
            ),
            prefix.length,
            spannable.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        spannable.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    if (isLiveEnded) R.color.marca_blue else R.color.related_live_text
                )
            ),
            prefix.length,
            spannable.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        lbAdemas?.text = spannable
    }

    /**
     * Chooses between the light "news" look and the dark "live" look, then shows a scoreboard
     * matching the event type. forceDark keeps the live look for finished sports events.
     */
    private fun updateStyles(forceDark: Boolean, isDirectoEditorial: Boolean) {
        val isLiveEnded = sportLiveItem?.event?.estado?.id == STATE_ENDED
        // Plain news style applies when the item is not editorial live and either there is no live
        // event or it has ended without forceDark; editorial live items always get the live style.
        val isNoticia = isDirectoEditorial == false && (sportLiveItem == null ||(isLiveEnded && !forceDark))
        val backGroundResource : Int
        val backGroundCard : Int
        val textColor: Int
        val sectionColor: Int
        val isLiveNow: Boolean
        if (isNoticia) {
            // Header sponsored rows use the card colour as the container background instead of the
            // selector drawable.
            backGroundCard = if (isHeaderDirectoPatrocinado()) R.color.bg_portadilla_list_item else R.color.bg_portadilla_list_item
            backGroundResource =
                if (isHeaderDirectoPatrocinado()) backGroundCard else R.drawable.list_selector_new
            // News style removes the 16dp side margins set in onBind.
            val llMarginLeftRight =  0.toDP(itemView.context)
            llInfoContainer?.let {
                val mParams = it.layoutParams as ViewGroup.MarginLayoutParams
                mParams.marginStart =  llMarginLeftRight
                mParams.marginEnd =  llMarginLeftRight
                it.layoutParams = mParams
            }

            textColor = R.color.menu_item_text
            sectionColor = R.color.marca_red
            // This flag is passed to the scoreboard holders; it follows the style branch, not the
            // event's actual state.
            isLiveNow = false
        } else {
            backGroundResource = R.drawable.list_selector_live
            backGroundCard = R.color.bg_portadilla_list_item_marca_tv
            textColor = R.color.lb_title_live
            sectionColor = R.color.section_live
            isLiveNow = true
        }
        container?.setBackgroundResource(backGroundResource)
        cardView?.setCardBackgroundColor(
            ContextCompat.getColor(
                context,
                backGroundCard
            )
        )
        // The break layout has its own constraint container that needs the same background.
        containerConstrain?.let {
            it.setBackgroundResource(backGroundResource)
        }
        section?.setTextColor(ContextCompat.getColor(context, sectionColor))
        title?.setTextColor(ContextCompat.getColor(context, textColor))
        lbAuthor?.setTextColor(ContextCompat.getColor(context, textColor))
        // Tints the bookmark to the title colour so it stays visible on both light and dark
        // backgrounds.
        favIcon.setColorFilter(
            ContextCompat.getColor(context, textColor),
            PorterDuff.Mode.SRC_IN
        )

        val directoPatrocinado = sportLiveItem
        // Editorial live items never show a scoreboard even when a live event is attached.
        if (directoPatrocinado != null && !isDirectoEditorial) {
            containerScoreboard?.let {
                it.visibility = View.VISIBLE
                scoreDividerView?.visibility = View.VISIBLE

                val sportEvent = directoPatrocinado.event
                // Each supported event type gets its agenda holder inflated into the scoreboard
                // container; event types not matched here leave the container visible but empty.
                if (sportEvent is PartidoTenis) {
                    val vHolder = UEAgendaTennisViewHolder.onCreate(it, true)
                    vHolder.onBind(
                        sportEvent,
                        isLiveNow
                    )
                    // Tapping the scoreboard acts as a tap on the whole row, so it opens the same
                    // content.
                    vHolder.itemView.setOnClickListener {
                        itemView.performClick()
                    }
                    it.addView(vHolder.itemView)
                } else if (sportEvent is GranPremio) {
                    val vHolder = UEAgendaMotorViewHolder.onCreate(it
                    )
                    vHolder.onBind(
                        sportEvent,
                        true,
                        isLiveNow
                    )
                    vHolder.itemView.setOnClickListener {
                        itemView.performClick()
                    }
                    it.addView(vHolder.itemView)
                } else if (sportEvent is Etapa) {
                    val vHolder = UEAgendaCyclingViewHolder.onCreate(it)
                    vHolder.onBind(
                        sportEvent,
                        true,
                        isLiveNow
                    )
                    vHolder.itemView.setOnClickListener {
                        itemView.performClick()
                    }
                    it.addView(vHolder.itemView)
                } else if (sportEvent is Encuentro) {
                    // The football holder also gets isSponsored(), so sponsored view types 11 and
                    // 12 render it differently; the competition name is passed as its label.
                    val vHolder =
                        UEAgendaEncuentroViewHolder.onCreate(
                            it,
                            isSponsored(),
                            true
                        )
                    vHolder.onBind(
                        sportEvent,
                        sportEvent.competicion?.nombre,
                        isLiveNow
                    )
                    vHolder.itemView.setOnClickListener {
                        itemView.performClick()
                    }
                    it.addView(vHolder.itemView)
                }
            }
        } else {
            // Hides both the scoreboard and its divider so no empty gap is left.
            containerScoreboard?.let {
                it.visibility = View.GONE
                scoreDividerView?.visibility = View.GONE
            }
        }
    }


    companion object {

        /**
         * Event state ids are compared as strings against the estado id.
         */
        private const val STATE_STARTED = "1"
        private const val STATE_ENDED = "2"
        private const val STATE_LIVE = "7"

        @JvmStatic
        fun onCreate(
            viewGroup: ViewGroup,
            viewType: Int
        ): DirectoPatrocinadoItemViewHolder {
            val layout = when (viewType) {
                12 -> R.layout.portadilla_header_directo_patrocinado_item
                20 -> R.layout.portadilla_header_noticia_break_item
                MySectionNewsViewHolder.TYPE_HEADER_SINGLE_MY_SECTION -> R.layout.my_section_header_single_live_item
                MySectionNewsViewHolder.TYPE_HEADER_MULTIPLE_MY_SECTION -> R.layout.my_section_header_multiple_live_item
                else -> R.layout.portadilla_directo_item
            }

            val view = LayoutInflater.from(viewGroup.context)
                .inflate(
                    layout,
                    viewGroup,
                    false
                )

            // header is true for every layout except the plain live item.
            return DirectoPatrocinadoItemViewHolder(
                view,
                viewType,
                layout != R.layout.portadilla_directo_item
            )
        }
    }

    /**
     * Placed after all property declarations: Kotlin runs initializers in declaration order, so
     * the "= null" defaults run first and the lookups here are not overwritten.
     */
    init {
        init(itemView)
        mViewType = viewType
        mHeader = header
    }

    /**
     * If the superclass left the section label empty, the live event's competition name is used
     * instead; this relies on sportLiveItem having been set before the base onBind.
     */
    override fun onBindSection(item: CMSItem) {
        super.onBindSection(item)
        if (section?.text.isNullOrEmpty() && !sportLiveItem?.event?.competicion?.nombre.isNullOrEmpty()) {
            section?.text = sportLiveItem?.event?.competicion?.nombre
        }
    }


    /**
     * Saving needs both a favourite listener and a logged-in user; otherwise a dialog offers to
     * start the login flow.
     */
    override fun onFavIconClicked(item: CMSItem) {
        if (favListener != null && UERegistroManager.getInstance().isUsuarioLogado(context)) {
            favListener?.onCMSItemFavClicked(item, object : OnFavInteractionListener.OnResult {
                override fun onSuccess(result: Int) {
                    // A result of 1 means the item was added; any other value is shown as removed
                    // and the icon switches to the unsaved state.
                    val isAdded = result == 1
                    val snack = Snackbar.make(
                        favIcon,
                        if (isAdded) R.string.news_single_saved_add else R.string.news_single_saved_delete,
                        Snackbar.LENGTH_LONG
                    )
                    // The snackbar style depends on whether the sticky element is showing, so the
                    // message is not hidden behind it.
                    snack.customMCStyle(isStickyShowed())
                    snack.show()
                    favIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            if (isAdded) R.drawable.ic_bookmark_small_active else R.drawable.ic_bookmark_small
                        )
                    )
                }

                override fun onError() {
                    val snack = Snackbar.make(
                        favIcon, R.string.error_general,
                        Snackbar.LENGTH_LONG
                    )
                    // Unlike isStickyShowed, this checks only a context that is itself a
                    // BaseActivity; wrapped contexts count as no sticky.
                    val isSticy =
                        context is BaseActivity && (context as? BaseActivity)!!.stickyIsShowed()
                    snack.customMCStyle(isSticy)
                    snack.show()
                }
            })
        } else {
            Utils.showDialog(context,
                context.getString(
                    R.string.alert_unregister_pinned, context.getString(
                        R.string.content
                    )
                ),
                null,
                ContextCompat.getString(
                    context,
                    R.string.my_section_btn_start_unregister_user
                ),
                {
                    // Tracks the login origin before leaving; goToLogin needs the context to be an
                    // Activity.
                    StatsTracker.trackEventShowLoginWithOrigen(
                        "pin-guardar noticias"
                    )
                    Utils.goToLogin(context as Activity, null)
                },
                ContextCompat.getString(
                    context, R.string.cancel
                ), null, true
            )
        }
    }

    /**
     * Both sponsored view types count here; only 12 is treated as the header.
     */
    private fun isSponsored(): Boolean {
        return mViewType == 12 || mViewType == 11
    }

    private fun isHeaderDirectoPatrocinado(): Boolean {
        return mViewType == 12
    }

    /**
     * Shows a sponsored chronicle ad once per list position. All banner views are hidden first so
     * a recycled row starts clean; a new ad is requested only for positions not yet loaded, and
     * already loaded positions reuse viewBannerLoaded.
     */
    private fun addBannerView(
        viewBannerNormal: UEBannerView?,
        noticiaItem: MarcaNoticiaItem,
        position: Int
    ) {
        viewBannerNormal?.let {
            it.visibility = View.GONE
            viewNativeBanner?.visibility = View.GONE
            viewNativeBannerContainer?.visibility = View.GONE
            viewBannerDivider?.visibility = View.GONE
            val sponsored_competition_id =  UEMaster.getMaster(it.context)
                .getConfigExtraParam("sponsored_competition_id")
            val sponsored_competition_value =  UEMaster.getMaster(it.context)
                .getConfigExtraParam("sponsored_competition_value")

            // When the event id is longer than 8 characters and its characters at indices 3 to 6
            // match the configured competition id, the configured value is used; otherwise the
            // item's own patrocinio, or empty. An empty result skips all banner work.
            val patroi = if ((noticiaItem.idApiSportEvent?.length ?: 0) > 8 && noticiaItem.idApiSportEvent?.substring(3,7).equals(sponsored_competition_id)) sponsored_competition_value else noticiaItem.patrocinio ?: ""
            // The ?: true means a null loaded list counts as already loaded, so no request is
            // made.
            if (mListener != null && !(mListener?.getCronicasPatrocinadaLoaded()?.contains(position) ?: true) && patroi.isNotEmpty()) {
                var adItemPosition: UEAdItem? = null
                val listaItems =
                    UEDFPStructureContainer.getInstance().getUEAdItemsListByModel(
                        mIdAdSection,
                        mModelId,
                        mContentUrl,
                        "cronica_patrocinada"
                    )
                // Header items use position -1, the rest use -2; the last match wins
                for (it in listaItems)  {
                    // Matches are checked on both the id and the position, and a later match
                    // replaces an earlier one. This loop's it shadows the banner view until the
                    // loop ends.
                    val isClassNoticia = it.id == "cronica_patrocinada"
                    val isCorrectPosition =
                    if (itemViewType == 12) it.position == -1 else it.position == -2
                    if (isClassNoticia && isCorrectPosition) {
                        adItemPosition = it
                    }
                }
                if (adItemPosition != null) {
                    // The native layout is used only when it exists and the ad has a title;
                    // otherwise the classic banner gets the ad.
                    val useNativeBanner = viewNativeBannerContainer != null && !adItemPosition.title.isNullOrEmpty()
                    viewBannerLoaded = if (useNativeBanner) viewNativeBanner else it
                    val params = adItemPosition.params
                    // The sponsor value is added to the ad params under "partido" before the
                    // request is made.
                    params.putString("partido", patroi)
                    adItemPosition.params = params
                    // The position is recorded before the ad finishes loading, so a failed load is
                    // not retried on rebind.
                    mListener?.addCronicaPatrocinadaLoaded(position)
                    if (useNativeBanner) {

                        // Taps anywhere on the native layout are forwarded to the banner that
                        // holds the ad.
                        viewNativeBannerContainer?.setOnClickListener {
                            viewBannerLoaded?.performClick()
                        }

                        viewNativeBanner?.visibility = View.VISIBLE
                        it.visibility = View.GONE

                        // Newlines become <br/> so line breaks survive customSetText's rendering.
                        com.ue.projects.framework.uecoreeditorial.utils.Utils.customSetText(
                            context,
                            adItemPosition.title.orEmpty().replace("\n", "<br/>"),
                            viewNativeBannerTextMain
                        )

                        com.ue.projects.framework.uecoreeditorial.utils.Utils.customSetText(
                            context,
                            adItemPosition.subtitle.orEmpty().replace("\n", "<br/>"),
                            viewNativeBannerText
                        )

                        // Colours that are missing or fail to parse come back null and leave the
                        // layout's defaults in place.
                        var colorItem =
                            safeParseColor(adItemPosition.bgColorLeft)
                        colorItem?.let {
                            viewNativeBannerLeft?.setColorFilter(it, PorterDuff.Mode.SRC_IN)
                        }

                        colorItem = safeParseColor(adItemPosition.bgColorRight)
                        colorItem?.let {
                            // The right colour fills both the outer native container and its inner
                            // main container.
                            viewNativeBannerContainer?.setBackgroundColor(it)
                            viewNativeBannerContainer?.findViewById<ViewGroup>(R.id.sponsor_live_banner_main_container)?.setBackgroundColor(
                                it
                            )
                        }

                        colorItem = safeParseColor(adItemPosition.titleColor)
                        colorItem?.let {
                            viewNativeBannerTextMain?.setTextColor(it)
                        }

                        colorItem = safeParseColor( adItemPosition.titleColor)
                        colorItem?.let {
                            viewNativeBannerText?.setTextColor(it)
                        }
                    } else {
                        it.visibility = View.VISIBLE
                    }
                    // The divider is shown right away, before the ad loads; a failed load hides it
                    // again.
                    viewBannerDivider?.visibility = View.VISIBLE
                    AdHelper.getInstance().showAds(viewBannerLoaded, adItemPosition,false, object : OnBannerViewListener{
                        override fun onBannerViewAdLoaded() {
                        }

                        // On failure, the view that was meant to hold the ad and its divider are
                        // hidden; the position stays marked as loaded.
                        override fun onBannerViewAdFailedToLoad(errorCode: Int) {
                            viewBannerLoaded?.visibility = View.GONE
                            viewBannerDivider?.visibility = View.GONE
                        }
                    })
                }
            } else if (mListener?.getCronicasPatrocinadaLoaded()
                    ?.contains(position)== true && patroi.isNotEmpty()){
                // Rebind of a loaded position: the stored banner view is shown again, and the
                // native container is shown only if that banner is one of its children.
                viewBannerLoaded?.let { viewBanner ->

                    viewBanner.visibility = View.VISIBLE
                    val findView = viewNativeBannerContainer?.findViewById<View>(viewBanner.id)
                    viewNativeBannerContainer?.visibility = if (findView != null) View.VISIBLE else View.GONE
                    viewBannerDivider?.visibility = View.VISIBLE

                } ?: run {
                    viewNativeBannerContainer?.visibility = View.GONE
                    viewBannerDivider?.visibility = View.GONE
                }

                if (viewBannerLoaded != null) viewBannerDivider?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returns null for null, empty or unrecognised strings instead of throwing; "#FF0000" parses,
     * while "#12" throws IllegalArgumentException and gives null.
     */
    fun safeParseColor(colorString: String?): Int? {
        return try {
            if(colorString.isNullOrEmpty()) null else Color.parseColor(colorString)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * Sponsored headers (holder view type 12) ask for 500-pixel images; all others use the
     * superclass size.
     */
    override fun getWidthImageSize(): Int {
        return if(itemViewType == 12)
        {
            500
        }
        else
        {
            super.getWidthImageSize()
        }
    }

    /**
     * Finds the BaseActivity behind the context, unwrapping one level of either
     * ContextThemeWrapper class. The AppCompat one is not a subclass of the platform one, so both
     * checks are needed; anything else counts as no sticky.
     */
    private fun isStickyShowed() : Boolean{

        if(context is BaseActivity){
            return (context as? BaseActivity)!!.stickyIsShowed()
        }

        if(context is ContextThemeWrapper){
            val ctx = (context as? ContextThemeWrapper)!!.baseContext as? BaseActivity
            if (ctx != null) {
                return ctx.stickyIsShowed()
            }
        }

        if(context is androidx.appcompat.view.ContextThemeWrapper){
            val ctx = (context as? androidx.appcompat.view.ContextThemeWrapper)!!.baseContext as? BaseActivity
            if (ctx != null) {
                return ctx.stickyIsShowed()
            }
        }

        return false
    }
}
