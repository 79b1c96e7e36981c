/*
 * Shows a bottom-sheet dialog where the user picks a day on a month calendar, with an optional
 * list of tournaments grouped by sport and their event counts. A factory sets the date,
 * tournaments or match days and the origin before the dialog is shown, and onCreateView reads
 * those fields when it binds the views and configures the calendar. Tapping a day or "today" first
 * records analytics, then hands the date to whichever kind of parent fragment hosts the dialog.
 * The host can call update with new tournaments, which rebuilds the list and hides the progress
 * indicator that loadEvents showed. The origin decides the sheet height, which analytics are sent
 * and whether the events area is shown.
 */
package com.telnoto.marca.fragments.agenda

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.telnoto.marca.R
import com.telnoto.marca.datatypes.MDayDetail
import com.telnoto.marca.fragments.TabsFragment
import com.telnoto.marca.fragments.marcadores.MatchDayCalendarFragment
import com.telnoto.marca.materialcalendarview.CalendarView
import com.telnoto.marca.materialcalendarview.EventDay
import com.telnoto.marca.materialcalendarview.listeners.OnDayClickListener
import com.telnoto.marca.materialcalendarview.listeners.OnTodayClickListener
import com.telnoto.marca.stats.StatsTracker
import com.telnoto.marca.utils.loadUrl
import com.ue.projects.framework.uecoreeditorial.utils.DateUtils
import com.ue.projects.framework.uecoreeditorial.utils.fullScreen
import com.ue.projects.framework.uecoreeditorial.utils.wrapContent
import com.ue.projects.framework.ueeventosdeportivos.datatypes.TypeSportsItem
import com.ue.projects.framework.ueeventosdeportivos.datatypes.agenda.Tournament
import com.ue.projects.framework.ueeventosdeportivos.fragments.UECalendarFragment
import com.ue.projects.framework.ueeventosdeportivos.utils.UEDeportivosUtil
import com.ue.projects.framework.ueeventosdeportivos.utils.dpToPx

import java.util.Calendar

/**
 * The date is the day the calendar opens on. When it is null, the calendar gets no date, subtitles
 * or only-event-days setting.
 */
class CalendarSelectorDialogFragment(val date: Calendar? = null): BottomSheetDialogFragment() {

    /**
     * When this is not null, each entry becomes a "J<matchDay>" subtitle on its start day. When it
     * is also non-empty, the accept button and the info text are hidden.
     */
    private var mMatchDays: List<MDayDetail>? = null
    private var calendarView : CalendarView? = null
    private var btnAccept: Button? = null
    private var resumeRecyclerView: RecyclerView? = null
    private var eventsContainer: FrameLayout? = null
    private var progressView: View? = null
    private var emptyMessage: View? = null
    /**
     * A flat list mixing sport-name Strings (section headers) and Tournament rows, in the order
     * the adapter displays them.
     */
    private var mItems: MutableList<Any>? = null
    private var mAdapter: CompetitionNumEventsRecyclerAdapter? = null
    private var mTournaments: List<Tournament>? = null
    private var mCurrentMatchDay: MDayDetail? = null
    /**
     * Read in onCreateView, onCreateDialog, initAdapter and both analytics methods, so a factory
     * must set it before the dialog is shown.
     */
    private var origen: Origen = Origen.NONE
    private var isOnlyEventDaysEnabled = false

    /**
     * The Int value is not read by any code in this class.
     */
    enum class Origen(val value: Int){
        NONE(0), RESULTS(1), COMPETITION(2)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_month_calendar_selector, container)
        val infoText = view.findViewById<View>(R.id.info_text)!!
        view.findViewById<View>(R.id.close_info_text_icon)!!.apply {
            setOnClickListener { infoText.visibility = View.GONE }
        }

        resumeRecyclerView = view.findViewById(R.id.events_resume_rv)
        eventsContainer = view.findViewById(R.id.events_container)
        progressView = view.findViewById(R.id.progress_view)
        emptyMessage = view.findViewById(R.id.empty_message_tv)
        calendarView = view.findViewById(R.id.calendarView)
        btnAccept = view.findViewById(R.id.btn__accept)

        // initAdapter runs before the calendar is configured so that the list, the empty message
        // and the accept button reflect the tournaments the factory supplied.
        initAdapter()
        if(origen == Origen.COMPETITION) eventsContainer?.visibility = View.GONE

        // The match-day factory always passes a non-null calendar, so this block always runs on
        // that path.
        date?.let {date  ->
            calendarView?.setOnlyEventDaysEnabled(isOnlyEventDaysEnabled)

            if(mMatchDays != null){
                // For example, a match day with matchDay 5 whose startDate parses gets the
                // subtitle "J5". Entries whose startDate does not parse with the pattern are
                // skipped.
                val subtitles = mutableMapOf<Calendar, String>()
                mMatchDays?.forEach{
                    val date = DateUtils.parseStrToDate(it.startDate, "yyyy-MM-dd'T'HH:mm")
                    if (date != null) {
                        val cal = Calendar.getInstance()
                        cal.time = date
                        subtitles[cal] = "J${it.matchDay}"
                    }
                }
                calendarView?.setSubtitles(subtitles)
            }

            calendarView?.setDate(date)
        }
        // If eventDay is null, loadEvents receives null and only shows the progress indicator and
        // hides the list.
        calendarView?.setOnDayClickListener(object : OnDayClickListener {
            override fun onDayClick(eventDay: EventDay?) {
                Log.d(CalendarSelectorDialogFragment::class.simpleName, "onDayClick: ${eventDay?.calendar}")
                sendAnalyticsSelectedDay()
                loadEvents(eventDay?.calendar)
            }
        })
        calendarView?.setOnTodayClickListener(object : OnTodayClickListener {
            override fun onSelect() {
                sendAnalyticsFilterToday()
                loadEvents(Calendar.getInstance())
            }
        })
        // A tap on the area outside the sheet content closes the dialog.
        view.findViewById<View>(R.id.view_out)!!.setOnClickListener { dialog?.dismiss() }
        // The accept button only records the "ver por fecha" event and closes the dialog. The
        // selected date has already been sent to the parent by loadEvents.
        btnAccept?.setOnClickListener { StatsTracker.trackCalendarResults(context, "ver por fecha"); dialog?.dismiss() }

        // In match-day mode there is nothing to confirm, because choosing a day in loadEvents
        // dismisses the dialog directly.
        if(mMatchDays != null && mMatchDays!!.isNotEmpty()){
            btnAccept?.visibility = View.GONE
            (btnAccept?.parent as? ViewGroup)?.visibility  = View.GONE
            infoText.visibility = View.GONE
        }

        return view
    }

    private fun showProgressView(){
        progressView?.visibility = View.VISIBLE
    }

    private fun hideProgressView(){
        progressView?.visibility = View.GONE
    }

    /**
     * Shows progress only when tournaments already exist, then hides the list until update
     * rebuilds it. The date is then sent to every matching host shape in turn: a calendar parent
     * or calendar tab reloads its month, and a match-day parent or tab receives the day and the
     * dialog closes.
     */
    private fun loadEvents(date: Calendar?){
        if(mTournaments != null && mTournaments!!.isNotEmpty()){
            showProgressView()
        }
        resumeRecyclerView?.visibility = View.GONE

        date?.let {
            val parent = parentFragment
            // A null date skips all forwarding.
            if(parent is UECalendarFragment) parent.loadMonthlyCalendar(it)
            if(parent is TabsFragment){
                (parent.currentTabFragment as? UECalendarFragment)?.loadMonthlyCalendar(it)
            }
            // No return follows here, so the TabsFragment checks below still run; they fail,
            // because the parent is not a TabsFragment.
            if(parent is MatchDayCalendarFragment) {
                parent.onDaySelectedFromCalendar(it)
                dismiss()
            }
            if(parent is TabsFragment){
                if(parent.currentTabFragment is MatchDayCalendarFragment){
                    (parent.currentTabFragment as MatchDayCalendarFragment).onDaySelectedFromCalendar(it)
                    dismiss()
                    return
                }
            }
            // Fall back to a MatchDayCalendarFragment hosted among the tabs
            val fragments = (parentFragment as? TabsFragment )?.childFragmentManager?.fragments
            // Only the first MatchDayCalendarFragment among the tabs' children is used, and only
            // when it is added, so a detached instance is ignored.
            val fragment = fragments?.firstOrNull{ frag -> frag is MatchDayCalendarFragment} as? MatchDayCalendarFragment
            if(fragment?.isAdded == true){
                fragment.onDaySelectedFromCalendar(it)
                dismiss()
            }
        }
    }

    /**
     * Does nothing until the fragment has a context. Starts a new section header whenever
     * sportName differs from the previous tournament's. For example, sports A, A, B, A give [A,
     * t1, t2, B, t3, A, t4], so a sport that comes back after another one gets a second header.
     */
    private fun initAdapter(){
        context?.let { ctx ->
            hideProgressView()
            if(mTournaments != null && mTournaments!!.isNotEmpty()) {

                mItems = mutableListOf()
                var section = mTournaments!![0].sportName
                // sportName is asserted non-null, so a tournament without one throws here.
                mItems?.add(section!!)
                for (tournament in mTournaments!!) {
                    if (section != tournament.sportName) {
                        section = tournament.sportName
                        mItems?.add(section!!)
                    }
                    mItems?.add(tournament)
                }
                resumeRecyclerView?.visibility = View.VISIBLE
                emptyMessage?.visibility = View.GONE
                (btnAccept?.background as GradientDrawable).setColor(ContextCompat.getColor(requireContext(), R.color.marca_blue))
                btnAccept?.isEnabled = true

                mAdapter = CompetitionNumEventsRecyclerAdapter(ctx, mItems!!)
                resumeRecyclerView?.layoutManager = LinearLayoutManager(ctx)
                resumeRecyclerView?.adapter = mAdapter
            }
            else{
                (getContext())?.let { context ->
                    calendarView?.setPadding(calendarView!!.paddingLeft, calendarView!!.paddingTop,
                        calendarView!!.paddingRight, context.dpToPx(8))
                }
                resumeRecyclerView?.visibility = View.GONE
                if(origen != Origen.COMPETITION) emptyMessage?.visibility = View.VISIBLE
                (btnAccept?.background as GradientDrawable).setColor(ContextCompat.getColor(requireContext(), R.color.disabledDialogButtonColor))
                btnAccept?.isEnabled = false
            }
        }
    }

    /**
     * Dims the background to 40%. The sheet is sized in the show listener because its
     * design_bottom_sheet frame only exists once the dialog is shown. COMPETITION wraps the
     * content, and every other origin fills the screen.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.window?.setDimAmount(0.4f)
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            bottomSheet?.let {
                if(origen == Origen.COMPETITION)
                    it.wrapContent()
                else
                    it.fullScreen()
            }
        }
        return dialog
    }

    override fun getTheme(): Int
        = R.style.AppBottomSheetDialogTheme


    /**
     * Replaces the tournaments and rebuilds the list. initAdapter also hides the progress
     * indicator that loadEvents showed.
     */
    fun update(mTournamentsResult: List<Tournament>?) {
        this.mTournaments = mTournamentsResult
        initAdapter()
    }

    /**
     * Chooses the view type from the class of each item: String items become headers and
     * Tournament items become rows.
     */
    class CompetitionNumEventsRecyclerAdapter(val context: Context,
                                              val items: List<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        companion object{
            const val TYPE_HEADER = 0
            const val TYPE_TOURNAMENT = 1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)

            if(viewType == TYPE_HEADER){
                val view = inflater.inflate(R.layout.events_summary_sport_header, parent, false)
                return SportHeaderViewHolder(view)
            }

            val view = inflater.inflate(R.layout.events_summary_competition_item, parent, false)
            return CompetitionNumEventsViewHolder(view)
        }

        /**
         * The safe casts mean that a holder whose type does not match the item is left unbound
         * instead of throwing.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int){
            val item = items[position]

            if(item is String){
                (holder as? SportHeaderViewHolder)?.bind(item)
            }
            if(item is Tournament){
                (holder as? CompetitionNumEventsViewHolder)?.bind(item, context)
            }
        }

        override fun getItemCount(): Int
                = items.size


        /**
         * Items of any other class fall back to the default view type 0, which equals TYPE_HEADER,
         * so they get a header layout, and onBindViewHolder leaves it unbound.
         */
        override fun getItemViewType(position: Int): Int {
            if(items[position] is String) return TYPE_HEADER
            else if(items[position] is Tournament) return TYPE_TOURNAMENT
            return super.getItemViewType(position)
        }
    }

    class SportHeaderViewHolder(view: View): RecyclerView.ViewHolder(view){

        val titleTv: TextView? = view.findViewById(R.id.summary_event_header_title)

        fun bind( title: String){
            titleTv?.text = title
        }

    }

    class CompetitionNumEventsViewHolder(view: View): RecyclerView.ViewHolder(view){

        val titleTv: TextView? = view.findViewById(R.id.item_text)
        val numEvents: TextView? = view.findViewById(R.id.num_events)
        val icon: ImageView? = view.findViewById(R.id.item_icon)

        /**
         * The count shown is the size of the tournament's eventosDeportivos list. The icon URL is
         * built from the tournament id.
         */
        fun bind(tournament: Tournament, context: Context){
            titleTv?.text = tournament.name
            numEvents?.text = tournament.eventosDeportivos.size.toString()

            icon?.let {
                it.loadUrl(
                    UEDeportivosUtil.competitionIconUrl(context, tournament.id),
                    TypeSportsItem.COMPETITION
                )
            }
        }

    }

    /**
     * RESULTS and COMPETITION send different events, and NONE sends nothing.
     */
    private fun sendAnalyticsFilterToday() {
        if(origen == Origen.RESULTS) {
            StatsTracker.trackCalendarResults(context, "ver hoy")
        }
        else if (origen == Origen.COMPETITION) {
            StatsTracker.trackFilterCalendarCompetitions(context, "filtro-calendario", arrayOf("calendario"))
        }
    }

    /**
     * Only COMPETITION tracks a picked day, using the same event as the today filter.
     */
    private fun sendAnalyticsSelectedDay() {
        if (origen == Origen.COMPETITION) {
            StatsTracker.trackFilterCalendarCompetitions(context, "filtro-calendario", arrayOf("calendario"))
        }
    }


    companion object{
        /**
         * Used for tournament lists. A null date leaves the calendar without a set date, match-day
         * subtitles or the only-event-days setting.
         */
        fun newInstance(date: Calendar?, tournaments: List<Tournament>?, origen: Origen): CalendarSelectorDialogFragment {
             CalendarSelectorDialogFragment(date).apply {
                this.mTournaments = tournaments
                this.origen = origen
            }.let {
                 return it
            }
        }

        /**
         * Used for match days. The calendar starts at currentMatchDay's start time. If
         * currentMatchDay is null or its startDate does not parse, it falls back to the current
         * moment.
         */
        fun newInstance(currentMatchDay: MDayDetail?,
                        matchDays: List<MDayDetail>?,
                        origen: Origen,
                        isOnlyEventDaysEnabled: Boolean = false): CalendarSelectorDialogFragment {

            val date = DateUtils.parseStrToDate(currentMatchDay?.startDate, "yyyy-MM-dd'T'HH:mm")
            val calendar = Calendar.getInstance()
            date?.let { calendar.time =  it }
            CalendarSelectorDialogFragment(calendar).apply {
                this.mMatchDays = matchDays
                this.mCurrentMatchDay = currentMatchDay
                this.origen = origen
                this.isOnlyEventDaysEnabled = isOnlyEventDaysEnabled
            }.let {
                return it
            }
        }
    }
}
