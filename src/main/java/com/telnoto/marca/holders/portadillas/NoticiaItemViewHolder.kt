/*
 * Binds news, album and saved-item CMS entries into list cells, and manages an autoplay video for
 * those cells. onCreate picks a layout from the view type and passes viewType, isMyTeam and a
 * header flag to the private constructor; onBind then fills the section label, title, intro,
 * author, related links and sponsorship banner, with mViewType choosing backgrounds and fonts. For
 * video, setFragment first takes the floating and fullscreen containers from the hosting fragment.
 * setAutoPlayVideo then moves one player between the cell's embedded container and that floating
 * container, creating a KalturaItemViewHolder the first time. The player is bound only once the
 * view is attached and the player exists (tryToBindVideoEmbedded), and stopAutoplay tears it down
 * and resets that state.
 */
package com.telnoto.marca.holders.portadillas

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment

import com.dailymotion.player.android.sdk.PlayerView
import com.google.android.material.snackbar.Snackbar
import com.telnoto.marca.R
import com.telnoto.marca.activities.BaseActivity
import com.telnoto.marca.datatypes.favoritos.FavoritosItem
import com.telnoto.marca.datatypes.portadilla.MarcaAlbumItem
import com.telnoto.marca.datatypes.portadilla.MarcaNoticiaItem
import com.telnoto.marca.fragments.mysection.viewholder.MySectionNewsViewHolder
import com.telnoto.marca.interfaces.OnFavInteractionListener
import com.telnoto.marca.interfaces.ToggleStatusBarListener
import com.telnoto.marca.interfaces.VideoEmbeddedListener
import com.telnoto.marca.interfaces.VideoFullscreenListener
import com.telnoto.marca.purchases.PurchaseManager
import com.telnoto.marca.stats.StatsTracker
import com.telnoto.marca.utils.CustomTypefaceSpan
import com.telnoto.marca.utils.UEImageLoader
import com.telnoto.marca.utils.Utils
import com.telnoto.marca.utils.customMCStyle
import com.telnoto.marca.utils.withDotAndSpace
import com.telnoto.marca.video.KalturaItemViewHolder
import com.ue.projects.framework.dfplibrary.dfp.interstitial.InterstitialDFPSingleton
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEDFPStructure
import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPHelper
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo
import com.ue.projects.framework.uecmsparser.datatypes.noticia.AdemasItem
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.NoticiaViewHolder
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.UECMSListInteractionListener
import com.ue.projects.framework.uecoreeditorial.utils.Utils as CoreUtils
import com.ue.projects.framework.uecoreeditorial.video.VideoUtils
import com.ue.projects.framework.ueregistro.UERegistroManager

import java.util.Locale

import kotlin.jvm.JvmStatic

@Suppress("DEPRECATION")
open class NoticiaItemViewHolder : NoticiaViewHolder {
    private var containerFlexConstrain: ConstraintLayout? = null
    private var containerConstrain: ConstraintLayout? = null
    private var lbLive: TextView? = null
    /**
     * Set the first time setAutoPlayVideo creates an embedded player. stopAutoplay never clears
     * it, so later calls made with initWithAutoplay true will not create another player.
     */
    private var mAutoPlayed: Boolean = false
    private var imgSignWall: ImageView? = null
    /**
     * Stays -1 when the public constructor is used. onCreate sets it through the private
     * constructor, and it then selects the background, title font, album icon and the title click
     * handler.
     */
    protected var mViewType: Int = -1
    private var container: LinearLayout? = null
    private var containerAdemas: LinearLayout? = null
    private var containerAds: LinearLayout? = null
    private var imgAds: ImageView? = null
    private var imgTopAds: ImageView? = null
    private var lbSponsorIntro: TextView? = null
    protected var imageContainer: View? = null
    private var lbSubTitle: TextView? = null
    private var lbAuthor: TextView? = null
    private var viewDividerAdemas: View? = null
    private var mEmbeddedContainer: ViewGroup? = null
    private var mFloatingContainer: ViewGroup? = null
    private var mFullscreenContainer: ViewGroup? = null
    /**
     * Non-null only from the moment setAutoPlayVideo creates the player until stopAutoplay clears
     * it.
     */
    private var mKalturaItemViewHolder: KalturaItemViewHolder? = null
    private var mCmsItem: CMSItem? = null
    /**
     * True while the player is not in the embedded container, either because it is floating or
     * because none exists yet. setAutoPlayVideo acts only when its visible argument equals this
     * value, so calls must alternate: visible=true when this is true, then visible=false once it
     * has become false.
     */
    private var mAutoPlayFloating: Boolean = true
    private var mInitWithAutoPlay: Boolean = false
    /**
     * mAttached tracks the window attach state, and mBind records that the current player has
     * already been bound. Together they make tryToBindVideoEmbedded bind at most once per player.
     */
    private var mAttached: Boolean = false
    private var mBind: Boolean = false

    private var mVideoAutoPlay: MultimediaVideo? = null
    private var favListener: OnFavInteractionListener.Callback? = null
    private var mToggleStatusBarListener: ToggleStatusBarListener? = null
    /**
     * When true, the section label is never shown.
     */
    private var mIsMyTeam: Boolean = false

    constructor(itemView: View) : super(itemView) {
        init(itemView)
    }

    /**
     * Used only by onCreate. init runs before the three fields are assigned, and it reads none of
     * them.
     */
    private constructor(itemView: View, viewType: Int,isMyTeam:Boolean,header: Boolean) : super(itemView) {
        init(itemView)
        mViewType = viewType
        mHeader = header
        mIsMyTeam=isMyTeam
    }

    /**
     * Caches child views by id. Any id missing from the inflated layout leaves its field null, and
     * every later use goes through a safe call.
     */
    open fun init(itemView: View) {
        container = itemView.findViewById(R.id.portadilla_container)
        section = itemView.findViewById(R.id.ue_cms_list_item_section)
        containerAdemas = itemView.findViewById(R.id.portadilla_item_ademas_container)
        viewDividerAdemas = itemView.findViewById(R.id.portadilla_item_top_line)
        containerAds = itemView.findViewById(R.id.patrocinio_cabecera)
        imgAds = itemView.findViewById(R.id.patrocinio_cabecera_img)
        imgTopAds = itemView.findViewById(R.id.patrocinio_cabecera_ads)
        imgSignWall = itemView.findViewById(R.id.signwall_image_view)

        lbAuthor = itemView.findViewById(R.id.portadilla_item_author)
        lbSubTitle = itemView.findViewById(R.id.portadilla_item_entradilla)
        lbSponsorIntro = itemView.findViewById(R.id.portadilla_item_sponsor_intro)
        lbLive = itemView.findViewById(R.id.portadilla_item_live)

        mEmbeddedContainer = itemView.findViewById(R.id.ue_cms_embedded_video_container)
        containerConstrain= itemView.findViewById(R.id.portadilla_container_break)
        containerFlexConstrain= itemView.findViewById(R.id.portadilla_container_flex)

        imageContainer = itemView.findViewById(R.id.ue_cms_list_item_imagen_container)
    }




    /**
     * Copies only what the fragment implements, and leaves the other containers as they were. Call
     * it before setAutoPlayVideo, or the player cannot be moved to a floating view. Call it before
     * the player is bound, or no fullscreen container is passed.
     */
    fun setFragment(fragment : Fragment) {
        if (fragment is VideoFullscreenListener){
            this.mFullscreenContainer = fragment.getFullscreenContainer()
        }
        if (fragment is VideoEmbeddedListener){
            this.mFloatingContainer = fragment.floatingContainer
        }
        if (fragment is ToggleStatusBarListener){
            this.mToggleStatusBarListener = fragment
        }
    }

    /**
     * Only when favIcon exists does this show the bookmark and store favListener. The top margin
     * view is visible only for isInTabs == true, so both null and false hide it. It then delegates
     * to the full onBind with no outline provider.
     */
    @JvmOverloads
    fun onBind(position: Int, item: CMSItem?, isFav:Boolean, mListener : UECMSListInteractionListener?, favListener : OnFavInteractionListener.Callback?, isInTabs: Boolean? = false) {
        favIcon?.let { favIcon ->
            favIcon.visibility = View.VISIBLE
            favIcon.setImageDrawable(ContextCompat.getDrawable(context, if (isFav) R.drawable.ic_bookmark_small_active else R.drawable.ic_bookmark_small))
            this.favListener = favListener
        }

        container?.let { container ->
            container.findViewById<View>(R.id.ue_cms_list_item_margin_top)?.let {
                it.visibility = if (isInTabs == true) View.VISIBLE else View.GONE
            }

        }
        onBind(position, item, null, mListener)
    }

    /**
     * mCmsItem is replaced before the type check, so an item that is rejected here still becomes
     * the item used by autoplay and by the background choice. For null or other types the method
     * returns without calling super, which leaves the recycled views showing the previous content.
     */
    override fun onBind(position: Int, item: CMSItem?, op: ViewOutlineProvider?, mListener: UECMSListInteractionListener?) {
        mCmsItem  = item
        val context = itemView.context ?: return
        if(item == null || (item !is MarcaNoticiaItem &&  item !is MarcaAlbumItem &&  item !is FavoritosItem))
        {
            return
        }
        super.onBind(position, item, op, mListener)
        // In the autoplay layout (type 17), the title of a non-video item opens the news as well.
        if ("video" != item.type && mViewType==17){
            this.title?.let { title ->
                title.setOnClickListener {
                    Utils.preventMultiClick(title)
                    mListener?.onNewsClick(position, item, title)
                }
            }
        }

        val containerBackground = getContainerBackground()
        container?.setBackgroundResource(containerBackground)
        containerConstrain?.setBackgroundResource(containerBackground)

        // Types 2 and 8 force the album icon on. Every other type only swaps the drawable to the
        // video icon; the right-hand side of the next line returns the icon's own visibility, so
        // whatever super.onBind set is kept.
        if (mViewType == 2 || mViewType == 8){
            imageIcon?.visibility = View.VISIBLE
            imageIcon?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_albumes))
        }else{
            imageIcon?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_video))
            imageIcon?.visibility = imageIcon?.visibility ?: View.GONE

        }


        imgSignWall?.visibility = if (Utils.isSignWallType(this.context,item.accessType)) View.VISIBLE else View.GONE

        section?.let { section ->
            section.visibility = View.GONE
            // An empty but non-null cintillo falls back to the uppercased sectionName, or to ""
            // when that is null. Any other cintillo is uppercased as is, and a null one gives
            // null. Example: cintillo "" and section "Motor" give "MOTOR"; cintillo null gives
            // null, which leaves the label hidden.
            val lbSection = if (item.cintillo != null && TextUtils.isEmpty(item.cintillo)) {
                if(item.sectionName==null)""
                else item.sectionName?.uppercase(Locale.getDefault())
            } else {
                item.cintillo?.uppercase(Locale.getDefault())
            }
            if (!mIsMyTeam) {
                if (!lbSection.isNullOrEmpty()) {
                    section.text = HtmlCompat.fromHtml(lbSection, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    section.visibility = View.VISIBLE
                    section.setTextColor(ContextCompat.getColor(context, getSectionTextColor()))

                }
            }
        }

        title?.let { title ->
            title.text = HtmlCompat.fromHtml(item.titulo ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
            title.typeface = ResourcesCompat.getFont(context, getTitleStyle())
        }

        lbSubTitle?.let {
            it.text = HtmlCompat.fromHtml(item.entradilla ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        lbSponsorIntro?.let {
            it.visibility = if (!TextUtils.isEmpty(item.sponsorIntro)) View.VISIBLE else View.GONE
        }
        lbSponsorIntro?.let {
            it.text = HtmlCompat.fromHtml(item.sponsorIntro ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        lbLive?.let {
            it.visibility = if (item is MarcaNoticiaItem && SPC_LIVE == item.viewClass) View.VISIBLE else View.GONE
        }

        // With several signatures, each non-empty name gets two trailing spaces and entries are
        // joined with one space, in plain text without locations. Example: ["Ana","Luis"] becomes
        // "Ana   Luis  ". An empty name still adds a separator space.
        if (item.firmas != null && !item.firmas.isNullOrEmpty()) {
            lbAuthor?.visibility = View.VISIBLE
            if (item.firmas!!.size > 1) {
                var author=""

                for (authorItem:FirmaItem in item.firmas!!){
                    val authorAux: String
                    if(!authorItem.name.isNullOrEmpty())
                        authorAux=authorItem.name+"  "
                    else authorAux=""
                    if(author.isEmpty())
                        author=authorAux
                    else author+= " "+authorAux
                }
                lbAuthor?.text=author
            } else {
                // One signature: the HTML-decoded name plus two spaces, then the location. The
                // font and colour spans cover only the location. Example: "Ana" and "Madrid" give
                // nombre length 5, so the spans run from 5 to 11.
                val author=item.firmas?.get(0)
                val firma = HtmlCompat.fromHtml(author?.name ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
                var nombre: String
                if(!author?.name.isNullOrEmpty())
                    nombre=firma.toString()+"  "
                else nombre=""
                val localizacionAuthor=author?.location?:""
                val builderFirma = SpannableStringBuilder(nombre+localizacionAuthor)
                builderFirma.setSpan(CustomTypefaceSpan("", ResourcesCompat.getFont(context, R.font.barlow_s_condensed_regular)), nombre.length, builderFirma.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                builderFirma.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.author_item_portadilla)), nombre.length, builderFirma.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                lbAuthor?.text = builderFirma
            }
        }else{
            lbAuthor?.visibility = View.GONE
        }

        // Only NoticiaItem entries have related links, and their null entries are dropped. When
        // containerAdemas is absent from the layout, nothing here runs.
        containerAdemas?.let {
            if (item is NoticiaItem) {
                putRelatedContent(item.ademas?.filterNotNull() ?: emptyList())
            } else {
                it.visibility = View.GONE
                viewDividerAdemas?.visibility = View.GONE
            }
        }

        // A non-empty sponsor name draws the banner. Otherwise the banner is hidden, as long as
        // this layout has one.
        if (containerAds != null) {
            if (item.patrocinio != null && !item.patrocinio.isNullOrEmpty()) {
                showPatrocinioLarge(item.patrocinio!!)
            } else {
                containerAds?.visibility = View.GONE
            }
        }
    }

    /**
     * Both a favourites listener and a logged-in user are required. A logged-in user with no
     * listener also gets the login dialog. A result of 1 means the item was saved, and any other
     * value is treated as removed. Snackbars are only shown while the view is attached. The login
     * action casts the context to Activity.
     */
    override fun onFavIconClicked(item: CMSItem) {
        if (favListener != null && UERegistroManager.getInstance().isUsuarioLogado(context)) {
            favListener?.onCMSItemFavClicked(item, object : OnFavInteractionListener.OnResult {
                override fun onSuccess(result: Int) {
                    val isAdded = result == 1
                    Snackbar.make(itemView, if (isAdded) R.string.news_single_saved_add else R.string.news_single_saved_delete, Snackbar.LENGTH_SHORT).apply { customMCStyle(isStickyShowed()) }.also { snackBar ->
                        if (itemView.isAttachedToWindow)
                            snackBar.show()
                    }
                    favIcon.setImageDrawable(ContextCompat.getDrawable(context, if (isAdded) R.drawable.ic_bookmark_small_active else R.drawable.ic_bookmark_small))
                }
                override fun onError() {
                    Snackbar.make(itemView, R.string.error_general, Snackbar.LENGTH_SHORT).apply { customMCStyle(isStickyShowed()) }.also { snackBar->
                        if (itemView.isAttachedToWindow)
                            snackBar.show()
                        else
                            Log.e(NoticiaItemViewHolder::class.simpleName,"Attempted to show Snackbar on detached view.")
                    }
                }
            } )
        } else {
            Utils.showDialog(context, context.getString(R.string.alert_unregister_pinned, context.getString(R.string.content)), null, ContextCompat.getString(context, R.string.my_section_btn_start_unregister_user), {
                StatsTracker.trackEventShowLoginWithOrigen("pin-guardar noticias")
                Utils.goToLogin(context as Activity, null) }, ContextCompat.getString(context, R.string.cancel), null, true)
        }
    }

    /**
     * An Activity is itself a ContextThemeWrapper, so the BaseActivity branch must come first.
     * Otherwise an activity would be unwrapped to its base context and report false. Only one
     * level of theme wrapper is unwrapped.
     */
    private fun isStickyShowed(): Boolean = when (context) {
        is BaseActivity -> (context as BaseActivity).stickyIsShowed()
        is ContextThemeWrapper ->  ((context as ContextThemeWrapper).baseContext as? BaseActivity)?.stickyIsShowed() ?: false
        is androidx.appcompat.view.ContextThemeWrapper -> ((context as androidx.appcompat.view.ContextThemeWrapper).baseContext as? BaseActivity)?.stickyIsShowed() ?: false
        else -> false
    }

    /**
     * Uses the adapter's itemViewType, not mViewType. Type 6 asks for 500-wide images.
     */
    override fun getWidthImageSize(): Int {
        return if (itemViewType==6) 500 else super.getWidthImageSize()
    }

    /**
     * An item of type "opinion" overrides the view type. Example: mViewType 0 with type "opinion"
     * gives the opinion selector rather than list_selector_new.
     */
    private fun getContainerBackground(): Int {
        val type: String =mCmsItem?.type?:""
        return if ("opinion"==type) R.drawable.list_selector_opinion
            else when(mViewType){
            OPINION-> R.drawable.list_selector_opinion
            0,2-> R.drawable.list_selector_new
            LIVE->R.drawable.list_selector_live
            else -> R.drawable.list_selector
            }
    }

    private fun getSectionTextColor(): Int {
        return when{
            LIVE == mViewType -> R.color.section_live
            else -> R.color.marca_red
        }
    }

    /**
     * Follows the same "opinion" override as the background. Example: mViewType 7 gives italic, 17
     * gives semi bold, and -1 gives extra bold.
     */
    private fun getTitleStyle(): Int {
        val type:String =mCmsItem?.type?:""
        return if ("opinion"==type) R.font.barlow_s_condensed_italic
        else when(mViewType){
            OPINION,7-> R.font.barlow_s_condensed_italic
            0,2-> R.font.barlow_s_condensed_semi_bold
            17-> R.font.barlow_s_condensed_semi_bold
            NOTICIA_NATIVE-> R.font.barlow_s_condensed_semi_bold
            else -> R.font.barlow_s_condensed_extra_bold
            }
    }

    /**
     * Both pause and resume do nothing when no player has been created.
     */
    fun pauseAutoplay(){
        mKalturaItemViewHolder?.pauseEmbedded()
    }

    fun resumeAutoplay(){
        mKalturaItemViewHolder?.resumeEmbedded()
    }

    /**
     * Clears the interstitial interaction area set during binding. PlayerViews are destroyed only
     * when the context is an Activity, and null containers count as having no children. The
     * floating container is cleaned up only when the embedded container exists.
     */
    fun stopAutoplay(){
        InterstitialDFPSingleton.getInstance().setInteractionArea(false)
        if (mEmbeddedContainer != null){
           if(mFloatingContainer?.childCount?:0 >0){
               val view = mFloatingContainer?.findViewById<PlayerView>(R.id.dm_player_web_view)
               if (view !=null){
                   if(context is Activity) {
                       view.destroy()
                   }
               }
               val videoContainer = mFloatingContainer?.findViewById<ViewGroup>(R.id.ue_floating_video)
               videoContainer?.let {
                   if (it.childCount != 0) {
                       it.removeAllViews()
                   }
               }
               mFloatingContainer?.visibility = View.GONE
           }
            if (mEmbeddedContainer?.childCount?:0 >0){
                val view = mEmbeddedContainer!!.findViewById<PlayerView>(R.id.dm_player_web_view)
                if (view !=null){
                    if(context is Activity) {
                        view.destroy()
                    }
                }
                mEmbeddedContainer?.removeAllViews()
            }
        }

        // Restores the cover image that setAutoPlayVideo made INVISIBLE.
        if(image!=null){
            if(image.visibility== View.INVISIBLE)
                image?.visibility= View.VISIBLE
        }

        // Resetting mBind and mAutoPlayFloating lets a later setAutoPlayVideo(true, …) create and
        // bind a new player.
        mKalturaItemViewHolder?.stopAll()
        mKalturaItemViewHolder=null
        mBind=false
        mAutoPlayFloating=true
    }

    /**
     * The state gate means repeated calls with the same visible value are ignored. Example:
     * starting from mAutoPlayFloating true, (true, false) creates a player and sets the flag
     * false; a second (true, …) does nothing; (false, …) moves the player to the floating view and
     * sets the flag true again. Needs onBind first, because mCmsItem must be set.
     */
    fun setAutoPlayVideo(visible: Boolean, initWithAutoplay: Boolean) {
        mInitWithAutoPlay=initWithAutoplay
        if (mCmsItem != null && visible==mAutoPlayFloating) {

            mVideoAutoPlay  = VideoUtils.getAutoPlayVideo(context,mCmsItem!!)
            if (mEmbeddedContainer != null){
                if(visible && mVideoAutoPlay !=null) {
                    mEmbeddedContainer!!.visibility = View.VISIBLE

                    var parent = false
                    // When the player is floating, its first child is moved back into the cell,
                    // and the floating view and cover image are hidden.
                    if(mFloatingContainer!= null){
                       val parentContainer = mFloatingContainer!!.findViewById<ViewGroup>(R.id.ue_floating_video)
                       parentContainer?.let { floatingVideo ->
                           if (floatingVideo.childCount > 0) {
                                val container = floatingVideo.getChildAt(0)
                                container?.let{
                                    floatingVideo.removeAllViews()
                                    mEmbeddedContainer?.addView(container)
                                    mAutoPlayFloating = false
                                    mFloatingContainer?.visibility = View.GONE
                                    image?.visibility = View.INVISIBLE
                                    parent = true
                                }
                               
                            }
                       }
                    }
                    // When the embedded container already holds a player, only the state flag is
                    // corrected and nothing is created.
                    if ((!parent && mEmbeddedContainer?.childCount?:0 >0) ){
                        mAutoPlayFloating = false
                        parent = true
                    }
                    // A new player is created only when none was found. If initWithAutoplay is
                    // true and a player was created before, nothing is created, and
                    // mAutoPlayFloating stays true.
                    if(!parent && (!initWithAutoplay || !mAutoPlayed)) {
                        image?.visibility = View.INVISIBLE
                        mAutoPlayed = true
                        mKalturaItemViewHolder = KalturaItemViewHolder.onCreateViewHolder(context, false, null) as KalturaItemViewHolder
                        mEmbeddedContainer?.addView(
                            mKalturaItemViewHolder?.itemView
                        )
                        mAutoPlayFloating = false
                        val view = mEmbeddedContainer!!.findViewById<PlayerView>(R.id.dm_player_web_view)
                        if(view!=null && context is Activity) {
                            VideoUtils.resizeView(context as Activity, view, 16, 9)
                        }
                        // Binding waits for onViewAttachedToWindow if the view is not attached
                        // yet.
                        tryToBindVideoEmbedded()
                        return
                    }
                }else{
                    // Scrolling away moves the first embedded child into the floating host, titled
                    // with the video title or, if that is empty, the news title. Without a
                    // floating container the player stays embedded but hidden, and the flag stays
                    // false.
                    if (mEmbeddedContainer!!.childCount >0) {
                        val view = mEmbeddedContainer?.getChildAt(0)
                        mFloatingContainer?.let{
                            mEmbeddedContainer?.removeAllViews()
                            val container = mFloatingContainer?.findViewById<ViewGroup>(R.id.ue_floating_video)
                            container?.let {
                                    it.addView(view)
                                    var title = mFloatingContainer?.findViewById<TextView>(R.id.ue_floating_video_title)
                                    title?.let {
                                        it.text = if (mVideoAutoPlay?.title.isNullOrEmpty()) mCmsItem?.titulo else mVideoAutoPlay?.title
                                    }
                                mAutoPlayFloating = true
                            }
                            mFloatingContainer?.visibility = View.VISIBLE
                            // The floating close button tears the player down completely.
                            mFloatingContainer?.findViewById<View>(R.id.ue_floating_video_close)?.setOnClickListener{
                                stopAutoplay()
                            }
                            val floatingPlayerView = mFloatingContainer!!.findViewById<PlayerView>(R.id.dm_player_web_view)
                            if(floatingPlayerView!=null && context is Activity) {
                                VideoUtils.resizeView(context as Activity, floatingPlayerView, 16, 9)
                            }

                        }
                    }
                    mEmbeddedContainer!!.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Named values of mViewType. The numeric types used elsewhere in this class have no names
     * here.
     */
    companion object {
        protected const val OPINION = 1
        protected const val LIVE = 12
        protected const val BREAKING= 18
        protected const val FLEX= 19
        protected const val NOTICIA_NATIVE= 22

        @JvmStatic
        fun onCreate(viewGroup: ViewGroup, viewType: Int,isMyTeam:Boolean): NoticiaViewHolder {
            val layout =when (viewType) {
                6, 7, 8 -> R.layout.portadilla_header_noticia_item
                17 -> R.layout.portadilla_noticia_autoplay_item
                BREAKING -> R.layout.portadilla_header_noticia_break_item
                FLEX -> R.layout.portadilla_header_noticia_flex_item
                NOTICIA_NATIVE -> R.layout.portadilla_noticia_native_item
                23 -> R.layout.portadilla_header_noticia_native_item
                MySectionNewsViewHolder.TYPE_HEADER_SINGLE_MY_SECTION -> R.layout.my_section_header_single_live_item
                else -> R.layout.portadilla_noticia_item
            }
            val header= R.layout.portadilla_header_noticia_item == layout
            return NoticiaItemViewHolder(
                LayoutInflater.from(viewGroup.context).inflate(
                    layout, viewGroup, false
                ),
                viewType,
                isMyTeam,
                header
            )
        }
    }

    /**
     * Old rows are removed first because the holder is recycled. Each tap casts the context to
     * Activity in order to open the link.
     */
    private fun putRelatedContent(relatedList : List<AdemasItem>) {
        containerAdemas?.removeAllViews()
        if (!relatedList.isEmpty()) {
            containerAdemas?.visibility = View.VISIBLE
            viewDividerAdemas?.visibility = View.VISIBLE
            for (item in relatedList) {
                val view = View.inflate(context, R.layout.noticia_detail_related_cell_item, null)
                putRelatedItem(item, view.findViewById<TextView>(R.id.ue_cms_item_detail_subtitle))
                view.setOnClickListener {
                    CoreUtils.preventMultiClick(view)
                    Utils.openFromUrl(context as Activity, item.enlace, itemView)
                }
                containerAdemas?.addView(view);
            }
        } else {
            containerAdemas?.visibility = View.GONE
            viewDividerAdemas?.visibility = View.GONE
        }
    }

    /**
     * The spans start at the cintillo's length, so they cover the joining space and the title.
     * Example: a 7-character cintillo and the title "Gol" produce spans over positions 7 to 11.
     */
    private fun putRelatedItem(item : AdemasItem?, lbRelated : TextView?) {
        val cintillo = HtmlCompat.fromHtml(item?.cintillo.withDotAndSpace(), HtmlCompat.FROM_HTML_MODE_LEGACY)
        val titulo = item?.titulo ?: ""
        val cintilloTitulo = "$cintillo $titulo"
        val builderCintillo = SpannableStringBuilder(cintilloTitulo)
        val fontRegular = ResourcesCompat.getFont(context, R.font.barlow_s_condensed_regular)
        builderCintillo.setSpan(CustomTypefaceSpan("", fontRegular), cintillo.length, builderCintillo.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        val colorSpan = ContextCompat.getColor(context, R.color.marca_blue)
        builderCintillo.setSpan(ForegroundColorSpan(colorSpan), cintillo.length, builderCintillo.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        lbRelated?.text = builderCintillo;
    }

    /**
     * Subscribers skip all of this, and the banner keeps whatever visibility it already had. Every
     * sponsored entry whose name matches is applied in turn, so the last match wins. The layout
     * params must match the banner's parent: LinearLayout for the large type-6 cell and
     * RelativeLayout otherwise. Color.parseColor throws IllegalArgumentException for any colour
     * string it cannot parse.
     */
    private fun showPatrocinioLarge(patrocinio : String) {
        if (!PurchaseManager.get(context).isSubscribedMarcaPro) {
            containerAds?.visibility = View.VISIBLE

            val dfpStructure: UEDFPStructure? = UEDFPHelper.getInstance().dfpStructure
            val noticiasADS = dfpStructure?.noticiasPatrocinadas
            if (dfpStructure != null && noticiasADS != null && noticiasADS.size > 0) {
                for (item in noticiasADS) {
                   if (item.patrocinador == patrocinio) {
                       val scrSmall = if (isLarge()) item.imagenUrlLarge else item.imagenUrl
                       val heightEtiqueta = CoreUtils.dpToPx(context, if (isLarge()) item.heightLarge else item.height)
                       val colorEtiqueta = if (isLarge()) item.backgroundLarge else item.background
                       // Large banners have no fallback colour. Small ones use the same background
                       // for both values, so the fallback gives nothing extra.
                       val colorEtiquetaFondo = if (isLarge()) null else item.background

                       if (isLarge()) {
                           val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightEtiqueta)
                           params.setMargins(0, 0, 0, CoreUtils.dpToPx(context, 16))
                           containerAds?.layoutParams = params
                       } else {
                           val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightEtiqueta)
                           params.addRule(RelativeLayout.BELOW, R.id.ue_cms_list_item_container)
                           params.setMargins(0, 0, 0, CoreUtils.dpToPx(context, 8))
                           containerAds?.layoutParams = params
                       }

                       if (!colorEtiqueta.isNullOrEmpty()) {
                           imgAds?.setBackgroundColor(Color.parseColor(colorEtiqueta))
                       }else if (!colorEtiquetaFondo.isNullOrEmpty()) {
                           imgAds?.setBackgroundColor(Color.parseColor(colorEtiquetaFondo))
                       }

                       imgTopAds?.setImageResource(R.drawable.ic_ad)
                       containerAds?.setOnClickListener { view: View? ->
                           Utils.preventMultiClick(view)
                           Utils.openOnWeb(context as Activity, itemView, item.urlLink)
                       }

                       if (!scrSmall.isNullOrEmpty()) {
                           UEImageLoader.loadImage(context, scrSmall, imgAds)
                       }
                   }
                }
            }
        }
    }

    /**
     * Reads the adapter's itemViewType rather than mViewType.
     */
    private fun isLarge(): Boolean {
        return itemViewType == 6
    }

    /**
     * Runs a bind that setAutoPlayVideo deferred while the view was detached.
     */
    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()
        mAttached = true
        tryToBindVideoEmbedded()
    }

    override fun onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow()
        mAttached = false
    }

    /**
     * Binding needs a created player, an attached view and no earlier bind. It marks the
     * interaction area that stopAutoplay later clears.
     */
    private fun tryToBindVideoEmbedded() {
        if (mKalturaItemViewHolder != null && mAttached&&!mBind) {
            InterstitialDFPSingleton.getInstance().setInteractionArea(true)
            mKalturaItemViewHolder?.onBindViewHolder(mCmsItem?.titulo, mCmsItem?.sectionId, mCmsItem?.link,
                mInitWithAutoPlay, mVideoAutoPlay, mFullscreenContainer, mToggleStatusBarListener)
            mBind = true
        }
    }

    /**
     * Forwards to the player only. The reference and the containers are left untouched, and
     * stopAutoplay is what clears them.
     */
    open fun onDestroy() {
        if(mKalturaItemViewHolder !=null&&mKalturaItemViewHolder!=null){
            mKalturaItemViewHolder?.onDestroy()
        }
    }
}
