/*
 * Base fragment for a competition standings screen: it shows a list with swipe-to-refresh, ad
 * holes, a sticky ad, full-screen ads and page-view analytics. onCreate reads the menu item and
 * auto-load flag from the arguments, and onCreateView wires the progress, error and list views.
 * launchGetCompetitionData shows progress and hands loading to one of two abstract loaders. Once
 * loaded is set, each visibility event sends analytics and starts hole loading. Hole loading needs
 * holesList to have been read first, because startLoadHuecos only checks the cached field and
 * never fetches it.
 */
package com.telnoto.marca.fragments.marcadores

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telnoto.marca.R
import com.telnoto.marca.analitica.Analitica
import com.telnoto.marca.dfp.AdHelper
import com.telnoto.marca.fragments.MenuItemFragment
import com.telnoto.marca.fragments.marcadores.adapter.ClassificationAdapter
import com.telnoto.marca.interfaces.ScrollToTopListener
import com.telnoto.marca.stats.StatsTracker
import com.telnoto.marca.utils.IStickyManager
import com.telnoto.marca.utils.StickyManager
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem
import com.ue.projects.framework.uecoreeditorial.UECoreManager
import com.ue.projects.framework.uemenu.datatypes.MenuItem

/**
 * Una clase abstracta para poder mostrar la clasificación de cualquier competicion
 */
abstract class ClassificationFragment : MenuItemFragment(), ScrollToTopListener,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Supplies the id, ad model and web URL for every ad request and the analytics tags; it is set
     * only from ARG_MENU_ITEM in onCreate.
     */
    protected var mMenuItem: MenuItem? = null
    protected var mRecyclerView: RecyclerView? = null
    protected var mProgressView: View? = null
    protected var mErrorView: View? = null
    protected var refreshContainer: SwipeRefreshLayout? = null
    /**
     * Subclasses assign it; startLoadHuecos, onResume and onPause call it only when it is
     * non-null.
     */
    protected var mAdapter: ClassificationAdapter<*>? = null
    private var mStickyManager: IStickyManager? = null
    /**
     * Stays true until adapter.startLoadHuecos has run once. onCreate sets it back to true, as
     * does any startLoadHuecos call that finds no holes or no adapter, so a later visibility event
     * retries.
     */
    private var isHolesPending = true
    /**
     * Once true, ARG_AUTO_LOAD can no longer set it back to false in onCreate.
     */
    protected var mIsActive = false
    /**
     * When null, the hide methods still change visibility but record no ids.
     */
    protected var hiddenColumns: MutableList<Int>? = null
    /**
     * Only launchGetCompetitionData sets this, and only to true, so it stays true for later
     * refreshes.
     */
    protected var isFromAPI = false
    /**
     * Until this is true, fragmentIsVisibleToUser only marks the fragment active. onRefresh clears
     * it.
     */
    protected var loaded = false
    private var mListHoles: List<UEAdItem>? = null
    abstract fun populate()

    abstract fun updateList()

    protected val stickyManager: IStickyManager?
        get() {
            // Created from the current view at first access and reset when the view is destroyed,
            // so a recreated view gets its own manager.
            if (mStickyManager == null) {
                // The manager is built from the current root view. If holes were already fetched,
                // their positions are applied here, so it does not matter whether this getter or
                // holesList is read first.
                mStickyManager = StickyManager.newInstance(view)
                mListHoles?.let { mStickyManager?.setFixedPosition(it) }
            }
            return mStickyManager
        }

    protected val holesList: List<UEAdItem>? get() {
        // The holes list is fetched once and cached. onRefresh does not clear it; a sticky
        // manager created later takes its fixed position from this cached list.
        if (mListHoles == null) {
            // A null menu item passes null id, model and URL to the request.
            mListHoles = AdHelper.getInstance()
                .getAdsListByModelGeoDFP(context, mMenuItem?.id, mMenuItem?.adModel, mMenuItem?.urlWeb
            )
            // If this read creates the manager, the getter has already applied mListHoles, so the
            // new manager receives the positions twice.
            val stickyManager = stickyManager
            stickyManager?.setFixedPosition(mListHoles)
        }
        return mListHoles
    }

    /**
     * Only the first index that is -1 and whose hole in holesList has id "banner" is turned
     * into 0; the loop stops there. For example, raw [-1, 4, -1] with hole 0 of id "banner" gives
     * [0, 4, -1]. Indices beyond the holes list are left unchanged.
     */
    val holePositions: Array<Int?>
        get() {
            // The returned array is the one from AdHelper, edited in place.
            val rawArray = AdHelper.getInstance()
                .getAdsPositionsByModel(mMenuItem?.id, mMenuItem?.adModel
            )
            val listaHuecos = holesList
            for (i in rawArray.indices) {
                // A null holes list counts as size 0, so the array comes back unchanged.
                if (rawArray[i] == -1 && i < (listaHuecos?.size ?: 0)) {
                    val idHueco = listaHuecos?.get(i)?.id ?: ""
                    if (TextUtils.equals(idHueco, "banner")) {
                        rawArray[i] = 0
                        break
                    }
                }
            }
            return rawArray
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // onResume re-runs fragmentIsVisibleToUser only when isBackground is true and the user can
        // see the fragment.
        isBackground = false
        isHolesPending = true

        val bundle = arguments
        if (bundle != null) {
            mMenuItem = bundle.getParcelable(ARG_MENU_ITEM)
            if (!mIsActive) {
                mIsActive = bundle.getBoolean(ARG_AUTO_LOAD)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // None of the lookups below are required; every later use of these views is null-safe.
        val view = inflater.inflate(layoutToLoad, container, false)
        mErrorView = view.findViewById(R.id.fragment_classification__error_view)
        mProgressView = view.findViewById(R.id.fragment_classification__progress_view)
        refreshContainer = view.findViewById(R.id.fragment_classification__refresh_container)
        if (refreshContainer != null) {
            refreshContainer!!.setOnRefreshListener(this)
        }
        mRecyclerView = view.findViewById(R.id.fragment_classification__rw)
        // The list gets a vertical linear layout.
        mRecyclerView?.layoutManager = LinearLayoutManager(context)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing this makes the stickyManager getter build a new manager for the next view
        // rather than keep the destroyed one.
        mStickyManager = null
    }

    override fun fragmentIsVisibleToUser() {
        super.fragmentIsVisibleToUser()
        mIsActive = true
        // Apart from marking the fragment active, nothing runs until loaded is set. tracked is
        // reset so the page view is sent again each time the fragment becomes visible.
        if (loaded) {
            // The next line sends the page view.
            tracked = false
            analiticaStart()
            // The first visible pass loads the holes; once they are loaded, later passes take the
            // reloadAds branch.
            if (isHolesPending) {
                checkHuecos()
            } else {
                reloadAds()
            }
        }
    }

    protected fun reloadAdsWhenVisibilityChanges(): Boolean {
        return false
    }

    private fun reloadAds() {
    }

    protected open fun checkHuecos() {
        // Without the user-visible hint, neither hole loading nor the full-screen ad request
        // happens.
        if (userVisibleHint) {
            startLoadHuecos()
            showFullScreenAds()
        }
    }

    protected open fun isHuecosPending(): Boolean {
        return isHolesPending
    }

    protected open fun setHuecosPending(huecosPending: Boolean) {
        isHolesPending = huecosPending
    }

    open fun startLoadHuecos() {
        // The local copy lets the null check smart-cast the mutable property.
        val adapter = mAdapter

        //Realizamos la carga de los huecos siempre que haya elementos que mostrar
        if (mListHoles != null && adapter != null) {
            // This check keeps adapter.startLoadHuecos from running twice for the same fragment
            // instance unless the pending flag is set back to true.
            if (isHolesPending) {
                isHolesPending = false
                adapter.startLoadHuecos()
            }
        } else {
            isHolesPending = true
        }
        // The sticky ad is loaded even when hole loading was deferred.
        val manager = stickyManager
        manager?.loadSticky()
    }

    private fun showFullScreenAds() {
        val activity = activity
        // Without an attached activity or a menu item, no full-screen ad is requested.
        if (activity == null || mMenuItem == null) {
            return
        }
        val adsModel = AdHelper.getInstance()
        val adsId = mMenuItem!!.id
        val adsUnit = mMenuItem!!.adModel
        val additionalUrl: String?
        additionalUrl = if (mMenuItem!!.urlWeb.isNullOrEmpty()) {
            "http://www.newsportal.example"
        } else {
            mMenuItem!!.urlWeb
        }

        adsModel.requestFullScreenAds(activity, adsId, adsUnit, additionalUrl) {
            // The callback clears the inherited isFirstTime flag.
            isFirstTime = false
        }
    }

    override fun onResume() {
        super.onResume()
        if (mAdapter != null) {
            // This resumes hole content that onPause stopped.
            mAdapter!!.resumeHuecos()
        }
        if (isBackground && userVisibleHint) {
            fragmentIsVisibleToUser()
        }
    }

    override fun onPause() {
        super.onPause()
        //Si hubiera algún video reproduciéndose por defecto en un hueco habría que pararlo para no continuar su ejecución en segundo plano.
        if (mAdapter != null) {
            mAdapter!!.pauseHuecos()
        }
    }

    override fun analiticaStart() {
        // If there are no tags or no context, nothing is tracked at all.
        val mStatsTag = Utils.getAnaliticaTags(mMenuItem)
        if (mStatsTag != null && context != null) {
            val analyticInterface = UECoreManager.instance.analyticInterface
            analyticInterface?.trackGfkImpression(mMenuItem?.actionType)
            val url = Analitica.getGalrerelUrlToTrack(mMenuItem)
            val adsStatus = StatsTracker.getAdsStatus(context)
            // The "origen" entry is added to the map that StatsTracker returned, and the map is
            // then sent with the page view.
            adsStatus["origen"] = StatsTracker.getOrigenAnalytic(mMenuItem)
            Analitica.sendAnalyticPageView(
                context,
                mStatsTag,
                null,
                null,
                null,
                null,
                "pagecontent",
                null,
                null,
                null,
                null,
                null,
                null,
                false,
                url,
                adsStatus
            )
        }
    }

    override fun getMenuItemSelected(): MenuItem? {
        return mMenuItem
    }

    override fun scrollToTop() {
        mRecyclerView?.scrollToPosition(0)
    }

    /**
     * Lanzamos la llamada para obtener los datos de la competición
     */
    protected fun launchGetCompetitionData() {

        // The progress view is shown before either loader, so every loader must end by switching
        // to content or error.
        showProgressView()
        if (containJSONAPI()) {
            isFromAPI = true
            loadCompetitionData()
        } else {
            loadDeprecatedCompetitionData()
        }
    }

    abstract fun loadCompetitionData()

    abstract fun loadDeprecatedCompetitionData()

    private fun containJSONAPI(): Boolean {
        // A null menu item or a null or empty JSON API URL sends loading down the deprecated path.
        return !mMenuItem?.urlJSONAPI.isNullOrEmpty()
    }

    fun isTheSameItem(menuItem: MenuItem?): Boolean {
        // Two nulls do not match; otherwise the comparison uses MenuItem equality.
        return menuItem != null && mMenuItem != null && menuItem == mMenuItem
    }

    override fun onRefresh() {
        // With loaded false, visibility events do nothing until the data is loaded again.
        // Resetting tracked allows the page view to be sent again after the reload.
        loaded = false
        tracked = false
        launchGetCompetitionData()
    }

    protected fun hideShowHeaderColumn(campo: TextView?, texto: String?) {
        // A non-empty text shows the column. Otherwise the column is hidden and its id is recorded
        // in hiddenColumns unless it is already there.
        if (!texto.isNullOrEmpty()) {
            campo?.visibility = TextView.VISIBLE
        } else {
            campo?.visibility = TextView.GONE
            if (hiddenColumns != null && !hiddenColumns!!.contains(campo?.id)) {
                hiddenColumns?.add(campo?.id ?: -1)
            }
        }
    }

    protected fun hideShowHeaderMultipleColumn(campo: TextView?, textoArray: Array<String?>) {
        // The column is hidden when the array is empty or any entry is null or empty. For example,
        // ["1", "", "3"] hides it and ["1", "2"] shows it.
        var esVacio = textoArray.isEmpty()
        if (!esVacio) {
            for (texto in textoArray) {
                if (texto.isNullOrEmpty()) {
                    esVacio = true
                    break
                } else {
                    esVacio = false
                }
            }
        }
        if (esVacio) {
            campo?.visibility = TextView.GONE
            if (hiddenColumns != null && !hiddenColumns!!.contains(campo?.id)) {
                hiddenColumns?.add(campo?.id ?: -1)
            }
        } else {
            campo?.visibility = TextView.VISIBLE
        }
    }

    //Control de pantallas para loading, error o ok

    protected fun showContentView() {
        // Each of the three helpers passes the view its name refers to first, followed by the
        // other two.
        com.ue.projects.framework.uecoreeditorial.utils.Utils.changeVisibility(context, refreshContainer, mProgressView, mErrorView)
    }

    protected fun showErrorView() {
        com.ue.projects.framework.uecoreeditorial.utils.Utils.changeVisibility(context, mErrorView, refreshContainer, mProgressView)
    }

    protected fun showProgressView() {
        com.ue.projects.framework.uecoreeditorial.utils.Utils.changeVisibility(context, mProgressView, refreshContainer, mErrorView)
    }

    companion object {
        /**
         * These are the argument keys that onCreate reads.
         */
        const val ARG_MENU_ITEM = "arg_menu_item"
        const val ARG_AUTO_LOAD = "arg_auto_load"
    }
}
