/*
 * Base fragment for a results screen that shows a RecyclerView list with ad slots mixed in. It
 * sends analytics for the current menu item and drives the first ad request and the sticky ad.
 * When the fragment becomes visible, it either calls populate for a first load or re-sends
 * analytics and then starts or reloads the ads. Subclasses must assign mResultAdapter and fill
 * mListHuecos (through huecosList) before startLoadHuecos can launch anything. Until both exist,
 * mStartLoadHuecosPending stays true so a later visibility change retries. The ad list, the slot
 * positions and the sticky manager are built lazily on first access and then cached.
 */
package com.telnoto.marca.fragments.marcadores

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.telnoto.marca.analitica.Analitica
import com.telnoto.marca.dfp.AdHelper
import com.telnoto.marca.fragments.MenuItemFragment
import com.telnoto.marca.interfaces.ScrollToTopListener
import com.telnoto.marca.utils.DidomiUtils
import com.telnoto.marca.utils.FirebaseEventVisits
import com.telnoto.marca.utils.IStickyManager
import com.telnoto.marca.utils.StickyManager
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem
import com.ue.projects.framework.uecollections.adapters.SectionablePublicidadRecyclerAdapter
import com.ue.projects.framework.uecoreeditorial.UECoreManager
import com.ue.projects.framework.uemenu.datatypes.MenuItem

/**
 * Subclasses customise behaviour by overriding populate, updateList, ads, adsPositions,
 * isDataRequested and reloadAdsWhenVisibilityChanges.
 */
open class ResultsFragment : MenuItemFragment(), ScrollToTopListener, SwipeRefreshLayout.OnRefreshListener {
    var refreshContainer: SwipeRefreshLayout? = null
    var mMenuItem: MenuItem? = null
    protected var mRecyclerView: RecyclerView? = null
    protected var mErrorView: View? = null
    var mProgressView: View? = null
    protected var mResultAdapter: SectionablePublicidadRecyclerAdapter<*, *>? = null

    // Variables para los huecos publicitarios
    protected var mListHuecos: List<UEAdItem>? = null
    /**
     * Stays true until startLoadHuecos hands the first ad request to the adapter. startLoadHuecos
     * sets it back to true whenever the list or the adapter is still missing.
     */
    protected var mStartLoadHuecosPending: Boolean = true

    /**
     * In this class populate only acts when this is true. With the base populate, a first
     * visibility call while it is false therefore does nothing.
     */
    protected var loaded: Boolean = false

    protected var mStickyManager: IStickyManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reset on every creation, so a recreated fragment launches its first ad request again.
        mStartLoadHuecosPending = true

        checkFabricAnalytic()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mStickyManager = null
    }

    override fun onResume() {
        super.onResume()
        // Reanudamos los Huecos
        mResultAdapter?.resumeHuecos()
    }

    override fun onPause() {
        // Pausamos los Huecos
        mResultAdapter?.pauseHuecos()
        super.onPause()
    }

    override fun analiticaStart() {
        // The tracked guard limits sending to once per tracking cycle. fragmentIsVisibleToUser
        // clears it so that each new visibility sends a fresh impression and page view.
        if (activity != null && mMenuItem != null && !tracked) {
            val analyticInterface = UECoreManager.getInstance().analyticInterface
            analyticInterface?.trackGfkImpression(mMenuItem?.actionType)
            tracked = true

            // Etiquetas de analítica personalizadas
            val customAnalitica = customAnalitica(mMenuItem)
            // Galrerel
            val galrerelUrlToTrack = Analitica.getGalrerelUrlToTrack(mMenuItem)

            // Indicamos si la página lleva publicidad según el consentimiento
            val extraCustomDimensions = HashMap<String, String>()
            // This dimension is "sin publi - consent denied" when consent is disabled and "con
            // publi" otherwise.
            extraCustomDimensions["be_page_publi"] = if (DidomiUtils.haveConsentDisabled(context)) "sin publi - consent denied" else "con publi"

            // The page view is skipped when there are no analytics tags. The impression has still
            // been sent and tracked is already true.
            if (customAnalitica != null) {
                Analitica.sendAnalyticPageView(activity, customAnalitica, null, null, null, null, "clasificados", null, null, null, null, null, null, false,
                        galrerelUrlToTrack, extraCustomDimensions)
            }
        }
    }

    override fun getMenuItemSelected(): MenuItem? {
        return mMenuItem
    }

    private fun customAnalitica(menuItem: MenuItem?): Array<String>? {
        return Utils.getAnaliticaTags(menuItem)
    }


    override fun scrollToTop() {
        mRecyclerView?.scrollToPosition(0)
    }

    override fun onRefresh() {

    }

    /**
     * Actualizamos el contenido
     */
    protected open fun updateList() {}

    /**
     * Función para obtener la lista de huecos publicitarios
     * @return List<UEAdItem>
     */
    protected val huecosList: List<UEAdItem> get() {
        // Fetched once and then reused, even if mMenuItem changes later.
        if (mListHuecos == null) {
            mListHuecos = ads
        }

        // The sticky manager receives the ad list on every access, not only on the first fetch.
        if (stickyManager != null) {
            stickyManager?.setFixedPosition(mListHuecos)
        }

        // An ads source that returned null yields an empty list here.
        return mListHuecos ?: emptyList()
    }

    open val ads: List<UEAdItem>
        get() = AdHelper.getInstance().getAdsListByModelGeoDFP(context, mMenuItem?.id, mMenuItem?.adModel, mMenuItem?.urlWeb)

    protected val huecosPositions: Array<Int?>
        get() {
            val positions: Array<Int?>
            // The cache only counts as filled when it is non-empty, so an empty result from
            // adsPositions is requested again on every access.
            if (mAdsPositions.isNotEmpty()) {
                positions = mAdsPositions
            } else {

                positions = adsPositions ?: arrayOfNulls(0)

                // El primer hueco en -1 pasa a la posición 0
                for (i in positions.indices) {
                    if (positions[i] == -1) {
                        positions[i] = 0
                        break
                    }
                }

                mAdsPositions = positions
            }

            return positions
        }

    protected var mAdsPositions: Array<Int?> = arrayOfNulls(0)

    open val adsPositions: Array<Int?>?
        get() = AdHelper.getInstance().getAdsPositionsByModel(mMenuItem?.id, mMenuItem?.adModel)


    override fun fragmentIsVisibleToUser() {
        super.fragmentIsVisibleToUser()

        // The first visible call with data requested goes to populate. Every later call re-sends
        // analytics and then either launches the still-pending first ad request or takes the
        // reload path.
        if (!loaded && isDataRequested) {
            populate()
        } else {
            // Actualizamos los datos de analítica
            tracked = false
            analiticaStart()
            if (mStartLoadHuecosPending) {
                checkHuecos()
                // Lanzamos los huecos
            } else {
                reloadAds()
            }
        }
    }

    protected fun checkHuecos() {
        // Ads are requested only while the fragment is marked as visible to the user.
        if (userVisibleHint) {
            startLoadHuecos()
            showFullScreenAds()
        }
    }

    private fun reloadAds() {}

    open fun reloadAdsWhenVisibilityChanges(): Boolean {
        return false
    }

    private fun showFullScreenAds() {
        if (activity != null && mMenuItem != null) {
            // The request falls back to a fixed default URL when urlWeb is null or empty. Its
            // completion callback clears isFirstTime.
            AdHelper.getInstance().requestFullScreenAds(activity, mMenuItem?.id, mMenuItem?.adModel, if (!TextUtils.isEmpty(mMenuItem?.urlWeb)) mMenuItem?.urlWeb else "http://www.sportsnews.example") { isFirstTime = false }
        }
    }

    /**
     * By default the fragment is always considered to have requested data, so the first visible
     * call always goes to populate.
     */
    open val isDataRequested: Boolean
        get() {
            return true
        }

    protected open fun populate() {
        // Requires both visibility and loaded data. Subclasses that load asynchronously can call
        // this again once loaded becomes true.
        if (userVisibleHint && loaded) {

            analiticaStart()
            checkHuecos()
        }
    }

    fun startLoadHuecos() {
        // Both the ad list and the adapter must exist before the adapter can place slots.
        // Otherwise the flag stays set so checkHuecos retries on the next visibility.
        if (mListHuecos != null && mResultAdapter != null) {
            // The flag guarantees that the adapter's startLoadHuecos is launched only once per
            // fragment creation.
            if (mStartLoadHuecosPending) {
                // Lanzamos la primera peticion publicitaria
                mStartLoadHuecosPending = false
                mResultAdapter!!.startLoadHuecos()
            }

        } else {
            mStartLoadHuecosPending = true
        }
        // The sticky ad is loaded on every call, whether or not the list request was launched.
        if (stickyManager != null) {
            stickyManager?.loadSticky()
        }
    }

    private fun checkFabricAnalytic() {
        // onCreate may run before the fragment has an activity; in that case the visit is not
        // recorded.
        if (activity == null) {
            return
        }
        // Google Firebase Event Visits
        FirebaseEventVisits(requireActivity()).regVisitResultsDay()
    }

    protected val stickyManager: IStickyManager?
        get() {
            // Created from the current view at first access and reset when the view is destroyed,
            // so a recreated view gets its own manager.
            if (mStickyManager == null) {
                // Built from whatever view the fragment has at the moment of access, which is null
                // before the view is created.
                mStickyManager = StickyManager.newInstance(view) as IStickyManager?
            }

            return mStickyManager
        }

    /**
     * Reading this creates the sticky manager if none exists yet.
     */
    val isStickyShowed: Boolean
        get() = stickyManager != null && stickyManager!!.isStickyVisible
}
