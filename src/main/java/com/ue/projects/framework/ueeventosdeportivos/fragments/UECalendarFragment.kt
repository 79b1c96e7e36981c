/*
 * A horizontal day strip that drives a sports agenda. It shows 61 consecutive days centred on the
 * selected date, fetches the tournament list, asks for the live-results count and swaps a child
 * results fragment for the chosen day. Control runs in a fixed order: loadMonthlyCalendar builds
 * or refreshes the strip, then launchGetTournaments starts the request. Its callback calls
 * loadResultCount and then loadEvents, and loadEvents calls onCalendarioDateSelected, which
 * notifies the parent, updates the month label, redraws the strip and launches the results
 * fragment. mSelectedDate is the shared state that every step reads. The adapter uses it to
 * highlight a day, and the results fragment is built for it.
 */
package com.ue.projects.framework.ueeventosdeportivos.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.ue.projects.framework.ueeventosdeportivos.R
import com.ue.projects.framework.ueeventosdeportivos.UEDeportivosManager
import com.ue.projects.framework.ueeventosdeportivos.analytics.UEDeportivoTrackingManager
import com.ue.projects.framework.ueeventosdeportivos.datatypes.agenda.Tournament
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo
import com.ue.projects.framework.ueeventosdeportivos.fragments.agenda.UEResultsAgendaFragment
import com.ue.projects.framework.ueeventosdeportivos.listeners.RequestListener
import com.ue.projects.framework.ueeventosdeportivos.listeners.UEAgendaCountResultadosListener
import com.ue.projects.framework.ueeventosdeportivos.listeners.UEAgendaEncuentroClickListener
import com.ue.projects.framework.ueeventosdeportivos.listeners.UEAgendaEnlaceClickListener
import com.ue.projects.framework.ueeventosdeportivos.listeners.UEAgendaEventPinVisibilityListener
import com.ue.projects.framework.ueeventosdeportivos.listeners.UEAgendaVisibleHintListener
import com.ue.projects.framework.ueeventosdeportivos.listeners.UECalendarioDimensListener
import com.ue.projects.framework.ueeventosdeportivos.listeners.UECalendarioListener
import com.ue.projects.framework.ueeventosdeportivos.listeners.UEDeportivosCountLivesListener
import com.ue.projects.framework.ueeventosdeportivos.parser.agenda.AgendaEventsParser
import com.ue.projects.framework.ueeventosdeportivos.parserasyncs.ParseTournamentsTask
import com.ue.projects.framework.ueeventosdeportivos.utils.CalendarUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Acts as its own calendar, dimension, event-click and pin-visibility listener, so it can sit
 * between the day strip or the child results fragment and the activity or parent fragment. Most
 * callbacks do local tracking or layout work and then forward to the matching listener captured in
 * onAttach.
 */
open class UECalendarFragment : UEDeportivosBaseFragment(),
    UECalendarioListener,
    UECalendarioDimensListener,
    UEAgendaEncuentroClickListener,
    UEAgendaEventPinVisibilityListener,
    UEDeportivosCountLivesListener,
    SwipeRefreshLayout.OnRefreshListener, UEAgendaVisibleHintListener {
    /**
     * Tapping this label resets the selection to the current day and rebuilds the strip, as wired
     * in onViewCreated.
     */
    var lbShowToday: TextView? = null
    private var lbDateSelected: TextView? = null
    private var btnSelectDate: ImageView? = null
    private var mProgressbar: View? = null
    private var recyclerCalendar: RecyclerView? = null
    private var mAdapter: DaysOfMonthAdapter? = null
    protected var mPreset: String? = null
    /**
     * Endpoint handed to the connections data interface in launchGetTournaments, and passed on to
     * the results fragment. It is read from the arguments in onCreate.
     */
    @JvmField
    protected var mTournamentsURL: String? = ""
    /**
     * Result of the last successful tournament parse. It is reset to null in every onCreate, and
     * it stays at its previous value when a request fails.
     */
    @JvmField
    protected var mTournaments: List<Tournament>? = null

    /**
     * Fecha seleccionada actualmente.
     */
    @JvmField
    protected var mSelectedDate: Calendar? = null
    /**
     * Wall-clock millis stamped in onPause, or -1 while the fragment is in the foreground.
     * onResume uses it to decide whether the selection has gone stale.
     */
    protected var backgroundTime: Long = -1L

    /**
     * indica si el clicl se ha originado desde el fragment o desde el activity
     */
    protected var isLinkClicked = false

    /**
     * Indica si ha sido lanzado desde el menu del deporte o desde el tab.
     */
    protected var mFromMenu = false
    /**
     * The selected date is resolved in three steps, and each one overrides the one before. A date
     * set through setSelectedDate before attach comes first; the current time fills in when none
     * was set; a saved instance state replaces either.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isLinkClicked = false
        mTournaments = null
        val args = this.arguments
        if (args != null) {
            mTournamentsURL = args.getString(ARG_URL_AGENDA)
            mPreset = args.getString(ARG_PRESET_AGENDA)
            mFromMenu = args.getBoolean(ARG_FROM_MENU)
        }
        // Keeps any date injected by newInstance through setSelectedDate, which runs before
        // onCreate.
        if (mSelectedDate == null) {
            mSelectedDate = Calendar.getInstance()
        }
        // The saved value is not always the user's choice. onSaveInstanceState writes the current
        // time unless a configuration change or a link click is in progress.
        if (savedInstanceState != null) {
            val selectedTime = savedInstanceState.getLong(ARG_SELECTED_DATE)
            mSelectedDate?.timeInMillis = selectedTime
        }
    }

    /**
     * Only binds the views. Data loading waits until onViewCreated, when the fragment is added,
     * because loadMonthlyCalendar returns early otherwise.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.fragment_agenda, container, false)
        recyclerCalendar = root.findViewById(R.id.recyclerCalendar)
        lbDateSelected = root.findViewById(R.id.selectedDate)
        lbShowToday = root.findViewById(R.id.showToday)
        btnSelectDate = root.findViewById(R.id.btnSelectDate)
        mProgressbar = root.findViewById(R.id.progressbar_view)
        mSwipeRefresh = root.findViewById(R.id.swipe_refresh)
        return root
    }

    /**
     * Builds the strip and starts the first tournament request. Pull-to-refresh refetches the
     * tournaments without rebuilding the day list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadMonthlyCalendar()
        // The date-picker button calls an open hook that does nothing here, so subclasses supply
        // the dialog.
        btnSelectDate?.setOnClickListener { v -> onClickDialogCalendar(btnSelectDate) }
        lbShowToday?.setOnClickListener { v ->
            mSelectedDate = Calendar.getInstance()
            sendAnalyticsFilterToday()
            loadMonthlyCalendar()
        }
        mSwipeRefresh?.setOnRefreshListener(this)
    }

    /**
     * Pull-to-refresh repeats the full fetch chain, from tournaments through result count to the
     * results fragment, for the current mSelectedDate.
     */
    override fun onRefresh() {
        launchGetTournaments()
    }

    open fun onClickDialogCalendar(v: View?) {}
    protected open fun sendAnalyticsFilterToday() {}

    /**
     * Con este metodo cargamos el calendario y seleccionamos un dia prefijado.
     * @param caledar - Fecha preseleccionada a cargar en el calendario.
     */
    open fun loadMonthlyCalendar(caledar: Calendar) {
        mSelectedDate = caledar
        loadMonthlyCalendar()
    }

    /**
     * The selected date survives only a configuration change such as a rotation, or a navigation
     * started by a link click. Any other save, or a save while detached, stores the current time,
     * so a later recreation opens on today.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        var time: Long = 0
        if (activity != null && isAdded) {
            // The inner activity null check repeats the outer one; the decision rests on
            // isChangingConfigurations or isLinkClicked.
            if ((activity != null && activity?.isChangingConfigurations == true) || isLinkClicked) {
                time = mSelectedDate?.timeInMillis?:0L
            } else {
                val curCal = Calendar.getInstance()
                time = curCal.timeInMillis
            }
        } else {
            val curCal = Calendar.getInstance()
            time = curCal.timeInMillis
        }
        outState.putLong(ARG_SELECTED_DATE, time)
        super.onSaveInstanceState(outState)
    }

    /**
     * Each of the six listeners is taken from the hosting context first and falls back to the
     * parent fragment. When both implement an interface, the activity wins. A listener that
     * neither implements stays null, and every call site checks for null.
     */
    override fun onAttach(context: Context) {
        if (context is UEAgendaEncuentroClickListener) {
            mOnAgendaEncuentroClickListener = context
        } else if (parentFragment is UEAgendaEncuentroClickListener) {
            mOnAgendaEncuentroClickListener = parentFragment as UEAgendaEncuentroClickListener?
        }
        if (context is UEAgendaEnlaceClickListener) {
            mOnAgendaLinkClickListener = context
        } else if (parentFragment is UEAgendaEnlaceClickListener) {
            mOnAgendaLinkClickListener = parentFragment as UEAgendaEnlaceClickListener?
        }
        if (context is UEAgendaCountResultadosListener) {
            mCountResultsListener = context
        } else if (parentFragment is UEAgendaCountResultadosListener) {
            mCountResultsListener = parentFragment as UEAgendaCountResultadosListener?
        }
        if (context is UECalendarioDimensListener) {
            mOnParentDimensListener = context
        } else if (parentFragment is UECalendarioDimensListener) {
            mOnParentDimensListener = parentFragment as UECalendarioDimensListener?
        }
        if (context is UECalendarioListener) {
            mCalendarListener = context
        } else if (parentFragment is UECalendarioListener) {
            mCalendarListener = parentFragment as UECalendarioListener?
        }
        if (context is UEAgendaEventPinVisibilityListener) {
            mAgendaPinVisibilityListener = context
        } else if (parentFragment is UEAgendaEventPinVisibilityListener) {
            mAgendaPinVisibilityListener = parentFragment as UEAgendaEventPinVisibilityListener?
        }
        super.onAttach(context)
    }

    /**
     * Stale-selection check. If the fragment was paused for more than MINUTES_TO_RELOAD minutes,
     * the selection jumps to now and the strip reloads. With 15 minutes the limit is 15 * 60 *
     * 1000 = 900000 ms, so a pause of 16 minutes triggers the reload and one of 14 minutes does
     * not.
     */
    override fun onResume() {
        val curCal = Calendar.getInstance()
        val currentTime = curCal.timeInMillis
        // The condition backgroundTime > 0 skips the very first resume, when no pause has been
        // recorded and the field is still -1.
        if (backgroundTime > 0 && currentTime - backgroundTime > MINUTES_TO_RELOAD * 60 * 1000) {
            mSelectedDate = Calendar.getInstance()
            loadMonthlyCalendar()
        }
        // Cleared on every resume so that isBackground reports false again and a later resume does
        // not reuse an old stamp.
        backgroundTime = -1
        super.onResume()
    }

    /**
     * The getter ignores the stored field. The value is true only between onPause and the next
     * onResume.
     */
    var isBackground: Boolean = false
        get() = backgroundTime > 0

    override fun onPause() {
        val curCal = Calendar.getInstance()
        backgroundTime = curCal.timeInMillis
        super.onPause()
    }

    /**
     * Drops the listener references taken in onAttach, so no callback reaches a host that is gone.
     * Every forwarding method then does nothing until the next attach.
     */
    override fun onDetach() {
        mOnAgendaEncuentroClickListener = null
        mOnAgendaLinkClickListener = null
        mCountResultsListener = null
        mOnParentDimensListener = null
        mAgendaPinVisibilityListener = null
        mCalendarListener = null
        super.onDetach()
    }

    /**
     * Releasing the adapter makes the next loadMonthlyCalendar build a fresh adapter and scroll
     * listener, not update the old list.
     */
    override fun onDestroy() {
        mAdapter = null
        recyclerCalendar?.removeAllViews()
        super.onDestroy()
    }

    /**
     * Shows the refresh spinner and records connectivity. It then requests the tournaments, parses
     * them off the callback, and continues with loadResultCount and loadEvents. On error the count
     * is reported as 0 and loadEvents still runs with whatever mTournaments already holds,
     * possibly null.
     */
    private fun launchGetTournaments() {
        mSwipeRefresh?.setRefreshing(true)
        // Records connectivity at request time. onCalendarioDateSelected compares this against the
        // current state so it can refetch once the network returns.
        hadInternet = isInternetAvailable()
        val dataInterface = UEDeportivosManager.getInstance().connectionsDataInterface
        dataInterface?.getStringRequest(
            mTournamentsURL,
            true,
            object : RequestListener {
                override fun onSuccess(json: String) {
                    // A response that arrives after the fragment was removed is dropped, with no
                    // parsing and no UI work.
                    if (isAdded) {
                        val task = ParseTournamentsTask(object : ParseTournamentsTask.ParseListener {
                            override fun onFinish(tournaments: List<Tournament>) {
                                mTournaments = tournaments
                                loadResultCount()
                                loadEvents()
                            }
                        })
                        task.execute(json)
                    }
                }

                // There is no isAdded check on this path; loadEvents instead returns early when
                // the context is null, after hiding the spinner.
                override fun onError(msg: String) {
                    if (mCountResultsListener != null) {
                        mCountResultsListener!!.updateCountResultadosEnDirecto(0)
                    }
                    loadEvents()
                }
            })
    }

    /**
     * Builds a count URL from the sorted tournament ids and reports the parsed number of live
     * events to mCountResultsListener. Missing tournaments or a failed request report 0. An empty
     * count template in the manager stops here without notifying anyone.
     */
    override fun loadResultCount() {
        if (mTournaments != null) {
            val manager = UEDeportivosManager.getInstance()
            if (manager.mUrlCountEventos.length == 0) {
                return
            }

            // Ids are sorted case-insensitively and joined with commas, so the same tournament set
            // always yields the same {eventsIds} value whatever the parse order. For example, ids
            // b, A, c become "A,b,c".
            val idsTournaments = ArrayList<String?>()
            for (tournament in mTournaments!!) {
                idsTournaments.add(tournament.id)
            }
            Collections.sort(idsTournaments, String.CASE_INSENSITIVE_ORDER)
            val tournamentsIdsString = TextUtils.join(",", idsTournaments)


            // The offset is taken for the current instant, so daylight saving time is included.
            // Integer division truncates to whole hours: +3600000 ms gives 1, and a +5:30 zone,
            // 19800000 ms, gives 5.
            val tz = TimeZone.getDefault()
            val offset = tz.getOffset(Date().time)
            val timeZoneOffsetInt = (offset / 1000 / 3600)
            val locale = CalendarUtils.getLocaleFromLanguage()
            @SuppressLint("SimpleDateFormat") val sdf: SimpleDateFormat =
                SimpleDateFormat("yyyy-MM-dd", locale)

            // The date in the URL is today's date, not mSelectedDate, because
            // getFinalUrlCountEvent formats Calendar.getInstance().
            val urlCountEvents: String = getFinalUrlCountEvent(
                manager,
                tournamentsIdsString,
                timeZoneOffsetInt,
                sdf
            )

            val dataInterface = manager.connectionsDataInterface
            dataInterface?.getStringRequest(
                urlCountEvents,
                false,
                object : RequestListener {
                    override fun onSuccess(json: String) {
                        if (mCountResultsListener != null) {
                            // An empty body counts as 0 and is not handed to the parser.
                            val count = if (json.isNotEmpty()) AgendaEventsParser.countEvents(json) else 0
                            mCountResultsListener!!.updateCountResultadosEnDirecto(count)
                        }
                    }

                    override fun onError(msg: String) {
                        if (mCountResultsListener != null) {
                            mCountResultsListener!!.updateCountResultadosEnDirecto(0)
                        }
                    }
                })
        } else {
            mCountResultsListener?.updateCountResultadosEnDirecto(0)
        }
    }

    /**
     * Fills the count-URL template by plain, case-sensitive text replacement of {site}, {date},
     * {idPreset}, {eventsIds} and {timezoneoffset}. A placeholder that the template lacks is
     * simply not replaced. A null preset becomes an empty string. Subclasses may override this to
     * build a different URL from the same inputs.
     */
    protected open fun getFinalUrlCountEvent(
        sportEventsManager: UEDeportivosManager?,
        tournamentsIdsString: String,
        timeZoneOffsetInt: Int,
        sdf: SimpleDateFormat
    ): String {
        // A null manager yields an empty URL, which is still passed to the request in
        // loadResultCount.
        if (sportEventsManager == null) return ""
        var urlCountEvents = sportEventsManager.mUrlCountEventos
        urlCountEvents = urlCountEvents.replace("{site}", sportEventsManager.mSite, false)
        val format = sdf.format(Calendar.getInstance().getTime())
        urlCountEvents = urlCountEvents.replace("{date}", format, false)
        urlCountEvents = urlCountEvents.replace("{idPreset}", mPreset ?: "", false)
        urlCountEvents = urlCountEvents.replace("{eventsIds}", tournamentsIdsString, false)
        urlCountEvents = urlCountEvents.replace("{timezoneoffset}", timeZoneOffsetInt.toString(), false)
        return urlCountEvents
    }

    /**
     * Cargamos los eventos una vez se han cargado los torneos que los contiene.
     */
    fun loadEvents() {
        // The spinner is stopped before the context check, so it never keeps spinning after a late
        // callback.
        mSwipeRefresh?.setRefreshing(false)
        if (context == null) {
            // el fragment ya no está asociado a un contexto
            return
        }
        // Re-selects the current date, which notifies listeners and swaps in a results fragment
        // built with the freshly loaded tournaments. It then centres that day in the strip.
        onCalendarioDateSelected(mSelectedDate)
        scrollToSelectedDays()
    }

    /**
     * Carga el calendario con los 30 días anteriores y posteriores a la fecha seleccionada.
     */
    private fun loadMonthlyCalendar() {
        // Does nothing before the fragment is added, or when mSelectedDate is null. In that case
        // no tournament fetch starts either.
        if (!isAdded) return
        if (mSelectedDate != null) {
            // The first build, or any build after onDestroy cleared the adapter, creates the
            // adapter, the horizontal layout manager and the month-label scroll listener. Later
            // calls only replace the 61 days, so listeners are not stacked on the RecyclerView.
            if (mAdapter == null || recyclerCalendar?.adapter == null) {
                val daysOfMonth = generateListDays(
                    mSelectedDate ?: Calendar.getInstance()
                )
                mAdapter = DaysOfMonthAdapter(daysOfMonth)
                recyclerCalendar?.setLayoutManager(
                    LinearLayoutManager(
                        context,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                )
                recyclerCalendar?.setAdapter(mAdapter)
                // Keeps the month/year label in step with manual scrolling. It updates only when
                // the first and last fully visible days fall in the same month, so while a month
                // boundary is on screen the label keeps its last value.
                recyclerCalendar?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // A zero delta comes from layout passes rather than user scrolling, and it
                        // is ignored.
                        if (dx == 0 && dy == 0) {
                            return
                        }
                        val layoutManager =
                            recyclerCalendar?.layoutManager as LinearLayoutManager?
                        if (layoutManager != null) {
                            val fistPos =
                                layoutManager.findFirstCompletelyVisibleItemPosition()
                            val lastPos =
                                layoutManager.findLastCompletelyVisibleItemPosition()
                            val firstCal = mAdapter?.getItemOf(fistPos)
                            val lastCal = mAdapter?.getItemOf(lastPos)
                            if (firstCal != null && lastCal != null && firstCal[Calendar.MONTH] == lastCal[Calendar.MONTH]) {
                                updateLabelMonthYear(firstCal)
                            }
                        }
                    }
                })
            } else {
                // Regenerating around mSelectedDate recentres the window. Jumping to today from a
                // day 25 days back gives a new list whose middle entry is today.
                val daysOfMonth = generateListDays(
                    mSelectedDate ?: Calendar.getInstance()
                )
                mAdapter?.updateItems(daysOfMonth)
            }

            // Every path through here ends with a network refresh, so selecting "today" or
            // resuming after a long pause also reloads the tournaments and the count.
            launchGetTournaments()
        }
    }

    /**
     * Centres the selected day horizontally. The offset depends on how much layout information is
     * available at that moment.
     */
    private fun scrollToSelectedDays() {
        // A missing adapter falls back to position 0. getIndexOf depends on Calendar.equals, so it
        // matches only an entry with the same instant and settings as mSelectedDate.
        val selectedPosition = mAdapter?.getIndexOf(mSelectedDate)?:0
        if (recyclerCalendar != null && recyclerCalendar?.layoutManager != null) {
            val item = recyclerCalendar?.layoutManager?.findViewByPosition(selectedPosition)
            if (item != null) {
                val itemWidth = item.width
                val screenWidth = recyclerCalendar?.width?:0
                // When the item view is laid out, it is centred exactly. With a strip 1080 px wide
                // and an item 120 px wide, xPos = (1080 - 120) / 2 = 480.
                val xPos = ((screenWidth) - itemWidth) / 2
                val layoutManager =
                    recyclerCalendar?.layoutManager as LinearLayoutManager
                layoutManager.scrollToPositionWithOffset(selectedPosition, xPos)
            } else if ((recyclerCalendar?.width?:0) > 0) {
                // When the item is not laid out, nine items are assumed to fill the width, and the
                // day is placed four slots in. For 1080 px, 1080 / 9 * 4 = 480.
                val xPos = (recyclerCalendar?.width?:0) / 9 * 4
                val layoutManager =
                    recyclerCalendar?.layoutManager as LinearLayoutManager
                layoutManager.scrollToPositionWithOffset(selectedPosition, xPos)
            } else {
                // With no measured width at all, it scrolls three positions past the selection, so
                // the selected day lands inside the visible area rather than at an edge.
                recyclerCalendar?.scrollToPosition(selectedPosition + 3)
            }
        }
    }

    /**
     * Returns DAYS_OFFSET days before the date, the date itself, and DAYS_OFFSET days after, in
     * ascending order. That is 61 entries, with the date at index 30. Each entry is an independent
     * clone that keeps the time of day of the input.
     */
    private fun generateListDays(date: Calendar): ArrayList<Calendar> {
        val list = ArrayList<Calendar>()
        val calendar = date.clone() as Calendar
        for (i in 1 until DAYS_OFFSET + 1) {
            //resto los dias previos al seleccionado
            calendar.add(Calendar.DAY_OF_YEAR, -1)
            // Inserting at index 0 while walking backwards keeps the list in chronological order.
            // The first loop pass adds the day before the date, and the last pass adds the day 30
            // days before.
            list.add(0, calendar.clone() as Calendar)
        }
        // The middle entry is a clone of the input, which is why getIndexOf(mSelectedDate) can
        // find it through Calendar.equals.
        list.add(date.clone() as Calendar)
        val calendar2 = date.clone() as Calendar
        for (i in 1 until DAYS_OFFSET + 1) {
            //agrego  los dias siguientes al seleccionado
            calendar2.add(Calendar.DAY_OF_YEAR, 1)
            list.add(calendar2.clone() as Calendar)
        }
        return list
    }

    private var mLastPosition = -1

    private var mResultsFragment: Fragment? = null
    /**
     * Replaces the child fragment in the results container, under TAG, with one built for the
     * selected date and the current tournaments. commitAllowingStateLoss lets this run from
     * network callbacks that may arrive after the state was saved.
     */
    private fun launchResultsFragment() {
        if (mSelectedDate != null) {
            mResultsFragment = getResultsFragment(mSelectedDate!!, mTournaments)
            mResultsFragment?.let {
                childFragmentManager.beginTransaction()
                    .replace(
                        R.id.frameLayoutAgendaResultados,
                        it,
                        TAG
                    ).commitAllowingStateLoss()
            }
        }
    }

    /**
     * Open factory for the child results fragment. Returning null from an override skips the
     * transaction in launchResultsFragment.
     */
    protected open fun getResultsFragment(
        date: Calendar,
        tournaments: List<@JvmSuppressWildcards Tournament>?
    ): Fragment? {
        return UEResultsAgendaFragment.newInstance(date, mPreset, tournaments, mTournamentsURL, true)
    }

    /**
     * Marcamos la fecha seleccionada en el calendario
     * @param date - Fecha selecionada
     */
    fun setSelectedDate(date: Calendar?) {
        mSelectedDate = date
    }

    override fun onCalendarioDateSelected(date: Calendar?) {
        // If the last fetch ran without connectivity and the network is now back, the selection is
        // set aside and the tournaments are fetched again. That fetch ends in loadEvents, which
        // calls back here with mSelectedDate, so the date passed in now is not applied.
        if (!hadInternet && isInternetAvailable()) {
            launchGetTournaments()
            return
        }
        // Stored before the listener is notified, so the adapter redraw below highlights the new
        // day.
        mSelectedDate = date
        try {
            if (mCalendarListener != null) {
                mCalendarListener!!.onCalendarioDateSelected(date)
            }
            updateLabelMonthYear(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // notifyDataSetChanged rebinds every day, and each holder recomputes selected and today
        // styling against the new mSelectedDate.
        mProgressbar?.visibility = View.GONE
        mAdapter?.notifyDataSetChanged()
        launchResultsFragment()
    }

    /**
     * Formats the date with CalendarUtils.OUTPUT_DATE_FORMAT_CALENDAR in the default time zone. It
     * then capitalises only the first character, so "marzo 2024" becomes "Marzo 2024". A null
     * date, or a label that failed to format, sets the text to null.
     */
    private fun updateLabelMonthYear(cal: Calendar?) {
        val locale = CalendarUtils.getLocaleFromLanguage()
        @SuppressLint("SimpleDateFormat") val sdf =
            SimpleDateFormat(CalendarUtils.OUTPUT_DATE_FORMAT_CALENDAR, locale)
        val timezon = TimeZone.getDefault()
        sdf.timeZone = timezon
        val labelMonth = cal?.time?.let { sdf.format(it) }
        if (lbDateSelected != null) {
            var formated: String? = null
            if (labelMonth != null) {
                formated =
                    if (labelMonth.isNotEmpty()) labelMonth.replaceFirstChar {
                        if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString()
                    } else labelMonth
            }
            lbDateSelected?.text = formated
        }
    }

    /**
     * Tracks the weekday name in the language locale, for example the long name of a Tuesday,
     * before forwarding the click. Tracking is skipped while detached, but the forward still
     * happens.
     */
    override fun onCalendarioDateViewClicked(date: Calendar) {
        if (activity != null) {
            val locale = CalendarUtils.getLocaleFromLanguage()
            val dayOfTheWeek =
                date.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, locale)
            UEDeportivoTrackingManager.trackAgendaAction(
                activity,
                UEDeportivoTrackingManager.createTrackDayOfWeek(context, dayOfTheWeek)
            )
        }
        if (mCalendarListener != null) {
            mCalendarListener!!.onCalendarioDateViewClicked(date)
        }
    }

    /**
     * Passed straight through to the host listener, with nothing handled locally.
     */
    override fun onCalendarioSwipe(actualDate: Calendar, newDate: Calendar, isNextMonth: Boolean) {
        if (mCalendarListener != null) {
            mCalendarListener!!.onCalendarioSwipe(actualDate, newDate, isNextMonth)
        }
    }

    /**
     * The fragment reports its own strip width. Before layout, when the width is 0, it asks the
     * parent dimension listener, and it still returns 0 if there is none.
     */
    override fun getCalendarioWidth(): Int {
        var width = recyclerCalendar?.width?:0
        if (width == 0 && mOnParentDimensListener != null) {
            width = mOnParentDimensListener!!.getCalendarioWidth()
        }
        return width
    }

    /**
     * Link clicks from the results fragment are forwarded to the host. isLinkClicked is not
     * changed here.
     */
    override fun onEnlaceClickListener(nombreEnlace: String, idParent: String, idTab: String) {
        if (mOnAgendaLinkClickListener != null) {
            mOnAgendaLinkClickListener!!.onEnlaceClickListener(nombreEnlace, idParent, idTab)
        }
    }

    /**
     * Sends an open-event tracking hit built from the team and competition data, then forwards
     * every argument unchanged to the host click listener.
     */
    override fun onEventClickListener(
        name: String?,
        competition: String?,
        local: String?,
        visit: String?,
        url: String?,
        urlChronicle: String?,
        urlPreview: String?,
        sportEventUnify: Int?,
        eventId: String?
    ) {
        if (activity != null) {
            val track = UEDeportivoTrackingManager.createTrackOpenEvent(
                context,
                name,
                competition,
                local,
                visit,
                url
            )
            UEDeportivoTrackingManager.trackAgendaAction(activity, track)
        }
        if (mOnAgendaEncuentroClickListener != null) {
            mOnAgendaEncuentroClickListener!!.onEventClickListener(
                name, competition, local, visit,
                url, urlChronicle, urlPreview, sportEventUnify, eventId
            )
        }
    }

    /**
     * Odds clicks are forwarded without tracking.
     */
    override fun onCuotaClickListener(
        competitionName: String?,
        local: String?,
        visit: String?,
        url: String?
    ) {
        if (mOnAgendaEncuentroClickListener != null) {
            mOnAgendaEncuentroClickListener!!.onCuotaClickListener(competitionName, local, visit, url)
        }
    }

    /**
     * Visibility is passed on to the current results child, but only when it is an
     * UEResultsAgendaFragment, which getResultsFragment creates by default.
     */
    override fun fragmentIsVisibleToUser() {
        super.fragmentIsVisibleToUser()
        if (mResultsFragment is UEResultsAgendaFragment<*>) {
            (mResultsFragment as UEResultsAgendaFragment<*>).fragmentIsVisibleToUser()
        }
    }

    interface OnResultsListener {
        fun onCalendarResult(tournaments: List<Tournament>?)
        fun goAtToday()
    }

    /**
     * Adapter over the list of days, which it owns and mutates in place. Each bound day forwards
     * its tap to onCalendarioDateSelected and styles itself against mSelectedDate and the day the
     * adapter was created.
     */
    private inner class DaysOfMonthAdapter(private val daysOfMonth: MutableList<Calendar>) :
        RecyclerView.Adapter<DaysOfMonthAdapter.DayViewHolder>() {
        /**
         * Captured once per adapter, so "today" styling follows the creation day and not the
         * current one. It changes after midnight only when onDestroy or a reload builds a new
         * adapter.
         */
        private val todayCalendar = Calendar.getInstance()
        private val dayWeekFormat: SimpleDateFormat
        private val dayMonthFormat: SimpleDateFormat
        /**
         * Replaces the contents in place, so the list passed to the constructor and the adapter's
         * data stay one object.
         */
        fun updateItems(list: List<Calendar>) {
            daysOfMonth.clear()
            daysOfMonth.addAll(list)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): DayViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.ue_agenda_date_item, parent, false)
            return DayViewHolder(view)
        }

        override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
            val dayCal = daysOfMonth[position]
            // The click passes the list's own Calendar instance, so later getIndexOf lookups find
            // it by equality.
            holder.itemView.setOnClickListener { v ->
                onCalendarioDateSelected(dayCal)
            }
            if (holder.lbDayWeek != null) {
                var dayWeekName = dayWeekFormat.format(dayCal.time)
                // The current day shows the "today" string instead of a weekday abbreviation.
                // DateUtils.isToday checks the real current day, not todayCalendar.
                if (DateUtils.isToday(dayCal.timeInMillis)) {
                    dayWeekName = getString(R.string.today)
                } else {
                    // Upper-cases the first letter and drops the last character of the
                    // abbreviation. For example, "lun." becomes "Lun".
                    dayWeekName = dayWeekName.substring(
                        0,
                        1
                    ).uppercase(Locale.ROOT) + dayWeekName.substring(
                        1, dayWeekName.length - 1
                    )
                }
                holder.lbDayWeek.text = dayWeekName
                holder.lbDayWeek.visibility = View.VISIBLE
            }
            if (holder.lbDayMonth != null) {
                holder.lbDayMonth.text = dayMonthFormat.format(dayCal.time)
                holder.lbDayMonth.visibility = View.VISIBLE
            }
            // Selection takes precedence over today in updateStyle, so when today is selected it
            // gets the selected style.
            holder.updateStyle(
                isSameDate(mSelectedDate, dayCal),
                isSameDate(dayCal, todayCalendar)
            )
        }

        override fun getItemCount(): Int {
            return daysOfMonth.size
        }

        /**
         * Compares year, month and day of month only and ignores the time. Two null dates count as
         * equal because every null-safe get yields null.
         */
        private fun isSameDate(date1: Calendar?, date2: Calendar?): Boolean {
            return date1?.get(Calendar.YEAR) == date2?.get(Calendar.YEAR) && date1?.get(
                Calendar.MONTH
            ) == date2?.get(Calendar.MONTH) &&
                    date1?.get(Calendar.DATE) == date2?.get(Calendar.DATE)
        }

        fun getIndexOf(date: Calendar?): Int {
            return daysOfMonth.indexOf(date)
        }

        /**
         * Guards only the upper bound, so positions at or past the end yield null.
         */
        fun getItemOf(pos: Int): Calendar? {
            return if (daysOfMonth.size > pos) {
                daysOfMonth[pos]
            } else null
        }

        /**
         * Caches the day-of-week label, the day-of-month label and the item container. Any of them
         * may be null if the layout lacks the id, and every use checks for that.
         */
        inner class DayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val lbDayWeek: TextView?
            val lbDayMonth: TextView?
            val container: LinearLayout?

            init {
                container = itemView.findViewById(R.id.containerDateItem)
                lbDayMonth = itemView.findViewById(R.id.dateMonth)
                lbDayWeek = itemView.findViewById(R.id.dateWeek)
            }

            /**
             * Actualizamos el estilo de los labels en funcion de si el día está seleccionado o es hoy
             * @param selected
             * @param todayDate
             */
            fun updateStyle(selected: Boolean, todayDate: Boolean) {
                // Defaults give the plain style. Without a context the method returns without
                // touching the views, so a recycled holder keeps whatever style it had before.
                var weekDrawable = R.color.agenda_semana
                var color = R.color.ue_agenda_month_day
                var typeFace = Typeface.NORMAL
                val context = context
                if (context != null) {
                    // A selected day gets the highlighted background drawable and bold text, while
                    // today without selection keeps the plain background with its own colour and
                    // bold text.
                    if (selected) {
                        color = R.color.ue_agenda_current_date_selected
                        weekDrawable = R.drawable.ue_agenda_selected_item_bg
                        typeFace = Typeface.BOLD
                    } else if (todayDate) {
                        color = R.color.ue_agenda_current_date
                        weekDrawable = R.color.agenda_semana
                        typeFace = Typeface.BOLD
                    }
                    container?.setBackgroundResource(weekDrawable)
                    val textColor = ContextCompat.getColor(context, color)
                    lbDayMonth?.setTextColor(textColor)
                    lbDayWeek?.setTextColor(textColor)
                    // Typeface.create derives from the current typeface, so a bold holder that is
                    // recycled for a plain day is reset to NORMAL weight.
                    lbDayWeek?.setTypeface(Typeface.create(lbDayWeek.getTypeface(), typeFace))
                    lbDayMonth?.setTypeface(Typeface.create(lbDayMonth.getTypeface(), typeFace))
                    lbDayMonth?.invalidate()
                }
            }
        }

        /**
         * Both formats use the locale from CalendarUtils: "EEE" gives the short weekday and "d"
         * gives the day number without padding.
         */
        init {
            dayWeekFormat =
                SimpleDateFormat("EEE", CalendarUtils.getLocaleFromLanguage())
            dayMonthFormat =
                SimpleDateFormat("d", CalendarUtils.getLocaleFromLanguage())
        }
    }

    /**
     * Defaults to false when no host listener was attached.
     */
    override fun checkEventPinIsVisible(event: EventoDeportivo): Boolean {
        return mAgendaPinVisibilityListener?.checkEventPinIsVisible(event)?:false
    }

    companion object {
        const val TAG = "AGENDA_DATE_RESULTS"
        const val ARG_SELECTED_DATE = "ARG_SELECTED_DATE"
        const val ARG_PRESET_AGENDA = "ARG_PRESET_AGENDA"
        const val ARG_URL_AGENDA = "ARG_URL_AGENDA"
        const val ARG_FROM_MENU = "ARG_FROM_MENU"

        /**
         * El número de días que cogera hacia adelante y hacia atrás para intercambiar.
         */
        const val DAYS_OFFSET = 30

        /**
         * Convenience overload without a preset. It passes null through, and the overload below
         * stores that as an empty string.
         */
        @JvmOverloads
        fun newInstance(
            urlTournaments: String?,
            fromMenu: Boolean,
            date: Calendar? = null
        ): UECalendarFragment {
            return newInstance(urlTournaments, null, fromMenu, date)
        }

        @JvmOverloads
        fun newInstance(
            urlTournaments: String?,
            preset: String?,
            fromMenu: Boolean,
            date: Calendar? = null
        ): UECalendarFragment {
            val args = Bundle()
            args.putString(ARG_URL_AGENDA, urlTournaments)
            // Null and empty presets are both stored as "", so getFinalUrlCountEvent always has a
            // string for {idPreset}.
            if (! TextUtils.isEmpty(preset)) args.putString(ARG_PRESET_AGENDA, preset) else args.putString(ARG_PRESET_AGENDA, "")
            args.putBoolean(ARG_FROM_MENU, fromMenu)
            val fragment = UECalendarFragment()
            fragment.setArguments(args)
            // Set directly on the instance rather than in the arguments. It is kept only until a
            // recreation, when onCreate takes the date from the saved state or falls back to the
            // current time.
            fragment.setSelectedDate(date)
            return fragment
        }

        /**
         * Pause length in minutes after which onResume resets the selection to now.
         */
        const val MINUTES_TO_RELOAD = 15
    }

    /**
     * Listener que nos permitira avisa a la activity padre que el calendario ha cambiado de fecha seleccionada.
     */
    private var mCalendarListener: UECalendarioListener? = null

    /**
     * Listener para comprobar si el pin de un evento es visible.
     */
    private var mAgendaPinVisibilityListener: UEAgendaEventPinVisibilityListener? = null

    /**
     * Listener que nos permitira avisar a la activity padre de que se ha pulsado un encuentro.
     */
    private var mOnAgendaEncuentroClickListener: UEAgendaEncuentroClickListener? = null
    /**
     * Listener for link clicks from the results fragment, taken from the host in onAttach.
     */
    private var mOnAgendaLinkClickListener: UEAgendaEnlaceClickListener? = null

    /**
     * Listener para informar el numero de encuentros.
     */
    private var mCountResultsListener: UEAgendaCountResultadosListener? = null

    /**
     * Listener para recoger dimensionees del calendario.
     */
    private var mOnParentDimensListener: UECalendarioDimensListener? = null
    /**
     * Pull-to-refresh container. The spinner is turned on in launchGetTournaments and off in
     * loadEvents.
     */
    private var mSwipeRefresh: SwipeRefreshLayout? = null
    private var mOnPageChangeListener: ViewPager2.OnPageChangeCallback? = null
    /**
     * Starts true, so no reconnection refetch happens before the first request has recorded the
     * real state.
     */
    protected var hadInternet = true
    /**
     * Always reports connectivity here, so the reconnection branch in onCalendarioDateSelected can
     * only trigger when a subclass overrides this.
     */
    open fun isInternetAvailable(): Boolean {
        return true
    }
}
