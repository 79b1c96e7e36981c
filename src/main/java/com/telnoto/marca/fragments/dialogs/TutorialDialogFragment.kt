/*
 * Shows a paged tutorial dialog whose pages are fetched from a URL and stepped through with the
 * Next/Back buttons, the back key or a horizontal fling. The companion's showTutorial decides
 * whether a menu item or its parent qualifies, then builds the fragment. onCreateView inflates the
 * layout and calls loadData, whose callback fills items and calls setSelectedItem() to reset to
 * page 0. Every later page change goes through setSelectedItem, which shares currentPos and items
 * with the content, dot, button and analytics helpers. A successful load stores a per-id flag, and
 * isTutorialShown reads that flag to skip the tutorial next time.
 */
package com.telnoto.marca.fragments.dialogs

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.telnoto.marca.R
import com.telnoto.marca.data.services.ApiUtils
import com.telnoto.marca.datatypes.TutorialItem
import com.telnoto.marca.interfaces.ImageListener
import com.telnoto.marca.stats.StatsTracker
import com.telnoto.marca.utils.UEImageLoader
import com.telnoto.marca.utils.Utils
import com.telnoto.marca.utils.createSnackbar
import com.telnoto.marca.utils.setStatusBarColor
import com.ue.projects.framework.uecoreeditorial.utils.PersistentData
import com.ue.projects.framework.uemenu.datatypes.MenuItem

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Dialog fragment for displaying tutorial content
 * 
 * Features:
 * - Multi-page swipeable tutorial
 * - Support for custom toolbar (fullscreen mode)
 * - Navigation via buttons or swipe gestures
 * - Analytics tracking for user interactions
 * - Image loading with dark/light theme support
 * - Shown-once functionality via PersistentData
 * 
 * Usage:
 * ```
 * TutorialDialogFragment.showTutorial(
 *     activity,
 *     menuItem,
 *     TutorialType.RESULTS
 * )
 * ```
 */
class TutorialDialogFragment : DialogFragment {
    
    // ==================== DATA ====================
    private var id: String = ""
    /**
     * Source of the page list; onCreateView dismisses the dialog when this is empty instead of
     * loading.
     */
    private var url: String = ""
    /**
     * A non-empty value selects the fullscreen style, the fullscreen layout and the toolbar text.
     */
    private var toolbarTitle: String? = null
    private var tutorialType: TutorialType = TutorialType.OTHER
    /**
     * Index of the visible page in items; stepping it up to items.size makes setSelectedItem
     * dismiss the dialog.
     */
    private var currentPos: Int = 0
    /**
     * Filled only by a successful loadData response; every page refresh indexes into it with
     * currentPos.
     */
    private val items = ArrayList<TutorialItem>()
    
    // ==================== ENUMS ====================
    enum class TutorialType {
        RESULTS,
        MI_MARCA,
        APP_NEWS,
        OTHER
    }

    private var btnNext: Button? = null
    private var btnBack: Button? = null
    private var btnClose: ImageView? = null
    private var lbPreTitle: TextView? = null
    private var lbTitle: TextView? = null
    private var lbSubtitle: TextView? = null
    private var lbDescription: TextView? = null
    private var actionBarTitle: TextView? = null
    private var viewDotContainer: LinearLayout? = null
    private var imgTutorial: ImageView? = null
    private var progressView: View? = null
    private var progressImageView: ProgressBar? = null
    /**
     * Reset to false by updateContent for each page and set to true by the image listener, whether
     * the load succeeds or fails; updateProgressImageVisibility reads it to decide on the spinner.
     */
    private var isImageLoaded = false
    /**
     * Makes the padding setup in onViewCreated run at most once per instance.
     */
    private var insetsListenerAttached = false

    /**
     * Leaves id and url empty, so onCreate dismisses an instance built this way.
     */
    constructor() : this("", "", TutorialType.OTHER, toolbarTitle = null)

    constructor(id: String, url: String, tutorialType: TutorialType, toolbarTitle: String?) {
        this.id = id
        this.url = url
        this.tutorialType = tutorialType
        this.toolbarTitle = toolbarTitle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With this off, outside touches don't close the dialog; the back key is handled by the
        // Dialog subclass in onCreateDialog.
        isCancelable = false
        if (!toolbarTitle.isNullOrEmpty()) {
            setStyle(STYLE_NO_TITLE, R.style.AppTheme)
            activity?.let { setStatusBarColor(ContextCompat.getColor(it, R.color.transparent)) }
        }
        // A tutorial with no id has no key for its shown flag, so it is closed at once.
        if (id.isEmpty()) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        object : Dialog(requireActivity(), theme) {
            override fun onBackPressed() {
                if (currentPos == 0) {
                    closeDialog()
                } else {
                    setSelectedItem(false)
                }
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        isCancelable = false
        // A transparent window background lets the inflated layout set the dialog's look.
        if (dialog?.window != null) {
            dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
            dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        }

        val view = inflater.inflate(getLayoutResource(), container)
        progressView = view.findViewById(R.id.dialog_tutorial__view__progress)
        progressImageView = view.findViewById(R.id.dialog_tutorial_image__view__progress)
        btnNext = view.findViewById(R.id.dialog_tutorial__btn__next)
        btnBack = view.findViewById(R.id.dialog_tutorial__btn__back)
        btnClose = view.findViewById(R.id.dialog_tutorial__btn__close)
        lbPreTitle = view.findViewById(R.id.dialog_tutorial__lb__pre_title)
        lbTitle = view.findViewById(R.id.dialog_tutorial__lb__title)
        lbSubtitle = view.findViewById(R.id.dialog_tutorial__lb__subtitle)
        lbDescription = view.findViewById(R.id.dialog_tutorial__lb__desc)
        actionBarTitle = view.findViewById(R.id.toolbar_title)
        viewDotContainer = view.findViewById(R.id.dialog_tutorial__container__dots)
        imgTutorial = view.findViewById(R.id.dialog_tutorial__img)

        if (!toolbarTitle.isNullOrEmpty()) {
            actionBarTitle?.text = toolbarTitle
        }
        // Looked up nullably, so a layout without this view just gets no handler.
        view.findViewById<View?>(R.id.back_button)?.let { backButton ->
            backButton.setOnClickListener { closeDialog() }
        }

        // Starting label; updateContent switches it to the end label on the last page.
        btnNext?.text = getString(R.string.next)
        btnNext?.setOnClickListener {
            Utils.preventMultiClick(it)
            setSelectedItem(true)
        }
        btnBack?.setOnClickListener {
            Utils.preventMultiClick(it)
            setSelectedItem(false)
        }
        btnClose?.setOnClickListener {
            Utils.preventMultiClick(it)
            closeDialog()
        }

        // Loading is asynchronous, so at this point items is still empty and no page is shown yet.
        if (url.isEmpty()) {
            dismiss()
        } else {
            loadData()
        }

        // The touch listener sits on the root view, so a fling anywhere on the dialog can change
        // the page.
        initSwipe(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!insetsListenerAttached) {
            com.ue.projects.framework.uecoreeditorial.utils.Utils.configExtraPadding(
                view.findViewById<View>(R.id.custom_toolbar),
                view.findViewById<View>(R.id.container)
            )
            insetsListenerAttached = true
        }
    }

    private fun getLayoutResource(): Int {
        return if (!toolbarTitle.isNullOrEmpty()) {
            R.layout.fragment_dialog_tutorial_fullscreeen
        } else {
            R.layout.fragment_dialog_tutorial
        }
    }

    /**
     * A fling counts only if it is mainly horizontal and both the distance and the speed pass 100.
     * For example, dx = -150, dy = 30 and velocityX = -800 move to the next page. Unlike Next on
     * the last page, a fling is bounds-checked, so it never closes the dialog.
     */
    private fun initSwipe(view: View) {
        val gestureDetector = GestureDetector(requireContext(), object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                if (e1 == null) return false
                val dx = e2.x - e1.x
                val dy = e2.y - e1.y
                if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > 100 && Math.abs(velocityX) > 100) {
                    if (dx > 0) {
                        if (currentPos > 0) setSelectedItem(false)
                    } else {
                        if (currentPos < items.size - 1) setSelectedItem(true)
                    }
                    return true
                }
                return false
            }
        })
        // Always returning true claims the whole gesture, starting with its down event, so the
        // detector receives the full sequence that onFling needs.
        view.setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event); true }
    }

    /**
     * null resets to page 0, true adds one and false subtracts one. With 3 items, Next on page 2
     * gives 3 == size, so the dialog is dismissed without a leave event. An empty list dismisses
     * at once, because 0 == size. Errors from the refresh steps are printed, not thrown.
     */
    fun setSelectedItem(next: Boolean? = null) {
        currentPos = if (next == null) 0
        else if (next) currentPos + 1 else currentPos - 1
        if (currentPos == items.size) {
            currentPos = 0
            dismiss()
        } else {
            try {
                checkSendAnalytics()
                updateContent()
                updateIndicatorDots()
                updateNavigationButtons()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Used by the close button, the toolbar back button and the back key on page 0; the leave
     * label depends on the page being left.
     */
    fun closeDialog() {
        sendLeaveAnalyticEvent()
        dismiss()
    }

    private fun sendLeaveAnalyticEvent() {
        StatsTracker.trackTutorialLeaveEvent(
            context, getLeaveLabel(), getEventCategory(), getPageTitle(), getPageSection()
        )
    }

    /**
     * "empieza" fires each time page 0 is shown, including after stepping back to it. With a
     * single page, only the first branch runs, so no end event is sent.
     */
    private fun checkSendAnalytics() {
        if (currentPos == 0) {
            StatsTracker.trackTutorialDisplayEvent(
                context, "empieza tutorial", getEventCategory(), getPageTitle(), getPageSection()
            )
        } else if (currentPos == items.size - 1) {
            StatsTracker.trackTutorialDisplayEvent(
                context, "termina tutorial", getEventCategory(), getPageTitle(), getPageSection()
            )
        }
    }

    private fun getEventCategory(): String = when (tutorialType) {
        TutorialType.RESULTS -> "tutorial_resultados"
        TutorialType.MI_MARCA -> "tutorial_mi marca"
        TutorialType.APP_NEWS -> "tutorial_novedades app"
        TutorialType.OTHER -> "sin especificar"
    }

    private fun getPageTitle(): String = when (tutorialType) {
        TutorialType.RESULTS -> "tutorial resultados"
        TutorialType.MI_MARCA -> "tutorial mi marca"
        TutorialType.APP_NEWS -> "tutorial novedades app"
        TutorialType.OTHER -> "sin especificar"
    }

    private fun getPageSection(): String = when (tutorialType) {
        TutorialType.RESULTS -> "tutorial-resultados"
        TutorialType.MI_MARCA -> "tutorial-mi-marca"
        TutorialType.APP_NEWS -> "tutorial-novedades-app"
        TutorialType.OTHER -> "sin especificar"
    }

    /**
     * The label is chosen by type, then by page. APP_NEWS reuses the MI_MARCA labels for pages 0–3
     * and the RESULTS labels for pages 4–6. Pages past the listed ones fall back to "sin
     * especificar".
     */
    private fun getLeaveLabel(): String = when (tutorialType) {
        TutorialType.RESULTS -> when (currentPos) {
            0 -> "resultados_filtros"
            1 -> "resultados_guardar"
            2 -> "resultados_calendario"
            else -> "sin especificar"
        }
        TutorialType.MI_MARCA -> when (currentPos) {
            0 -> "mi marca_seccion"
            1 -> "mi marca_calendario"
            2 -> "mi marca_edicion"
            3 -> "mi marca_equipo fav"
            else -> "sin especificar"
        }
        TutorialType.APP_NEWS -> when (currentPos) {
            0 -> "mi marca_seccion"
            1 -> "mi marca_calendario"
            2 -> "mi marca_edicion"
            3 -> "mi marca_equipo fav"
            4 -> "resultados_filtros"
            5 -> "resultados_guardar"
            6 -> "resultados_calendario"
            else -> "sin especificar"
        }
        TutorialType.OTHER -> "sin especificar"
    }

    /**
     * The image is hidden and its flag reset before the new load starts, so the previous page's
     * image never shows while the next one loads.
     */
    private fun updateContent() {
        val item = items[currentPos]
        lbPreTitle?.text = item.pretitle
        lbTitle?.text = item.title
        lbSubtitle?.text = item.subtitle
        // A null description becomes an empty string before the HTML is parsed.
        lbDescription?.text = HtmlCompat.fromHtml(item.description ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        
        imgTutorial?.visibility = View.GONE
        isImageLoaded = false
        progressImageView?.visibility = View.GONE
        
        // Only imgUrl is checked; in a dark theme the URL actually loaded is imgUrl_dark.
        if (!item.imgUrl.isNullOrEmpty()) {
            val ctx = context
            
            val urlToLoad = if (ctx != null) {
                if (Utils.isDarkTheme(ctx)) item.imgUrl_dark else item.imgUrl
            } else {
                item.imgUrl
            }
            
            if (ctx != null) {
                // Fetched before the load starts so that onError can show it without needing the
                // context again.
                val placeholderDrawable = ContextCompat.getDrawable(ctx, R.drawable.ic_news_empty)
                
                updateProgressImageVisibility()
                
                UEImageLoader.loadImage(ctx, urlToLoad, imgTutorial, object : ImageListener {
                    override fun onSuccess() {
                        isImageLoaded = true
                        imgTutorial?.visibility = View.VISIBLE
                        progressImageView?.visibility = View.GONE
                    }
                    
                    override fun onError() {
                        // On error, show placeholder
                        isImageLoaded = true
                        progressImageView?.visibility = View.GONE
                        imgTutorial?.setImageDrawable(placeholderDrawable)
                        imgTutorial?.visibility = View.VISIBLE
                    }
                })
            }
        }
        
        // The last page labels Next as the end button; pressing it there dismisses the dialog
        // through setSelectedItem.
        btnNext?.text = getString(if (currentPos == items.size - 1) R.string.end else R.string.next)
    }

    /**
     * A non-successful HTTP response is routed into onFailure, so errors and failed codes both
     * show the connection snackbar and close the dialog.
     */
    private fun loadData() {
        progressView?.visibility = View.VISIBLE
        ApiUtils.getBaseService()?.getTutorialItems(url)?.enqueue(object : Callback<List<TutorialItem>> {
            override fun onResponse(call: Call<List<TutorialItem>>, response: Response<List<TutorialItem>>) {
                if (!response.isSuccessful) {
                    onFailure(call, Throwable(response.message()))
                    return
                }
                // A null body adds nothing, which leads setSelectedItem to dismiss the dialog at
                // once; the shown flag is still stored.
                items.addAll(response.body() ?: emptyList())
                // The full-screen progress is hidden before the image spinner check runs, so that
                // check can show the spinner.
                progressView?.visibility = View.GONE

                updateProgressImageVisibility()

                setSelectedItem()

                // The flag is written only after a successful response, so a failed load leaves
                // the tutorial eligible to be shown again.
                updatePreferenceTutorialShown()
            }

            override fun onFailure(call: Call<List<TutorialItem>>, t: Throwable) {
                progressView?.visibility = View.GONE
                activity?.let { it.createSnackbar(getString(R.string.err_conexion))?.show() }
                dismiss()
            }
        })
    }

    private fun updatePreferenceTutorialShown() {
        // The key is the id plus the suffix; for example, id "42" gives "42_tutorial_shown".
        PersistentData.setBool(activity, id+ KEY_TUTORIAL_SHOWN, true)
    }

    /**
     * The image spinner stays hidden while the full-screen progress is visible; otherwise it shows
     * until the current image has loaded or failed.
     */
    private fun updateProgressImageVisibility() {
        if (progressView?.visibility == View.VISIBLE) {
            progressImageView?.visibility = View.GONE
        } else if (!isImageLoaded) {
            progressImageView?.visibility = View.VISIBLE
        }
    }

    /**
     * Page 0 hides and disables Back, and every later page shows both buttons.
     */
    private fun updateNavigationButtons() {
        // With a single page, this branch leaves Next's visibility as it already was.
        if (currentPos <= 0) {
            btnBack?.visibility = View.INVISIBLE
            btnBack?.isEnabled = false
            
            if (currentPos < items.size - 1) {
                btnNext?.visibility = View.VISIBLE
            }
        }

        if (currentPos > 0) {
            btnNext?.visibility = View.VISIBLE
            btnBack?.visibility = View.VISIBLE
            btnBack?.isEnabled = true
        }
    }

    /**
     * The dots are rebuilt on every page change, one per item, with the current page at full
     * opacity and the others at 0.2.
     */
    private fun updateIndicatorDots() {
        viewDotContainer?.removeAllViews()
        for ((i, _) in items.withIndex()) {
            val imageView = ImageView(context)
            imageView.setImageResource(R.drawable.ic_dot_tutorial)
            imageView.alpha = if (currentPos == i) 1.0f else 0.2f
            
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The value is in pixels, so the gap between dots varies with screen density.
            params.setMarginEnd(9)
            imageView.layoutParams = params
            viewDotContainer?.addView(imageView)
        }
    }

    companion object {
        const val KEY_PNG = ".png"
        const val KEY_PNG_D = "_d.png"
        const val TAG = "TutorialDialog"
        const val KEY_TUTORIAL_SHOWN = "_tutorial_shown"

        @JvmStatic
        fun isTutorialShown(activity: Activity?, id: String): Boolean {
            if (activity == null) return false
            return PersistentData.getBool(activity, id + KEY_TUTORIAL_SHOWN)
        }

        @JvmStatic
        fun newInstance(id: String, url: String, tutorialType: TutorialType, title: String?): TutorialDialogFragment {
            return TutorialDialogFragment(id, url, tutorialType, title)
        }

        /**
         * Returns if a fragment with this tag already exists, so only one tutorial is open at a
         * time. Once the state is saved, showing is deferred until resume, and every check runs
         * again then.
         */
        fun showTutorial(activity: FragmentActivity, menuItem: MenuItem, tutorialType: TutorialType, showMoreThanOneTime: Boolean = false) {
            val fragmentManager = activity.supportFragmentManager
            if (fragmentManager.findFragmentByTag(TAG) != null) return
            
            if (fragmentManager.isStateSaved) {
                activity.lifecycleScope.launchWhenResumed {
                    showTutorial(activity, menuItem, tutorialType, showMoreThanOneTime)
                }
                return
            }
            
            // The item's own tutorial is tried first; the parent menu item is tried only if the
            // item itself doesn't qualify.
            if (shouldShowTutorial(menuItem, activity, showMoreThanOneTime)) {
                var title: String? = null
                // A title is set only for the "novedades_app" action type, preferring titleNav
                // over name; a non-null title switches the dialog to fullscreen.
                if ("novedades_app" == menuItem.actionType) {
                    title = if (menuItem.titleNav.length > 0) menuItem.titleNav else menuItem.name
                }
                newInstance(
                    menuItem.id,
                    menuItem.urlTutorial,
                    tutorialType,
                    title
                ).show(activity.supportFragmentManager, TAG)
            } else if (menuItem.parent is MenuItem && shouldShowTutorial(menuItem.parent as MenuItem, activity, showMoreThanOneTime)) {
                var title: String? = null
                val nav = (menuItem.parent as MenuItem).titleNav
                if ("novedades_app" == (menuItem.parent as MenuItem).actionType) {
                    title = if (nav.length > 0) nav else (menuItem.parent as MenuItem).name
                }
                newInstance(
                    (menuItem.parent as MenuItem).id,
                    (menuItem.parent as MenuItem).urlTutorial,
                    tutorialType,
                    title
                ).show(activity.supportFragmentManager, TAG)
            }
        }

        private fun shouldShowTutorial(menuItem: MenuItem, activity: FragmentActivity, showMoreThanOneTime: Boolean): Boolean {
            // showMoreThanOneTime bypasses the shown flag, but the item still needs both an id and
            // a tutorial URL.
            return hasValidTutorialData(menuItem) && (showMoreThanOneTime || !isTutorialShown(activity, menuItem.id))
        }

        private fun hasValidTutorialData(menuItem: MenuItem): Boolean {
            return !menuItem.id.isNullOrEmpty() && !menuItem.urlTutorial.isNullOrEmpty()
        }
    }
}
