/*
 * Shows a RecyclerView list of sports events grouped under month headers, with a month header that
 * sticks to the top while scrolling. The position maps (items, itemPositions, sectionPositions)
 * come from ResultAdapter, and this class reads them to choose a view holder for each event
 * subclass or competition header. When an event is bound, its neighbours in objects decide its
 * round label, its background shape and whether a bottom margin ends the month. The sticky header
 * follows the same month logic: getHeaderPositionForItem finds the nearest section above a
 * position, and bindHeaderData writes that section's month name.
 */
package com.telnoto.marca.fragments.mysection.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telnoto.marca.R
import com.telnoto.marca.fragments.marcadores.adapter.ResultAdapter
import com.telnoto.marca.fragments.mysection.FragmentMySectionEvents
import com.telnoto.marca.fragments.myteam.MyTeamResultFragment
import com.telnoto.marca.holders.events.EventViewHolder
import com.telnoto.marca.utils.IStickyManager
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem
import com.ue.projects.framework.uecoreeditorial.application.UECoreApplication
import com.ue.projects.framework.uecoreeditorial.utils.DateUtils
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.Etapa
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.GranPremio
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.Encuentro
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoTenis
import com.ue.projects.framework.ueeventosdeportivos.holders.agenda.TypeBgAgenda
import com.ue.projects.framework.ueeventosdeportivos.holders.agenda.UEAgendaEncuentroViewHolder
import com.ue.projects.framework.ueeventosdeportivos.holders.agenda.UEAgendaTennisViewHolder
import com.ue.projects.framework.ueeventosdeportivos.holders.agenda.cycling.UEAgendaCyclingViewHolder
import com.ue.projects.framework.ueeventosdeportivos.holders.agenda.motor.UEAgendaMotorViewHolder
import com.ue.projects.framework.ueeventosdeportivos.holders.result.OnMatchDayListener
import com.ue.projects.framework.ueeventosdeportivos.listeners.UEAgendaEncuentroClickListener
import com.ue.projects.framework.ueeventosdeportivos.listeners.UEAgendaEventPinListener

import java.util.Locale

/**
 * The constructor hands objects, huecos and positions to ResultAdapter. It also keeps objects as a
 * property so that onBindViewHolderItem can look up the events before and after the current one.
 * The adapter passes itself to the agenda holders as their click listener.
 */
class MySectionEventsAdapter(
    private val context: Context, stickyManager: IStickyManager?,
    private val listener: OnMatchDayListener,
    private val pinListener: UEAgendaEventPinListener, val objects: List<EventoDeportivo>,
    huecos: List<UEAdItem>,
    positions: Array<Int?>
) :
    ResultAdapter<EventoDeportivo>(
        context,
        stickyManager,
        objects,
        huecos,
        EventoDeportivo::class.java,
        UEAdItem::class.java,
        positions
    ), StickyHeaderInterface, UEAgendaEncuentroClickListener {

    override fun updateList(data: List<EventoDeportivo>) {
        // Rebuilds the adapter with the new data through init. It reuses the ad slots (huecos) and
        // ad positions it already holds, and spreads positions as varargs.
        init(
            context, data, huecos,
            EventoDeportivo::class.java, UEAdItem::class.java, *positions.toTypedArray()
        )
    }


    /**
     * Both dates are formatted to the full month name in the app language, and only that name is
     * compared, so the year plays no part. A missing date becomes a single space, so a null
     * previous matches only a current that also lacks a date.
     */
    override fun isTheSameSection(previous: EventoDeportivo?, current: EventoDeportivo): Boolean {
        val locale =
            Locale.forLanguageTag(UECoreApplication.getInstance().getLanguage())
        val stringPrevious: String = if (previous?.fecha != null)
            DateUtils.updateFormatStrDate(
                previous.fecha,
                "yyyy-MM-dd'T'HH:mm",
                "MMMM", locale) else " "
        val stringCurrent: String = if (current.fecha != null)
            DateUtils.updateFormatStrDate(
                current.fecha,
                "yyyy-MM-dd'T'HH:mm",
                "MMMM", locale) else " "
        return TextUtils.equals(stringPrevious, stringCurrent)
    }

    override fun onCuotaClickListener(
        competitionName: String?,
        local: String?,
        visit: String?,
        url: String?
    ) {

    }

    /**
     * Maps the view-type constants from getItemViewTypeCustomization to holder factories. Any
     * other type falls through to EventViewHolder, which also receives the app language.
     */
    override fun onCreateViewHolderItem(
        viewParent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        if (viewType == COMPETITION_HEADER_TYPE) {
            return MiMarcaCompetitionHeaderViewHolder.onCreate(viewParent)
        } else if (viewType == MATCH_TYPE) {
            return UEAgendaEncuentroViewHolder.onCreate(viewParent)
        } else if (viewType == MOTOR_TYPE) {
            return UEAgendaMotorViewHolder.onCreate(viewParent)
        } else if (viewType == CYCLING_TYPE) {
            return UEAgendaCyclingViewHolder.onCreate(viewParent)
        } else if (viewType == TENNIS_TYPE) {
            return UEAgendaTennisViewHolder.onCreate(viewParent)
        } else {
            return EventViewHolder.onCreate(viewParent, UECoreApplication.getInstance().getLanguage())
        }
    }

    /**
     * Section rows are month headers, bound by onBindViewHolderSection below.
     */
    override fun onCreateViewHolderSection(viewParent: ViewGroup): RecyclerView.ViewHolder {

        return MiMarcaMonthHeaderViewHolder.onCreate(viewParent)
    }

    override fun onBindViewHolderSection(
        viewHolder: RecyclerView.ViewHolder,
        position: Int,
        item: EventoDeportivo
    ) {
        // Uses the same month-name formatting as isTheSameSection, so a header shows the value
        // that defined its section.
        val monthCat =
            Locale.forLanguageTag(UECoreApplication.getInstance().getLanguage())
        val monthDate: String = if (item.fecha != null)
            DateUtils.updateFormatStrDate(
                item.fecha,
                "yyyy-MM-dd'T'HH:mm",
                "MMMM", monthCat) else " "

        (viewHolder as MiMarcaMonthHeaderViewHolder).onBind(monthDate)
    }


    override fun onBindViewHolderItem(holder: RecyclerView.ViewHolder, pos: Int, item: EventoDeportivo) {

        // Headers from FragmentMySectionEvents are bound here but do not return, so the steps
        // below still run for them.
        if ((holder is MiMarcaCompetitionHeaderViewHolder) && (item is FragmentMySectionEvents.HeaderMatch)) {
            (holder as? MiMarcaCompetitionHeaderViewHolder)?.onBind(
                item.textHeader,
                item.idApiCompetition
            )
        }

        if ((holder is MiMarcaCompetitionHeaderViewHolder) && (item is MyTeamResultFragment.HeaderMatch)) {
            (holder as? MiMarcaCompetitionHeaderViewHolder)?.onBind(
                item.textHeader,
                item.idApiCompetition
            )
            return
        }

        // Converts the adapter position, which includes section and ad rows, into the index used
        // to look up neighbours in objects.
        val realCurrentPosition = getOriginalItemPosition(pos)
        var jornada: String? = getRoundName(item)

        // The neighbours are null at either end of objects.
        val previousEvent = if (realCurrentPosition > 0) objects[realCurrentPosition - 1] else null
        val followingEvent = if (realCurrentPosition < objects.size - 1) objects[realCurrentPosition + 1] else null

        // A competition header next to an event counts as a group boundary, the same as having no
        // neighbour.
        val isPreviousEventHeaderCompetition = (previousEvent is FragmentMySectionEvents.HeaderMatch) || (previousEvent is MyTeamResultFragment.HeaderMatch)
        val isFollowingEventHeaderCompetition = (followingEvent is FragmentMySectionEvents.HeaderMatch) || (followingEvent is MyTeamResultFragment.HeaderMatch)

        val typeBg: TypeBgAgenda
        var showMatchdayName = true
        var lastEventOfTheMonth = true

        // When a real event comes before this one, the matchday label is hidden. jornada is
        // cleared if both events share a round name. For example, with previous "Jornada 5" and
        // current "Jornada 5", jornada becomes null; with previous "Jornada 4", it stays "Jornada
        // 5" and only showMatchdayName turns false.
        if (previousEvent != null && !isPreviousEventHeaderCompetition) {

            jornada =
                    if (getRoundName(previousEvent) == jornada)
                        null
                    else
                        jornada

            showMatchdayName = false
        }

        // An event is last unless another event that is not a header follows it.
        if (realCurrentPosition < objects.size - 1 && !isFollowingEventHeaderCompetition) {
            lastEventOfTheMonth = false
        }

        // For example, an event right after a header with another event following gives
        // showMatchdayName true and lastEventOfTheMonth false, so FIRST.
        typeBg = getTypeBg(showMatchdayName, lastEventOfTheMonth)

        if (holder is EventViewHolder) {

            // Events whose estado id is "0" show the weekday, date and time. Any other state, or a
            // null estado, shows only the date.
            val format =
                    when (item.estado?.id) {
                    "0" -> {
                        "EEE. dd MMM yyyy   HH:mm"
                    }
                    else -> {
                        "dd MMM yyyy"
                    }
                }

            (holder as? EventViewHolder)?.onBind(item, listener, pinListener, jornada, showMatchdayName, lastEventOfTheMonth, format)

        } else if (holder is UEAgendaEncuentroViewHolder) {
            // The unchecked cast relies on getItemViewTypeCustomization having picked MATCH_TYPE
            // only for Encuentro items. A null competition name becomes "". Passing this as the
            // listener sends taps to onEventClickListener.
            holder.onBind(
                item as Encuentro,
                (item.competicion.nombre)?:"",
                null,
                this,
                pinListener,
                typeBg,
                jornada,
                "EEE. dd MMM yyyy   HH:mm"
            )
        } else if (holder is UEAgendaTennisViewHolder) {
            holder.onBind(
                item as PartidoTenis,
                null,
                this,
                pinListener,
                typeBg,
                jornada,
                "EEE. dd MMM yyyy   HH:mm"
            )
        } else if (holder is UEAgendaMotorViewHolder) {
            holder.onBind(
                item as GranPremio,
                null,
                this,
                pinListener,
                typeBg,
                jornada,
                "EEE. dd MMM yyyy   HH:mm"
            )
        } else if (holder is UEAgendaCyclingViewHolder) {
            holder.onBind(
                item as Etapa,
                null,
                this,
                pinListener,
                typeBg,
                jornada,
                "EEE. dd MMM yyyy   HH:mm"
            )
        }

        // monthDate and currentMonthDate hold the month names of this event and the next one, with
        // "" where a date is missing.
        val monthDate: String
        val currentMonthDate: String

        if (followingEvent != null) {

            val monthCat =
                Locale.forLanguageTag(UECoreApplication.getInstance().getLanguage())
            monthDate = if (item.fecha != null)
                DateUtils.updateFormatStrDate(
                    item.fecha,
                    "yyyy-MM-dd'T'HH:mm",
                    "MMMM", monthCat)
            else ""

            currentMonthDate = if (followingEvent.fecha != null)
                DateUtils.updateFormatStrDate(
                    followingEvent.fecha,
                    "yyyy-MM-dd'T'HH:mm",
                    "MMMM", monthCat) else ""
        } else {
            monthDate = ""
            currentMonthDate = ""
        }

        // The bottom margin is only shown after the last event of a month
        val viewLastItemOfMonth =
            holder.itemView.findViewById<View>(R.id.results_agenda__bottom_margin_last_month)
        // The margin is visible when there is no next event or the next event's month name
        // differs. Two missing dates both give "" and count as the same month.
        viewLastItemOfMonth?.visibility =
            if (followingEvent != null)
                if (monthDate == currentMonthDate) View.GONE else View.VISIBLE
            else View.VISIBLE
    }

    /**
     * Both flags true gives ONLY; only last gives LAST; only first gives FIRST; neither gives
     * ITEM.
     */
    private fun getTypeBg(firstEventOfTheDay: Boolean, lastEventOfTheDay: Boolean): TypeBgAgenda {
        return if (firstEventOfTheDay && lastEventOfTheDay) {
            TypeBgAgenda.ONLY
        } else if (lastEventOfTheDay) {
            TypeBgAgenda.LAST
        } else if (firstEventOfTheDay) {
            TypeBgAgenda.FIRST
        } else
            TypeBgAgenda.ITEM
    }


    /**
     * Checks run in order and the first match wins. A GranPremio name containing ", " yields the
     * text after the last separator, so "A, B" gives "B". Otherwise a non-empty classificationType
     * is used. An Etapa uses a non-empty ciudad. A digits-only matchDayName on an id not starting
     * with "04" is wrapped in R.string.jornada_x, so "5" is formatted through that string. Any
     * other non-empty matchDayName is used as is, and anything else gives null.
     */
    private fun getRoundName(event: EventoDeportivo): String? {
        return if ((event is GranPremio) && event.name.contains(", "))
                event.name.substringAfterLast(", ")
            else if ((event is GranPremio) &&
                (null != event.classificationType && event.classificationType.isNotEmpty()))
                event.classificationType
            else if ((event is Etapa) &&
                (null != event.ciudad && event.ciudad.isNotEmpty()))
                event.ciudad
            else if (!event.id.startsWith("04") &&
                (null != event.matchDayName && event.matchDayName.isNotEmpty() && TextUtils.isDigitsOnly(event.matchDayName)))
                context.getString(R.string.jornada_x, event.matchDayName)
            else if (null != event.matchDayName && event.matchDayName.isNotEmpty())
                event.matchDayName
            else null
    }


    /**
     * The checks run in this order and the first true one decides, so an item passing two checks
     * gets the earlier type. Positions matching none of them are left to ResultAdapter.
     */
    override fun getItemViewTypeCustomization(position: Int): Int {
        return if (isCompetitionHeader(position)) {
            COMPETITION_HEADER_TYPE
        } else if (isTennis(position)) {
            TENNIS_TYPE
        } else if (isMatch(position)) {
            MATCH_TYPE
        } else if (isMotor(position)) {
            MOTOR_TYPE
        } else if (isCycling(position)) {
            CYCLING_TYPE
        } else {
            super.getItemViewTypeCustomization(position)
        }
    }

    fun isCompetitionHeader(position: Int): Boolean {
        // itemPositions maps an adapter position to an index in items. The is-checks below use the
        // same lookup.
        return (items[itemPositions[position]] is FragmentMySectionEvents.HeaderMatch) || (items[itemPositions[position]] is MyTeamResultFragment.HeaderMatch)
    }

    fun isMatch(position: Int): Boolean {
        return items[itemPositions[position]] is Encuentro
    }

    fun isMotor(position: Int): Boolean {
        return items[itemPositions[position]] is GranPremio
    }

    fun isCycling(position: Int): Boolean {
        return items[itemPositions[position]] is Etapa
    }

    fun isTennis(position: Int): Boolean {
        return items[itemPositions[position]] is PartidoTenis
    }

    /**
     * Walks backwards from itemPosition to the nearest section position, and returns 0 if none is
     * found. For example, with sections at 0 and 7, item 10 gives 7.
     */
    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        var headerPosition = 0
        var currentPosition = itemPosition
        do {
            if (this.isSection(currentPosition)) {
                headerPosition = currentPosition
                break
            }
            currentPosition -= 1
        } while (currentPosition >= 0)
        return headerPosition
    }

    override fun getHeaderLayout(headerPosition: Int): Int {
        return R.layout.mi_marca_month_section
    }

    /**
     * A null event or a missing date yields " ", which is not empty, so the header stays visible.
     * It is hidden only when the formatter returns an empty string.
     */
    override fun bindHeaderData(header: View, headerPosition: Int) {
        val event = sectionPositions[headerPosition]


        val monthCat =
            Locale.forLanguageTag(UECoreApplication.getInstance().getLanguage())
        val monthDate: String = if (event?.fecha != null)
            DateUtils.updateFormatStrDate(
                event.fecha,
                "yyyy-MM-dd'T'HH:mm",
                "MMMM", monthCat)
        else " "

        val txtHeader = header.findViewById<TextView>(R.id.mi_marca_month_header)

        txtHeader?.visibility = if (monthDate.isEmpty()) View.GONE else View.VISIBLE

        txtHeader?.text = monthDate
    }

    override fun isHeader(itemPosition: Int): Boolean {
        return isSection(itemPosition)
    }

    override fun getViewTypeCount(): Int {
        return 6
    }

    /**
     * These values come from getItemViewTypeCustomization and are switched on in
     * onCreateViewHolderItem.
     */
    companion object {
        const val COMPETITION_HEADER_TYPE = 1
        const val MATCH_TYPE = 2
        const val MOTOR_TYPE = 3
        const val CYCLING_TYPE = 4
        const val TENNIS_TYPE = 5
    }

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
        // Only url and eventId are forwarded, each falling back to "". The second argument is
        // always "" and the flag is always true, and the other parameters are ignored.
        listener.onItemFootballClick(url ?: "", "", eventId ?: "", true)
    }

    override fun onEnlaceClickListener(nombreEnlace: String?, idParent: String?, idTab: String?) {

    }

}
