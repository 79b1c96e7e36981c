/*
 * Shows one row of day cells covering every calendar day from first to last inclusive, with each
 * AgendaDateView getting an equal share of the available width. newInstance puts the range into
 * the arguments, onCreate reads it back, and onViewCreated first counts the days into
 * mCalendarDays and then adds one cell per day. Both taps and setDayOfWeek go through
 * onDateViewClicked, which keeps mAgendaDateView as the one highlighted cell and reports the date
 * to mListener. The two listeners live in the companion object, so every instance shares them;
 * they are cleared in onDestroy only when the activity is changing configuration or finishing.
 */
package com.ue.projects.framework.ueeventosdeportivos.fragments.agenda

import android.graphics.Point
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.ue.projects.framework.ueeventosdeportivos.R
import com.ue.projects.framework.ueeventosdeportivos.listeners.UECalendarioDimensListener
import com.ue.projects.framework.ueeventosdeportivos.listeners.UECalendarioListener
import com.ue.projects.framework.ueeventosdeportivos.utils.CalendarUtils
import com.ue.projects.framework.ueeventosdeportivos.views.AgendaDateView

import java.util.Calendar

class WeeklyCalendarFragment : Fragment() {
    /**
     * Day to preselect when the cells are built. It is set only by newInstance and is not saved in
     * the arguments, so it is lost when the fragment is recreated.
     */
    private var mSelected: Calendar? = null
    var first: Calendar? = null
        private set
    var last: Calendar? = null
        private set
    private var mLinearLayout: LinearLayout? = null
    private var mAgendaDateView: AgendaDateView? = null
    /**
     * Number of days in first..last inclusive, and 0 until calculateDays runs. It is the divisor
     * for cell width and the shift size in setDayOfWeek.
     */
    private var mCalendarDays: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            first = Calendar.getInstance()
            first?.timeInMillis = args.getLong(ARG_FIRST)
            last = Calendar.getInstance()
            last?.timeInMillis = args.getLong(ARG_LAST)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.ue_agenda_fragment_selector_day, container, false)

        mLinearLayout = view.findViewById(R.id.layout_dias_semana)
        // A listener taken from the context is used only if newInstance did not already supply
        // one.
        if (mListener == null && context is UECalendarioListener) {
            mListener = context as UECalendarioListener
        }
        if (mListenerDimens == null && context is UECalendarioDimensListener) {
            mListenerDimens = context as UECalendarioDimensListener
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (activity != null) {
            val width: Int
            if (mListenerDimens != null) {
                width = mListenerDimens?.getCalendarioWidth() ?: 0
            } else {
                val display = activity?.windowManager?.defaultDisplay
                val size = Point()
                display?.getSize(size)
                width = size.x
            }

            // These are clones because calculateDays moves its first argument forward in place;
            // passing first itself would shift the start of the range.
            val c1 = first?.clone() as Calendar
            val c2 = last?.clone() as Calendar

            calculateDays(c1, c2)

            var c = first?.clone() as Calendar
            val c3 = last?.clone() as Calendar

            // The isSameDay test lets the last day in even when its time of day is earlier than
            // c's. For example, first Monday 10:00 and last Sunday 09:00 still gives 7 cells.
            while (c.before(c3) || CalendarUtils.isSameDay(c, c3)) {
                val dateView = AgendaDateView(context)
                // Each cell gets its own copy, since c keeps advancing after this.
                dateView.date = c.clone() as Calendar
                dateView.setOnClickListener {
                    mListener?.onCalendarioDateViewClicked(dateView.date)
                    onDateViewClicked(dateView)
                }
                if (DateUtils.isToday(c.timeInMillis)) {
                    dateView.current = true
                    dateView.updateStyle()
                }
                if (CalendarUtils.isSameDay(mSelected, c)) {
                    dateView.dateSelected = true
                    mAgendaDateView = dateView
                    // Clearing mSelected means the preselection is applied only once.
                    mSelected = null
                    dateView.updateStyle()
                }
                // Example: a width of 1080 over 7 days makes each cell 154 px, and the 2 px left
                // over by integer division stay unused.
                val linearLayoutParams = ViewGroup.LayoutParams(width / mCalendarDays, ViewGroup.LayoutParams.WRAP_CONTENT)

                mLinearLayout?.addView(dateView, linearLayoutParams)
                c.add(Calendar.DATE, 1)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val host = activity
        // A listener is cleared only if it is the host activity itself, so that the shared static
        // field does not keep the activity alive past a rotation or finish.
        if (host != null && (host.isChangingConfigurations || host.isFinishing)) {
            if (mListener === host) mListener = null
            if (mListenerDimens === host) mListenerDimens = null
        }
    }

    private fun onDateViewClicked(dateView: AgendaDateView) {
        if (dateView.isSelected) {
            mAgendaDateView = dateView
            dateView.updateStyle()

        }

        if (mListener != null) {
            mListener?.onCalendarioDateSelected(dateView.date)
        }
        dateView.dateSelected = true
        dateView.updateStyle()
        // The previous cell is unhighlighted only when it is on another day, so tapping the
        // current cell keeps it selected.
        if (mAgendaDateView != null && !CalendarUtils.isSameDay(mAgendaDateView?.date, dateView.date)) {
            mAgendaDateView?.dateSelected = false
            mAgendaDateView?.updateStyle()
        }
        mAgendaDateView = dateView
    }

    /**
     * Searches the range shifted back (next) or forward one page of mCalendarDays for the first
     * day whose DAY_OF_WEEK matches, then selects the cell at that index here. Example: a Mon–Sun
     * page with Calendar.WEDNESDAY gives position 2, the third cell.
     */
    fun setDayOfWeek(dayOfWeek: Int, next: Boolean) {
        //Recalculamos fechas
        if (mCalendarDays == 0) {
            val c1 = first?.clone() as Calendar
            val c2 = last?.clone() as Calendar
            calculateDays(c1, c2)
        }

        val c1 = first?.clone() as Calendar
        val c2 = last?.clone() as Calendar
        if (next) {
            c1.add(Calendar.DATE, -mCalendarDays)
            c2.add(Calendar.DATE, -mCalendarDays)
        } else {
            c1.add(Calendar.DATE, mCalendarDays)
            c2.add(Calendar.DATE, mCalendarDays)
        }
        var position = -1
        var i = 0
        while ((c1.before(c2) || CalendarUtils.isSameDay(c1, c2)) && position == -1) {
            if (c1.get(Calendar.DAY_OF_WEEK) == dayOfWeek) {
                position = i
            }
            c1.add(Calendar.DATE, 1)
            i++
        }
        // A one-day strip always selects its only cell, whatever its weekday.
        if (mCalendarDays == 1) {
            position = 0
        }
        // position stays -1 when no day matches, and the child count is 0 before onViewCreated; in
        // both cases nothing is selected.
        if (mLinearLayout != null && position >= 0 && (mLinearLayout?.childCount ?: 0) > position) {
            mAgendaDateView = mLinearLayout?.getChildAt(position) as AgendaDateView
            mAgendaDateView?.let { onDateViewClicked(it) }
        }

    }

    /**
     * Counts calendar days inclusive while advancing c1 in place, so callers pass clones. Example:
     * Monday to Sunday gives 7.
     */
    private fun calculateDays(c1: Calendar, c2: Calendar): Int {
        var days = 0
        while (c1.before(c2) || CalendarUtils.isSameDay(c1, c2)) {
            ++days
            c1.add(Calendar.DATE, 1)
        }
        mCalendarDays = days
        return days
    }

    fun unselectDay() {
        if (mAgendaDateView != null) {
            mAgendaDateView?.dateSelected = false
            mAgendaDateView?.updateStyle()
            mAgendaDateView = null
        }
    }

    companion object {

        private const val ARG_FIRST = "ARG_FIRST"
        private const val ARG_LAST = "ARG_LAST"
        /**
         * These are static, so each newInstance call replaces the listeners for every live
         * instance.
         */
        var mListener: UECalendarioListener? = null
        var mListenerDimens: UECalendarioDimensListener? = null

        fun newInstance(
            selected: Calendar?, first: Calendar, last: Calendar,
            listener: UECalendarioListener? = null,
            listenerDimens: UECalendarioDimensListener? = null
        ): WeeklyCalendarFragment {
            val fragment = WeeklyCalendarFragment()
            val args = Bundle()
            // The range is stored as epoch millis in the arguments, so it survives recreation,
            // unlike selected.
            args.putLong(ARG_FIRST, first.timeInMillis)
            args.putLong(ARG_LAST, last.timeInMillis)

            mListener = listener
            mListenerDimens = listenerDimens
            fragment.mSelected = selected
            fragment.arguments = args
            return fragment
        }
    }
}
