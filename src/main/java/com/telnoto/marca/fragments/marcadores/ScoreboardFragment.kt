/*
 * Shows a list of competitions grouped by sport in a RecyclerView, with sticky sport headers and a
 * row of chips that filter the list by sport. launchGetData fetches the menu item's urlJSON with
 * Volley and hands the JSON to ParsePhasesTask. The parsed result is stored in mCompetitionViews,
 * then initChipsViews builds the chips and populate attaches or updates the adapter, or shows the
 * error view. Checking a chip rebuilds the adapter through showData with the filtered list. A
 * competition click saves the scroll position in the companion fields, and populate restores it
 * when the view is rebuilt; onDestroyView clears it unless that click caused the teardown.
 */
package com.telnoto.marca.fragments.marcadores

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.HorizontalScrollView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.android.volley.VolleyError
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.telnoto.marca.R
import com.telnoto.marca.activities.MainContainerActivity
import com.telnoto.marca.activities.ResultsDetailActivity
import com.telnoto.marca.analitica.Analitica
import com.telnoto.marca.dfp.AdHelper
import com.telnoto.marca.fragments.MenuItemFragment
import com.telnoto.marca.holders.resultados.MarcadorSectionViewHolder
import com.telnoto.marca.holders.resultados.MarcadorViewHolder
import com.telnoto.marca.holders.resultados.OnMarcadorClickListener
import com.telnoto.marca.interfaces.ScrollToTopListener
import com.telnoto.marca.parserstasks.ParsePhasesTask
import com.telnoto.marca.stats.StatsTracker
import com.telnoto.marca.utils.FirebaseEventVisits
import com.telnoto.marca.utils.IStickyManager
import com.telnoto.marca.utils.StickyManager
import com.telnoto.marca.widgets.home.MarcadorSectionDividerDecoration
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem
import com.ue.projects.framework.uecollections.adapters.SectionablePublicidadRecyclerAdapter
import com.ue.projects.framework.ueconnectivity.VolleyConnection
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener
import com.ue.projects.framework.uecoreeditorial.UECoreManager
import com.ue.projects.framework.uecoreeditorial.utils.ConnectionUtils
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.CompeticionVista
import com.ue.projects.framework.ueeventosdeportivos.fragments.agenda.StickyHeaderInterface
import com.ue.projects.framework.ueeventosdeportivos.fragments.agenda.StickyHeaderItemDecorator
import com.ue.projects.framework.ueeventosdeportivos.utils.ErrorViewUtils
import com.ue.projects.framework.uemenu.datatypes.MenuItem
import com.ue.projects.framework.uemenu.utils.Utils

/**
 * The swipe-to-refresh gesture, the competition rows bound in the adapter, and scroll-to-top
 * requests from outside all call back into this fragment through the interfaces it implements.
 */
class ScoreboardFragment : MenuItemFragment(), SwipeRefreshLayout.OnRefreshListener, OnMarcadorClickListener, ScrollToTopListener {

    private var refreshContainer: SwipeRefreshLayout? = null

    /**
     * Set to the host context in onAttach and cleared in onDetach.
     */
    private var mListener: OnScoreboardListener? = null

    private var mMenuItem: MenuItem? = null
    /**
     * Kept so onDetach can cancel a parse that is still running; replaced on every successful
     * fetch.
     */
    private var mGetPhasesTask: ParsePhasesTask? = null
    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: ScoreboardAdapter? = null
    /**
     * Full, unfiltered parsed list. It outlives the view, so onViewCreated skips the network
     * request when it is already set.
     */
    var mCompetitionViews : ArrayList<CompeticionVista>? = null
    /**
     * Becomes true once data has been shown through populate or showData; fragmentIsVisibleToUser
     * does no tracking or ad work before that.
     */
    private var loaded: Boolean = false

    private var mErrorContainer: ViewStub? = null
    private var mErrorView: View? = null
    private var mProgressView: ViewGroup? = null
    /**
     * Set by onCompeticionClick so that the next onDestroyView keeps the saved scroll position;
     * onDestroyView then resets it.
     */
    private var onCompetitionClicked = false
    private var chipGroup: ChipGroup? = null
    private var chipScroll: HorizontalScrollView? = null
    /**
     * True from onCreateView until the first posted updateNestedScrolling pass runs, and forces
     * nested scrolling on for that pass only.
     */
    private var isFirstCreate = false
    private lateinit var appBar:AppBarLayout

    /**
     * Ad list loaded lazily on the first checkHopeList call and reused after that.
     */
    private var mListHopes: List<UEAdItem>? = null
    /**
     * Built lazily from the current root view by getStickyManager and nulled in onDestroyView, so
     * each new view gets its own manager.
     */
    private var mStickyManager: IStickyManager? = null
    companion object {

        private const val ARG_VIEW_ITEM = "viewitem"

        /**
         * Static, so it is shared by every instance. Holds the adapter position of the first
         * laid-out row when a competition was clicked.
         */
        @JvmField
        var firstVisiblePosition: Int = 0
        /**
         * Top edge in pixels of that row. For example, a top of -40 means the list was scrolled 40
         * px into it, and populate then calls scrollBy(0, 40).
         */
        @JvmField
        var offset: Int = 0

        const val TAG_CONTENT = "tag_content_marcadores"

        @JvmStatic
        fun newInstance(menuItem: MenuItem?): ScoreboardFragment {
            val b = Bundle()
            b.putParcelable(ARG_VIEW_ITEM, menuItem)
            val fragment = ScoreboardFragment()
            fragment.arguments = b
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            // onAttach runs before onCreate and has usually filled this field from the same
            // argument already; this line reassigns it.
            mMenuItem = arguments!!.getParcelable(ARG_VIEW_ITEM)
        }
        // Registers one visit each time the fragment is created, but only while a context is
        // attached.
        checkFirebaseAnalytic()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_marcadores, container, false)
        isFirstCreate = true
        view.findViewById<View>(R.id.banner_layout)?.apply {
            visibility = View.GONE
            if (!AdHelper.isDFPStructureAvailable()) {
                visibility = View.GONE
            }
        }

        chipScroll = view.findViewById(R.id.my_section__chips_scrollview)
        chipGroup = view.findViewById(R.id.my_section__chips_group)
        mErrorContainer = view.findViewById(R.id.marcadores_error_view)
        mProgressView = view.findViewById(R.id.directos_progress)
        refreshContainer = view.findViewById(R.id.directos_refresh_container)
        refreshContainer?.setOnRefreshListener(this)
        mRecyclerView = view.findViewById<RecyclerView>(R.id.marcadores_list)
        appBar = view.findViewById(R.id.appbar)
        // The divider decoration is added once for each new view. addItemDecoration removes only
        // StickyHeaderItemDecorator instances, so this divider stays in place.
        if (context != null && mRecyclerView != null) {
            mRecyclerView!!.addItemDecoration(MarcadorSectionDividerDecoration(requireContext(), R.color.gray_3, 5))
        }
        return view
    }

    /**
     * The check is posted so that canScrollVertically measures the list after the new adapter has
     * been laid out. If the list cannot scroll either way, it cannot drive the app bar, so the bar
     * is expanded at once without animation.
     */
    private fun updateNestedScrolling(recycler: RecyclerView, appBar: AppBarLayout) {
        recycler.post {
            recycler.isNestedScrollingEnabled = recycler.canScrollVertically(1) || recycler.canScrollVertically(-1) || isFirstCreate
            if (!recycler.isNestedScrollingEnabled) {
                appBar.setExpanded(true,false)
            }
            isFirstCreate = false
        }
    }

    private fun removeItemDecoration() {
        if (mRecyclerView?.itemDecorationCount != null && mRecyclerView?.itemDecorationCount!! > 0) {
            mRecyclerView?.removeItemDecorationAt(0)
        }
    }

    /**
     * Loops backwards so that removing an entry does not shift the indices still to be visited.
     * Since showData creates a new adapter each time, this leaves exactly one sticky decorator,
     * bound to the current adapter.
     */
    private fun addItemDecoration() {
        mRecyclerView?.adapter?.let {
            if (it is StickyHeaderInterface) {
                for (i in (mRecyclerView?.itemDecorationCount ?: 0) - 1 downTo 0) {
                    if (mRecyclerView?.getItemDecorationAt(i) is StickyHeaderItemDecorator) {
                        mRecyclerView?.removeItemDecorationAt(i)
                    }
                }
                val itemDecorator = StickyHeaderItemDecorator(it)
                mRecyclerView?.addItemDecoration(itemDecorator)

            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView(view)
        // A non-null list means the view is being rebuilt for a fragment that already holds data,
        // so the list is redrawn without a request.
        if (mCompetitionViews == null) {

            launchGetData()
        } else {
            initChipsViews()
            populate()
        }

    }

    /**
     * A ViewStub can be inflated only once, but each new view comes with a fresh stub. The error
     * container is then looked up by id inside the inflated layout.
     */
    private fun initView(view: View) {
        mErrorContainer?.layoutResource = R.layout.ed_events_error
        mErrorContainer?.inflate()
        mErrorView = view.findViewById(R.id.ed_calendar_error__container)
    }

    override fun fragmentIsVisibleToUser() {
        super.fragmentIsVisibleToUser()
        if (loaded) {
            // Clearing tracked lets analiticaStart send a new page view every time the fragment
            // becomes visible again after its data has loaded.
            tracked = false
            if (userVisibleHint) {
                analiticaStart()
                checkHopeList()
            }
        }
    }

    /**
     * The host must implement OnScoreboardListener; otherwise the ClassCastException is rethrown
     * with a message. The host is notified only when arguments exist.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            mListener = context as OnScoreboardListener
            if (arguments != null) {
                if (mMenuItem == null) {
                    mMenuItem = arguments?.getParcelable(ARG_VIEW_ITEM)
                }
                mListener?.onFragmentAttached(mMenuItem)
            }
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnMarcadoresInteractionListener")
        }
    }


    override fun onResume() {
        super.onResume()
        // Forwards lifecycle changes to the adapter's ad-slot handling; the matching pauseHuecos
        // runs in onPause.
        mAdapter?.resumeHuecos()
    }

    override fun onPause() {
        super.onPause()
        mAdapter?.pauseHuecos()
    }

    override fun onDestroyView() {
        // The saved scroll position survives only when this teardown follows a competition click.
        if (!onCompetitionClicked) {
            firstVisiblePosition = 0
            offset = 0
        }
        onCompetitionClicked = false
        mStickyManager = null
        super.onDestroyView()
    }

    override fun onDetach() {
        mListener = null
        if (mGetPhasesTask != null) {
            // cancel(true) asks the parse task to stop; the reference is then dropped.
            mGetPhasesTask!!.cancel(true)
            mGetPhasesTask = null
        }
        super.onDetach()
    }
    /**
     * Adds an "All" chip with the id "0" first, then one chip per distinct non-empty sport name,
     * in order of first appearance. For example, [Football A, Basket B, Football C] gives All,
     * Football, Basket, and the Football chip carries A's idDeporte. The first child, "All", is
     * then checked.
     */
    internal fun initChipsViews() {
        if (mCompetitionViews == null || mCompetitionViews!!.isEmpty()) {
            chipGroup?.visibility = View.GONE
        } else {
            if (chipGroup != null) {
                chipGroup!!.visibility = View.VISIBLE
            }
            val elevation = resources.getDimension(R.dimen.action_bar_default_elevation)
            chipGroup?.elevation = elevation
            chipGroup?.removeAllViews()
            // "0" is the value that filterAndShowListNews treats as "show every competition".
            chipGroup?.addView(createTagChip(requireContext(), getString(R.string.all), "0"))
            val sportIdLast: MutableSet<String?> = LinkedHashSet()
            mCompetitionViews?.forEach {
                it.deporteNombre?.let { name -> sportIdLast.add(name) }
            }
            // One chip per sport, keeping the first competition of each
            val listNewsTrim = mCompetitionViews?.filter { sportIdLast.contains(it.deporteNombre) }?.distinctBy { it.deporteNombre }
            listNewsTrim?.forEach {
                if (!(it.deporteNombre.isNullOrEmpty()) && context != null) {
                    chipGroup?.addView(createTagChip(requireContext(), it.deporteNombre
                            ?: "", it.idDeporte ?: ""))
                }
            }
            chipGroup?.invalidate()
            val idChipSelected = chipGroup?.getChildAt(0)?.id ?: 0
            chipGroup?.check(idChipSelected)
        }

    }

    /**
     * Backing list handed to each adapter that showData creates; it is cleared and refilled in
     * place on every call.
     */
    private var filterList: MutableList<CompeticionVista> = ArrayList()

    /**
     * prefName serves as both the chip text and its tag. prefId is only compared with "0" later
     * on.
     */
    private fun createTagChip(context: Context, prefName: String,
                              prefId: String, favIcon: Boolean = false, isChecked: Boolean = false): Chip {
        val chip = (View.inflate(chipGroup?.context, R.layout.my_section_item_chip, null)
                as Chip)
        chip.text = prefName
        chip.tag = prefName
        setStyleChip(chip, isChecked)

        // Unchecking the chip the group still reports as checked is reverted, which re-enters this
        // listener with checked = true and refilters. This keeps one chip selected at all times.
        chip.setOnCheckedChangeListener { chp, checked ->
            if (!checked && chipGroup?.checkedChipId == chp.id) {
                // The selected chip can't be unchecked
                chp.isChecked = true
            } else {
                setStyleChip(chip, checked)
                // Posted so that chp.left reflects the laid-out position; the strip then scrolls
                // to bring the chip to its left edge.
                chipGroup?.post {
                    chipScroll?.smoothScrollTo(chp.left - chp.paddingLeft, chp.top)
                }
                if (checked) {
                    filterAndShowListNews(prefId, prefName)
                }

            }
        }
        return chip
    }

    /**
     * Filters by sport name, not by prefId; prefId only separates "0" from the rest. For example,
     * prefName "Basket" keeps only the competitions whose deporteNombre is "Basket".
     */
    private fun filterAndShowListNews(prefId: String, prefName: String) {
        val allNews = (prefId == "0")
        if (allNews) {

            showData(mCompetitionViews)
        } else {
            val listFilter = mCompetitionViews?.filter { it?.deporteNombre == prefName }?.toMutableList()

            listFilter?.let { showData(it) }
        }

    }
    private fun setStyleChip(chip: Chip, isChecked: Boolean) {
        // Checked chips get the selected background and red stroke; unchecked chips get the
        // activity background and divider stroke.
        val chipBgColor = if (isChecked) R.color.bg_tab_onboarding_selected else R.color.activity_bg
        val strokeColor = if (isChecked) R.color.marca_red else R.color.bg_menu_item_divider
        chip.setChipBackgroundColorResource(chipBgColor)
        chip.setChipStrokeColorResource(strokeColor)

    }
    /**
     * Creates a new adapter on every call, observes it to recheck nested scrolling after changes,
     * and rebinds the sticky header decorator. A null listData falls back to the full list, or to
     * an empty one.
     */
    private fun showData(listData: MutableList<CompeticionVista>?) {
        loaded = true
        refreshContainer?.isRefreshing = false
        filterList.clear()
        filterList.addAll(listData ?: mCompetitionViews ?: emptyList())
        if (context != null) {
            mAdapter = ScoreboardAdapter(requireContext(), filterList)
            mRecyclerView?.adapter = mAdapter
            updateNestedScrolling(mRecyclerView!!,appBar)
            mAdapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    updateNestedScrolling(mRecyclerView!!,appBar)
                }

                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {

                    onChanged()
                }

                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                    onChanged()

                }
            })

            addItemDecoration()

        }
    }
    /**
     * Builds the first adapter from the full list. Unlike showData, it registers no observer and
     * adds no sticky decorator.
     */
    private fun configureAdapter() {
        context?.let {
            mAdapter = ScoreboardAdapter(it, mCompetitionViews)
            mRecyclerView?.adapter = mAdapter
        }
    }

    /**
     * The ad list is fetched only once. Fixed sticky positions are set again when AdHelper asks
     * for reloads on visibility changes or when the sticky ad has not loaded yet; loadSticky runs
     * on every call.
     */
    private fun checkHopeList() {
        if (mListHopes == null) {
            mListHopes = AdHelper.getInstance().getAdsListByModelGeoDFP(context, mMenuItem?.id, mMenuItem?.adModel, mMenuItem?.urlWeb)
        }

        if (AdHelper.getInstance().reloadAdsWhenVisibilityChanges() || getStickyManager()?.isStickyLoaded() != true) {

            getStickyManager()?.setFixedPosition(mListHopes)
        }
        getStickyManager()?.loadSticky()
    }

    /**
     * Tracking and ads run only while the fragment is visible to the user. A null or empty list
     * shows the error view, and loaded becomes true in both cases.
     */
    internal fun populate() {
        if (userVisibleHint) {
            analiticaStart()
            checkHopeList()
        }
        if (!mCompetitionViews.isNullOrEmpty()) {
            if (mAdapter == null) {
                configureAdapter()
            } else {
                mAdapter!!.updateList(mCompetitionViews!!)
            }
            // Restore the scroll position saved when a competition was opened
            if (firstVisiblePosition != 0 || offset != 0) {
                // Jumps to the saved row first, then after 500 ms shifts by -offset to bring back
                // the partial scroll within that row.
                mRecyclerView?.scrollToPosition(firstVisiblePosition)
                Handler().postDelayed(Runnable { mRecyclerView?.scrollBy(0, -offset) }, 500)
            }
            showContentView()
        } else {
            showErrorView()
        }
        loaded = true
    }

    /**
     * Builds a MenuItem from the competition's fields for ResultsDetailActivity. A failure to
     * start it is printed and reported to StatsTracker, not thrown.
     */
    private fun goToResultsActivity(competition: CompeticionVista, idAnalytic: String) {
        val item = MenuItem()
        item.id = competition.idDeporte
        item.urlJSON = competition.urlDescripcion
        item.actionType = competition.tipoDeporte
        item.titleNav = competition.competicionNombre
        item.idAnalitica = idAnalytic
        val intent = Intent(activity, ResultsDetailActivity::class.java)

        intent.putExtra("arg_menu_item", item)

        try {
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            StatsTracker.trackExceptionError(context,
                    e.cause?.javaClass?.simpleName, javaClass.simpleName,
                    "irResultadosActivity() called with: competicion = [" + competition.competicionNombre + "]")
        }

    }

    /**
     * Shows progress before the request; when no context is attached, no request is made. A null
     * parse result shows the error view even if the fragment is no longer added, while a valid
     * result is applied only while it is added.
     */
    private fun launchGetData() {
        showProgressView()

        context?.let {
            VolleyConnection.getInstance(it).createGetRequest(mMenuItem?.urlJSON, true, object : VolleyConnectionListener {
                override fun onSuccess(json: String) {
                    mGetPhasesTask = ParsePhasesTask(object : ParsePhasesTask.OnGetPhasesAsyncListener {


                        override fun postExecute(result: ArrayList<CompeticionVista>?) {
                            if (result == null) {
                                showErrorView()
                            } else {
                                if (isAdded) {
                                    mCompetitionViews = result
                                    initChipsViews()
                                    populate()
                                    // The refresh spinner stops here on success and in onError on
                                    // failure.
                                    refreshContainer?.setRefreshing(false)
                                }
                            }

                        }
                    })
                    mGetPhasesTask?.execute(json)
                }

                override fun onError(error: VolleyError) {
                    refreshContainer?.setRefreshing(false)
                    showErrorView()
                }
            })
        }
    }

    private fun showContentView() {
        Utils.changeVisibility(context, mRecyclerView, mProgressView, mErrorView)
    }

    internal fun showErrorView() {
        Utils.changeVisibility(context, mErrorView, mRecyclerView, mProgressView)

        val isNetworkAvailable = ConnectionUtils.isNetworkAvailable(context)
        // The error view's events are set up with the current network state.
        ErrorViewUtils.manageErrorViewEvents(context, isNetworkAvailable, mErrorView)
    }

    private fun showProgressView() {
        Utils.changeVisibility(context, mProgressView, mRecyclerView, mErrorView)
    }

    interface OnScoreboardListener {
        fun onFragmentAttached(menuItem: MenuItem?)
    }
    /**
     * Starts a new section wherever the sport name changes between consecutive items. It is given
     * no ad list, and every ad-slot hook below is empty or returns null or false.
     */
    private inner class ScoreboardAdapter(context: Context, objects: MutableList<CompeticionVista>?) : SectionablePublicidadRecyclerAdapter<CompeticionVista, UEAdItem>(context, objects, null, CompeticionVista::class.java, null), StickyHeaderInterface {

        override fun updateList(objects: List<CompeticionVista>) {
            if (this@ScoreboardFragment.context != null) {
                init(this@ScoreboardFragment.context, objects, null, CompeticionVista::class.java, null)
            }

        }

        /**
         * A null previous item means the current one opens a section. TextUtils.equals treats two
         * null names as equal.
         */
        override fun isTheSameSection(previousItem: CompeticionVista?, currentItem: CompeticionVista?): Boolean {
            return (previousItem != null && TextUtils.equals(previousItem.deporteNombre, currentItem?.deporteNombre))
        }

        override fun onCreateViewHolderItem(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return MarcadorViewHolder.onCreate(viewGroup)
        }

        override fun onCreateViewHolderSection(viewGroup: ViewGroup): RecyclerView.ViewHolder {
            val holder = MarcadorSectionViewHolder.onCreate(viewGroup)

            return holder
        }

        override fun onBindViewHolderItem(viewHolder: RecyclerView.ViewHolder, position: Int, competicionVista: CompeticionVista?) {
            if (viewHolder is MarcadorViewHolder) {
                viewHolder.onBind(competicionVista, this@ScoreboardFragment)

            }
        }

        /**
         * The cast relies on section rows being created only by onCreateViewHolderSection.
         */
        override fun onBindViewHolderSection(viewHolder: RecyclerView.ViewHolder, position: Int, competicionVista: CompeticionVista?) {
                (viewHolder as MarcadorSectionViewHolder).onBind(competicionVista?.deporteNombre)
        }

        /**
         * Walks backwards to the nearest section row and returns 0 if there is none. For example,
         * with sections at 0 and 4, item 6 checks 6, 5 and 4 and returns 4.
         */
        override fun getHeaderPositionForItem(itemPosition: Int): Int {
            var position = itemPosition
            do {
                if (isSection(position)) {
                    return position
                }
            } while (--position >= 0)
            return 0
        }

        override fun bindHeaderData(header: View, headerPosition: Int) {
            // sectionPositions maps a header's adapter position to its item; a new holder binds
            // the sport name onto the sticky header view.
            val vista = sectionPositions[headerPosition]
            MarcadorSectionViewHolder(header.context, header).onBind(vista?.deporteNombre)
        }

        override fun isHeader(itemPosition: Int): Boolean {
            return isSection(itemPosition)
        }

        override fun getHeaderLayout(headerPosition: Int): Int {
            return R.layout.marcador_item_header_sticky
        }

        override fun getHuecoView(position: Int, ueAdItem: UEAdItem?, parent: ViewGroup): View? {
            return null
        }

        override fun hasToRefresh(ueAdItem: UEAdItem): Boolean {
            return false
        }

        override fun isHuecoLoaded(view: View, ueAdItem: UEAdItem): Boolean {
            return false
        }

        override fun startLoadHueco(view: View, ueAdItem: UEAdItem?) {

        }

        override fun pauseHueco(view: View) {

        }

        override fun reloadHueco(view: ViewGroup, ueAdItem: UEAdItem) {

        }

        override fun resumeHueco(view: View) {

        }

    }


    override fun onCompeticionClick(competicionVista: CompeticionVista, idAnalitica: String) {
        onCompetitionClicked = true
        // Child 0 is the first row currently laid out. Its adapter position and top edge are what
        // populate later restores.
        val linearLayoutManager = mRecyclerView?.getChildAt(0)
        if (linearLayoutManager != null) {

            firstVisiblePosition = mRecyclerView?.getChildAdapterPosition(linearLayoutManager) ?: 0
            offset = linearLayoutManager.top

        } else {

            firstVisiblePosition = 0
            offset = 0
        }

        // Inside MainContainerActivity the click navigates within that activity to the
        // "resultados" menu; any other host opens ResultsDetailActivity.
        if (activity is MainContainerActivity) {
            (requireActivity() as MainContainerActivity).navigateToMenu(competicionVista.idParent, competicionVista.idDeporte, "resultados")
        } else {
            goToResultsActivity(competicionVista, idAnalitica)
        }
    }

    /**
     * Fetches again. On success the existing adapter is updated through populate rather than
     * replaced.
     */
    override fun onRefresh() {

        launchGetData()
    }

    /**
     * Template Method, trackea cada vez que se pasa por un fragment
     */
    override  fun analiticaStart() {
        // tracked stops repeat page views until fragmentIsVisibleToUser clears it. "marcador" is
        // inserted at index 1, so tags [a, b] become [a, marcador, b]. tracked becomes true only
        // when the tags are non-null.
        if (activity != null && !tracked) {
            val seccionActual = arrayOf("marcador")
            val analiticaTagsParam: MutableList<String>? = com.telnoto.marca.utils.Utils.getAnaliticaTags(mMenuItem)?.toMutableList()
            val analyticInterface = UECoreManager.getInstance().analyticInterface
            if (analyticInterface != null && mMenuItem != null) {
                analyticInterface.trackGfkImpression(mMenuItem?.actionType)
            }
            if (analiticaTagsParam != null) {
                analiticaTagsParam.addAll(1, seccionActual.toList())
                val urlGalrerel = Analitica.getGalrerelUrlToTrack(getMenuItemSelected())
                val adsStatus = StatsTracker.getAdsStatus(context)
                Analitica.sendAnalyticPageView(activity,
                        analiticaTagsParam.toTypedArray(), null, null, null, null, "clasificados", null, null, null, null, null, null, false, urlGalrerel, adsStatus)
                tracked = true
            }
        }
    }

    override fun getMenuItemSelected(): MenuItem? {
        return mMenuItem
    }

    override fun scrollToTop() {
        // Jumps without animation.
        mRecyclerView?.scrollToPosition(0)
    }


    private fun checkFirebaseAnalytic() {
        context?.let {
            FirebaseEventVisits(it).regVisitResultsDay()
        }
    }

    /**
     * Built on first use from the fragment's current root view, and rebuilt after onDestroyView
     * clears it.
     */
    private fun getStickyManager(): IStickyManager? {
        if (mStickyManager == null) {
            mStickyManager = StickyManager.newInstance(view)
        }
        return mStickyManager
    }
}
