/*
 * Shows a ranked statistics list for a menu item. The user picks the list from a spinner of that
 * item's statistics configurations, and the data is fetched as JSON with Volley and parsed with
 * Gson into a StatisticsDto. Building the spinner leads to its selection callback, which stores
 * the chosen configuration and calls launchGetData. A successful response calls populate, which
 * builds the adapter with ranks, a footer and ad slots, then starts analytics and ads when the
 * fragment is visible. mIsActive and loaded decide when rendering and tracking may run, and the
 * sticky manager lives only as long as the fragment's view.
 */
package com.telnoto.marca.fragments.secciones

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.telnoto.marca.R
import com.telnoto.marca.analitica.Analitica
import com.telnoto.marca.dfp.AdHelper
import com.telnoto.marca.fragments.MenuItemFragment
import com.telnoto.marca.interfaces.ScrollToTopListener
import com.telnoto.marca.stats.StatsTracker
import com.telnoto.marca.utils.DidomiUtils
import com.telnoto.marca.utils.IStickyManager
import com.telnoto.marca.utils.StickyManager
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem
import com.ue.projects.framework.ueconnectivity.VolleyConnection
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener
import com.ue.projects.framework.uecoreeditorial.UECoreManager
import com.ue.projects.framework.uecoreeditorial.interfaces.UEAnalyticInterface
import com.ue.projects.framework.ueeventosdeportivos.datatypes.statistics.Rank
import com.ue.projects.framework.ueeventosdeportivos.datatypes.statistics.SViewType
import com.ue.projects.framework.ueeventosdeportivos.datatypes.statistics.StatisticsDto
import com.ue.projects.framework.uemenu.datatypes.MenuItem
import com.ue.projects.framework.uemenu.datatypes.StatisticsConfig
import kotlin.jvm.JvmStatic

class StatisticsFragment : MenuItemFragment(), SwipeRefreshLayout.OnRefreshListener, ScrollToTopListener {

    /**
     * Read from the arguments in onCreate. Its statisticsConfig list fills the spinner, and its
     * urlJSON is the request template whose placeholders launchGetData replaces.
     */
    private var mMenuItem: MenuItem? = null
    private var mErrorView: View? = null
    private var mProgressView: View? = null
    private var refreshContainer: SwipeRefreshLayout? = null
    private var mRecyclerView: RecyclerView? = null
    private var mStatisticsAdapter: StatisticsAdapter? = null
    /**
     * Last parsed response. Fields outlive onDestroyView, so onViewCreated can show this again on
     * a recreated view without a new request.
     */
    private var mStatisticSelected: StatisticsDto? = null
    /**
     * Configuration whose idType and idCategory go into the request URL; the spinner selection
     * replaces it.
     */
    private var mConfStatisticSelected: StatisticsConfig? = null
    private var mSpinnerStatistics: Spinner? = null

    /**
     * Gate for populate. It starts from ARG_AUTO_LOAD and becomes true in fragmentIsVisibleToUser;
     * nothing here sets it back to false.
     */
    private var mIsActive = false
    /**
     * Set only by a populate that ran while active, so later visibility changes can repeat
     * analytics and ads without waiting for data.
     */
    private var loaded = false


    /*OFERTAS*/
    private var mBannerLay: ViewGroup? = null
    /**
     * Rebuilt on every getHuecosList call rather than cached.
     */
    private var mHuecosList: List<UEAdItem>? = null
    private var mStickyManager: IStickyManager? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mMenuItem = requireArguments().getParcelable(ARG_MENU_ITEM)
            // A true value is never overwritten by a false argument.
            if (!mIsActive) {
                mIsActive = requireArguments().getBoolean(ARG_AUTO_LOAD)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val newView = inflater.inflate(R.layout.fragment_statistics, container, false)
        mSpinnerStatistics = newView.findViewById(R.id.statistics__spinner__selector)
        mErrorView = newView.findViewById(R.id.statistics__inc__error)
        mProgressView = newView.findViewById(R.id.statistics__inc__progress)
        refreshContainer = newView.findViewById(R.id.statistics___swipe__container)
        // A pull gesture calls onRefresh, which fetches the current configuration again.
        refreshContainer?.setOnRefreshListener(this)
        mRecyclerView = newView.findViewById(R.id.statistics__rw__content)
        mBannerLay = newView.findViewById(R.id.banner_layout_top)
        // Without the ad structure, the top banner container takes no space.
        if (!AdHelper.isDFPStructureAvailable()) {
            mBannerLay?.visibility = View.GONE
        }
        mRecyclerView?.layoutManager = LinearLayoutManager(context)
        return newView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // First creation: no cached response yet. loadSpinner runs while mConfStatisticSelected is
        // still null, so it skips setSelection and the spinner stays at position 0. When the
        // spinner reports that position, the first configuration matches but no DTO exists, so the
        // listener fetches it.
        if (mStatisticSelected == null) {
            if (mMenuItem?.statisticsConfig.isNullOrEmpty()) {
                showErrorView()
            } else {
                loadSpinner()
                mConfStatisticSelected = mMenuItem?.statisticsConfig?.get(0)
            }
        } else {
            // Recreated view: the spinner is rebuilt around the kept configuration and the cached
            // DTO is rendered at once.
            loadSpinner()
            populate()
        }
    }

    override fun getMenuItemSelected(): MenuItem? {
        return mMenuItem
    }

    override fun onPause() {
        // Ad slots in the adapter pause and resume along with the fragment.
        mStatisticsAdapter?.pauseHuecos()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        mStatisticsAdapter?.resumeHuecos()
    }

    override fun onDestroyView() {
        // The manager was built from the view being destroyed, so the next view gets a fresh one.
        mStickyManager = null
        super.onDestroyView()
    }

    override fun fragmentIsVisibleToUser() {
        super.fragmentIsVisibleToUser()
        mIsActive = true
        // Before the first populate, visibility only marks the fragment active. populate handles
        // analytics and ads itself once data arrives.
        if (loaded) {
            analiticaStart()
            loadPubli()
        }
    }

    override fun onRefresh() {
        launchGetData()
    }

    /**
     * The progress view is shown before the context check, so an early return leaves the progress
     * view on screen. Example: urlJSON ".../id_tipo_estadistica/id_categoria_estadistica.json"
     * with idType "goles" and idCategory "liga" becomes ".../goles/liga.json". A null urlJSON
     * sends an empty URL.
     */
    private fun launchGetData() {
        showProgressView()
        if (context == null) {
            return
        }
        if (mConfStatisticSelected?.idType.isNullOrEmpty() || mConfStatisticSelected?.idCategory.isNullOrEmpty()) {
            showErrorView()
            return
        }
        VolleyConnection.getInstance(requireContext()).createGetRequest(
            (mMenuItem?.urlJSON?.replace(
                "id_tipo_estadistica",
                mConfStatisticSelected?.idType ?: ""
            )?.replace(
                "id_categoria_estadistica",
                mConfStatisticSelected?.idCategory ?: ""
            ) ?: ""), false, object : VolleyConnectionListener {
                override fun onSuccess(json: String) {
                    // Responses that arrive after the fragment is detached are dropped.
                    if (isAdded) {
                        mStatisticSelected = Gson().fromJson(json, StatisticsDto::class.java)
                        if (mStatisticSelected != null) {
                            // While inactive, the DTO is stored but not rendered, so the progress
                            // view stays.
                            if (mIsActive) {
                                populate()
                            }
                        } else {
                            showErrorView()
                        }
                        if (refreshContainer != null) {
                            refreshContainer?.isRefreshing = false
                        }
                    }
                }

                override fun onError(error: VolleyError) {
                    showErrorView()
                }
            })
    }

    override fun analiticaStart() {
        // Tracking is sent only when the menu item yields tags and a context exists.
        val tags: Array<String>? = Utils.getAnaliticaTags(mMenuItem)
        if (tags != null && context != null) {
            val analyticInterface: UEAnalyticInterface? = UECoreManager.getInstance().analyticInterface
            analyticInterface?.trackGfkImpression(mMenuItem?.actionType)
            val url: String? = Analitica.getGalrerelUrlToTrack(mMenuItem)

            val data: HashMap<String, String?> = HashMap()
            // Records whether ads are shown, based on the consent state.
            data["be_page_publi"] =
                if (DidomiUtils.haveConsentDisabled(context)) "sin publi - consent denied" else "con publi"
            data["origen"] = StatsTracker.getOrigenAnalytic(mMenuItem)

            Analitica.sendAnalyticPageView(
                context,
                tags,
                null,
                null,
                null,
                null,
                "clasificados",
                null,
                null,
                null,
                null,
                null,
                null,
                false,
                url,
                data
            )
        }
    }

    private fun configureAdapter() {
        // Without data the previous adapter, if any, stays attached.
        if (mStatisticSelected?.data == null) {
            return
        }
        // Works on a copy so the footer never enters the DTO. Repeated populates on the cached DTO
        // add exactly one footer each time: 20 ranks become 21 items, with FOOTER last.
        val ranks: MutableList<Rank>? =
            mStatisticSelected?.data?.rank?.toMutableList() //Estadisitic copy
        ranks?.add(Rank(SViewType.FOOTER))
        // getHuecosList runs here and again inside getHuecosPositions, so the ad list and
        // positions come from two separate lookups.
        mStatisticsAdapter = StatisticsAdapter(
            requireContext(),
            mConfStatisticSelected?.idCategory,
            mConfStatisticSelected?.idType,
            ranks ?: mutableListOf(),
            getHuecosList() ?: mutableListOf(),
            getHuecosPositions(),
            getStickyManager()
        )
        mRecyclerView?.adapter = mStatisticsAdapter
    }

    private fun populate() {
        // Nothing happens while inactive, and loaded stays false.
        if (mIsActive) {
            configureAdapter()
            showContentView()
            setMaxSizeBanner()
            // When not yet visible, fragmentIsVisibleToUser later runs analytics and ads, because
            // loaded becomes true below.
            if (userVisibleHint) {
                analiticaStart()
                loadPubli()
            }
            loaded = true
        }
    }

    private fun loadSpinner() {
        if (context == null) {
            return
        }
        // Duplicate names collapse. Configs named "Goles", "Goles", "Asistencias" give two
        // entries, and choosing "Goles" always resolves to the first such config.
        val statisticList: MutableList<String?> = mutableListOf()
        mMenuItem?.statisticsConfig?.forEach {
            if (!statisticList.contains(it.name)) {
                statisticList.add(it.name)
            }
        }

        if (statisticList.isNotEmpty()) {
            val adapter =
                ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, statisticList)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            mSpinnerStatistics?.adapter = adapter
            // An unknown name gives indexOf -1, which is coerced to position 0.
            mConfStatisticSelected?.let { mSpinnerStatistics?.setSelection(statisticList.indexOf(it.name).coerceAtLeast(0)) }
            mSpinnerStatistics?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
                override fun onItemSelected(parent: AdapterView<*>?, selectedView: View?, position: Int, id: Long) {
                    // The spinner position selects a name; the first config with that name is used.
                    // A position past the last index shows the error view.
                    if (mMenuItem?.statisticsConfig.isNullOrEmpty() || (mMenuItem?.statisticsConfig?.size!! - 1) < position) {
                        showErrorView()
                        return
                    }
                    val conf = mMenuItem?.statisticsConfig?.firstOrNull { it.name == statisticList[position] }
                    // A recreated view's spinner reports the kept selection again; its cached DTO is shown.
                    if (conf === mConfStatisticSelected && mStatisticSelected != null) return
                    mConfStatisticSelected = conf
                    launchGetData()
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        } else {
            // The list is empty only when the menu item has no configurations.
            mSpinnerStatistics?.visibility = View.GONE
        }
    }


    private fun loadPubli() {
        // With an initialized sticky manager, the adapter loads all slots. Because
        // reloadAdsWhenVisibilityChanges returns false, that happens only until the sticky ad
        // reports loaded. Otherwise, the first ad slot is loaded into the top banner container.
        if (getStickyManager()?.isStickyInitialized() == true) {
            if (mStatisticsAdapter != null) {
                if (reloadAdsWhenVisibilityChanges() || getStickyManager()?.isStickyLoaded() == false) {
                    mStatisticsAdapter!!.startLoadHuecos()
                }
            }
        } else if (mBannerLay != null && !getHuecosList().isNullOrEmpty()) {
            val mBannerObj = getHuecosList()?.get(0)
            if (mStatisticsAdapter != null) {
                AdHelper.getInstance().setMaxSize(mBannerObj, mBannerLay)
                mStatisticsAdapter!!.startLoadHueco(mBannerLay!!, mBannerObj)
            }
        }
        // Full-screen ads are requested on every call, whichever banner path ran.
        showFullScreenAds()
    }

    /**
     * Fixed false, so the sticky branch of loadPubli depends only on isStickyLoaded.
     */
    protected fun reloadAdsWhenVisibilityChanges(): Boolean {
        return false
    }


    private fun setMaxSizeBanner() {
        if (mBannerLay != null && !getHuecosList().isNullOrEmpty()) {
            val mBannerObj = getHuecosList()?.get(0)
            AdHelper.getInstance().setMaxSize(mBannerObj, mBannerLay)
        }
    }

    private fun showFullScreenAds() {
        if (activity != null && mMenuItem != null) {
            var urlWebDFP: String?
            urlWebDFP = mMenuItem!!.urlWeb
            // An empty or null web URL is replaced by a fixed address before the full-screen
            // request.
            if (TextUtils.isEmpty(urlWebDFP)) {
                urlWebDFP = "http://www.sportsnews.example"
            }
            AdHelper.getInstance().requestFullScreenAds(
                requireActivity(),
                mMenuItem?.id ?: "", mMenuItem?.adModel ?: "", urlWebDFP, null
            )
        }
    }

    fun isTheSameItem(menuItem: MenuItem?): Boolean {
        // Uses MenuItem equality. A null on either side yields false, even when both are null.
        if (menuItem != null && mMenuItem != null && menuItem == mMenuItem) {
            return true
        }
        return false
    }

    private fun showContentView() {
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(context, refreshContainer, mProgressView, mErrorView)
    }

    private fun showErrorView() {
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(context, mErrorView, refreshContainer, mProgressView)
    }

    private fun showProgressView() {
        com.ue.projects.framework.uemenu.utils.Utils.changeVisibility(context, mProgressView, refreshContainer, mErrorView)
    }

    companion object {
        private const val ARG_MENU_ITEM = "arg_menu_item"
        private const val ARG_AUTO_LOAD = "arg_auto_load"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param menuItem  Menu Item
         * @param autoload  boolean indicate if the fragment will load data onCreate
         * @return A new instance of fragment StatisticsFragment.
         */
        @JvmStatic
        fun newInstance(menuItem: MenuItem?, autoload: Boolean): StatisticsFragment {
            val fragment = StatisticsFragment()
            val args = Bundle()
            args.putParcelable(ARG_MENU_ITEM, menuItem)
            args.putBoolean(ARG_AUTO_LOAD, autoload)
            fragment.arguments = args
            return fragment
        }
    }

    /*
     * OFFERS
     */

    private fun getHuecosList(): List<UEAdItem>? {
        // The sticky manager receives the fresh list. When it is initialized, the top banner
        // container is hidden so it does not duplicate the sticky slot.
        mHuecosList = AdHelper.getInstance().getAdsListByModelGeoDFP(
            context,
            mMenuItem?.id ?: "",
            mMenuItem?.adModel ?: "",
            mMenuItem?.urlWeb ?: ""
        )
        if (getStickyManager() != null) {
            getStickyManager()?.setFixedPosition(mHuecosList)
            if (getStickyManager()?.isStickyInitialized() == true) {
                mBannerLay?.visibility = View.GONE
            }
        }

        return mHuecosList
    }

    private fun getHuecosPositions(): Array<Int?> {
        // Positions are parallel to the ad list: index i in both describes the same slot.
        val mNewPositions: Array<Int?> = AdHelper.getInstance()
            .getAdsPositionsByModel(mMenuItem?.id ?: "", mMenuItem?.adModel ?: "")
        val mHuecosListTemp = getHuecosList()

        // The first banner with a fixed position (-1) is moved to the top
        for (pos in mNewPositions.indices) {
            val position = mNewPositions[pos]
            if (position != null && position == -1) {
                // Requires the ad list to be non-null and at least as long as the positions array,
                // or this throws.
                if (TextUtils.equals(mHuecosListTemp!![pos].id, "banner")) {
                    mNewPositions[pos] = 0
                    break
                }
            }
        }

        // Any other banner with a fixed position is moved to the top as well
        mNewPositions.forEachIndexed { pos, position ->
            if (position != null && position == -1 && TextUtils.equals("banner", mHuecosListTemp?.get(pos)?.id)) {
                mNewPositions[pos] = 0
            }
        }

        // Example: positions [-1, 5, -1] with ids ["banner", "x", "banner"] return [0, 5, 0].
        // Non-banner slots at -1 keep -1.
        return mNewPositions
    }

    override fun scrollToTop() {
        // Jumps without animation to the first row, which is the first rank or an ad placed at 0.
        mRecyclerView?.scrollToPosition(0)
    }

    /**
     * The manager is created lazily from the fragment's current view and then reused. It is
     * released when that view is destroyed, so a recreated view gets a new one.
     */
    private fun getStickyManager(): IStickyManager? {
        if (mStickyManager == null) {
            // Built from whatever view the fragment holds at the time of the first call after
            // creation or release.
            mStickyManager = StickyManager.newInstance(view)
        }
        return mStickyManager
    }

}
