/*
 * Shows the user's news grouped by followed preference, with a row of chips that filters the list.
 * Control runs loadData → applyArticles → initChipsViews, whose first-chip check fires the chip
 * listener and filterAndShowListNews; loadDataLives then redraws once live sports scores arrive,
 * fail, or are not needed. showData rebuilds MySectionNewsAdapter on every draw and empties the
 * ad-position cache, so ad slots, sticky ads and full-screen ads are computed against the current
 * filterList. Favorite marks come from a cached list of ids read from DatabaseNoticias, which is
 * rechecked on resume. Page views are sent once per visibility, gated by the tracked flag.
 */
package com.telnoto.marca.fragments.mysection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.VolleyError
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.telnoto.marca.R
import com.telnoto.marca.activities.CMSSingleDetailActivity
import com.telnoto.marca.activities.MainContainerActivity
import com.telnoto.marca.activities.mysection.ConfigMySectionActivity
import com.telnoto.marca.analitica.Analitica
import com.telnoto.marca.asyncs.GeneralAsyncTask
import com.telnoto.marca.data.database.favoritos.DatabaseNoticias
import com.telnoto.marca.data.repository.user.articles.UserArticlesRepository
import com.telnoto.marca.datatypes.Article
import com.telnoto.marca.datatypes.UserArticlesResponse
import com.telnoto.marca.datatypes.portadilla.DirectoPatrocinado
import com.telnoto.marca.dfp.AdHelper
import com.telnoto.marca.fragments.MenuItemFragment
import com.telnoto.marca.fragments.mysection.adapter.MySectionNewsAdapter
import com.telnoto.marca.interfaces.OnFavInteractionListener
import com.telnoto.marca.parser.portadillas.JSONPortadillasParser
import com.telnoto.marca.parser.portadillas.PortadillasParser
import com.telnoto.marca.stats.StatsTracker
import com.telnoto.marca.utils.IStickyManager
import com.telnoto.marca.utils.StickyManager
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem
import com.ue.projects.framework.ueanalitica.analitica.UEAnalitica
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.ueconnectivity.VolleyConnection
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener
import com.ue.projects.framework.uecoreeditorial.datatype.BlogItem
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import com.ue.projects.framework.uecoreeditorial.interfaces.UECMSListMenuItemListener
import com.ue.projects.framework.uemenu.UEMenuManager
import com.ue.projects.framework.uemenu.datatypes.MenuItem
import com.ue.projects.framework.uemenu.datatypes.StoriesWidget

/**
 * Takes an optional elevation listener that is told to drop the app bar elevation once chips are
 * shown; it is null when the no-argument constructor is used.
 */
class FragmentMySectionNews constructor(
    private val elevationListener: AppBarLayoutElevationInterface?
) : MenuItemFragment(), UECMSListMenuItemListener, OnFavInteractionListener.OnFavInterface,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * No-argument constructor used when the framework re-creates the fragment; the elevation
     * listener is then null, so initChipsViews only sets the chip group's own elevation.
     */
    constructor() : this(null)

    // region - private vars
    private var chipScroll: HorizontalScrollView? = null
    private var chipGroup: ChipGroup? = null
    private var recycler: RecyclerView? = null
    private var viewEmpty: View? = null
    private var viewLoading: View? = null
    private var menuItem: MenuItem? = null

    /**
     * Full response from the last load, one entry per preference with its articles in cts; it is
     * kept unfiltered so every chip filter starts from it.
     */
    private var userArticles: List<UserArticlesResponse>? = mutableListOf()
    /**
     * The same list instance is handed to every adapter; showData clears and refills it, and
     * getHuecosPositions counts its articles to place ads.
     */
    private val filterList: MutableList<UserArticlesResponse> = mutableListOf()
    private var livesTask: GeneralAsyncTask<List<DirectoPatrocinado>>? = null
    /**
     * Preference id of the checked chip, reused to redraw the same filter after live data arrives;
     * ALL_PREF_ID selects the reduced all-preferences view.
     */
    private var selectedPrefId: String = ALL_PREF_ID

    private var mAdapter: MySectionNewsAdapter? = null
    /**
     * Ids of favorite items cached from the database; null until initLocalFavList runs.
     */
    private var listFavItemsId: ArrayList<String>? = null
    /**
     * True when listFavItemsId was just read from or checked against the database; onPause clears
     * it so onResume checks again.
     */
    private var isListFavUpdated = false

    private var mDatabase: DatabaseNoticias? = null
    // endregion

    // region protected vars
    @JvmField
    protected var refreshContainer: SwipeRefreshLayout? = null
    /**
     * Ad slots for this menu item, fetched once by getHuecosList and reused afterwards.
     */
    protected var mListHuecos: List<UEAdItem>? = null
    /**
     * Cached ad positions; an empty array means getHuecosPositions must recompute them, which
     * showData forces by emptying it.
     */
    protected var mAdsPositions: Array<Int> = arrayOf()
    /**
     * Positions used inside a single preference's list, written as a side effect of
     * getHuecosPositions.
     */
    protected var mInternalAdsPositions: Array<Int> = arrayOf()
    protected var mStickyManager: IStickyManager? = null
    /**
     * Set while ads still have to be started for the current adapter; startLoadHuecos clears it
     * and showData sets it again.
     */
    protected var mStartLoadHuecosPending = true
    /**
     * Becomes true after the first showData; fragmentIsVisibleToUser uses it together with
     * userArticles to decide whether to load.
     */
    protected var loaded = false

    /**
     * Number of articles requested from the repository per load.
     */
    protected val numberOfArticles: Int = 15
    // endregion

    internal var livesData = listOf<DirectoPatrocinado>()

    private val articlesRepo = UserArticlesRepository()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mStartLoadHuecosPending = true
        arguments?.let {
            // Overwrites any menuItem read in onAttach, and sets it to null when the bundle lacks
            // this key.
            menuItem = it.getParcelable(ARG_MENU_ITEM)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_section_news, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The activity's app bar loses its shadow here; once chips exist, initChipsViews gives the
        // chip group the elevation instead.
        activity?.findViewById<AppBarLayout>(R.id.appBarLayout)?.elevation = 0F
        refreshContainer =
            view.findViewById(R.id.fragment_my_section_news_refresh_container)
        refreshContainer?.also {
            it.setOnRefreshListener(this)
        }
        chipScroll = view.findViewById(R.id.my_section__chips_scrollview)
        chipGroup = view.findViewById(R.id.my_section__chips_group)
        recycler = view.findViewById(R.id.my_section__recycler__content)
        viewEmpty = view.findViewById(R.id.my_section__empty)
        viewLoading = view.findViewById(R.id.my_section__loading)
    }

    override fun getMenuItemSelected(): MenuItem? {
        return menuItem
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only result code 876 (preferences saved) reloads the list, from the network: the cached one
        // is of the old preferences. Any other result keeps what is shown.
        if (resultCode == FragmentMySection.RESULT_CODE_CONFIG_MY_SECTION) {
            articlesRepo.clearCache(requireContext())
            loadData()
        }
    }

    private fun sendAnalytic() {
        menuItem?.let { menuItem ->
            tracked = true
            // tracked is set before sending, so analiticaStart skips further page views until
            // fragmentIsVisibleToUser clears it. It stays unchanged when menuItem is null. The
            // path is "mi marca" / "noticias", plus the cleaned text of the checked chip when
            // there is one.
            val paths = mutableListOf("mi marca", "noticias")

            getSelectedChipText()?.let {
                paths.add(Utils.cleanText(it, true))
            }
            val adsEnable = StatsTracker.getAdsStatus(context)
            StatsTracker.validateAddNavOrigen(menuItem, adsEnable, "navigation bar")
            val galrerelId = Analitica.getGalrerelUrlToTrack(menuItem)
            UEAnalitica.sendAnalyticPageView(
                context, paths.toTypedArray(), null, null, null, null,
                "pagecontent", null, null, null, null, null, null, false, galrerelId, adsEnable
            )
        }
        // Runs even when menuItem is null and nothing was sent.
        StatsTracker.clearNavBarOrigen(menuItem)
    }

    override fun onResume() {
        super.onResume()
        mAdapter?.let {
            // Only asks the database when the cached ids were not just refreshed. A change redraws
            // every row, so favorite marks follow edits made elsewhere.
            if (!isListFavUpdated && areFavsModified()) {
                it.notifyDataSetChanged()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Forces onResume to compare favorites with the database again.
        isListFavUpdated = false
        UEAnalitica.stopTracking()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach runs before onCreate, so on first attach menuItem can only come from the
        // "viewitem" argument. onCreate later reads ARG_MENU_ITEM.
        if (arguments != null) {
            if (menuItem == null)
                menuItem = arguments?.getParcelable("viewitem")
            (activity as MainContainerActivity?)?.onSectionAttached(menuItem)
        }
    }


    /**
     * Shows the loader and asks the repository for articles. A normal load may answer from cache,
     * while onRefresh forces a new fetch. Both paths end in applyArticles, or in the error view.
     */
    private fun loadData(onRefresh: Boolean = false) {
        viewLoading?.visibility = View.VISIBLE
        val listener = object : UserArticlesRepository.Listener {
            override fun onReady(list: List<UserArticlesResponse>, fromNetwork: Boolean) {
                applyArticles(list, onRefresh)
            }
            override fun onError() {
                // Error state: its retry button calls loadData again.
                showEmptyView(true, true)
            }
        }
        if (onRefresh) {
            articlesRepo.refresh(requireContext(), numberOfArticles, listener)
        } else {
            articlesRepo.getOrFetchFirstTime(requireContext(), numberOfArticles, listener)
        }
    }

    private fun applyArticles(list: List<UserArticlesResponse>?, onRefresh: Boolean) {
        // Repository callbacks may arrive after the fragment is detached; nothing is touched then.
        if (!isAdded || context == null) return

        if (list != null) {
            userArticles = list.toMutableList()
            // On refresh the chips are kept as they are; onRefresh has already re-checked the
            // first one.
            if (!onRefresh) initChipsViews()
            // loadDataLives ends in filterAndShowListNews, which fills the adapter. With no
            // articles nothing is drawn and only the empty view shows.
            if (!userArticles.isNullOrEmpty()) loadDataLives()
            // An empty list shows the no-preferences view with its configure button; otherwise the
            // empty view is hidden.
            setStateViews(userArticles.isNullOrEmpty())
        } else {
            // null list means error: show error state
            showEmptyView(true, true)
        }
        viewLoading?.visibility = View.GONE
    }

    /**
     * With show false, this only hides the empty view. With show true, it hides the loader and the
     * refresh spinner. It then fills the view either with the technical-error texts and a retry
     * button, or with the empty-section texts and a button that opens ConfigMySectionActivity.
     */
    private fun showEmptyView(show: Boolean, error: Boolean = false) {


        if (!show) {
            viewEmpty?.visibility = View.GONE
        } else {
            viewLoading?.visibility = View.GONE
            refreshContainer?.isRefreshing = false
            viewEmpty?.visibility = View.VISIBLE
            val emptyTitle: TextView? =
                viewEmpty?.findViewById(R.id.my_section_empty_lb_title)
            val emptyDesc: TextView? =
                viewEmpty?.findViewById(R.id.my_section_empty_lb_desc)
            val emptyBt: TextView? =
                viewEmpty?.findViewById(R.id.my_section_empty_btn_config)
            if (error){
                emptyTitle?.setText(R.string.error_technical)
                emptyDesc?.setText(R.string.error_technical_desc)
                emptyBt?.setText(R.string.try_again)
                emptyBt?.setOnClickListener {
                    viewLoading?.visibility = View.VISIBLE
                    viewEmpty?.visibility = View.GONE
                    // Retries with the normal load, which can answer from the repository cache.
                    loadData()
                }
            } else {
                emptyTitle?.setText(R.string.my_section_empty_tittle)
                emptyDesc?.setText(R.string.empty_m_section)
                emptyBt?.setText(R.string.config_fav)
                emptyBt?.setOnClickListener {
                    Utils.preventMultiClick(it)
                    activity?.let { activity ->
                        val intent =
                            Intent(requireActivity(), ConfigMySectionActivity::class.java)
                        // Started through the activity, so the result reaches the activity first;
                        // onActivityResult here reacts to the result code alone.
                        ActivityCompat.startActivityForResult(
                            activity,
                            intent,
                            CONFIG_RETURN_CODE,
                            null
                        )
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the chip row from userArticles. Example: preferences named A and B plus an unnamed
     * one give chips All, A, B. A single preference gives just its own chip, with no All.
     */
    private fun initChipsViews() {

        if (!userArticles.isNullOrEmpty()) {
            chipGroup?.visibility = View.VISIBLE

            // Chips take over the shadow from the app bar; isAdded guards the resources lookup.
            elevationListener?.setAppBarLayoutElevation(false)
            if(isAdded){
                chipGroup?.elevation = resources.getDimension(R.dimen.action_bar_default_elevation)
            }

            // Clean previous items
            chipGroup?.removeAllViews()
            context?.let { context->
                // Show All through Group of prefs
                if ((userArticles?.size ?: 0) > 1) {
                    chipGroup?.addView(
                        createTagChip(
                            context,
                            getString(R.string.all),
                            ALL_PREF_ID,
                            false,
                            false
                        )
                    )
                }
            }

            // Show view of user preferences
            this.userArticles?.forEach {

                val itemName: String? = it.name
                // Preferences without a name get no chip, so they can't be selected alone, though
                // their articles still appear under All.
                if (!itemName.isNullOrEmpty() && context != null) {
                    requireContext().let { it1 ->
                        createTagChip(
                            it1, itemName, it.id ?: "", it.favorite == true, false
                        )
                    }.let { chip -> chipGroup?.addView(chip) }
                }
            }

            chipGroup?.invalidate()
            // Checking the first chip (All when present) fires its change listener, which sets
            // selectedPrefId, sends analytics and draws the list.
            chipGroup?.check(chipGroup?.getChildAt(0)?.id ?: 0)
        } else {
            // With no articles, the chip row is hidden.
            chipGroup?.visibility = View.GONE
        }
    }

    /**
     * Inflates one chip for a preference. isChecked only sets the initial style; the checked state
     * itself comes from the group.
     */
    private fun createTagChip(
        context: Context,
        prefName: String,
        prefId: String,
        favIcon: Boolean = false,
        isChecked: Boolean = false

    ): Chip {
        var chip = View.inflate(
            chipGroup?.context, R.layout.my_section_item_chip, null
        ) as Chip

        chip.apply {
            text = prefName
            if (favIcon) {
                chipIcon =
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_start_chip
                    )
            }
            tag = prefName
            setStyleChip(this, isChecked)
            setOnCheckedChangeListener { chp, checked ->
                if (!checked && chipGroup != null && chipGroup?.checkedChipId == chp.id) {
                    chp.isChecked = true
                    return@setOnCheckedChangeListener
                }
                setStyleChip(chip, checked)
                // Posted so the scroll uses the chip's laid-out position, bringing the chosen chip
                // into view.
                chipGroup?.post {
                    chipScroll?.smoothScrollTo(chp.left - chp.paddingLeft, chp.top)
                }
                // Only the newly checked chip reacts; the chip losing the check just restyles.
                if (checked) {
                    selectedPrefId = prefId
                    sendAnalytic()
                    filterAndShowListNews(prefId)
                }
            }
        }

        return chip
    }

    /**
     * Returns the text of the checked chip, or null when none is checked.
     */
    private fun getSelectedChipText(): String? {
        chipGroup?.let {
            val idx = it.checkedChipId
            // Finds chip by id of checked elem
            var chip: Chip? = it.findViewById(idx)
            if (chip != null && chip.text != null) {
                return chip.text.toString()
            }
        }
        return null
    }

    /**
     * For a specific preference, the match is copied and only its titled articles are kept, with
     * no count limit, so the userArticles entry keeps its full list. An unknown id draws nothing
     * and leaves the previous adapter in place.
     */
    private fun filterAndShowListNews(prefId: String? = ALL_PREF_ID) {
        // Default case: all preferences
        if (prefId == ALL_PREF_ID) {
            showData(getReduceArticlesList())
        } else {
            val articleFilteredById = userArticles?.firstOrNull {
                it.id == prefId
            }?.copy()
            articleFilteredById?.let { article ->
                // filter out items without title
                val list = article.cts
                if (!list.isNullOrEmpty()) {
                    article.cts = list.filter {
                        !it.titulo.isNullOrEmpty()
                    }.toMutableList()
                }
                showData(mutableListOf(article))
            }
        }
    }

    // Only five news per preference
    private fun getReduceArticlesList(): List<UserArticlesResponse> {
        var filteredList: MutableList<UserArticlesResponse> = mutableListOf()

        userArticles?.forEach {
            // Each entry is copied and given a new cts list, so userArticles is not trimmed.
            // Preferences with no articles are left out; one whose articles all lack titles stays
            // with an empty list. Example: 8 articles with 2 untitled give 6 titled, then the
            // first 5.
            val article = it.copy()
            val list = article.cts
            if (!list.isNullOrEmpty()) {
                var newList = it.cts?.filter {
                    // filter out items without title
                        art ->
                    !art.titulo.isNullOrEmpty()
                }
                // Only show 5
                if ((newList?.size ?: 0) > LIMIT_ALL_NEWS) {
                    newList = newList?.take(LIMIT_ALL_NEWS)
                }
                article.cts = newList?.toMutableList()
                filteredList.add(article)
            }
        }
        return filteredList
    }

    /**
     * Checked chips get the selected background and the red stroke; others get the plain
     * background and the divider stroke. The button passed in is cast to Chip.
     */
    private fun setStyleChip(c: CompoundButton, isChecked: Boolean) {
        val chip = c as Chip
        chip.setChipBackgroundColorResource(
            if (isChecked) R.color.bg_tab_onboarding_selected else R.color.activity_bg
        )
        chip.setChipStrokeColorResource(
            if (isChecked) R.color.marca_red else R.color.bg_menu_item_divider
        )
    }

    private fun setStateViews(isEmpty: Boolean) {
        showEmptyView(isEmpty, false)
    }

    /**
     * Order matters here. mAdsPositions is emptied so positions are recomputed, and filterList is
     * filled before the adapter is built, because getHuecosPositions counts its articles.
     */
    private fun showData(data: List<UserArticlesResponse>?) {
        loaded = true
        refreshContainer?.isRefreshing = false
        mStartLoadHuecosPending = true
        mAdsPositions = arrayOf()

        filterList.clear()
        filterList.addAll(data ?: userArticles ?: emptyList())
        viewLoading?.visibility = View.GONE
        // A new adapter is built on every call. Arguments are evaluated left to right, so
        // getHuecosPositions updates mInternalAdsPositions before that field is passed.
        context?.let { context ->
            mAdapter = MySectionNewsAdapter(
                context,
                filterList,
                livesData,
                this,
                this,
                getHuecosList(),
                getHuecosPositions(),
                mInternalAdsPositions,
                getStickyManager()
            )
            recycler?.adapter = mAdapter
        }

        // Analytics and ads start only while the fragment is visible. Otherwise
        // mStartLoadHuecosPending stays true and fragmentIsVisibleToUser starts them later.
        if (userVisibleHint) {
            analiticaStart()
            checkHuecos()
        }
    }


    /**
     * Gathers articles from every preference, not just the selected chip, so one request covers
     * all live events. The list is redrawn for selectedPrefId whether the request succeeds, fails
     * or is not needed.
     */
    private fun loadDataLives() {
        val listNews: MutableList<Article> = ArrayList()
        userArticles?.forEach {
            listNews.addAll(it.cts ?: emptyList())
        }

        //Get only directs to proces them
        val listLiveEvents = listNews
            .filter {
                // Keeps articles that have a sports event id and whose type is a live sports type
                // or "cronicadirecto".
                !it.idapisportevent.isNullOrEmpty() && (Utils.isDirectoDeportivo(it.type) || it.type.equals(
                    "cronicadirecto"
                ))
            } // Convert list of directs to list of event ids
            .mapNotNull {
                it.idapisportevent
            }
            .sortedWith(String.CASE_INSENSITIVE_ORDER)

        // Ids are sorted case-insensitively and comma-joined, so the same events give the same URL
        // whatever the article order. For example, ids b12 and A7 give eventsIds=A7,b12.
        var url: String
        if (listLiveEvents.isNotEmpty()) {
            url = String.format(
                "https://api.sports-provider.example/sports/v1/events/list?site=%s&eventsIds=%s",
                UEMaster.getMaster(activity).edition.idSite, TextUtils
                    .join(",", listLiveEvents)
            )

            context?.let {
                VolleyConnection
                    .getInstance(it)
                    .createGetRequest(url, false, object : VolleyConnectionListener {
                        override fun onSuccess(json: String) {
                            // A response arriving after detachment is dropped.
                            if (isAdded) {
                                livesTask = GeneralAsyncTask(object : GeneralAsyncTask.OnTaskListener<List<DirectoPatrocinado>> {

                                    // Parsing runs off the main thread; data[0] is the raw JSON
                                    // passed to execute.
                                    override fun doInBackground(vararg data: String): List<DirectoPatrocinado> {
                                        val parser = PortadillasParser
                                            .getInstance() as JSONPortadillasParser
                                        return parser.parseMarcadoresPortada(data[0])
                                    }

                                    override fun onFinish(result: List<DirectoPatrocinado>?) {
                                        // An empty parse result keeps the previous livesData. The
                                        // list is redrawn for the selected chip.
                                        if (!result.isNullOrEmpty()) {
                                            livesData = result
                                        }
                                        filterAndShowListNews(selectedPrefId)
                                    }
                                })
                                livesTask?.execute(json)
                            }
                        }

                        override fun onError(error: VolleyError) {
                            if (isAdded) {
                                // On failure the list is still drawn, with whatever livesData held
                                // before.
                                filterAndShowListNews(selectedPrefId)
                            }
                        }
                    })
            }
        } else {
            filterAndShowListNews(selectedPrefId)
        }
    }

    /**
     * Opens the article detail from its link; a null item is ignored.
     */
    override fun onNewsClick(position: Int, item: CMSItem?, itemView: View?) {
        if (item != null) {
            val intent = Intent(context, CMSSingleDetailActivity::class.java)
            intent.putExtra("arg_from", "mi marca")
            intent.putExtra("arg_url_cms_item", item.link)
            startActivity(intent)
        }
    }

    /**
     * Acts only inside MainContainerActivity and with a non-empty url. A url that maps to a
     * non-submenu menu opens that menu, carrying the clicked item's user preference id and type.
     * Otherwise the given menuItem opens; with neither, the url opens as a CMS detail with its
     * tag.
     */
    override fun onMenuItemClick(
        url: String?,
        tag: String?,
        prefId: String?,
        menuItem: MenuItem?
    ) {
        if (activity is MainContainerActivity) {
            if (!url.isNullOrEmpty()) {
                val menu =
                    UEMenuManager.getInstance().getMenuFromUrl(url)
                if (menu != null && !menu.isSubMenu) { //Lanzar url de menu
                    if (menuItem != null) {
                        menuItem.let {
                            menu.userPrefId = it.userPrefId
                            menu.userPrefType = it.userPrefType
                        }
                    }
                    menu.origen = "mi marca"
                    (activity as MainContainerActivity).onMenuItemSelected(menu, false)
                } else if (menuItem != null) {
                    (activity as MainContainerActivity).onMenuItemSelected(menuItem)
                } else {
                    val params = Bundle()
                    params.putString("arg_url_cms_item", url)
                    params.putString("arg_from", "mimarca")
                    params.putString("k_name_tag", tag)
                    val startSingleDetail = Intent(activity, CMSSingleDetailActivity::class.java)
                    startSingleDetail.putExtras(params)
                    ActivityCompat.startActivity(requireActivity(), startSingleDetail, null)
                }
            }
        }
    }


    /* FUNCIONALIDAD DE HUECOS */
    protected fun getHuecosList(): List<UEAdItem> {
        // The slot list is fetched only once. When a sticky manager exists, it is given the slot
        // list on every call.
        if (mListHuecos == null) {
            mListHuecos =
                AdHelper.getInstance().getAdsListByModelGeoDFP(
                    context,
                    menuItem?.id,
                    menuItem?.adModel,
                    menuItem?.urlWeb
                )
        }
        if (getStickyManager() != null) {
            getStickyManager()?.setFixedPosition(mListHuecos)
        }
        return mListHuecos ?: emptyList()
    }

    /**
     * Returns the cached positions until showData empties mAdsPositions. For each position: one
     * beyond the total article count becomes -1 in both arrays; with one preference it becomes -1
     * only in the main array; with several, the internal one becomes -1 and a positive main one
     * moves to index i*2.
     */
    protected fun getHuecosPositions(): Array<Int> {
        if (mAdsPositions.isNotEmpty()) {
            return mAdsPositions
        }

        var positions: Array<Int>? =
            AdHelper.getInstance().getAdsPositionsByModel(menuItem?.id, menuItem?.adModel)

        var internalPositions: Array<Int>? =
            AdHelper.getInstance().getAdsPositionsByModel(menuItem?.id, menuItem?.adModel)

        if (positions == null) {
            positions = arrayOf()
            internalPositions = arrayOf()
        }

        // Total articles across the shown preferences, counted after title filtering and the
        // five-per-preference cap.
        var itemsCount = 0;
        filterList.forEach {
            itemsCount += it.cts?.size ?: 0
        }

        positions?.let { posArray ->
            for (i in posArray.indices) {
                if (itemsCount < posArray[i]) {
                    posArray.set(i, -1)
                    internalPositions?.set(i, -1)
                } else if (filterList.size == 1) {
                    posArray.set(i, -1)
                } else if (filterList.size > 1) {
                    // INTERNAL POSITION
                    internalPositions?.set(i, -1)
                    if (posArray[i] > 0) {
                        // Example: positions [3, 8] with two preferences of 5 articles each (10
                        // items) become [0, 2].
                        val cleanIndex = i * 2
                        posArray.set(i, cleanIndex)
                    }
                }
            }
            mAdsPositions = posArray
        }
        mInternalAdsPositions = internalPositions!!
        return positions ?: arrayOf()
    }

    /**
     * Created lazily, and only when the parent is FragmentMySection; otherwise null is returned
     * and creation is tried again on the next call.
     */
    protected fun getStickyManager(): IStickyManager? {
        if (mStickyManager == null) {
            if (!isAdded || context == null) {
                return null
            }
            if(parentFragment is FragmentMySection){
                mStickyManager = StickyManager.newInstance((parentFragment as FragmentMySection).view)
            }
        }
        return mStickyManager
    }

    /**
     * Starts ad loading at most once per adapter. Both the slot list and the adapter must exist;
     * otherwise the request stays pending for a later call. The sticky ad is asked to load on
     * every call.
     */
    fun startLoadHuecos() {
        if (mListHuecos != null && mAdapter != null) {
            if (mStartLoadHuecosPending) {
                mStartLoadHuecosPending = false
                mAdapter?.startLoadHuecos()
            }
        } else {
            mStartLoadHuecosPending = true
        }

        if (getStickyManager() != null) {
            getStickyManager()?.loadSticky()
        }
    }

    /**
     * Falls back to a fixed site URL when the menu item has no web URL; the callback clears
     * isFirstTime.
     */
    private fun showFullScreenAds() {
        if (activity != null && menuItem != null) {
            AdHelper.getInstance().requestFullScreenAds(
                activity,
                menuItem?.id, menuItem?.adModel, if (!TextUtils.isEmpty(menuItem?.urlWeb)) menuItem?.urlWeb else "http://www.news-site.example",
            ) { isFirstTime = false }
        }
    }

    /**
     * Called when the fragment becomes visible to the user.
     */
    override fun fragmentIsVisibleToUser() {
        // The first visibility with nothing loaded only starts the load; showData then sends
        // analytics and starts ads if the fragment is still visible. Later visibilities clear
        // tracked so a new page view is sent, and start ads if the current adapter hasn't yet.
        super.fragmentIsVisibleToUser()
        if (!loaded && userArticles.isNullOrEmpty()) {
            loadData()
            return
        }
        tracked = false
        analiticaStart()
        if (mStartLoadHuecosPending) {
            checkHuecos()
        } else {
            reloadAds()
        }
    }

    override fun analiticaStart() {
        if (!tracked) {
            sendAnalytic()
        }
    }

    private fun checkHuecos() {
        // Ads are requested only while the fragment is visible to the user.
        if (userVisibleHint) {
            startLoadHuecos()
            showFullScreenAds()
        }
    }

    private fun reloadAds() {
    }


    /**
     * Checks the first chip. If another chip was checked, its listener redraws the list at once
     * from the old data.
     */
    private fun resetChips() {
        chipGroup?.let {
            if (it.childCount > 0) {
                it.check(it.getChildAt(0).id)
            }
        }
    }

    /**
     * Chips are not rebuilt on refresh. The first chip is re-selected, and loadData(true) forces a
     * new fetch whose result is drawn through loadDataLives.
     */
    override fun onRefresh() {
        // Reset and refresh view
        resetChips()
        loadData(true)
    }

    /* FAV ITEMS FEATURES */
    override fun onCMSItemFavClicked(
        cmsItem: CMSItem,
        listener: OnFavInteractionListener.OnResult?
    ) {
        // Items without an id are ignored. Clearing isListFavUpdated makes the next
        // checkInLocalFavList reload the ids from the database. The database stays open until
        // toggle_fav reports back, and is closed on both outcomes.
        if (!cmsItem?.id.isNullOrEmpty()) {
            isListFavUpdated = false
            getDatabase()?.open()
            DatabaseNoticias.toggle_fav(
                context,
                getDatabase(),
                cmsItem,
                null,
                object : OnFavInteractionListener.OnResult {
                    override fun onSuccess(result: Int) {
                        // Result 1 adds the id to the local cache; 0 removes it.
                        updateLocalFavList(cmsItem?.id!!, result)
                        getDatabase()?.close()
                        listener?.onSuccess(result)
                    }

                    override fun onError() {
                        getDatabase()?.close()
                        listener?.onError()
                    }
                })
        }
    }

    private fun getDatabase(): DatabaseNoticias? {
        if (mDatabase == null) mDatabase = DatabaseNoticias(context)
        return mDatabase
    }

    private fun initLocalFavList() {
        listFavItemsId = DatabaseNoticias.getFavListIds(getDatabase())
        isListFavUpdated = true
    }

    /**
     * Marks the cache as checked and swaps in the id list the database returns when it is
     * non-null; first tells whether anything changed.
     */
    private fun areFavsModified(): Boolean {
        isListFavUpdated = true
        val response = DatabaseNoticias.areFavsModified(getDatabase(), listFavItemsId)
        if (response.second != null) listFavItemsId = response.second as ArrayList<String>
        return response.first as Boolean
    }

    /**
     * Loads the id list when it is stale. Live CMS URLs are matched by the id taken from the link;
     * other items are matched by their own id.
     */
    override fun checkInLocalFavList(item: CMSItem): Boolean {
        if (!isListFavUpdated) initLocalFavList()
        val favId =
            if (item.link != null && Utils.isCMSDirectoUrl(item.link)) Utils.getCMSDirectoID(item.link) else item.id
        return listFavItemsId != null && listFavItemsId!!.contains(favId)
    }

    // favStatus: 0 removed, 1 added
    private fun updateLocalFavList(item: String, favStatus: Int) {
        // Does nothing while the cache is not yet loaded; status values other than 0 and 1 are
        // ignored.
        listFavItemsId?.let {
            when (favStatus) {
                0 -> it.remove(item)
                1 -> it.add(item)
                else -> {}
            }
        }
    }

    /**
     * Whether the sticky ad is visible.
     */
    fun isStickyShowed(): Boolean {
        // Returns false when there is no sticky manager.
        val manager = getStickyManager()
        return manager != null && manager.isStickyVisible
    }

    /**
     * Blog widget clicks are ignored, and no stories view is created.
     */
    override fun onBlogWidgetItemClick(blogItem: BlogItem?) {}

    override fun onCreateViewStoriesWidget(storiesWidget: StoriesWidget?): View? {
        return null
    }

    companion object {
        private const val ARG_MENU_ITEM = "arg_menu_item"
        /**
         * Request code used when opening ConfigMySectionActivity.
         */
        private const val CONFIG_RETURN_CODE = 955
        /**
         * Id of the All chip: a preference whose id equals it would be shown as the reduced
         * all-preferences view.
         */
        const val ALL_PREF_ID = "0"
        /**
         * Caps articles per preference in the All view.
         */
        const val LIMIT_ALL_NEWS = 5;

        const val TAG: String = "FMySectionNews"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param menuItem Menu item of the section.
         *
         * @return A new instance of fragment FragmentMySectionNews.
         */
        fun newInstance(
            menuItem: MenuItem?, listener: AppBarLayoutElevationInterface
        ): FragmentMySectionNews {
            // The menu item travels in the arguments, which onCreate reads. The listener is held
            // only by this instance and is not restored on re-creation.
            return FragmentMySectionNews(listener).also {
                it.arguments = Bundle().apply {
                    putParcelable(ARG_MENU_ITEM, menuItem)
                }
            }
        }
    }
}
