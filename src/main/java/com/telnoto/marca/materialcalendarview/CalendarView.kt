/*
 * Shows a swipeable month calendar: a ViewPager of 2401 month pages, page MIDDLE being today's
 * month, each page a seven-column grid of 42 days. monthAt maps a page to its month and showMonth
 * maps a day back to a page, so setDate, the arrows and the today button all work by changing the
 * current item. Cells read selectedDay, subtitles and onlyEventDaysEnabled when they are built, so
 * each change calls notifyDataSetChanged. Every stored day is set to midnight so that Calendar
 * equality matches the cells.
 */
package com.telnoto.marca.materialcalendarview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.telnoto.marca.databinding.CalendarViewBinding
import com.telnoto.marca.databinding.CalendarViewDayBinding
import com.telnoto.marca.databinding.CalendarViewGridBinding
import com.telnoto.marca.materialcalendarview.listeners.OnDayClickListener
import com.telnoto.marca.materialcalendarview.listeners.OnTodayClickListener
import com.telnoto.marca.materialcalendarview.utils.CalendarProperties
import com.telnoto.marca.materialcalendarview.utils.DateUtils
import com.telnoto.marca.materialcalendarview.utils.DayColorsUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Month calendar: one page per month, swiped or moved with the header arrows; a tapped day is
 * selected and reported. Days can carry a subtitle (e.g. the match day), and can be limited to
 * those days.
 */
class CalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val binding = CalendarViewBinding.inflate(LayoutInflater.from(context), this, true)
    private val properties = CalendarProperties(context)
    /**
     * Computed once at construction and set to midnight; it anchors page MIDDLE and the today
     * highlight.
     */
    private val today: Calendar = Calendar.getInstance().also { DateUtils.setMidnight(it) }
    private var selectedDay: Calendar = today.clone() as Calendar
    /**
     * Keys are midnight Calendars so that the map lookup in getView, which relies on Calendar
     * equality, matches day cells built from firstDay.
     */
    private var subtitles: Map<Calendar, String> = emptyMap()
    private var onlyEventDaysEnabled = false
    private var onDayClickListener: OnDayClickListener? = null
    private var onTodayClickListener: OnTodayClickListener? = null

    init {
        orientation = VERTICAL
        binding.calendarViewPager.adapter = MonthsAdapter()
        binding.calendarViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = updateHeader(position)
        })
        // Arrows move one page; ViewPager clamps the item to the adapter's range, so at the first
        // or last page nothing happens.
        binding.previousButton.setOnClickListener { binding.calendarViewPager.currentItem -= 1 }
        binding.forwardButton.setOnClickListener { binding.calendarViewPager.currentItem += 1 }
        binding.monthlyCalendarToday.setOnClickListener {
            setDate(today.clone() as Calendar)
            onTodayClickListener?.onSelect()
        }
        showMonth(selectedDay)
    }

    fun setDate(date: Calendar) {
        // Cloned so later changes to the caller's Calendar do not move the selection, and set to
        // midnight so it equals the matching day cell.
        selectedDay = (date.clone() as Calendar).also { DateUtils.setMidnight(it) }
        showMonth(selectedDay)
    }

    fun setSubtitles(subtitles: Map<Calendar, String>) {
        // Each key is copied and set to midnight, e.g. a match at 21:30 on a date becomes that
        // date at 00:00, matching its day cell.
        this.subtitles = subtitles.mapKeys { (it.key.clone() as Calendar).also { day -> DateUtils.setMidnight(day) } }
        binding.calendarViewPager.adapter?.notifyDataSetChanged()
    }

    fun setOnlyEventDaysEnabled(enabled: Boolean) {
        onlyEventDaysEnabled = enabled
        binding.calendarViewPager.adapter?.notifyDataSetChanged()
    }

    fun setOnDayClickListener(listener: OnDayClickListener?) {
        onDayClickListener = listener
    }

    fun setOnTodayClickListener(listener: OnTodayClickListener?) {
        onTodayClickListener = listener
    }

    private fun showMonth(day: Calendar) {
        // Month offset from today, with MONTH counted from 0: today in March 2024 and a day in
        // January 2025 give (2025-2024)*12 + 0 - 2 = 10, so page MIDDLE + 10.
        val months = (day.get(Calendar.YEAR) - today.get(Calendar.YEAR)) * 12 + day.get(Calendar.MONTH) - today.get(Calendar.MONTH)
        binding.calendarViewPager.adapter?.notifyDataSetChanged()
        binding.calendarViewPager.setCurrentItem(MIDDLE + months, false)
        // Called directly because setCurrentItem fires no onPageSelected when the page stays the
        // same.
        updateHeader(binding.calendarViewPager.currentItem)
    }

    /**
     * Returns the first day of a page's month at midnight; DaysAdapter counts its grid back from
     * this day 1.
     */
    private fun monthAt(position: Int): Calendar = (today.clone() as Calendar).apply {
        set(Calendar.DAY_OF_MONTH, 1)
        add(Calendar.MONTH, position - MIDDLE)
    }

    private fun updateHeader(position: Int) {
        binding.currentDateLabel.text = SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(monthAt(position).time)
    }

    private inner class MonthsAdapter : PagerAdapter() {
        /**
         * 2401 pages: 1200 months on each side of today's month.
         */
        override fun getCount() = MIDDLE * 2 + 1
        override fun isViewFromObject(view: View, `object`: Any) = view === `object`
        /**
         * POSITION_NONE makes notifyDataSetChanged destroy and re-create every live page, which is
         * how a new selection, new subtitles and new enabling rules reach the grids.
         */
        override fun getItemPosition(`object`: Any) = POSITION_NONE

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val grid = CalendarViewGridBinding.inflate(LayoutInflater.from(context), container, false).calendarGridView
            grid.numColumns = 7
            grid.adapter = DaysAdapter(monthAt(position))
            container.addView(grid)
            return grid
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }

    /** Six weeks from the Monday on or before the first day of the month. */
    private inner class DaysAdapter(private val month: Calendar) : BaseAdapter() {
        private val firstDay = (month.clone() as Calendar).apply {
            // Steps back to Monday: DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so (d+5)%7 gives
            // 0 for Monday and 6 for Sunday; a month starting on a Wednesday (4) goes back 2 days.
            add(Calendar.DAY_OF_MONTH, -((get(Calendar.DAY_OF_WEEK) + 5) % 7))
        }

        override fun getCount() = 42
        override fun getItem(position: Int): Calendar = (firstDay.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, position) }
        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val cell = CalendarViewDayBinding.inflate(LayoutInflater.from(context), parent, false)
            val day = getItem(position)
            val subtitle = subtitles[day]
            cell.dayLabel.text = if (subtitle != null) "${day.get(Calendar.DAY_OF_MONTH)}\n$subtitle" else day.get(Calendar.DAY_OF_MONTH).toString()
            val inMonth = day.get(Calendar.MONTH) == month.get(Calendar.MONTH)
            // Days of neighbouring months are never enabled; with onlyEventDaysEnabled, only days
            // that have a subtitle are.
            val enabled = inMonth && (!onlyEventDaysEnabled || subtitle != null)
            when {
                !enabled -> cell.dayLabel.setTextColor(properties.anotherMonthsDaysLabelsColor)
                day == selectedDay -> DayColorsUtils.setSelectedDayColors(cell.dayLabel, properties)
                else -> DayColorsUtils.setCurrentMonthDayColors(day, today, cell.dayLabel, properties)
            }
            if (enabled) {
                cell.root.setOnClickListener {
                    // getItem returns a fresh copy, so storing it shares no Calendar with the
                    // grid; the rebuild moves the highlight.
                    selectedDay = day
                    binding.calendarViewPager.adapter?.notifyDataSetChanged()
                    onDayClickListener?.onDayClick(EventDay(day.clone() as Calendar))
                }
            }
            return cell.root
        }
    }

    companion object {
        private const val MIDDLE = 1200
    }
}
