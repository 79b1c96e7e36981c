/*
 * Shows a competition calendar for one sport: a horizontal strip of match days above a list of
 * events for the chosen day or days. Match days come from the API. By default the day whose start
 * date is nearest to now is selected, and each day's events are fetched and parsed before
 * populate() builds the events adapter. Chip filters (all, match days, teams, rivals) are kept in
 * filtersSelected, and filterAndShowResult turns the chosen combination into one of three actions:
 * a local filter, a sequential match-day queue driven by loadNextMatchDay and
 * MatchDayScrollListener, or per-team requests. Pinning uses two id lists built from the locally
 * saved events, and a limit on unfinished pins comes from the master config.
 */
package com.telnoto.marca.fragments.marcadores

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.telnoto.marca.R
import com.telnoto.marca.activities.CMSSingleDetailActivity
import com.telnoto.marca.activities.MarcaRegistroActivity
import com.telnoto.marca.activities.ShowSnackBarInterface
import com.telnoto.marca.analitica.Analitica
import com.telnoto.marca.data.services.ApiUtils
import com.telnoto.marca.datatypes.MDayDetail
import com.telnoto.marca.datatypes.ResultsMatchDaysDTO
import com.telnoto.marca.datatypes.ResultsTeamDTO
import com.telnoto.marca.fragments.agenda.CalendarSelectorDialogFragment
import com.telnoto.marca.fragments.marcadores.adapter.MatchDayEventsAdapter
import com.telnoto.marca.fragments.mysection.adapter.StickyHeaderInterface
import com.telnoto.marca.fragments.mysection.adapter.StickyHeaderItemDecorator
import com.telnoto.marca.stats.StatsTracker
import com.telnoto.marca.utils.Utils
import com.telnoto.marca.utils.setTextSizeDimen
import com.ue.projects.framework.ueanalitica.analitica.UEAnalitica
import com.ue.projects.framework.uecoreeditorial.application.UECoreApplication
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import com.ue.projects.framework.uecoreeditorial.utils.DateUtils
import com.ue.projects.framework.ueeventosdeportivos.UEDeportivosManager
import com.ue.projects.framework.ueeventosdeportivos.conf.SportType
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.GranPremio
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.Competidor
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.Encuentro
import com.ue.projects.framework.ueeventosdeportivos.dialog.FilterAgendaResultDialog
import com.ue.projects.framework.ueeventosdeportivos.dialog.FilterAgendaResultDialog.OnFilterSelectedListener
import com.ue.projects.framework.ueeventosdeportivos.holders.result.OnMatchDayListener
import com.ue.projects.framework.ueeventosdeportivos.listeners.RequestListener
import com.ue.projects.framework.ueeventosdeportivos.listeners.UEAgendaEventPinListener
import com.ue.projects.framework.ueeventosdeportivos.listeners.UEAgendaEventPinVisibilityListener
import com.ue.projects.framework.ueeventosdeportivos.parser.eventos.EventParser
import com.ue.projects.framework.ueeventosdeportivos.parserasyncs.ParseEventsTask
import com.ue.projects.framework.ueeventosdeportivos.utils.CalendarUtils
import com.ue.projects.framework.ueeventosdeportivos.utils.UEDeportivosUtil
import com.ue.projects.framework.ueeventosdeportivos.utils.dpToPx
import com.ue.projects.framework.ueeventosdeportivos.views.FilterHorizontalViews
import com.ue.projects.framework.ueeventosdeportivos.views.FilterHorizontalViews.Filter
import com.ue.projects.framework.ueeventosdeportivos.views.FilterHorizontalViews.FilterHorizontalViewListener
import com.ue.projects.framework.uemenu.datatypes.MenuItem
import com.ue.projects.framework.ueregistro.UERegistroManager

import java.util.Calendar
import java.util.Date
import java.util.EnumMap
import java.util.Locale

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response


private const val ID_PHASE_GROUPS = "11"
private const val ID_PHASE_FINAL = "4"

class MatchDayCalendarFragment : ResultsFragment(), OnMatchDayListener, UEAgendaEventPinListener, SwipeRefreshLayout.OnRefreshListener {
    var progressView: View? = null
    var matchDaysRecyclerView: RecyclerView? = null
    var titleTextView: TextView? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null

    /**
     * The match days of the shown season, in API order. The strip adapter, the calendar dialog and
     * the match-day filter dialog all read this list.
     */
    var matchDays: MutableList<MDayDetail>? = null
    var mMatchDaysAdapter: MatchDaysAdapter? = null
    private var mScrollListener: RecyclerView.OnScrollListener? = null

    var mApiIdCompetition: String? = null

    private var matchesRecyclerView: RecyclerView? = null

    private val mCompetitors = ArrayList<Competidor>()
    /**
     * The active chip filters, each mapped to the ids the user chose. An entry's presence matters
     * even when its list is empty: ALL is stored as an empty list.
     */
    private var filtersSelected = EnumMap<Filter, List<String>>(Filter::class.java)
    /**
     * Set while a filter action runs, so that the next analiticaStart() skips one page view.
     * analiticaStart() always clears it again.
     */
    private var mFiltering = false
    var mSelectedMatchDay: MDayDetail? = null
    var mCurrentMatchDay: MDayDetail? = null

    var mCurrentSeason: String? = null
    /**
     * The season the user picked. Null, or equal to mCurrentSeason, means the current season, and
     * the URLs are then left unchanged.
     */
    var mSeasonFilter: String? = null
    private var emptyViewEvents: View? = null
    private var emptyViewFilters: View? = null

    /**
     * Ids of every locally saved event. It is built once by loadEventsPinned() and then kept in
     * step by onPinClickListener().
     */
    private var mAllEventsPinned: MutableList<String>? = null
    /**
     * Ids of saved events whose status id is not "2". Only this count is checked against the pin
     * limit.
     */
    private var mNotFinishedEventsPinned: MutableList<String>? = null
    private var mAgendaPinVisibilityListener: UEAgendaEventPinVisibilityListener? = null
    private var topContainer: FrameLayout? = null
    private var topDivider: View? = null
    private var calendarSelector: View? = null
    private var seasonSelector: View? = null
    private var chipScrollFilter: FilterHorizontalViews? = null


    /**
     * The loaded events in display order. While more match days are queued, the last entry is a
     * LoadingItem. Some filter paths replace this list with a new instance, and loadNextMatchDay()
     * uses that change of identity to drop stale responses.
     */
    var eventResults = ArrayList<EventoDeportivo>()

    private var matchDaysItemDecoration: RecyclerView.ItemDecoration? = null

    private var sportType = SportType.OTHER
    /**
     * Set to the number of competitors being queried when the team filters load events per team.
     */
    var mCompetitorsRequestPending: Int = 0
    /**
     * The match-day ids still to fetch, in the order they will be requested. Null or empty means
     * no sequential loading is in progress.
     */
    private var matchDaysPendingToLoad: ArrayList<String>? = null
    /**
     * The most recent coroutine started from a response. It is cancelled in onDestroyView together
     * with competitorJobs.
     */
    private var job: Job? = null
    private val competitorJobs = ArrayList<Job>()
    /**
     * Guards loadNextMatchDay() so that only one match-day request is in flight at a time.
     */
    private var loadingNext: Boolean = false


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_matchday_calendar, container, false)
        progressView = view.findViewById(R.id.progressbar_view)
        matchDaysRecyclerView = view.findViewById(R.id.match_days_recycler_view)
        matchesRecyclerView = view.findViewById(R.id.matches_recycler_view)
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh)
        topContainer = view.findViewById(R.id.ed_results_calendar__top_container)
        topDivider = view.findViewById(R.id.top_divider)
        seasonSelector = view.findViewById(R.id.seasons_selector)
        calendarSelector = view.findViewById(R.id.btnSelectDate)
        emptyViewFilters = view.findViewById(R.id.ed_results_calendar__inc__empty)
        emptyViewEvents = view.findViewById(R.id.ed_results_calendar__inc__error)
        titleTextView = view.findViewById(R.id.title_matchday_type)
        chipScrollFilter = view.findViewById(R.id.ed_results_calendar__filter)

        swipeRefreshLayout?.setOnRefreshListener(this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // sportType has to be resolved before prepareUi() and before any adapter is built, because
        // the UI, sorting and labels all branch on it.
        sportType = SportType.getSportyTypeByAppId(mMenuItem?.filledApiId)
        prepareUi()
        // A new instance loads the whole match-day list. An instance that already holds match days
        // but no events reloads only the selected day's events.
        if(matchDays.isNullOrEmpty()) {
            loadMatchDays()
        }else {
            if(eventResults.isNullOrEmpty()) {
                loadSelectedMatchDayEvents()
            }
        }
    }

    private fun prepareUi() {
        loadCustomSportUi()
        // Adds 14 dp of outer spacing before the first strip item and after the last one. With a
        // single item only the left spacing is applied, because the first branch of the when is
        // matched first.
        matchDaysItemDecoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view) // item position
                val lastPosition = parent.adapter?.itemCount ?: 0 // item count
                val dp = 14
                // Add margin to first and last items
                when (position) {
                    0 -> // First item
                        outRect.left = context.dpToPx(dp)
                    (lastPosition - 1) -> // Last item
                        outRect.right = context.dpToPx(dp)
                }
            }
        }
    }

    /**
     * The reload depends on which filter is active. The team-plus-all filter reruns the rival
     * path, a match-day or all filter replays that filter, and with no filter the match-day list
     * is fetched again.
     */
    override fun onRefresh() {
        swipeRefreshLayout?.isRefreshing = true
        eventResults.clear()

        if(hasFilterByTeamsActive()) {
            filterAndShowResult(Filter.RIVALS)
        } else if (filtersSelected.containsKey(Filter.MATCHDAY)) {
            filterAndShowResult(Filter.MATCHDAY)
        } else if (filtersSelected.containsKey(Filter.ALL)) {
            filterAndShowResult(Filter.ALL)
        } else {
            loadMatchDays()
        }

        super.onRefresh()
    }

    /**
     * Null means return to the current season. The team list is fetched again because the
     * competitors can change between seasons.
     */
    fun changeSeason(seasonId: String?) {
        matchDays?.clear()
        eventResults.clear()
        mSeasonFilter = seasonId
        loadTeamsBySport()
        loadMatchDays()
    }

    /**
     * Chooses the word for a round according to the sport. Without a context the result is an
     * empty string.
     */
    fun getTextMatchDayType(): String {
        return context?.getString(
            when (sportType) {
                SportType.MOTOR -> R.string.directo_motor_gp
                SportType.TENIS -> R.string.round
                SportType.CICLISMO -> R.string.resultado_ciclismo_etapa_header
                else -> R.string.matchDay
            }
        ).orEmpty()
    }

    private fun loadCustomSportUi() {
        // Only tennis, cycling and motor take this path. Without a firstSeason there is no season
        // picker, so the whole top bar is hidden. Otherwise only the date button is hidden and the
        // season selector stays.
        if (listOf(SportType.TENIS, SportType.CICLISMO, SportType.MOTOR).contains(sportType)) {
            if (mMenuItem?.firstSeason.isNullOrEmpty()) {
                hideTopContainer()
            } else {
                hideCalendarSelector()
            }
        }
    }

    private fun hideTopContainer() {
        topContainer?.visibility = View.GONE
        topDivider?.visibility = View.GONE
    }

    private fun hideCalendarSelector() {
        calendarSelector?.visibility = View.GONE
    }

    private fun loadMatchDays() {
        var urlJSON = mMenuItem?.urlJSONAPI
        // The API URL carries "/current". When another season is chosen, it is rewritten to
        // "/season/<id>".
        if (!TextUtils.isEmpty(mSeasonFilter) && !TextUtils.equals(mSeasonFilter, mCurrentSeason)) {
            urlJSON = urlJSON?.replace("/current", "/season/$mSeasonFilter")
        }
        ApiUtils.getBaseService()?.getCompetitionMatchDays(urlJSON)?.enqueue(object : Callback<ResultsMatchDaysDTO> {
                override fun onResponse(call: Call<ResultsMatchDaysDTO>, response: Response<ResultsMatchDaysDTO>) {
                    response.body()?.let {
                        // The parsed body is handed to loadMatchDaysData on the main thread. The
                        // job is kept so onDestroyView can cancel it. An empty body leaves the
                        // screen unchanged.
                        job = CoroutineScope(Dispatchers.Main).launch { loadMatchDaysData(this@MatchDayCalendarFragment, it) }
                    }
                }

                override fun onFailure(call: Call<ResultsMatchDaysDTO>, t: Throwable) {
                    context?.let { Toast.makeText(it, R.string.error_general, Toast.LENGTH_SHORT).show() }
                }
            })
    }

    fun initFilterInfo(matchDaysResponse: ResultsMatchDaysDTO) {
        calendarSelector?.setOnClickListener {
            Utils.preventMultiClick(it)
            CalendarSelectorDialogFragment.newInstance(mSelectedMatchDay, matchDays, CalendarSelectorDialogFragment.Origen.COMPETITION, true)
                .show(childFragmentManager, "tag")
        }

        seasonSelector?.visibility = if (mMenuItem?.firstSeason.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The season range starts at firstSeason, or at 2018 when firstSeason is empty.
        val initSeason = if (mMenuItem?.firstSeason.isNullOrEmpty()) 2018 else mMenuItem?.firstSeason?.toInt()

        seasonSelector?.setOnClickListener {
            val itemList = ArrayList<FilterAgendaResultDialog.AgendaItemFilter>()
            initSeason?.let { firstSeason ->
                for (i in matchDaysResponse.data.seasonId.toInt() downTo firstSeason) {
                    // Seasons are listed from the response's seasonId down to the first one. Each
                    // label is i followed by the last two digits of i+1, so i = 2018 gives
                    // "2018-19".
                    val seasonLabel = "$i-${"${i + 1}".substring(2)}"
                    itemList.add(FilterAgendaResultDialog.AgendaItemFilter("$i", seasonLabel))
                }
            }
            val tempFilterSelected = ArrayList<String>()
            // Preselects the picked season in the dialog, or otherwise the current one.
            when {
                mSeasonFilter != null -> {
                    mSeasonFilter?.let { tempFilterSelected.add(it) }
                }
                mCurrentSeason != null -> {
                    mCurrentSeason?.let { tempFilterSelected.add(it) }
                }
            }
            FilterAgendaResultDialog.newInstance(
                itemList,
                mApiIdCompetition,
                tempFilterSelected,
                null,
                Filter.SEASONS,
                object : OnFilterSelectedListener {
                    override fun onFilterSelected(items: List<String?>?, type: Filter) {
                        val itemsFilter = items.orEmpty().filterNotNull()
                        // Only the first selected id counts. Choosing the season that is already
                        // active does nothing.
                        if (itemsFilter.firstOrNull() != null && itemsFilter.firstOrNull() != mSeasonFilter) {
                            itemsFilter.firstOrNull()?.let { changeSeason(it) }
                        }
                    }

                    // Cancelling returns to the current season, but only if another season was
                    // active.
                    override fun onCancelFilter(type: Filter) {
                        if (mSeasonFilter != null) {
                            changeSeason(null)
                        }
                    }
                },
                false,
                1,
                1
            ).show(parentFragmentManager, "FilterAgendaDialog")
        }
    }

    fun loadSelectedMatchDayEvents() {
        if (mSelectedMatchDay == null) {
            // With no explicit choice, the match day whose start date is nearest to now is used.
            mSelectedMatchDay = findElementWhitCloserDate()
        }
        progressView?.visibility = View.VISIBLE
        loadMatchDay(mSelectedMatchDay, object : MatchDayResultInterface {
            override fun onLoaded(results: List<EventoDeportivo>) {
                eventResults = ArrayList()
                eventResults.addAll(results)
                swipeRefreshLayout?.isRefreshing = false
                progressView?.visibility = View.GONE

                loadEventsPinned()
                populate()
            }
        })
    }

    fun loadTeamsBySport() {
        // Competitors are only fetched when filters are allowed for this competition and both the
        // season and the competition id are known.
        if (hasFilters() && mCurrentSeason != null && mApiIdCompetition != null) {
            val year = if (!mSeasonFilter.isNullOrEmpty()) {
                mSeasonFilter
            } else {
                getSeasonYear()
            }
            // A team URL from the menu item takes precedence. Otherwise the URL is built from the
            // competition id and the season year.
            val url = if (mMenuItem?.team.isNullOrEmpty()) {
                String.format("https://api.sports.example/sports/v1/competitors-tournament/tournament/%s/season/%s?site=2", mApiIdCompetition ?: "", year ?: "")
            } else {
                mMenuItem?.team
            }

            UEDeportivosManager.getInstance()?.connectionsDataInterface?.getStringRequest(url, false, object : RequestListener {
                override fun onSuccess(responseStr: String) {
                    if (context != null) {
                        // The previous list is replaced only when a response arrives, and
                        // showTeamsDialog() prefers this list over teams collected from the loaded
                        // events.
                        mCompetitors.clear()
                        val competitorsBySport = EventParser.parseCompetitorsBySport(responseStr)
                        competitorsBySport?.let { mCompetitors.addAll(competitorsBySport) }
                    }
                }

                override fun onError(error: String) {}
            })
        }
    }

    private fun loadMatchDay(matchDay: MDayDetail?, listener: MatchDayResultInterface) {
        // Without a known current season no request is made and the listener is never called.
        if (mCurrentSeason != null) {
            var urlJSON = mMenuItem?.urlJSON ?: ""
            // The menu URL is a template: "[id-jornada]" becomes the match-day id and "[season]"
            // the current season. When another season is picked, its segment is then replaced.
            urlJSON = urlJSON.replace("[id-jornada]", "${matchDay?.matchDay}")
            urlJSON = urlJSON.replace("[season]", mCurrentSeason ?: "")
            if (!TextUtils.isEmpty(mCurrentSeason) && !TextUtils.isEmpty(mSeasonFilter) && !TextUtils.equals(mSeasonFilter, mCurrentSeason)) {
                urlJSON = urlJSON.replace("/season/$mCurrentSeason", "/season/$mSeasonFilter")
            }
            UEDeportivosManager.getInstance()?.connectionsDataInterface?.getStringRequest(
                urlJSON,
                false,
                object : RequestListener {
                    override fun onSuccess(responseStr: String) {
                        context?.let {
                            ParseEventsTask(
                                it,
                                null,
                                MatchDayEventsParseListener(this@MatchDayCalendarFragment, listener)
                            ).executeOnExecutor(arrayOf(responseStr))
                        }
                    }

                    override fun onError(error: String) {
                        // Clearing loadingNext lets loadNextMatchDay() try again after a failed
                        // request.
                        loadingNext = false
                        progressView?.visibility = View.GONE
                        context?.let {
                            Toast.makeText(it, R.string.error_general, Toast.LENGTH_SHORT).show()
                        }
                    }
                })
        }
    }

    private fun loadCompetitorEvents(competitorsId: List<String>, competitorsIdRival: List<String>) {
        eventResults.clear()
        for (competitorId in competitorsId) {
            // Every team's request shares the same total count, because it is set to the size of
            // the whole list.
            mCompetitorsRequestPending = competitorsId.size
            loadCompetitorEvents(competitorId, competitorsIdRival)
        }
    }

    private fun loadCompetitorEvents(competitorId: String, competitorsIdRival: List<String>) {
        // The season comes from the user's pick, then from the year taken from the current season,
        // and then the literal "current".
        var season = mSeasonFilter ?: getSeasonYear() ?: "current"
        season = "/$season"

        val urlJSONAPI = "https://api.sports.example/sports/v1/events/sport/multi/%s/season/current/competitor/%s?site=2".replace("/current", season)
        // The "/current" segment has already been swapped for the chosen season. The sport folder
        // and the competitor id are then formatted in the app language's locale.
        val urlJSON = String.format(
            Locale.forLanguageTag(UECoreApplication.getInstance().getLanguage()),
            urlJSONAPI, UEDeportivosUtil.getSportFolderNameForCompetitorEvents(mApiIdCompetition ?: "0101"), competitorId
        )

        ApiUtils.getBaseService()?.getResultsTeamMatches(urlJSON)?.enqueue(object : Callback<ResultsTeamDTO> {
                override fun onResponse(call: Call<ResultsTeamDTO>, response: Response<ResultsTeamDTO>) {
                    response.body()?.let { result ->
                        if (!result.data.isNullOrEmpty()) {
                            // Only responses with data start a background merge. Each job is added
                            // to competitorJobs so they can all be cancelled when the view is
                            // destroyed.
                            job = CoroutineScope(Dispatchers.Main).launch {
                                loadCompetitorEventsBackground(competitorsIdRival, result, competitorId)
                            }
                            job?.let { competitorJobs.add(it) }
                        }
                    }
                }

                override fun onFailure(call: Call<ResultsTeamDTO>, t: Throwable) {}
            })
    }

    private fun getSeasonYear(): String? {
        if (mCurrentSeason != null) {
            // Longer values keep only their last four characters. For example "XXXX-YYYY" becomes
            // "YYYY", while a value of four characters or fewer is returned as is.
            return if (mCurrentSeason?.length ?: 0 > 4) {
                mCurrentSeason?.substring(mCurrentSeason?.length?.minus(4) ?: 0)
            } else {
                mCurrentSeason
            }
        }
        return mCurrentSeason
    }

    public override fun populate() {

        // Without events the list is hidden and no adapter is built, but super.populate() still
        // runs.
        if (eventResults.isNotEmpty() && context != null) {
            matchesRecyclerView?.visibility = View.VISIBLE
            configureAdapter()
            // Tells the parent that ad slots need to be loaded for the new adapter.
            mStartLoadHuecosPending = true
            configureRecyclerView()
            loaded = true

        } else {
            matchesRecyclerView?.visibility = View.GONE
        }
        super.populate()
    }


    fun loadEventsPinned() {
        // The saved-event cache is built only on the first call. Later calls reuse it and only
        // mark the current results.
        if (mAllEventsPinned == null) {
            mAllEventsPinned = ArrayList()
            mNotFinishedEventsPinned = ArrayList()
            for (savedEvent in UEDeportivosManager.getInstance().getEventsLocallySaved(context)) {
                if (!savedEvent.id.isNullOrEmpty()) {
                    mAllEventsPinned?.add(savedEvent.id)
                    // Status id "2" is the code's finished case, so those events do not count
                    // toward the pin limit.
                    if (!TextUtils.equals("2", savedEvent.estado.id)) {
                        mNotFinishedEventsPinned?.add(savedEvent.id)
                    }
                }
            }
        }
        // Events are only ever marked pinned here and never unmarked.
        for (eventResult in eventResults) {
            if (mAllEventsPinned?.contains(eventResult.id) == true) {
                eventResult.setPinned(true)
            }
        }
    }

    private fun configureAdapter() {
        val context = this.context
        if (context != null) {

            // The filtered list drives the empty view as well as the adapter, so both always show
            // the same set.
            val eventFiltered = filterEventResult()
            manageEmptyViewVisibility(eventFiltered)
            // The football group numbers from the strip adapter are passed on, so event headers
            // can show the same numbers as the strip.
            mResultAdapter = MatchDayEventsAdapter(context, stickyManager, this, this,
                objects = eventFiltered,
                huecos = huecosList,
                positions = huecosPositions,
                sportType =  sportType,
                groupsMatchDays = mMatchDaysAdapter?.groupsMatchDays
            )
        }
    }

    private fun filterEventResult(): MutableList<EventoDeportivo> {
        var filterResult: List<EventoDeportivo> = when {
            // With teams and rivals both set, an event must involve a chosen team and a chosen
            // rival. LoadingItems survive those two checks.
            filtersSelected.containsKey(Filter.TEAMS) && filtersSelected.containsKey(Filter.RIVALS) -> {
                val teams = filtersSelected[Filter.TEAMS]
                val rivals = filtersSelected[Filter.RIVALS]
                val matchDay = filtersSelected[Filter.MATCHDAY]
                eventResults.filter {
                    !(it !is LoadingItem && (it !is Encuentro ||
                            (teams?.contains(it.local.id) != true && teams?.contains(it.visitante.id) != true)))
                }.filter {
                    !(it !is LoadingItem && (it !is Encuentro ||
                            (rivals?.contains(it.local.id) != true && rivals?.contains(it.visitante.id) != true)))
                }.filter {
                    // This last step keeps only matches whose match day is in the match-day
                    // filter, or all of them when that filter is empty or absent. LoadingItems are
                    // dropped here.
                    it is Encuentro && (matchDay.isNullOrEmpty() || matchDay.contains(it.matchDay))
                }
            }
            // With teams only, a match is kept when either side is a chosen team. LoadingItems are
            // not kept on this path.
            filtersSelected.containsKey(Filter.TEAMS) -> filtersSelected[Filter.TEAMS]?.let { teams -> eventResults.filter { it is Encuentro && (teams.contains(it.local.id) || teams.contains(it.visitante.id)) } }.orEmpty()
            else -> eventResults
        }

        // Events from other competitions are dropped. A LoadingItem is exempt because it has no
        // real competition.
        filterResult = filterResult.filter {
            if (it !is MatchDayCalendarFragment.LoadingItem) {
                it.competicion.id == mApiIdCompetition
            } else true
        }


        // Motor events are ordered by status first. Then a finished Gran Premio is ordered by
        // getPositionByClassificationType() and any other event by date. Ties go to confirmed
        // dates first, then date, then name.
        if (sportType == SportType.MOTOR) {
            val motorPositionCompareList: Comparator<EventoDeportivo> = compareBy<EventoDeportivo>({
                it is LoadingItem
            }, {
                // Subtracting from 100 puts higher status ids first.
                100 - it.estado.id.toInt()
            }, {
                when {
                    it.estado.id == "2" && it is GranPremio -> it.getPositionByClassificationType()
                    else -> it.getFecha()
                }
            }).thenByDescending {
                it.isDateConfirmed
            }.thenBy {
                it.fecha
            }.thenBy {
                it.name
            }
            // If any event has a confirmed date, events with unconfirmed dates are dropped.
            val filterDateConfirmed = filterResult.any { it.isDateConfirmed }
            // If any finished Gran Premio already has results, finished events without results are
            // dropped.
            val filterFinishedWithResults = filterResult.any { it.estado.id == "2" && it is GranPremio && !it.getResultados().isNullOrEmpty() }
            filterResult = filterResult.filter {
                !(filterDateConfirmed && !it.isDateConfirmed)
            }.filter {
                !(filterFinishedWithResults && it.estado.id == "2" && (it !is GranPremio || it.getResultados().isNullOrEmpty()))
            }.sortedWith(motorPositionCompareList)
        } else {
            // Every other sport is sorted by date and then name. In both orderings the LoadingItem
            // goes last, because false sorts before true.
            filterResult = filterResult.sortedWith(compareBy<EventoDeportivo>({
                it is LoadingItem
            }, {
                it.fecha
            }, {
                it.name
            }))
        }

        // Duplicate ids keep their first occurrence in sorted order, for example when overlapping
        // requests returned the same match twice.
        return filterResult.distinctBy { it.id }.toMutableList()
    }

    private fun configureRecyclerView() {
        // The old decoration is removed first, so that repeated populate() calls do not stack
        // several sticky headers.
        removeItemDecoration()
        val linearLayoutManager = LinearLayoutManager(context)
        matchesRecyclerView?.setLayoutManager(linearLayoutManager)
        matchesRecyclerView?.setAdapter(mResultAdapter)
        if (sportType != SportType.TENIS) { // Si el deporte no es tenis,se agrega la cabecera flotante
            addItemDecoration()
        }
    }

    private fun removeItemDecoration() {
        // Only the decoration at index 0 is removed, since addItemDecoration() adds at most one.
        if ((matchesRecyclerView?.itemDecorationCount ?: 0) > 0) {
            matchesRecyclerView?.removeItemDecorationAt(0)
        }
    }

    private fun addItemDecoration() {
        matchesRecyclerView?.adapter.let { adapter ->
            if (adapter is StickyHeaderInterface) {
                val itemDecoration = StickyHeaderItemDecorator(adapter)
                matchesRecyclerView?.addItemDecoration(itemDecoration)
            }
        }
    }

    fun validateInitChipsFilter() {
        // Tennis never shows chips, and other sports hide them when filters are disabled for the
        // competition.
        if (sportType == SportType.TENIS) {
            hideChipsFilter()
        } else {
            if (hasFilters()) {
                initChipsFilters()
            } else {
                hideChipsFilter()
            }
        }
    }

    private fun hideChipsFilter() {
        chipScrollFilter?.visibility = View.GONE
        view?.findViewById<View>(R.id.ed_results_calendar__filter_container)?.visibility = View.GONE
    }

    private fun initChipsFilters() {
        // filtersSelected is passed by reference, so the chip view shows the same selection state
        // that this fragment changes.
        chipScrollFilter?.loadDataInitCompetitionCalendarMatchDays(filtersSelected, mApiIdCompetition, object : FilterHorizontalViewListener {
            override fun onFilterSelected(type: Filter) {
                when (type) {
                    Filter.REMOVE -> goToCurrentMatchDay()
                    Filter.ALL -> {
                        filtersSelected.remove(Filter.MATCHDAY)
                        matchDaysPendingToLoad = null
                        // Turning on ALL from another state moves the selection back to the
                        // current match day first.
                        if (!filtersSelected.containsKey(type)) {
                            mSelectedMatchDay = mCurrentMatchDay
                        }
                        filterAndShowResult(type)
                    }
                    Filter.MATCHDAY -> {
                        showMatchDayFilterDialog(type)
                    }
                    Filter.TEAMS -> showTeamsDialog(type)
                    Filter.RIVALS -> showTeamsDialog(type)
                    Filter.LIVES -> {
                    }
                    Filter.SEASONS -> {
                    }
                    Filter.COMPETITIONS -> {
                    }
                    Filter.SPORTS -> {
                    }
                }
            }
        },
            teams = hasFilters(),
            rivals = hasFilters()
        )
    }

    private fun hasFilters(): Boolean {
        // Filters are off only when the master edition lists this competition id. Without a
        // master, filters stay on.
        val hideFiltersTournaments = UEMaster.getMaster(context)?.edition?.hideFiltersTournaments
        val hideFilters = hideFiltersTournaments?.contains(mApiIdCompetition) ?: false
        return !hideFilters
    }

    private fun showMatchDayFilterDialog(type: Filter) {
        if (context != null) {
            val itemList = ArrayList<FilterAgendaResultDialog.AgendaItemFilter>()
            var name = ""
            matchDays?.forEach { matchDay ->
                name = matchDay.getMatchDayName(mApiIdCompetition).orEmpty()
                // Names made only of digits are wrapped in the "match day x" string. Other names
                // are shown as they are.
                if (TextUtils.isDigitsOnly(name)) {
                    name = getString(R.string.match_day_x, name)
                }
                // Each item also carries the start date reformatted to "dd MMM".
                val dateFormat = DateUtils.updateFormatStrDate(matchDay.startDate, "yyyy-MM-dd'T'HH:mm", "dd MMM")
                itemList.add(FilterAgendaResultDialog.AgendaItemFilter("${matchDay.matchDay}", name, null, dateFormat))
            }
            if (itemList.isNotEmpty()) {
                FilterAgendaResultDialog.newInstance(
                    itemList,
                    mApiIdCompetition,
                    filtersSelected[type]?.toMutableList(), null , type,
                    object : OnFilterSelectedListener {
                        override fun onFilterSelected(items: List<String?>?, type: Filter) {
                            val itemsFilter = items.orEmpty().filterNotNull()

                            if (itemsFilter.isEmpty()) {
                                filtersSelected.remove(type)
                            } else {
                                // Choosing specific match days removes ALL, because the two are
                                // exclusive.
                                filtersSelected.remove(Filter.ALL)
                                filtersSelected[type] = itemsFilter
                            }
                            filterAndShowResult(type)
                        }

                        override fun onCancelFilter(type: Filter) {
                            filtersSelected.remove(type)
                            filterAndShowResult(type)
                        }
                    },
                    false
                ).show(parentFragmentManager, "FilterAgendaDialog")
            }
        }
    }

    private fun showTeamsDialog(type: Filter) {
        if (context != null) {
            val itemList = ArrayList<FilterAgendaResultDialog.AgendaItemFilter>()
            val teams = ArrayList<Competidor>()
            // Teams come from the competitors fetched for the season when those exist. Otherwise
            // they are collected from the home and away sides of the loaded matches.
            if (mCompetitors.isNotEmpty()) {
                teams.addAll(mCompetitors)
            } else {
                for (eventDeportivo in eventResults) {
                    if (eventDeportivo is Encuentro) {
                        val local = eventDeportivo.getLocal()
                        if (!teams.contains(local)) {
                            teams.add(local)
                        }
                    }
                    if (eventDeportivo is Encuentro) {
                        val visitante = eventDeportivo.getVisitante()
                        if (!teams.contains(visitante)) {
                            teams.add(visitante)
                        }
                    }
                }
            }
            // Sorting by name first and then keeping the first of each id gives a list ordered by
            // name without repeats.
            val teamsSorted = teams.sortedBy { it.nombre }

            teams.clear()
            val ids = HashSet<String?>()
            for (team in teamsSorted) {
                if (ids.add(team.id)) {
                    teams.add(team)
                }
            }

            for (competitor in teams) {
                // The logo URL is preferred, with the plain image URL as fallback.
                var image = competitor.imageLogoUrl
                if (image == null) {
                    image = competitor.imageUrl
                }
                itemList.add(FilterAgendaResultDialog.AgendaItemFilter(competitor.id, competitor.nombre, image))
            }
            if (itemList.isNotEmpty()) {
                // The rival dialog also receives the chosen teams, which keeps rivals tied to the
                // team selection.
                FilterAgendaResultDialog.newInstance(
                    itemList,
                    mApiIdCompetition,
                    filtersSelected[type]?.toMutableList(),
                    if (type == Filter.RIVALS) filtersSelected[Filter.TEAMS] else null,
                    type,
                    (object : OnFilterSelectedListener {
                        override fun onFilterSelected(items: List<String?>?, type: Filter) {
                            val itemsFilter = items.orEmpty().filterNotNull()
                            if (itemsFilter.isEmpty()) {
                                filtersSelected.remove(type)
                                // Rivals only make sense against chosen teams, so clearing teams
                                // clears rivals too.
                                if (type == Filter.TEAMS) {
                                    filtersSelected.remove(Filter.RIVALS)
                                }
                            } else {
                                filtersSelected[type] = itemsFilter
                            }
                            filterAndShowResult(type)
                        }

                        override fun onCancelFilter(type: Filter) {
                            filtersSelected.remove(type)
                            if (type == Filter.TEAMS) {
                                filtersSelected.remove(Filter.RIVALS)
                            }
                            filterAndShowResult(type)
                        }
                    }),
                    true,
                    0,
                    3
                ).show(parentFragmentManager, "FilterAgendaDialog")
            }
        }
    }

    fun filterAndShowResult(type: Filter) {
        mFiltering = true
        // Redraws the selected strip item, because its highlight depends on hasFilterActive().
        mMatchDaysAdapter?.let { matchDaysAdapter ->
            matchDaysAdapter.notifyItemChanged(matchDaysAdapter.getIndexOf(mSelectedMatchDay))
        }
        when {
            //Intersectar filtro Todos con Equipos unicamente
            (type == Filter.TEAMS || type == Filter.RIVALS)  && filtersSelected.containsKey(type) || (filtersSelected.containsKey(Filter.ALL) && filtersSelected.containsKey(Filter.TEAMS)) -> {

                //Intersectar Rivales con equipos
                if (filtersSelected.containsKey(Filter.RIVALS)) {
                    // When rivals are set, the match-day filter is dropped. Team-versus-rival
                    // results cover the whole season.
                    filtersSelected.remove(Filter.MATCHDAY)
                }

                if (type == Filter.TEAMS) {
                    StatsTracker.trackFilterCalendarCompetitions(
                        context, "filtro-equipos",
                        Utils.getAnalyticsSections(mMenuItem?.idAnalitica)
                    )
                } else {
                    StatsTracker.trackFilterCalendarCompetitions(
                        context, "filtro-juega contra",
                        Utils.getAnalyticsSections(mMenuItem?.idAnalitica)
                    )
                }
                val teams = filtersSelected[Filter.TEAMS]
                // A local team filter, used only when neither ALL nor MATCHDAY ends up set.
                val filterResult = eventResults.filter {
                    (it is EventoDeportivo && !(it !is MatchDayCalendarFragment.LoadingItem &&
                            (it !is Encuentro || ((teams?.contains(it.local.id) != true && teams?.contains(it.visitante.id) != true)))))
                }
                // A team or rival filter with no match-day or all filter implies ALL, stored as an
                // empty list, so the season-wide fetch below runs.
                if (!filtersSelected.containsKey(Filter.ALL) && !filtersSelected.containsKey(Filter.MATCHDAY) &&
                    (filtersSelected.containsKey(Filter.TEAMS) || filtersSelected.containsKey(Filter.RIVALS))) {
                    filtersSelected[Filter.ALL] = listOf()
                }
                if (filtersSelected.containsKey(Filter.ALL)) {
                    matchDaysPendingToLoad = null
                    // The shorter list is queried one competitor at a time, and the longer one is
                    // passed as rivals. For example, three teams and one rival give a single
                    // request for the rival, with the three teams to match against.
                    if (filtersSelected.containsKey(Filter.RIVALS) && filtersSelected[Filter.TEAMS]?.size ?: 0 > filtersSelected[Filter.RIVALS]?.size ?: 0) {
                        loadCompetitorEvents(filtersSelected[Filter.RIVALS] ?: listOf(), filtersSelected[Filter.TEAMS] ?: listOf())
                    } else {
                        loadCompetitorEvents(filtersSelected[Filter.TEAMS] ?: listOf(), filtersSelected[Filter.RIVALS] ?: listOf())
                    }
                } else {
                    (mResultAdapter as MatchDayEventsAdapter).updateList(filterResult)
                    // On this path ALL is never set, so the current events are narrowed in place
                    // without a network call.
                    mResultAdapter?.notifyDataSetChanged()
                }
            }

            type == Filter.MATCHDAY  && filtersSelected.containsKey(type) -> {
                StatsTracker.trackFilterCalendarCompetitions(
                    context, "filtro-jornadas",
                    Utils.getAnalyticsSections(mMenuItem?.idAnalitica)
                )
                // When teams are filtered across the season, the match-day filter is applied
                // locally to the events already loaded.
                if(hasFilterByTeamsActive()) {
                    val filters = filtersSelected[Filter.MATCHDAY]
                    val filterResult = eventResults.filter { it is Encuentro && filters?.contains(it.matchDay) == true }
                    (mResultAdapter as MatchDayEventsAdapter).updateList(filterResult)
                    mResultAdapter?.notifyDataSetChanged()
                } else {
                    // Otherwise the chosen match days are queued in numeric order and
                    // fetched one by one into a fresh list.
                    filtersSelected[Filter.MATCHDAY]?.let {
                        matchDaysPendingToLoad = ArrayList()
                        matchDaysPendingToLoad?.addAll(it.sortedWith(NumericStringComparator()))
                        eventResults = ArrayList()
                        loadNextMatchDay()
                    }
                }
            }
            // Clearing the match-day filter falls back to the refresh logic, which then chooses
            // between ALL and a full reload.
            type == Filter.MATCHDAY && !filtersSelected.containsKey(type) -> onRefresh()
            // Removing teams also ends season-wide mode and returns to the selected match day.
            type == Filter.TEAMS  && !filtersSelected.containsKey(type) -> {
                filtersSelected.remove(Filter.ALL)
                loadSelectedMatchDayEvents()
            }
            type == Filter.ALL -> {
                if (filtersSelected.containsKey(type)) {
                    StatsTracker.trackFilterCalendarCompetitions(
                        context, "filtro-ver todas",
                        Utils.getAnalyticsSections(mMenuItem?.idAnalitica)
                    )
                    // Every match day is queued in strip order, so the list grows as the user
                    // scrolls.
                    matchDaysPendingToLoad = ArrayList()
                    matchDays?.forEach {
                        matchDaysPendingToLoad?.add("${it.matchDay}")
                    }
                    // With teams active, onRefresh() routes to the rival branch above, which
                    // fetches per team instead of per match day.
                    if(hasFilterByTeamsActive()) {
                        onRefresh()
                    } else {
                        eventResults = ArrayList()
                        progressView?.visibility = View.VISIBLE
                        loadNextMatchDay()
                    }
                } else if (filtersSelected.containsKey(Filter.TEAMS)) {
                    // ALL was turned off while teams stay set, so rivals are dropped and only the
                    // selected day is shown.
                    filtersSelected.remove(Filter.RIVALS)
                    loadSelectedMatchDayEvents()
                } else {
                    // With no filters left, only the current match day is queued and the strip
                    // scrolls to it.
                    matchDaysPendingToLoad = arrayListOf("${mCurrentMatchDay?.matchDay}")
                    scrollToSelectedMatchDay()
                    eventResults = ArrayList()
                    progressView?.visibility = View.VISIBLE
                    loadNextMatchDay()
                }
            }
        }
        // The chips are refreshed after every path, so they match the map's final state.
        chipScrollFilter?.notifyDataChange()
    }

    /**
     * True when teams are filtered over the whole season.
     */
    fun hasFilterByTeamsActive(): Boolean  = filtersSelected.containsKey(Filter.TEAMS) && filtersSelected.containsKey(Filter.ALL)

    /**
     * Any active ALL or MATCHDAY filter turns off the selected highlight in the strip.
     */
    fun hasFilterActive(): Boolean  = filtersSelected.containsKey(Filter.ALL) || filtersSelected.containsKey(Filter.MATCHDAY)


    /**
     * Used when a day is picked directly. It drops the season-wide and match-day filters and
     * rivals, but keeps the team filter, and reports whether anything was dropped.
     */
    fun hasFilterActiveAndClear(): Boolean  {
        val hasFilter = filtersSelected.containsKey(Filter.ALL) || filtersSelected.containsKey(Filter.MATCHDAY) || filtersSelected.containsKey(Filter.RIVALS)
        if(hasFilter) {
            filtersSelected.remove(Filter.ALL)
            filtersSelected.remove(Filter.MATCHDAY)
            filtersSelected.remove(Filter.RIVALS)
        }
        return hasFilter
    }
    interface MatchDayResultInterface {
        fun onLoaded(results: List<EventoDeportivo>)
    }

    override fun onPause() {
        super.onPause()
        UEAnalitica.stopTracking()
    }

    override fun onDestroyView() {
        job?.cancel()
        competitorJobs.forEach { it.cancel() }
        competitorJobs.clear()
        super.onDestroyView()
    }

    //PIN events
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is UEAgendaEventPinVisibilityListener) {
            mAgendaPinVisibilityListener = context
        }
    }

    override fun onDetach() {
        mAgendaPinVisibilityListener = null
        super.onDetach()
    }

    override fun analiticaStart() {
        // A page view is skipped once after a filter action and always sent otherwise, as long as
        // the menu item is present.
        if (mMenuItem != null && !mFiltering) {
            val analyticsUrl = Analitica.getGalrerelUrlToTrack(mMenuItem)

            var title = mSelectedMatchDay?.getMatchDayName(mApiIdCompetition, false)
            if (title == null) {
                title = mCurrentMatchDay?.getMatchDayName(mApiIdCompetition, false).orEmpty()
            }

            // A digits-only title goes into the analytics "jornada" string. Any other title has
            // spaces and ")" removed, "(" turned into "-", and is lowercased, so "Round (A)"
            // becomes "round-a".
            title = if (TextUtils.isDigitsOnly(title)) {
                getString(R.string.analitica_jornada_x, title)
            } else {
                title.replace(" ", "").replace(")", "").replace("(", "-").lowercase(Locale.ROOT)
            }

            val additionalInfo = StatsTracker.getAdsStatus(context)
            // The ad-status map is assumed to be non-null here, and the origin key is added before
            // it is sent.
            additionalInfo!!.put("origen", StatsTracker.getOrigenAnalytic(mMenuItem))
            UEAnalitica.sendAnalyticPageView(context,
                Utils.getAnalyticsSections("${mMenuItem?.idAnalitica}${if (title.isNotEmpty()) "/$title" else ""}"),
                null, "pagecontent", false, false, analyticsUrl, null, additionalInfo
            )
        }
        mFiltering = false
    }

    fun scrollToSelectedMatchDay() {
        // The position is looked up by equality in the strip adapter's list. It is 0 only when
        // there is no adapter.
        val index = mMatchDaysAdapter?.getIndexOf(mSelectedMatchDay) ?: 0 // get selected index
        matchDaysRecyclerView?.let { matchDaysRecyclerView ->
            if (matchDaysRecyclerView.layoutManager != null) {
                val view = matchDaysRecyclerView.layoutManager?.findViewByPosition(index)
                if (view != null) {
                    // When the item's view exists it is centred. In a 1080 px strip, a 200 px item
                    // is offset by 440.
                    val padding = ((this.matchDaysRecyclerView?.width ?: 0) - view.width) / 2
                    (this.matchDaysRecyclerView?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, padding)
                } else {
                    val itemHalfSize = (this.matchDaysRecyclerView?.width ?: 0) > 0
                    if (itemHalfSize) {
                        // Fall back to 5 visible items when no child is laid out yet
                        val itemCount = (this.matchDaysRecyclerView?.childCount ?: 5).takeIf { it > 0 } ?: 5
                        // Otherwise the offset is estimated from the child count, or 5 when none
                        // are laid out. A 1000 px strip with 5 items puts the target two slots,
                        // 400 px, from the left.
                        val widthItem = (this.matchDaysRecyclerView?.width ?: 0) / itemCount
                        val padding = widthItem * (itemCount / 2)
                        (this.matchDaysRecyclerView?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, padding)
                    } else {
                        this.matchDaysRecyclerView?.scrollToPosition(index)
                    }
                }
            }
        }
    }

    fun onDaySelectedFromCalendar(calendar: Calendar) {
        // Picks the first match day whose start falls on the chosen calendar day. If none does,
        // the field becomes null, and loadSelectedMatchDayEvents() then picks the nearest date.
        mSelectedMatchDay = matchDays?.firstOrNull {
            val itemStartDate = DateUtils.parseStrToDate(it.startDate, "yyyy-MM-dd'T'HH:mm")
            val itemCalendar = Calendar.getInstance()
            if (itemStartDate != null) {
                itemCalendar.time = itemStartDate
            }
            CalendarUtils.isSameDay(itemCalendar, calendar)
        }

        // Season-wide and match-day filters would hide the chosen day, so they are cleared and any
        // queued loads are dropped.
        if(hasFilterActiveAndClear()) {
            matchDaysPendingToLoad = null
            chipScrollFilter?.notifyDataChange()
        }
        updateMatchDaySelected() // Refresh selected item
        scrollToSelectedMatchDay()
        loadSelectedMatchDayEvents()
    }

    private fun onMatchDaySelected(matchDay: MDayDetail) {
        mSelectedMatchDay = matchDay
        updateMatchDaySelected() // Refresh selected item
        scrollToSelectedMatchDay()
        loadSelectedMatchDayEvents()
    }

    private fun updateMatchDaySelected() {
        mMatchDaysAdapter?.notifyDataSetChanged()
    }

    inner class MatchDaysAdapter(matchDays: MutableList<MDayDetail>) : RecyclerView.Adapter<MatchDaysAdapter.DayViewHolder>() {
        private val matchDays: MutableList<MDayDetail> = matchDays
        /**
         * Maps a football group-phase match-day id to a running number from 1. The strip shows
         * that number instead of the match-day name.
         */
        private val groupMatchDays =  HashMap<Int?, Int>()

        val groupsMatchDays get() = groupMatchDays

        init {
            groupMatchDays.clear()
            for (day in matchDays) {
                if(day.matchDay != null && sportType == SportType.FUTBOL) {
                    if( day.phase?.id == "11" && !groupMatchDays.containsKey(day.matchDay)) {
                        // Only phase id "11" is numbered. Each distinct match day gets the next
                        // number in list order, so three group days become 1, 2 and 3.
                        groupMatchDays[day.matchDay] = groupMatchDays.size+1
                    }
                }
            }
        }

        fun updateItems(matchDays: List<MDayDetail>) {
            this.matchDays.clear()
            this.matchDays.addAll(matchDays)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.match_day_item, parent, false)
            return DayViewHolder(v)
        }

        override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
            val currentItem: MDayDetail = matchDays[position]
            val previousItem: MDayDetail? = if (position > 0) matchDays[position - 1] else null
            val nextItem: MDayDetail? = if (position < matchDays.lastIndex) matchDays[position + 1] else null
            holder.itemView.setOnClickListener {
                // Tapping a day clears the season-wide, match-day and rival filters before that
                // day is loaded.
                if(hasFilterActiveAndClear()) {
                    matchDaysPendingToLoad = null
                    chipScrollFilter?.notifyDataChange()
                }
                onMatchDaySelected(currentItem)
            }

            // A day counts as the finals only when it has phase id "4" and neither neighbour does.
            val isFinals = currentItem.phase?.id == "4" && previousItem?.phase?.id != "4" && nextItem?.phase?.id != "4"

            holder.lbMatchDay?.let {
                // Digits-only labels get the larger number size. Text labels get the smaller text
                // size.
                it.text = if (groupMatchDays.containsKey(currentItem.matchDay)) "${groupMatchDays[currentItem.matchDay]}" else  currentItem.getMatchDayName(mApiIdCompetition, isFinals)

                if(TextUtils.isDigitsOnly(it.text)) {
                    it.setTextSizeDimen(R.dimen.calendar_match_day_number)
                }else {
                    it.setTextSizeDimen(R.dimen.calendar_match_day_text)
                }
                it.visibility = View.VISIBLE
            }

            // The selected highlight is hidden while ALL or MATCHDAY filters are active, because
            // more than one day is then shown.
            val isCurrent = mSelectedMatchDay?.matchDay == currentItem.matchDay && !hasFilterActive()
            holder.updateStyle(
                isCurrent,
                (currentItem.matchDay == mCurrentMatchDay?.matchDay),
                currentItem.startDate
            )
        }

        override fun getItemCount(): Int = matchDays.size

        /**
         * Returns -1 when the day is not in the list.
         */
        fun getIndexOf(mSelectedDate: MDayDetail?): Int {
            return matchDays.indexOf(mSelectedDate)
        }

        fun getItemOf(pos: Int): MDayDetail? {
             return if (matchDays.size > pos) matchDays[pos] else null
        }

        inner class DayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val container: LinearLayout? = itemView.findViewById(R.id.container_match_day)
            val lbMatchDay: TextView? = itemView.findViewById(R.id.match_day)
            val lbCurrentDay: TextView? = itemView.findViewById(R.id.current_day)

            fun updateStyle(isSelected: Boolean, isCurrent: Boolean, startDate: String?) {
                lbCurrentDay?.visibility = View.INVISIBLE
                context?.let { context ->
                    var textStyle = Typeface.NORMAL
                    var backgroundColor: Int
                    var textColor: Int
                    // The selected style wins: bold on the selected background. A day that is only
                    // current keeps the normal weight and shows the current-day label in the
                    // current colour.
                    if (isSelected) {
                        backgroundColor = R.drawable.ue_agenda_selected_item_bg
                        textStyle = Typeface.BOLD
                        textColor = R.color.ue_agenda_current_date_selected
                    } else {
                        backgroundColor = R.color.agenda_semana
                        textColor = R.color.ue_agenda_month_day
                        if (isCurrent) {
                            lbCurrentDay?.visibility = View.VISIBLE
                            textColor =  R.color.ue_agenda_current_date
                        }
                    }

                    if (isCurrent && isSelected) {
                        lbCurrentDay?.visibility = View.VISIBLE
                    }

                    // Motor always shows the second label: "current day" for the current entry,
                    // otherwise the start date as "d MMM.", with a doubled dot collapsed to one.
                    if(sportType == SportType.MOTOR) {
                        lbCurrentDay?.visibility = View.VISIBLE
                        val locale = Locale.forLanguageTag(UECoreApplication.getInstance().getLanguage())
                        val updateFormatStrDate = if (isCurrent) {
                            getString(R.string.current_day)
                        } else {
                            DateUtils.updateFormatStrDate(startDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "d MMM.", locale).replace("..", ".")
                        }
                        lbCurrentDay?.text = updateFormatStrDate
                    }

                    container?.setBackgroundResource(backgroundColor)
                    // The colour resource id chosen above is resolved to a colour here. The second
                    // label is styled only when it is visible.
                    textColor = ContextCompat.getColor(context, textColor)
                    lbMatchDay?.setTextColor(textColor)
                    lbMatchDay?.setTypeface(Typeface.create(lbMatchDay.typeface, textStyle))
                    lbMatchDay?.invalidate()

                    lbCurrentDay?.takeIf { it.visibility == View.VISIBLE }?.let { textView ->
                        textView.setTextColor(textColor)
                        textView.setTypeface(Typeface.create(textView.typeface, textStyle))
                        textView.invalidate()
                    }
                }
            }


        }
    }

    fun addFirstAndLastItemsPadding(recyclerView: RecyclerView?) {
        matchDaysItemDecoration?.let {
            // Removing before adding keeps the decoration from being attached twice when this is
            // called repeatedly.
            recyclerView?.removeItemDecoration(it)
            recyclerView?.addItemDecoration(it)
        }
    }

    fun findElementWhitCloserDate(): MDayDetail? {
        matchDays?.apply {
            val actualDayTimestamp = Date().time

            // Unparsable start dates map to 0, so they are only chosen if nothing else is nearer.
            val dateTimestamps = map {
                (DateUtils.parseStrToDate(it.startDate, "yyyy-MM-dd'T'HH:mm")?.time ?: 0L)
            }
            val closestDayTimestamp = dateTimestamps.last()
            // The search starts from the last day and replaces it only on a strictly smaller
            // distance. Among equal distances the earliest one wins, unless it only ties the last
            // day.
            var diffTime = abs(closestDayTimestamp - actualDayTimestamp)
            var closestPosition = dateTimestamps.lastIndex
            dateTimestamps.forEachIndexed() { i, temp ->
                val distance = abs(temp - actualDayTimestamp)
                if (distance < diffTime) {
                    diffTime = distance
                    closestPosition = i
                }
            }
            return this[closestPosition]
        }
        return null
    }

    //EVENT RESULTS
    override fun onItemFootballClick(url: String?, date: String?, sportEventApiId: String?, isDirect: Boolean) {
        val args = Bundle().apply {
            putString("arg_url_cms_item", url)
            putBoolean("arg_is_directo", isDirect)
            putString("arg_sport_event_id_api", sportEventApiId)
        }
        val intent = Intent(context, CMSSingleDetailActivity::class.java)
        intent.putExtras(args)
        startActivity(intent)
    }

    override fun onPinClickListener(event: EventoDeportivo): Boolean {
        activity?.let { act ->
            if (UERegistroManager.getInstance().isUsuarioLogado(act)) {
                // isPinned is taken as the requested state: true saves the event, false removes
                // it.
                val pinned = event.isPinned
                //STATISTICS
                if ((event.isPinned)) {
                    StatsTracker.trackSaveContent(context, "evento", "mi marca", event.name, event.sportName)
                }
                if (TextUtils.isEmpty(event.fecha)) {
                    // With no date, one is built from the third "_" part of the id. A "YYYYMMDD"
                    // part becomes "YYYY-MM-DDT00:00:00.000Z". Shorter parts leave the date empty.
                    val arrayId = event.id.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val date = arrayId[2]
                    if (date.length >= 8) {
                        val year = date.substring(0, 4)
                        val month = date.substring(4, 6)
                        val day = date.substring(6)
                        event.fecha = "$year-$month-${day}T00:00:00.000Z"
                    }
                }

                val hasFinished = TextUtils.equals("2", event.estado.id)

                // The limit applies only when pinning an unfinished event. A refusal returns false
                // before anything is saved.
                if (pinned && !hasFinished && maxEventPinnedExceeded(mNotFinishedEventsPinned?.size ?: 0)) {
                    return false
                }

                // The caches are updated after the local save, so later checkEventIsPinned() calls
                // agree with what was stored.
                UEDeportivosManager.getInstance()?.saveUpdateOrRemoveEventLocally(context, event, pinned)
                if (mAllEventsPinned != null) {
                    if (pinned) {
                        if (!mAllEventsPinned!!.contains(event.id)) {
                            mAllEventsPinned?.add(event.id)
                        }
                    } else {
                        mAllEventsPinned?.remove(event.id)
                    }
                }
                // Unpinning, or pinning an event that has already finished, removes the id from
                // the unfinished list.
                if (pinned && !hasFinished) {
                    if (mNotFinishedEventsPinned != null && !mNotFinishedEventsPinned!!.contains(event.id)) {
                        mNotFinishedEventsPinned?.add(event.id)
                    }
                } else {
                    mNotFinishedEventsPinned?.remove(event.id)
                }
                if (activity is ShowSnackBarInterface) {
                    val showSnackBarActivity = activity as ShowSnackBarInterface
                    showSnackBarActivity.onShowSnackBar(getString(if (pinned) R.string.pinned_event else R.string.unpinned_event), true)
                }
                return pinned
            } else {
                // A user who is not logged in gets a sign-in prompt, and the method returns false.
                Utils.showDialog(act,
                    getString(R.string.alert_unregister_pinned, getString(R.string.events)),
                    getString(R.string.alert_unregister_pinned_event_desc),
                    getString(R.string.my_section_btn_start_unregister_user),
                    { StatsTracker.trackEventShowLoginWithOrigen("pin-guardar evento_calendario"); showLogin(act) },
                    getString(R.string.cancel), null, true
                )
            }
        }
        return false
    }

    private fun showLogin(ctx: FragmentActivity) {
        val intent = Intent(ctx, MarcaRegistroActivity::class.java)
        Utils.addParamsRegisterIntent(ctx, intent, false)
        ActivityCompat.startActivityForResult(ctx, intent, 1000, null)
    }

    private fun maxEventPinnedExceeded(unfinishedEventsPinned: Int): Boolean {
        val config = UEMaster.getMaster(context).getmConfig()
        val pinMaxNum = if (config != null) config.mySectionConfig?.eventsConfig?.pinMaxNum ?: 0 else 6
        // Without a config the limit is 6. A config with no value gives 0, which disables the
        // limit. With a limit of 5 and 5 unfinished pins, 5 is in 1..5, so the pin is refused.
        val maxPinExceeded = pinMaxNum in 1..unfinishedEventsPinned
        if (maxPinExceeded) {
            view?.let { Utils.showDialog(it.context, R.string.warning, R.string.execeeded_max_event_pinned)}
        }
        return maxPinExceeded
    }

    override fun checkEventIsPinned(event: EventoDeportivo): Boolean {
        var pinned = false
         // The flag comes from the cached ids. A pinned event is saved locally again, with the
         // data it has now.
         mAllEventsPinned?.let { pinned = it.contains(event.id) }
        event.setPinned(pinned)
        if (pinned) {
            UEDeportivosManager.getInstance().saveUpdateOrRemoveEventLocally(context, event, true)
        }
        return pinned
    }

    override fun checkEventPinIsVisible(event: EventoDeportivo): Boolean {
        // Without an attached listener, pins are never shown.
        return mAgendaPinVisibilityListener?.checkEventPinIsVisible(event) ?: false
    }

    override fun onEmptyEventList() {
        manageEmptyViewVisibility(emptyList())
    }

    override fun onFilledEventList() {
        hideEmptyViews()
    }

    fun manageEmptyViewVisibility(eventFiltered: List<EventoDeportivo>) {
        if (eventFiltered.isEmpty()) {
            // When filters are set, the filter-empty view is shown, and its button resets
            // everything. Otherwise the plain no-events view appears.
            if (filtersSelected.isNotEmpty()) {
                showEmptyViewFilters()
            } else {
                showEmptyViewEvents()
            }
        }
        else {
            hideEmptyViews()
        }
    }
    private fun hideEmptyViews() {
        hideEmptyViewEvents()
        hideEmptyViewFilters()
    }

    fun showEmptyViewFilters() {
        emptyViewFilters?.visibility = View.VISIBLE
        emptyViewFilters?.findViewById<TextView>(R.id.ed_calendar_empty__btn)?.setOnClickListener {
            goToCurrentMatchDay()
        }
    }

    fun hideEmptyViewFilters() {
        emptyViewFilters?.visibility = View.GONE
    }

    private fun showEmptyViewEvents() {
        emptyViewEvents?.visibility = View.VISIBLE
    }

    private fun hideEmptyViewEvents() {
        emptyViewEvents?.visibility = View.GONE
    }

    private fun goToCurrentMatchDay() {
        // Suppresses the next page view, because this action is tracked as a filter event.
        mFiltering = true
        var title = mCurrentMatchDay?.getMatchDayName(mApiIdCompetition, false)
        if (title == null) {
            title = mCurrentMatchDay?.getMatchDayName(mApiIdCompetition, false).orEmpty()
        }
        title = if (TextUtils.isDigitsOnly(title)) {
            getString(R.string.analitica_jornada_x, title)
        } else {
            title.replace(" ", "").replace(")", "").replace("(", "-").lowercase(Locale.ROOT)
        }
        StatsTracker.trackFilterCalendarCompetitions(context, "filtro-borrar_filtros", Utils.getAnalyticsSections("${mMenuItem?.idAnalitica}${if (title.isNotEmpty()) "/$title" else ""}"))
        // Resets the season, queue and every filter, then reloads the match days from the start.
        mSeasonFilter = null
        matchDaysPendingToLoad = null
        filtersSelected.clear()
        chipScrollFilter?.notifyDataChange()
        loadMatchDays()
    }

    fun loadNextMatchDay() {
        // The scroll trigger is removed first, so scrolling cannot start a second load while this
        // one runs. It is added back only if days remain.
        mScrollListener?.let {
            matchesRecyclerView?.removeOnScrollListener(it)
        }

        if (!matchDaysPendingToLoad.isNullOrEmpty()) {
            // loadingNext keeps a single request in flight. It is cleared when onLoaded or a
            // request error runs.
            if(!loadingNext && mCurrentSeason != null) {
                loadingNext = true
                val nextMatchDay = matchDaysPendingToLoad?.first()
                // The queue and result list are saved by identity, so a reply that arrives after a
                // filter replaced them can be recognised.
                val requestQueue = matchDaysPendingToLoad
                val requestResults = eventResults
                loadMatchDay(matchDay = matchDays?.firstOrNull { "${it.matchDay}" == nextMatchDay}, listener = object : MatchDayResultInterface {
                    override fun onLoaded(results: List<EventoDeportivo>) {
                        // The filter state changed during the request, so this reply is discarded
                        // and the current queue is started instead.
                        if (requestQueue !== matchDaysPendingToLoad || requestResults !== eventResults) {
                            loadingNext = false
                            loadNextMatchDay()
                            return
                        }
                        // The fetched day leaves the queue only after its reply is accepted.
                        matchDaysPendingToLoad?.remove(nextMatchDay)
                        val beforeEmpty = eventResults.isNullOrEmpty()

                        // The trailing loading placeholder is dropped before new results are
                        // appended, then added back if days remain.
                        if(eventResults.isNotEmpty() && eventResults.last() is LoadingItem) {
                            eventResults.removeAt(eventResults.lastIndex)
                        }

                        // The labelled lambda is invoked immediately, so its body runs inline.
                        action@{
                            eventResults.addAll(results)
                            if (!matchDaysPendingToLoad.isNullOrEmpty()) {
                                eventResults.add(LoadingItem())
                                mScrollListener = MatchDayScrollListener(this@MatchDayCalendarFragment)
                                mScrollListener?.let {
                                    matchesRecyclerView?.addOnScrollListener(it)
                                }
                            }
                            swipeRefreshLayout?.isRefreshing = false
                            progressView?.visibility = View.GONE
                            loadEventsPinned()
                            // The first batch builds the adapter through populate(). Later batches
                            // reapply only the team and rival filters and refresh the existing
                            // adapter.
                            if (beforeEmpty) {
                                populate()
                            } else {
                                if (mResultAdapter is MatchDayEventsAdapter) {
                                    val filterResult = when {
                                        //Intersectar filtro Todos con Equipos unicamente
                                        filtersSelected.containsKey(Filter.TEAMS) && filtersSelected.containsKey(Filter.RIVALS) -> {
                                            val teams = filtersSelected[Filter.TEAMS]
                                            val rivals = filtersSelected[Filter.RIVALS]
                                            eventResults.filter {
                                                !(it !is LoadingItem && (it !is Encuentro ||
                                                        ((teams?.contains(it.local.id) != true && teams?.contains(it.visitante.id) != true))))
                                            }.filter {
                                                !(it !is LoadingItem && (it !is Encuentro ||
                                                        ((rivals?.contains(it.local.id) != true && rivals?.contains(it.visitante.id) != true))))
                                            }
                                        }

                                        filtersSelected.containsKey(Filter.TEAMS) -> {
                                            val teams = filtersSelected[Filter.TEAMS]
                                            eventResults.filter {
                                                !(it !is LoadingItem && (it !is Encuentro ||
                                                        ((teams?.contains(it.local.id) != true && teams?.contains(it.visitante.id) != true))))
                                            }
                                        }
                                        else -> eventResults
                                    }
                                    (mResultAdapter as MatchDayEventsAdapter).updateList(filterResult)
                                    mResultAdapter?.notifyDataSetChanged()
                                }
                            }
                            // Cleared last, so the next scroll-triggered call can start the
                            // following day.
                            loadingNext = false
                        }.invoke()
                    }
                })
            }
        }
    }
    /**
     * Asks for the next queued match day once the user scrolls near the end of the events list.
     */
    internal class MatchDayScrollListener(private val fragment: MatchDayCalendarFragment) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (recyclerView.layoutManager != null) {
                val firstVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // Holds the last visible position. Loading starts once it reaches the
                // second-to-last entry of the shown list: with 20 entries, the last a LoadingItem,
                // reaching position 18 requests the next match day.
                if (firstVisibleItemPosition >= (recyclerView.adapter?.itemCount ?: 0).plus(-2)) {
                    fragment.loadNextMatchDay()
                }
            }
        }
    }
    /**
     * A placeholder event that marks more match days still loading. Filters and sorting treat it
     * specially and keep it last.
     */
    class LoadingItem : EventoDeportivo()

    companion object {
        /**
         * The menu item is assigned directly on the instance, not stored in an arguments bundle.
         */
        fun newInstance(menuItem: MenuItem): MatchDayCalendarFragment {
            val fragment = MatchDayCalendarFragment()
            fragment.mMenuItem = menuItem
            return fragment
        }
    }
}
