/*
 * Shows the user's followed sports events as a sectioned list that the chips can filter. A load
 * first reads the favorite preference and fetches that competitor's events. It then merges them
 * with the locally saved events, keeping the first copy of each id. Next it refreshes the saved,
 * pinned events from the API by team, by day and by id in batches. Each request raises
 * updatingEvensForAPI and each completion lowers it through updateCounterEvents, and populate
 * waits for zero before rebuilding the list, headers and chips. Unpinning removes an event and
 * offers an undo that restores it.
 */
package com.telnoto.marca.fragments.mysection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.telnoto.marca.R
import com.telnoto.marca.activities.CMSSingleDetailActivity
import com.telnoto.marca.activities.MainContainerActivity
import com.telnoto.marca.activities.ShowSnackBarInterface
import com.telnoto.marca.activities.mysection.ConfigMySectionActivity
import com.telnoto.marca.analitica.Analitica
import com.telnoto.marca.data.repository.user.preferences.UserPreferencesListener
import com.telnoto.marca.data.services.ApiUtils
import com.telnoto.marca.data.services.UserPreferencesUtils
import com.telnoto.marca.datatypes.ResultsTeamDTO
import com.telnoto.marca.datatypes.UserPreferenceItem
import com.telnoto.marca.fragments.marcadores.ResultsFragment
import com.telnoto.marca.fragments.mysection.adapter.MySectionEventsAdapter
import com.telnoto.marca.fragments.mysection.adapter.StickyHeaderInterface
import com.telnoto.marca.fragments.mysection.adapter.StickyHeaderItemDecorator
import com.telnoto.marca.utils.StickyManager
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem
import com.ue.projects.framework.ueanalitica.analitica.UEAnalitica
import com.ue.projects.framework.uecoreeditorial.application.UECoreApplication
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import com.ue.projects.framework.uecoreeditorial.utils.DateUtils
import com.ue.projects.framework.uecoreeditorial.utils.PersistentData
import com.ue.projects.framework.ueeventosdeportivos.UEDeportivosManager
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.Encuentro
import com.ue.projects.framework.ueeventosdeportivos.holders.result.OnMatchDayListener
import com.ue.projects.framework.ueeventosdeportivos.listeners.RequestListener
import com.ue.projects.framework.ueeventosdeportivos.listeners.UEAgendaEventPinListener
import com.ue.projects.framework.ueeventosdeportivos.parserasyncs.ParseEventsTask
import com.ue.projects.framework.ueeventosdeportivos.utils.UEDeportivosUtil
import com.ue.projects.framework.uemenu.UEMenuManager
import com.ue.projects.framework.uemenu.datatypes.MenuItem
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val ADMODEL_MARCADOR = "marcador"

private const val INFO_TEXT_SHOWED_KEY = "MIMARCA_INFO_TEXT_SHOWED"

class FragmentMySectionEvents : ResultsFragment, OnMatchDayListener, UEAgendaEventPinListener {

    //region LOCAL props
    var mEventResults: ArrayList<EventoDeportivo> = ArrayList()
    /**
     * This is the list the adapter shows: mEventResults after chip filtering, with a header row
     * inserted wherever a new section starts.
     */
    private var mMatchResultsFiltered: ArrayList<EventoDeportivo> = ArrayList()

    private var chipScroll: HorizontalScrollView? = null
    private var viewMessageInfo: ViewGroup? = null
    private var chipGroup: ChipGroup? = null
    private var viewEmpty: View? = null
    private var job: Job? = null
    private var userFavoritePreference: UserPreferenceItem? = null

    /**
     * This counts the update requests still in flight. populate returns early while it is above
     * zero, and reaching zero in updateCounterEvents fires the completion listener.
     */
    private var updatingEvensForAPI = 0

    /**
     * On every load this is told to drop the app bar elevation. It is null when the fragment was
     * built through the no-argument constructor.
     */
    private val elevationListener: AppBarLayoutElevationInterface?


    constructor(elevationListener: AppBarLayoutElevationInterface?): super() {
        this.elevationListener = elevationListener
    }

    /**
     * Android needs a no-argument constructor to recreate the fragment, and an instance recreated
     * that way has no elevation listener.
     */
    constructor(): this(null)

    companion object {
        const val TAG = "FMySectionEvents"

        // The menu item is stored under the argument key that onCreate reads back.
        fun newInstance(item: MenuItem?, listener: AppBarLayoutElevationInterface): FragmentMySectionEvents {
            val fragment = FragmentMySectionEvents(listener)
            val args = Bundle()
            args.putParcelable("arg_menu_item", item)
            fragment.setArguments(args)
            return fragment
        }
    }
    //endregion

    //region FRAGMENT LIFECYCLE
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mMenuItem = requireArguments().getParcelable("arg_menu_item")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_my_section_events, container, false)

        chipScroll = rootView.findViewById(R.id.my_section__chips_scrollview)
        chipGroup = rootView.findViewById(R.id.my_section__chips_group)

        refreshContainer = rootView.findViewById(R.id.fragment_my_section_events_refresh_container)
        refreshContainer?.setOnRefreshListener(this)

        mRecyclerView = rootView.findViewById(R.id.my_section__recycler__content)
        viewEmpty = rootView.findViewById(R.id.my_section__empty)
        mProgressView = rootView.findViewById(R.id.my_section__loading)
        viewMessageInfo = rootView.findViewById(R.id.info_text_lay)
        return rootView
    }


    override fun onDestroyView() {
        job?.cancel()
        super.onDestroyView()
    }

    //endregion

    //region SWIPE REFRESH
    override fun onRefresh() {
        // Pull-to-refresh reloads the events but leaves the chips as they are.
        loadData(false)
    }
    //endregion

    //region LIFECYCLE
    override fun analiticaStart() {
        if (!tracked)
            sendAnalytic()
    }

    private fun sendAnalytic() {
        // Without a menu item nothing is sent and tracked stays false, so a later analiticaStart
        // call can try again.
        if (mMenuItem != null) {
            tracked = true
            val categoryAnalytics = listOf("mi marca", "calendario")
            UEAnalitica.sendAnalyticPageView(
                context,
                categoryAnalytics.toTypedArray<String>(),
                null,
                "pagecontent",
                false,
                false,
                Analitica.getGalrerelUrlToTrack(mMenuItem),
                null,
                null
            )
        }
    }


    override fun onPause() {
        super.onPause()
        UEAnalitica.stopTracking()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (arguments != null) {
            // The "viewitem" argument is used only when no menu item is set yet. onCreate, which
            // runs after onAttach, reads "arg_menu_item" again whenever arguments exist.
            if (mMenuItem == null) {
                mMenuItem = arguments?.getParcelable("viewitem")
            }
            (activity as MainContainerActivity?)?.onSectionAttached(mMenuItem)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val appBarLayout = activity?.findViewById<AppBarLayout>(R.id.appBarLayout)
        appBarLayout?.elevation = 0f
        loadData(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the result code is checked, whatever the request code. The configuration screen's
        // result reloads everything, including the chips.
        if (resultCode == FragmentMySection.RESULT_CODE_CONFIG_MY_SECTION) {
            loadData((true))
        }
    }

    /**
     * Starts a full load and clears the current results first. The favorite preference comes from
     * local storage, and the remote preferences are asked for only when no local item is marked
     * favorite. Both the ready path and the error path continue to loadEventsData; after an error
     * the preference stays null.
     */
    private fun loadData(loadChips: Boolean) {
        elevationListener?.setAppBarLayoutElevation(false)
        mEventResults.clear()
        val context = context ?: return

        viewMessageInfo?.visibility = View.GONE
        mProgressView?.visibility = View.VISIBLE

        userFavoritePreference = UserPreferencesUtils.getLocalUserPreferences(context).firstOrNull {it.favorite == true}
        if (userFavoritePreference == null) {
            UserPreferencesUtils.getUserPreferences(context,object : UserPreferencesListener {
                override fun onReady(userPreferenceItems: List<UserPreferenceItem>) {
                    userFavoritePreference = userPreferenceItems.firstOrNull {it.favorite == true}
                    loadEventsData(loadChips)
                }
                override fun onError() {
                    loadEventsData(loadChips)
                }
            })
        }
        else
            loadEventsData(loadChips)
    }

    /**
     * Without a favorite api id, only the locally saved events are shown. The info-text flag is
     * reset as well, so the info box appears again once a favorite exists.
     */
    private fun loadEventsData(loadChips: Boolean) {
        showEmptyView(false, false)
        val profileId = userFavoritePreference?.apiId
        if (profileId == null) {
            PersistentData.setBool(context, "MIMARCA_INFO_TEXT_SHOWED", false)
            return addEventsLocallySavedAndShow(loadChips)
        }

        // The info box is shown once per favorite: the flag is set as soon as the box is displayed
        // and cleared only when no favorite id is found.
        val isShowedInfoText = PersistentData.getBool(context, "MIMARCA_INFO_TEXT_SHOWED", false)
        if (isShowedInfoText.not()) {
            viewMessageInfo?.visibility = View.VISIBLE
            viewMessageInfo?.findViewById<TextView>(R.id.message_info_text)?.setText(R.string.mimarca_calendar_text_info)
            PersistentData.setBool(context, "MIMARCA_INFO_TEXT_SHOWED", true)

            viewMessageInfo?.findViewById<View>(R.id.close_info_text_icon)?.setOnClickListener {
                viewMessageInfo?.visibility = View.GONE
            }
        } else
            viewMessageInfo?.visibility = View.GONE

        val appLanguage = UECoreApplication.getInstance().getLanguage()
        val locale = Locale.forLanguageTag(appLanguage)

        var url = ""
        val urlJSONAPI = mMenuItem?.urlJSONAPI
        // A non-empty menu template takes the profile id as its only format argument. Otherwise
        // the address is built from the sport folder of the favorite's parent section plus the
        // profile id.
        if (mMenuItem != null && urlJSONAPI != null && urlJSONAPI.isNotEmpty()) {
            url = String.format(mMenuItem?.urlJSONAPI?:"", profileId)
        }
        else {
            val idSubSection = userFavoritePreference?.parentSection?.apiId ?: ""
            val folder = UEDeportivosUtil.getSportFolderNameForCompetitorEvents(idSubSection)
            url = String.format(locale, "https://api.publisher.example/sports/v1/events/sport/multi/%s/season/current/competitor/%s?site=2", folder, profileId)
        }

        val baseService = ApiUtils.getBaseService()
        // A null body or empty data falls back to the local events only. A network failure shows
        // the error view instead, without the local events.
        baseService?.getResultsTeamMatches(url)?.enqueue(object : Callback<ResultsTeamDTO> {
            override fun onResponse(call: Call<ResultsTeamDTO>, response: Response<ResultsTeamDTO>) {
                val resultsTeamDTO = response.body()
                if (resultsTeamDTO != null) {
                    val events = resultsTeamDTO.data
                    if (events != null && events.isNotEmpty()){
                        // loadEventsInBackground parses the response, replaces mEventResults, and
                        // then merges in the local events.
                        job = CoroutineScope(Dispatchers.Main).launch { loadEventsInBackground(this@FragmentMySectionEvents, resultsTeamDTO, loadChips) }
                        return
                    }
                }
                addEventsLocallySavedAndShow(loadChips)
            }

            override fun onFailure(call: Call<ResultsTeamDTO>, t: Throwable) {
                showEmptyView(true, true)
            }
        })
    }

    /**
     * With isShow false this only hides the empty view and the sticky header. With isShow true it
     * also stops the progress and refresh indicators. It then fills the view either as a technical
     * error, whose retry reloads with chips, or as the empty state, whose button opens the
     * configuration screen.
     */
    private fun showEmptyView(isShow: Boolean, isError: Boolean) {
        stickyManager?.setStickyVisibility((if (isShow) View.VISIBLE else View.GONE))
        if (!isShow)
            viewEmpty?.visibility = View.GONE
        else {
            mProgressView?.visibility = View.GONE
            refreshContainer?.isRefreshing = false

            viewEmpty?.visibility = View.VISIBLE
            val viewEmptyTitle = viewEmpty?.findViewById<TextView>(R.id.my_section_empty_lb_title)
            val viewEmptyDesc = viewEmpty?.findViewById<TextView>(R.id.my_section_empty_lb_desc)
            val viewEmptyDesc2 = viewEmpty?.findViewById<TextView>(R.id.my_section_empty_lb_desc_2)
            val viewEmptyButton = viewEmpty?.findViewById<TextView>(R.id.my_section_empty_btn_config)
            val viewEmptyImage = viewEmpty?.findViewById<ImageView>(R.id.my_section_empty_lb_image)
            if (isError) {
                viewEmptyTitle?.setText(R.string.error_technical)
                viewEmptyDesc?.setText(R.string.error_technical_desc)
                viewEmptyButton?.setText(R.string.try_again)
                viewEmptyDesc2?.visibility = View.GONE
                viewEmptyImage?.setImageResource(R.drawable.ic_error_service)
                viewEmptyButton?.setOnClickListener {
                    mProgressView?.visibility = View.VISIBLE
                    viewEmpty?.setVisibility(View.GONE)
                    loadData(true)
                }
            } else {
                viewEmptyTitle?.setText(R.string.my_section_events_not_started_title)
                viewEmptyDesc?.setText(R.string.my_section_events_not_started_desc)
                viewEmptyButton?.setText(R.string.config_fav_event)
                viewEmptyDesc2?.visibility = View.VISIBLE
                viewEmptyImage?.setImageResource(R.drawable.ic_my_section_events_empty)
                viewEmptyButton?.setOnClickListener {
                    Utils.preventMultiClick(it)
                    val activity = activity ?: return@setOnClickListener
                    val intent = Intent(activity, ConfigMySectionActivity::class.java)
                    // The outcome arrives in onActivityResult, which reloads when the
                    // configuration result code comes back.
                    ActivityCompat.startActivityForResult(activity, intent, FragmentMySection.REQUEST_CODE_CONFIG_MY_SECTION, null)
                }
            }
        }
    }


    /**
     * Checks the locally saved events to add them into the list
     */
    internal fun addEventsLocallySavedAndShow(loadChips: Boolean) {
        // Merges the API results with the saved ones. distinctBy keeps the first element for each
        // id, so an API copy wins over a saved copy. Example: API ids a, b and saved ids b, c give
        // a, b (from the API), c.
        CoroutineScope(Dispatchers.Main).launch {
            val localEvents = UEDeportivosManager.getInstance().getEventsLocallySaved(context)
            val allEvents = mEventResults + localEvents
            mEventResults.clear()
            mEventResults.addAll(
                allEvents.distinctBy { it.id }
            )
            val isEmpty = mEventResults.isEmpty()
            if (isEmpty)
                // With no events at all the load ends here in the empty state, and no update
                // listener is created.
                showEmptyView(true, false)
            else
                // Check if local events need to update from API
                updateLocalEventsFromAPI(LocallySavedEventsUpdatedListener(this@FragmentMySectionEvents, loadChips))
        }
    }

    interface OnUpdatedFinished {
        fun onUpdatedFinished()
    }

    /**
     * Refreshes the pinned events in three passes: by team, by day, then by id. Each request is
     * counted in updatingEvensForAPI. The listener fires from updateCounterEvents when the last
     * request ends, or at the end of this method when no request was made.
     */
    private fun updateLocalEventsFromAPI(listener: OnUpdatedFinished) {
        // Updates the pinned local events, grouping the API requests by team, by date or by id

        val master = UEMaster.getMaster(context)
        val config = master.getmConfig()
        val mySectionConfig = config?.mySectionConfig
        val eventsConfig = mySectionConfig?.eventsConfig

        // Without the finished-events option, events whose estado id is "2" are left out of the
        // update.
        var eventsLocal = mEventResults.filter {
            if (eventsConfig != null && eventsConfig.getFinishedEvents) {
                it.isPinned()
            } else {
                it.isPinned() && it.estado.id != "2"
            }
        }

        val appLanguage = UECoreApplication.getInstance().getLanguage()
        val locale = Locale.forLanguageTag(appLanguage)
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", locale)
        val timeStampCurrentDate = Calendar.getInstance().timeInMillis
        val getPendingEventsDaysFor = eventsConfig?.getPendingEventsDaysFor ?: 0
        // Events with an empty fecha always pass this filter. With a limit of 3, an event 3.5 days
        // ahead gives 3 and is kept, while one 4.2 days ahead gives 4 and is dropped.
        if (getPendingEventsDaysFor > 0) {
            eventsLocal = eventsLocal.filter {
                if (it.fecha.isEmpty().not()) {
                    val timeStampEventDate = sdf.parse(it.fecha)?.time ?: 0
                    val diff = timeStampEventDate - timeStampCurrentDate
                    // Integer division truncates toward zero, so past events give zero or negative
                    // days and always pass.
                    val diffDays = diff / 86400000L
                    diffDays <= getPendingEventsDaysFor
                } else
                    true
            }
        }
        val pendingEventsDaysFor = eventsConfig?.getPendingEventsDaysFor ?: "-"
        val finishedEvents = eventsConfig != null && eventsConfig.getFinishedEvents
        Log.d(TAG, "START UPDATE EVENTS: ${eventsLocal.size} events saved locally and pending to update. (get_finished_events: ${finishedEvents} - get_pending_events_days_for: ${pendingEventsDaysFor})")

        val sportEventIdsToUpdate = ArrayList<String>()
        val datesToUpdate = ArrayList<String>() //Dates without the time

        val matches = eventsLocal.filterIsInstance<Encuentro>()
        // The merged map's keys are every team id seen as home or away. Its values are not used;
        // the lists are read from both groups below.
        val localGroup = matches.groupBy { it.local.id }
        val visitanteGroup = matches.groupBy { it.visitante.id }
        val mergedGroup = localGroup + visitanteGroup

        //Update events grouped by Teams. If there are 3 or more saved events with the same Team as home or away.
        mergedGroup.keys.forEach { profileId ->
            val listEventsVisitante = localGroup[profileId]
            val listEventsLocal = visitanteGroup[profileId]

            val listEventsByTeam = ArrayList<Encuentro>()
            listEventsVisitante?.let { listEventsByTeam.addAll(it) }
            listEventsLocal?.let { listEventsByTeam.addAll(it) }

            // Example: a team that is home in 2 saved events and away in 1 reaches 3, so one
            // request fetches all of that team's events.
            val hasMoreThanThreeEventsSameTeam = listEventsByTeam.size >= 3
            if (hasMoreThanThreeEventsSameTeam) {
                // The team is recorded so the by-id pass skips every event it plays in.
                sportEventIdsToUpdate.add(profileId)
                updatingEvensForAPI++

                var url = ""
                val urlJSONAPI = mMenuItem?.urlJSONAPI
                if (mMenuItem != null && urlJSONAPI != null && urlJSONAPI.isNotEmpty()) {
                    url = String.format(this.mMenuItem?.urlJSONAPI?:"", profileId)
                }
                else {
                    val idSubSection = userFavoritePreference?.parentSection?.apiId ?: ""
                    val folder = UEDeportivosUtil.getSportFolderNameForCompetitorEvents(idSubSection)
                    url = String.format(locale, "https://api.publisher.example/sports/v1/events/sport/multi/%s/season/current/competitor/%s?site=2", folder, profileId)
                }

                Log.d(TAG, "-BY TEAM: ${listEventsByTeam.size} events have the same team (${profileId}) -> Update all events from this team (${url})")
                val baseService = ApiUtils.getBaseService()
                baseService?.getResultsTeamMatches(url)?.enqueue(object : Callback<ResultsTeamDTO> {
                    override fun onResponse(call: Call<ResultsTeamDTO>, response: Response<ResultsTeamDTO>) {
                        val resultsTeamDTO = response.body()
                        if (resultsTeamDTO != null) {
                            val events = resultsTeamDTO.data
                            if (events != null && events.isNotEmpty()){
                                // updateLocalEventsInBackground parses, replaces and decrements
                                // the counter. The return stops the same request from being
                                // counted down twice.
                                job = CoroutineScope(Dispatchers.Main).launch {
                                    updateLocalEventsInBackground(resultsTeamDTO,listEventsByTeam, this@FragmentMySectionEvents, listener, profileId)
                                }
                                return
                            }
                        }
                        // Empty or missing data still counts the request as finished.
                        updateCounterEvents(listener)
                    }

                    override fun onFailure(call: Call<ResultsTeamDTO>, t: Throwable) {
                        val error = t.message ?: "unknown"
                        Log.d(TAG, "  - Error updating events from the team $profileId (${error})")
                        updateCounterEvents(listener)
                    }
                })
            }
        }

        val menuItem: MenuItem? = UEMenuManager.getInstance().getMenuNavBarFromContentType("resultadosAgenda")
        // The by-date pass runs only when the agenda menu item has a preset, because the agenda
        // URL is built from it.
        if (menuItem?.preset != null) {
            //Update events by date. If there are 3 or more saved events with the same day
            for ((date, eventsByDate) in (eventsLocal as List<EventoDeportivo>).groupBy { it.fecha.substringBeforeLast("T") }) {
                val hasMoreThanThreeEventsSameDate = eventsByDate.size >= 3
                if (hasMoreThanThreeEventsSameDate) {
                    // The day is recorded so the by-id pass skips events on it.
                    datesToUpdate.add(date)
                    updatingEvensForAPI++
                    val url = UEDeportivosManager.getInstance().getFinalUrlEventAgenda(date, menuItem.preset ?: "")
                    Log.d(TAG, "-BY DATE: ${eventsByDate.size} events have the same date (${date}) -> Update all events from this day (${url})")
                    fetchAndUpdateEvents(url, eventsByDate, "date $date", listener)
                }
            }
        }
        if (datesToUpdate.isEmpty()) {
            Log.d(TAG, "-BY DATE: There are no events that can be updated grouped by date")
        }
        if (sportEventIdsToUpdate.isEmpty()) {
            Log.d(TAG, "-BY TEAM: There are no events that can be updated grouped by Team")
        }

        //Events pending to update using the sportEventId as a parameter
        val eventsPendingByIdAPI = if (eventsConfig != null && eventsConfig.frequencyRefreshHours > 0) {
            eventsLocal.filter { event ->
                val isByTeam = (event is Encuentro && (sportEventIdsToUpdate.contains(event.local.id) || sportEventIdsToUpdate.contains(event.visitante.id)))
                if (isByTeam)
                    return@filter false
                else {
                    //Using dates to check to ignore these because was previously updated
                    val datesMatch = event.fecha.substringBeforeLast("T")
                    val isNotByDate = datesToUpdate.contains(datesMatch).not()
                    val diffTimeUpdatedLocally = timeStampCurrentDate - event.getDateUpdatedLocally()
                    val diffTimeUpdatedHours = diffTimeUpdatedLocally / 3600000L
                    isNotByDate && diffTimeUpdatedHours > eventsConfig.frequencyRefreshHours
                }
            }
        } else {
            eventsLocal.filter { event ->
                val isByTeam =
                    (event is Encuentro && (sportEventIdsToUpdate.contains(event.local.id) || sportEventIdsToUpdate.contains(event.visitante.id)))
                if (isByTeam)
                    return@filter false
                else {
                    //Using dates to check to ignore these because was previously updated
                    val datesMatch = event.fecha.substringBeforeLast("T")
                    val isNotByDate = datesToUpdate.contains(datesMatch).not()
                    isNotByDate
                }
            }
        }


        if (eventsPendingByIdAPI.isNotEmpty()) {
            val frequencyText = if (eventsConfig != null) "frequency to refresh: ${eventsConfig.frequencyRefreshHours} hours - events by request: ${eventsConfig.requestNumEvent}" else "there is not set a frequency to refresh"
            Log.d(TAG, "-BY ID: ${eventsPendingByIdAPI.size} events pending to update by id (${frequencyText})")
            // Without a config the batch holds all pending events. Example: 5 ids in batches of 2
            // give requests for ids 1–2 and 3–4, then one for id 5. A batch size of zero or less
            // never equals counter, which is at least 1, so every id goes into the final request.
            val requestNumEvent = eventsConfig?.requestNumEvent ?: eventsPendingByIdAPI.size
            var counter = 0
            var eventsSportIdStr = ""
            for (eventPending in eventsPendingByIdAPI) {
                counter++
                if (eventsSportIdStr.isEmpty().not())
                    eventsSportIdStr += ","
                eventsSportIdStr += eventPending.id
                if (counter == requestNumEvent) {
                    updatingEvensForAPI++
                    val site = UEDeportivosManager.getInstance().mSite
                    // Spaces are stripped from the comma-joined ids before they go into the query.
                    val url = String.format("https://api.publisher.example/sports/v1/events/list?site=%s&eventsIds=%s", site, eventsSportIdStr.replace(" ", ""))
                    // Each batch passes the whole pending list, so the parse listener checks every
                    // pending event against each batch response.
                    fetchAndUpdateEvents(url, eventsPendingByIdAPI, "id -url: $url", listener)
                    eventsSportIdStr = ""
                    counter = 0
                }
            }
            // Request the remaining events of the last, incomplete batch
            if (eventsSportIdStr.isNotEmpty()) {
                updatingEvensForAPI++
                val site = UEDeportivosManager.getInstance().mSite
                val url = String.format("https://api.publisher.example/sports/v1/events/list?site=%s&eventsIds=%s", site, eventsSportIdStr.replace(" ", ""))
                fetchAndUpdateEvents(url, eventsPendingByIdAPI, "id -url: $url", listener)
            }
        } else {
            val frequencyText = if (eventsConfig != null) "frequency to refresh: ${eventsConfig.frequencyRefreshHours} hours" else "there is not set a frequency to refresh"
            Log.d(TAG, "-BY ID: There are no events pending to update by id ($frequencyText)")
        }

        //No API request is pending, so the update is finished
        if (updatingEvensForAPI == 0)
            listener.onUpdatedFinished()
    }

    /**
     * Fetches the URL as text through the events manager's connection interface and parses it with
     * ParseEventsTask. FetchedEventsParseListener then replaces the matching events and counts the
     * request down. A request error counts it down directly.
     */
    private fun fetchAndUpdateEvents(url: String, listEventsByDate: List<EventoDeportivo>, log: String, listener: OnUpdatedFinished) {
        val connectionDataInterface = UEDeportivosManager.getInstance().connectionsDataInterface
        connectionDataInterface?.getStringRequest(url, false, object: RequestListener {
            override fun onSuccess(response: String?) {
                // Without a context the response is dropped here, and updateCounterEvents is not
                // called for this request.
                val context = context ?: return
                val task = ParseEventsTask(context,null, FetchedEventsParseListener(listEventsByDate, this@FragmentMySectionEvents, listener, log))
                task.executeOnExecutor(response)
            }
            override fun onError(error: String?) {
                val errorMsg = error ?: "unknown"
                Log.d(TAG, "  - Error updating events from $log (${errorMsg})")
                updateCounterEvents(listener)
            }
        })
    }

    /**
     * Decrements first and fires only when the count lands exactly on zero, so each request has to
     * report once.
     */
    internal fun updateCounterEvents(listener: OnUpdatedFinished) {
        updatingEvensForAPI--
        if (updatingEvensForAPI == 0)
            listener.onUpdatedFinished()
    }

    internal fun sortResults() {
        mEventResults.sortWith { event1, event2 -> compareEvents(event1, event2) }
    }

    /**
     * Orders by the day text, then by the competition api id taken from the event id, then by the
     * full fecha text. For fixed-width "yyyy-MM-dd'T'HH:mm" values, string order matches time
     * order.
     */
    private fun compareEvents(event1: EventoDeportivo, event2: EventoDeportivo): Int {
        // When there is no "T", the whole fecha is used as the day.
        val day1 = event1.fecha.substringBeforeLast("T", event1.fecha)
        val day2 = event2.fecha.substringBeforeLast("T", event2.fecha)
        var compare = day1.compareTo(day2)
        // Compare competition apiId
        if (compare == 0) {
            val competitionApiId1 = Utils.getCompetitionApiId(event1.id)
            val competitionApiId2 = Utils.getCompetitionApiId(event2.id)
            compare = competitionApiId1.compareTo(competitionApiId2)
            // Compare by date
            if (compare == 0) {
                compare = event1.fecha.compareTo(event2.fecha)
            }
        }
        return compare
    }
    //endregion

    //region SECTION RELATED

    override fun updateList() {
        updateListAdapter(false)
    }

    fun updateList(scrollToEvent: Boolean) {
        updateListAdapter(scrollToEvent)
    }

    /**
     * Acts only when the adapter is a MySectionEventsAdapter. The sticky header decoration is
     * removed before the data changes and added back afterwards, so a single decoration stays
     * attached.
     */
    fun updateListAdapter(scrollToEvent: Boolean = false) {
        if (mResultAdapter is MySectionEventsAdapter) {
            removeItemDecoration()
            (mResultAdapter as MySectionEventsAdapter?)?.updateList(mMatchResultsFiltered)
            mResultAdapter?.notifyDataSetChanged()
            addItemDecoration()
            if (scrollToEvent)
                scrollToElementNotEnded()
        }
    }

    /**
     * Data counts as requested as soon as any event is held.
     */
    override val isDataRequested: Boolean
        get() = mEventResults.isNotEmpty()

    /**
     * Returns early while update requests are pending; LocallySavedEventsUpdatedListener calls
     * this again once they finish. The adapter, filters and recycler view are rebuilt only when
     * there are events and a context.
     */
    public override fun populate() {
        //Está pendiente actualizar eventos, por lo que es necesario esperar
        if (updatingEvensForAPI > 0) return

        refreshContainer?.isRefreshing = false
        refreshContainer?.visibility = View.VISIBLE
        mRecyclerView?.visibility = View.VISIBLE
        mProgressView?.visibility = View.GONE

        setStateViews()

        if (mEventResults.isNotEmpty() && context != null) {
            configureAdapter()
            updateFilters()
            updateListAdapter(false)

            mStartLoadHuecosPending = true

            configureRecyclerView()

            loaded = true

            // Analytics and the ad slots start only when the fragment is visible to the user.
            if (userVisibleHint) {
                analiticaStart()
                checkHuecos()
            }
        }

        super.populate()
    }

    /**
     * The chips show only when at least one event is pinned and a favorite preference exists, the
     * same rule updateFilters and initChipsViews use.
     */
    private fun setStateViews() {
        if (mEventResults.isEmpty()) {
            showEmptyView(true, false)
            chipGroup?.visibility = View.GONE
            chipScroll?.visibility = View.GONE
        } else {
            stickyManager?.setStickyVisibility(View.VISIBLE)
            showEmptyView(false, false)

            val hasPinnedEvents = mEventResults.any { it.isPinned() }
            val hasFavPreference = userFavoritePreference != null
            if (hasPinnedEvents && hasFavPreference) {
                chipGroup?.visibility = View.VISIBLE
                chipScroll?.visibility = View.VISIBLE
            } else {
                chipGroup?.visibility = View.GONE
                chipScroll?.visibility = View.GONE
            }
        }
    }

    /**
     * Replaces the layout manager and adapter on each call, then scrolls to the event closest to
     * now.
     */
    private fun configureRecyclerView() {
        removeItemDecoration()
        val layoutManager = LinearLayoutManager(context)
        mRecyclerView?.layoutManager = layoutManager
        mRecyclerView?.adapter = mResultAdapter as RecyclerView.Adapter<*>?
        scrollToElementNotEnded()
        addItemDecoration()
    }

    /**
     * Will scroll by position to element with closest date not ended.
     */
    private fun scrollToElementNotEnded() {
        var position = 0

        try {

            position = findElementPositionWhitCloserDate()

            // Positions at or past the second-to-last filtered row scroll to the adapter's last
            // item instead. With 6 filtered rows (last index 5), a position of 4 or 5 scrolls to
            // the end. An empty filtered list also takes this branch, since 0 >= -2.
            if (position >= mMatchResultsFiltered.lastIndex - 1 && mResultAdapter != null) {
                (mRecyclerView?.layoutManager as LinearLayoutManager).scrollToPosition(mResultAdapter!!.itemCount - 1)
                return
            }

            //get position of element in the adapter, which also contains the headers
            mResultAdapter?.getPositionInAdapter(mMatchResultsFiltered[position])?.let { position = it }

            if (position > 0) {
                val llm = mRecyclerView?.layoutManager as LinearLayoutManager
                llm.scrollToPositionWithOffset(position, 230)
            }


        } catch (e: IndexOutOfBoundsException) {
            Log.e("FMySectionEvents", "scrollToElementNotEnded: " + e.message)
        }
    }

    /**
     * Returns the index of the filtered row whose time is nearest to now, starting from the last
     * row. Example: now 100 and times [50, 120, 300] start at index 2 (gap 200). Index 0 (gap 50)
     * then takes over, then index 1 (gap 20), so the result is 1.
     */
    private fun findElementPositionWhitCloserDate(): Int {
        val nowDate = Date().time

        val matchDates = mMatchResultsFiltered.map { match ->
            val date = DateUtils.parseStrToDate(match.fecha, "yyyy-MM-dd'T'HH:mm")
            // Unparsable dates count as time 0, which puts them far from now.
            date?.time ?: 0L
        }
        if (matchDates.isEmpty()) return 0

        var closestDateDifference = abs(matchDates.last() - nowDate)
        var closestPosition = matchDates.lastIndex

        for ((index, matchDate) in matchDates.withIndex()) {
            val dateDifference = abs(matchDate - nowDate)

            // The range starts at 1, so a row exactly at the current millisecond is never chosen.
            // Because the upper bound is exclusive, a tie keeps the earlier index.
            if (dateDifference in 1..<closestDateDifference) {
                closestDateDifference = dateDifference
                closestPosition = index
            }
        }
        return closestPosition
    }

    /**
     * Only the decoration at index 0 is removed, which matches the single sticky header that
     * addItemDecoration adds.
     */
    private fun removeItemDecoration() {
        if (mRecyclerView?.itemDecorationCount ?: 0 > 0) {
            mRecyclerView?.removeItemDecorationAt(0)
        }
    }

    private fun addItemDecoration() {
        val adapter = mRecyclerView?.adapter
        if (adapter is StickyHeaderInterface) {
            val itemDecoration =
                StickyHeaderItemDecorator(adapter)
            mRecyclerView?.addItemDecoration(itemDecoration)
        }
    }

    /**
     * Hiding the chips also clears the checked chip, so the list falls back to showing every
     * event.
     */
    private fun updateFilters() {
        val hasIsPinned = mEventResults.any { it.isPinned() }
        val hasFavoritePreference = userFavoritePreference != null
        if (hasIsPinned && hasFavoritePreference) {
            chipScroll?.visibility = View.VISIBLE
            chipGroup?.visibility = View.VISIBLE
        } else {
            chipScroll?.visibility = View.GONE
            chipGroup?.visibility = View.GONE
            chipGroup?.clearCheck()
        }

        // Chip ids come from initChipsViews: 0 is all, 1 the favorite, 2 the saved events. With
        // chip 1 checked, pinned events are removed; with chip 2 checked, unpinned ones are
        // removed; otherwise nothing is removed.
        val isPinnedSelected = chipGroup?.checkedChipId == 1
        val isNotPinnedSelected = chipGroup?.checkedChipId == 2

        val filterResult = mEventResults.filterNot {
            if (isPinnedSelected)
                it.isPinned()
            else if (isNotPinnedSelected)
                !it.isPinned()
            else
                return@filterNot false
        }
        addFilteredResultWithHeaders(filterResult)
    }

    /**
     * Rebuilds the shown list and inserts a HeaderMatch before each event that starts a new
     * section. A header is added only when the event id contains "_", and its competition id is
     * the second segment: id "a_b_c" gives "b".
     */
    private fun addFilteredResultWithHeaders(filterResult: List<EventoDeportivo>) {
        mMatchResultsFiltered.clear()
        var previousEvent: EventoDeportivo? = null
        for (actualEvent in filterResult) {
            val isSameCompetition = previousEvent != null && previousEvent.competicion.nombre.equals(actualEvent.competicion.nombre)
            // With no adapter yet, equal competition names are enough to share a section;
            // otherwise the adapter decides. previousEvent is non-null here, because
            // isSameCompetition requires it.
            val isTheSameSection = isSameCompetition && (mResultAdapter == null || (mResultAdapter as MySectionEventsAdapter).isTheSameSection(previousEvent!!, actualEvent))
            if (!isTheSameSection) {
                val idApiCompetition = actualEvent.id?: ""
                val split = idApiCompetition.split("_")
                if (split.size > 1) {
                    val competitionId = split[1]
                    val textHeader = actualEvent.competicion.nombre
                    val headerMatch = HeaderMatch(actualEvent, textHeader, competitionId)
                    mMatchResultsFiltered.add(headerMatch)
                }
            }
            mMatchResultsFiltered.add(actualEvent)
            previousEvent = actualEvent
        }
    }

    /**
     * Returns when the fragment is detached, because resources, requireContext and getString need
     * an attached fragment. The group is rebuilt from scratch with the all chip checked.
     */
    internal fun initChipsViews() {
        if (!isAdded)
            return

        // elevation
        val elevation = resources.getDimension(R.dimen.action_bar_default_elevation)
        chipGroup?.elevation = elevation

        val hasPinnedEvents = mEventResults.any { it.isPinned() }
        val hasFavoritePreference = userFavoritePreference != null

        if (hasPinnedEvents && hasFavoritePreference) {
            chipScroll?.visibility = View.VISIBLE
            chipGroup?.visibility = View.VISIBLE

            chipGroup?.removeAllViews()

            chipGroup?.addView(createTagChip(requireContext(),  getString(R.string.comments_todos), 0, isChecked = true))

            userFavoritePreference?.let {
                if (it.name != null && it.id != null) {
                    chipGroup?.addView(createTagChip(requireContext(), it.name, 1, favIcon = true))
                }
            }

            chipGroup?.addView(createTagChip(requireContext(), getString(R.string.saved_events), 2))

            chipGroup?.invalidate()
            val id = chipGroup?.getChildAt(0)?.id ?: 0
            chipGroup?.check(id)

        } else {
            chipScroll?.visibility = View.GONE
            chipGroup?.visibility = View.GONE

            chipGroup?.removeAllViews()
        }
    }


    /**
     * Builds one chip from the shared layout. The chip uses prefId as its view id and the name as
     * its tag, and the optional star icon marks the favorite.
     */
    private fun createTagChip(context: Context, prefName: String, prefId: Int, favIcon: Boolean = false, isChecked: Boolean = false): Chip {
        val viewChip = View.inflate(chipGroup?.context, R.layout.my_section_item_chip, null)
        val chip = viewChip as Chip
        chip.text = prefName
        if (favIcon) {
            chip.chipIcon = ContextCompat.getDrawable(context, R.drawable.ic_start_chip)
        }
        chip.tag = prefName
        chip.id = prefId
        setStyleChip(chip, isChecked)
        // Unchecking the chip that is still the group's checked one is undone, so one chip always
        // stays selected. When another chip takes the selection, only the style changes, and
        // filtering runs only on the chip being checked.
        chip.setOnCheckedChangeListener { chp, isChecked ->
            if (isChecked.not()) {
                if (chipGroup?.checkedChipId == chp.id)
                    return@setOnCheckedChangeListener chp.setChecked(true)
            }
            setStyleChip(chip, isChecked)
            // Posted so the chip has its layout position before the scroll view moves to it.
            chipGroup?.post { chipScroll?.smoothScrollTo(chp.left - chp.paddingLeft, chp.top) }
            if (isChecked)
                filterAndShowListNews()
        }
        return chip
    }

    private fun filterAndShowListNews() {
        updateFilters()
        updateList(true)
    }

    private fun setStyleChip(chip: Chip, isChecked: Boolean) {
        chip.setChipBackgroundColorResource(if (isChecked) R.color.bg_tab_onboarding_selected else R.color.bg_tab_onboarding_unselected)
        chip.setChipStrokeColorResource(if (isChecked) R.color.marca_red else R.color.bg_menu_item_divider)
    }

    private fun configureAdapter() {
        // The sticky manager is built from FragmentMySection's view, found among the parent
        // manager's fragments only when more than one is present. An existing manager is
        // re-initialised instead of being replaced.
        val stickyManager = mStickyManager
        if (stickyManager == null || !stickyManager.isStickyInitialized) {
            val fragments = this.parentFragmentManager.fragments
            if (fragments.size > 1) {
                val fragment = fragments.firstOrNull {it is FragmentMySection}
                if (fragment is FragmentMySection) {
                    if (mStickyManager == null)
                        mStickyManager = StickyManager.newInstance(fragment.view)
                    else
                        mStickyManager?.init(fragment.view)
                }
            }
        }

        context?.let {
            // The adapter is rebuilt on every populate over mMatchResultsFiltered and the current
            // ad slots.
            mResultAdapter = MySectionEventsAdapter(
                it,
                mStickyManager,
                this,
                this,
                mMatchResultsFiltered,
                huecosList,
                huecosPositions
            )
        }

    }

    /**
     * Keeps only the ad whose fixedPosition is "bottom". If there is no such ad the list is empty,
     * and a null list from the superclass stays null.
     */
    override val ads: List<UEAdItem> get() {
        var ads = super.ads
        val mListAds = ArrayList<UEAdItem>()
        if (ads != null) {
            val ad = ads.find {"bottom" == it.fixedPosition  }
            ad?.let { mListAds.add(it)}
            ads = mListAds
        }
        return ads
    }

    /**
     * Opens the detail screen for the clicked event. The date is passed only when it is non-empty,
     * and the origin is always "mi marca".
     */
    override fun onItemFootballClick(
        url: String?,
        date: String?,
        sportEventApiId: String?,
        isDirect: Boolean
    ) {
        val arguments = Bundle()
        arguments.putString("arg_url_cms_item", url)
        arguments.putBoolean("arg_is_directo", isDirect)
        if (date.isNullOrEmpty().not())
            arguments.putString("arg_fecha", date)
        arguments.putString("arg_sport_event_id_api", sportEventApiId)
        arguments.putString("arg_from", "mi marca")

        val intent = Intent(this.context, CMSSingleDetailActivity::class.java).apply {
            putExtras(arguments)
        }
        startActivity(intent)
    }

    /**
     * A header row placed in the filtered list. It carries the id, competition and fecha of the
     * event that follows it.
     */
    class HeaderMatch(event: EventoDeportivo, val textHeader: String, val idApiCompetition: String): EventoDeportivo(event.id) {
        init {
            competicion = event.competicion
            fecha = event.fecha
        }
    }

    //endregion

    override fun checkEventIsPinned(event: EventoDeportivo): Boolean {
        // Every event shown here is treated as pinned.
        return true
    }

    override fun checkEventPinIsVisible(event: EventoDeportivo): Boolean {
        return event.isPinned()
    }

    /**
     * Unpins at once: the local copy is saved as removed, every result with that id is dropped,
     * and the list refreshes. The snackbar's undo pins the event again, saves it, re-adds it and
     * sorts the results.
     */
    override fun onPinClickListener(event: EventoDeportivo): Boolean {
        showSnackbar(R.string.unpinned_event) {
            event.setPinned(true)
            UEDeportivosManager.getInstance().saveUpdateOrRemoveEventLocally(context, event, true)
            mEventResults.add(event)
            updateResults(true)
        }
        event.setPinned(false)
        UEDeportivosManager.getInstance().saveUpdateOrRemoveEventLocally(context, event, false)
        mEventResults.removeIf {it.id == event.id}
        updateResults()
        return true
    }

    /**
     * Also shows the empty state when the last event is removed.
     */
    private fun updateResults(sort: Boolean = false) {
        if (sort)
            sortResults()
        updateFilters()
        updateListAdapter(false)
        showEmptyView(mEventResults.isEmpty(), false)
    }

    /**
     * Shows nothing when the view is gone or the activity does not implement
     * ShowSnackBarInterface, so no undo is offered.
     */
    private fun showSnackbar(resText: Int, onClickListener: View.OnClickListener) {
        if (view != null && activity is ShowSnackBarInterface) {
            (activity as ShowSnackBarInterface?)!!.onShowSnackBar(getString(resText), true, getString(R.string.undo), onClickListener)
        }
    }


    /**
     * The explicit super target picks OnMatchDayListener's implementation.
     */
    override fun onEmptyEventList() {
        super<OnMatchDayListener>.onEmptyEventList()
    }

    override fun onFilledEventList() {
        super<OnMatchDayListener>.onFilledEventList()
    }
}
