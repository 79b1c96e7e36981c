/*
 * Shows a horizontally scrolling row of filter chips. The chips come from a list of Filter values,
 * and their state comes from a caller-supplied EnumMap of selected filters. One of the loadData
 * methods stores the listener, the selection map and the chip list. updateData then discards and
 * rebuilds every chip through createChip, which works out each chip's disabled state, styling,
 * count badge and click behaviour. Chips change the caller's own map directly: they drop SPORTS or
 * RIVALS entries, toggle LIVES or ALL, and clear everything on REMOVE. setEnable,
 * updateAvailableValuesCount and notifyDataChange redraw the stored chip list, while
 * hideCompetitionChips waits for the next redraw.
 */
package com.ue.projects.framework.ueeventosdeportivos.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ue.projects.framework.ueeventosdeportivos.R
import com.ue.projects.framework.ueeventosdeportivos.conf.UEDeportivosCodes
import com.ue.projects.framework.ueeventosdeportivos.utils.dpToPx
import java.util.EnumMap

class FilterHorizontalViews : HorizontalScrollView {

    /**
     * Holds the chips. It is looked up once in init, and updateData empties and refills it on
     * every rebuild.
     */
    private var container: LinearLayout? = null
    /**
     * The current chip order, kept between rebuilds so that updateData() with no argument redraws
     * the same set of chips.
     */
    private val mItems: MutableList<Filter> = arrayListOf()
    private var mListener: FilterHorizontalViewListener? = null
    /**
     * A key that is present means its chip is checked, and the list size is the number on the
     * badge. An entry with an empty list is checked but shows no number.
     */
    private var mFiltersSelected: EnumMap<Filter, List<String>> = EnumMap(Filter::class.java)
    /**
     * Its prefix decides which label the MATCHDAY chip shows.
     */
    private var mTournamentId: String? = null
    /**
     * When false, every chip gets the disabled background and no click listener. Text colour still
     * follows only the per-chip disable flag.
     */
    private var isEnable = true
    private var hideCompetitionChip = false
    /**
     * Available value counts per filter. A missing key leaves SPORTS and COMPETITIONS enabled but
     * disables LIVES, which reads it as 0.
     */
    private var mAvailableFilterValuesCount: Map<Filter, Int> = emptyMap()

    interface FilterHorizontalViewListener {
        fun onFilterSelected(filter: Filter)
    }

    /**
     * resName is the string resource used as the chip's label and as its tag.
     */
    enum class Filter(val resName: Int) {
        ALL(R.string.show_all),
        LIVES(R.string.ed_live),
        COMPETITIONS(R.string.ed_competition),
        SPORTS(R.string.ed_sport),
        TEAMS(R.string.ed_teams),
        RIVALS(R.string.ed_rivals),
        SEASONS(R.string.season_title),
        MATCHDAY(R.string.match_day),
        REMOVE(R.string.ed_clear_filter);
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
            context,
            attrs,
            defStyle
    ) {
        init()
    }

    /**
     * Inflates the layout with this view as root, then looks up the chip container inside it.
     */
    private fun init() {
        val view = inflate(context, R.layout.filter_horizontal_view, this)
        container = view.findViewById(R.id.ed_filter__container__chips_group)
    }

    fun loadDataInit(
            filtersSelected: EnumMap<Filter, List<String>>,
            listener: FilterHorizontalViewListener?
    ) {
        this.mListener = listener
        this.mFiltersSelected = filtersSelected
        updateData(getDefaultItemsState())
    }

    fun loadDataInitCompetitionCalendarMatchDays(
            filtersSelected: EnumMap<Filter, List<String>>,
            tournamentId: String?,
            listener: FilterHorizontalViewListener?,
            teams: Boolean,
            rivals: Boolean
    ) {
        this.mListener = listener
        this.mFiltersSelected = filtersSelected
        this.mTournamentId = tournamentId
        updateData(getCompetitionCalendarDefaultItemsState(teams, rivals))
    }

    /**
     * A null or empty list keeps the previous mItems, so passing an empty list redraws the old
     * chips instead of clearing them.
     */
    private fun updateData(items: List<Filter>? = null) {
        if (items != null && items.isNotEmpty()) {
            mItems.clear()
            mItems.addAll(items)
        }

        // Chips are recreated from scratch, so each one reflects the current selection, counts and
        // enable flags.
        container?.removeAllViews()

        mItems.forEachIndexed { _, item ->
            val view = createChip(context, item)
            // Each chip gets its own wrap-content params of this view's params type, with a right
            // margin
            view?.let {
                // The margin of 14 is in raw pixels. If this view's params are of another type or
                // null, no params are set here and addView supplies the container's defaults.
                when (layoutParams) {
                    is ConstraintLayout.LayoutParams -> {
                        val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        params.setMargins(0, 0, 14, 0)
                        it.layoutParams = params
                    }
                    is LinearLayout.LayoutParams -> {
                        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        params.setMargins(0, 0, 14, 0)
                        it.layoutParams = params
                    }
                    is FrameLayout.LayoutParams -> {
                        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        params.setMargins(0, 0, 14, 0)
                        it.layoutParams = params
                    }
                }
            }
            container?.addView(view)
        }
    }

    private fun createChip(context: Context, item: Filter): View? {
        // Inflating with a null root returns the chip unattached, so updateData can add it with
        // its own params.
        val chipView = inflate(context, R.layout.ed_item_chip, null) as LinearLayout?
        val chipName = chipView?.findViewById<TextView>(R.id.ed_item_filter__lb__name)
        val chipEndContainer: LinearLayout? =
                chipView?.findViewById(R.id.ed_item_filter__container__end)
        val chipSelectedNumber = chipView?.findViewById<TextView>(R.id.ed_item_filter__lb__number)
        val chipLiveImg = chipView?.findViewById<ImageView>(R.id.ed_item_filter__img__start)
        val chipEndImg = chipView?.findViewById<ImageView>(R.id.ed_item_filter__img__end)

        chipName?.text = context.getString(item.resName)

        // The prefix checks run in order, motor first. For example, a tournament id starting with
        // the tennis code gets the round label on MATCHDAY; any other chip or id keeps the default
        // label.
        when {
            item == Filter.MATCHDAY && mTournamentId?.startsWith(UEDeportivosCodes.TYPE_SPORT_MOTOR) == true -> {
                chipName?.text = context.getString(R.string.directo_motor_gp)
            }
            item == Filter.MATCHDAY && mTournamentId?.startsWith(UEDeportivosCodes.TYPE_SPORT_CICLISMO) == true -> {
                chipName?.text = context.getString(R.string.resultado_ciclismo_etapa_header)
            }
            item == Filter.MATCHDAY && mTournamentId?.startsWith(UEDeportivosCodes.TYPE_SPORT_TENIS) == true -> {
                chipName?.text = context.getString(R.string.round)
            }
            else -> {
                chipName?.text = context.getString(item.resName)
            }
        }

        // The tag is always the enum's default label, even when the MATCHDAY text was replaced.
        chipView?.tag = context.getString(item.resName)

        var disable = false

        // A COMPETITIONS entry with an empty list does not count as selected.
        val isCompetitionSelected = mFiltersSelected[Filter.COMPETITIONS]?.isNotEmpty() == true

        val filterCount = mAvailableFilterValuesCount[item]

        // SPORTS, for example, is disabled at a count of 1, and with no count it is disabled only
        // when a competition is selected. In that case its selection is also dropped from the
        // caller's map before isChecked is read below.
        when (item) {
            Filter.SPORTS -> {
                if (isCompetitionSelected) {
                    mFiltersSelected.remove(item)
                }

                disable = (filterCount != null && filterCount <= 1) || isCompetitionSelected
            }
            Filter.COMPETITIONS -> {
                disable = (filterCount != null && filterCount <= 1) || hideCompetitionChip
            }
            Filter.LIVES -> {
                disable = (filterCount ?: 0) == 0
            }
            Filter.MATCHDAY, Filter.ALL -> {
                // MATCHDAY and ALL lock once both TEAMS and RIVALS keys are present.
                disable = mFiltersSelected.containsKey(Filter.TEAMS) &&
                        mFiltersSelected.containsKey(Filter.RIVALS)
            }
            Filter.RIVALS -> {
                // RIVALS only works alongside a TEAMS entry; without one it is disabled and its
                // own entry is removed.
                disable = !mFiltersSelected.containsKey(Filter.TEAMS)

                if (disable) {
                    mFiltersSelected.remove(item)
                }
            }
            else -> {
            }
        }

        // Adds type-specific adornments: the tinted live icon for LIVES, and the end container for
        // filters that open a value list.
        when (item) {
            Filter.LIVES -> {
                chipLiveImg?.visibility = View.VISIBLE

                val colorId = if (isEnable && !disable) {
                    R.color.ed_chip_color_live
                } else {
                    R.color.ed_chip_color_live_disabled
                }

                chipLiveImg?.imageTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(context, colorId))
            }

            Filter.SPORTS, Filter.COMPETITIONS, Filter.MATCHDAY, Filter.TEAMS -> {
                chipEndContainer?.visibility = View.VISIBLE
            }
            Filter.RIVALS -> {
                chipEndContainer?.visibility = View.VISIBLE
                chipView?.setBackgroundColor(R.drawable.bg_item_filter_sport_result_disable)
            }
            Filter.ALL, Filter.REMOVE, Filter.SEASONS -> {
            }
        }

        // Read after the removals above, so a dropped SPORTS or RIVALS entry shows as unchecked.
        val isChecked = mFiltersSelected.containsKey(item)

        setCheckedStyles(chipView, chipName, chipEndImg, item, isChecked, disable)

        val filterSize = mFiltersSelected[item]?.size ?: 0

        // The badge appears only for list-valued filters with entries. For example, TEAMS mapped
        // to two ids shows "2".
        if (isChecked && filterSize > 0 &&
                (item == Filter.SPORTS || item == Filter.COMPETITIONS ||
                        item == Filter.MATCHDAY || item == Filter.TEAMS || item == Filter.RIVALS)) {
            chipSelectedNumber?.text = "${mFiltersSelected[item]?.size}"
            chipSelectedNumber?.visibility = View.VISIBLE
        } else {
            chipSelectedNumber?.visibility = View.GONE
        }

        // Disabled chips get a null listener, so a chip reused from an enabled state cannot stay
        // clickable.
        chipView?.setOnClickListener(if (isEnable && !disable) {
            View.OnClickListener {
                // Posted so the scroll runs after the click is handled, bringing the clicked
                // chip's left edge into view.
                container?.post { smoothScrollTo(it.left - it.paddingLeft, it.top) }

                // Only REMOVE, LIVES and ALL change the map here, by clearing it or toggling the
                // key with an empty list. The other filters leave it unchanged for the listener to
                // handle.
                when (item) {
                    Filter.REMOVE -> {
                        mFiltersSelected.clear()
                    }
                    Filter.LIVES, Filter.ALL -> {
                        if (mFiltersSelected.containsKey(item)) {
                            mFiltersSelected.remove(item)
                        } else {
                            mFiltersSelected[item] = emptyList()
                        }
                    }
                    Filter.MATCHDAY, Filter.COMPETITIONS, Filter.SPORTS, Filter.RIVALS, Filter.TEAMS -> {
                    }
                    Filter.SEASONS -> {
                    }
                    else -> {
                    }
                }

                // Nothing here rebuilds the chips, so a click shows up visually only after
                // notifyDataChange, a reload or another rebuild.
                mListener?.onFilterSelected(item)
            }
        } else {
            null
        })
        return chipView
    }

    /**
     * Picks the selected, unselected or disabled background and sets padding and colours. REMOVE
     * instead gets a transparent background, narrower 5dp side padding and its own text colour
     * whatever its state. The end icon is tinted with SRC_IN in every case.
     */
    private fun setCheckedStyles(
            chip: LinearLayout?,
            chipName: TextView?,
            chipEndImg: ImageView?,
            item: Filter,
            isChecked: Boolean = false,
            disable: Boolean = false
    ) {
        if (item != Filter.REMOVE) {
            chip?.setBackgroundResource(if (isEnable && !disable) {
                if (isChecked) {
                    R.drawable.bg_item_filter_sport_result_selected
                } else {
                    R.drawable.bg_item_filter_sport_result_unselected
                }
            } else {
                R.drawable.bg_item_filter_sport_result_disable
            })
            chipName?.setTextColor(
                    ContextCompat.getColor(context, if (disable) {
                        R.color.ed_chip_color_disable
                    } else {
                        R.color.ed_chip_text_color
                    })
            )
            chip?.setPadding(
                    context.dpToPx(16),
                    context.dpToPx(7),
                    context.dpToPx(16),
                    context.dpToPx(7)
            )
        } else {
            chip?.setBackgroundResource(android.R.color.transparent)
            chip?.setPadding(context.dpToPx(5), context.dpToPx(7), context.dpToPx(5), context.dpToPx(7))
            chipName?.setTextColor(
                    ContextCompat.getColor(context, R.color.ed_chip_color_deleted)
            )
        }

        chipEndImg?.setColorFilter(
                ContextCompat.getColor(
                        context,
                        if (disable) R.color.ed_chip_color_disable else R.color.ed_chip_text_color
                ),
                PorterDuff.Mode.SRC_IN
        )

        // Also turns off the chip view's enabled state, on top of removing the click listener.
        chip?.isEnabled = !disable
    }

    /**
     * The default row: LIVES, SPORTS, COMPETITIONS, then REMOVE last.
     */
    private fun getDefaultItemsState(): List<Filter> = mutableListOf<Filter>().apply {
        add(Filter.LIVES)
        add(Filter.SPORTS)
        add(Filter.COMPETITIONS)
        add(Filter.REMOVE)
    }

    /**
     * With teams true and rivals false, for example, the list is ALL, MATCHDAY, TEAMS, REMOVE.
     */
    private fun getCompetitionCalendarDefaultItemsState(
            teams: Boolean,
            rivals: Boolean
    ): List<Filter> = mutableListOf<Filter>().apply {
        add(Filter.ALL)
        add(Filter.MATCHDAY)
        if (teams) {
            add(Filter.TEAMS)
        }
        if (rivals) {
            add(Filter.RIVALS)
        }
        add(Filter.REMOVE)
    }

    /**
     * Redraws the existing chips so that the backgrounds and listeners pick up the new flag.
     */
    fun setEnable(enable: Boolean) {
        this.isEnable = enable

        updateData()
    }

    /**
     * Only stores the flag, which makes COMPETITIONS render disabled rather than hidden, and only
     * from the next rebuild on.
     */
    fun hideCompetitionChips(actualCompetition: Boolean) {
        hideCompetitionChip = actualCompetition
    }

    fun notifyDataChange() {
        updateData()
    }

    /**
     * Replaces the whole count map, so filters left out become uncounted, and then redraws.
     */
    fun updateAvailableValuesCount(availableValuesCount: Map<Filter, Int>) {
        mAvailableFilterValuesCount = availableValuesCount

        updateData()
    }
}
