/*
 * Turns a list of sports events into a RecyclerView list of sections grouped by round, with a
 * sticky header showing the round name of the section in view. Each item's class picks its view
 * type and row holder: football match, tennis match, motor grand prix, cycling stage, loading
 * placeholder or generic event. When a row is bound, the event is compared with its neighbours to
 * decide whether to show its date and which background shape it gets. getRoundName feeds both the
 * per-row grouping and the header titles. Row clicks come back through this adapter and go to the
 * OnMatchDayListener.
 */
package com.telnoto.marca.fragments.marcadores.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telnoto.marca.R
import com.telnoto.marca.fragments.marcadores.MatchDayCalendarFragment
import com.telnoto.marca.fragments.mysection.FragmentMySectionEvents
import com.telnoto.marca.fragments.mysection.adapter.StickyHeaderInterface
import com.telnoto.marca.holders.events.EventViewHolder
import com.telnoto.marca.utils.capitalizeFirst
import com.telnoto.marca.utils.IStickyManager
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem
import com.ue.projects.framework.uecoreeditorial.application.UECoreApplication
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.BlankViewHolder
import com.ue.projects.framework.uecoreeditorial.utils.DateUtils
import com.ue.projects.framework.uecoreeditorial.utils.Utils
import com.ue.projects.framework.ueeventosdeportivos.conf.SportType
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

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

class MatchDayEventsAdapter(
    private val context: Context,
    manager: IStickyManager?,
    private val listener: OnMatchDayListener,
    private val pinListener: UEAgendaEventPinListener,
    val objects: List<EventoDeportivo>,
    huecos: List<UEAdItem>,
    positions: Array<Int?>,
    val sportType: SportType,
    val groupsMatchDays: HashMap<Int?, Int>?
) : ResultAdapter<EventoDeportivo>(
    context, manager, objects, huecos, EventoDeportivo::class.java, UEAdItem::class.java, positions
), StickyHeaderInterface, UEAgendaEncuentroClickListener {

    /**
     * The listener is told whether the new list is empty before the rows are rebuilt. The rebuild
     * reuses the current ad slots (huecos) and their positions.
     */
    override fun updateList(data: List<EventoDeportivo>) {
        if (data.isEmpty()) {
            listener.onEmptyEventList()
        } else {
            listener.onFilledEventList()
        }
        this.init(context, data, huecos, EventoDeportivo::class.java, UEAdItem::class.java, *positions.toTypedArray())
    }


    /**
     * A loading item always stays in the current section. Otherwise the very first item (previous
     * null) always starts a section, and an item with an empty round name joins the section before
     * it. For example, previous "3" and current "" keeps the same section, while current "4"
     * starts a new one.
     */
    override fun isTheSameSection(previous: EventoDeportivo?, current: EventoDeportivo): Boolean {
        if (current is MatchDayCalendarFragment.LoadingItem) {
            return true
        }
        val matchDayName = current.matchDayName
        return previous != null && (TextUtils.isEmpty(matchDayName) || TextUtils.equals(
            previous.matchDayName,
            matchDayName
        ))
    }

    /**
     * COMPETITION_HEADER_TYPE and any type this method does not map fall through to the generic
     * EventViewHolder, built with the app language.
     */
    override fun onCreateViewHolderItem(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == MATCH_TYPE) {
            return UEAgendaEncuentroViewHolder.onCreate(viewGroup)
        }
        if (viewType == MOTOR_TYPE) {
            return UEAgendaMotorViewHolder.onCreate(viewGroup)
        }
        if (viewType == CYCLING_TYPE) {
            return UEAgendaCyclingViewHolder.onCreate(viewGroup)
        }
        if (viewType == TENNIS_TYPE) {
            return UEAgendaTennisViewHolder.onCreate(viewGroup)
        }
        if (viewType == LOADING_TYPE) {
            return BlankViewHolder.onCreate(viewGroup)
        }
        return EventViewHolder.onCreate(viewGroup, UECoreApplication.getInstance().getLanguage())
    }

    override fun onCreateViewHolderSection(viewGroup: ViewGroup): RecyclerView.ViewHolder {
      // Tennis sections get the not-visible header layout, so tennis rows show no round header
      // row.
      return if (sportType != SportType.TENIS) {
            MatchDayHeaderViewHolder.onCreate(viewGroup)
        } else {
            MatchDayHeaderViewHolder.onCreateEmptyContainer(viewGroup)
        }
    }

    override fun onBindViewHolderSection(viewHolder: RecyclerView.ViewHolder, position: Int, item: EventoDeportivo) {
        if (viewHolder is BlankViewHolder) {
            viewHolder.onBind(null)
        } else {
            // A null round name is bound as an empty title.
            val matchDayName = getRoundName(item)
            (viewHolder as MatchDayHeaderViewHolder).onBind(matchDayName ?: "")
        }
    }

    override fun onBindViewHolderItem(viewHolder: RecyclerView.ViewHolder, position: Int, item: EventoDeportivo) {
        if (viewHolder is BlankViewHolder) {
            viewHolder.onBind(null)
        } else {

            // The date pattern depends on the edition country code: "en" puts the month before the
            // day, any other value puts the day first.
            val locale = Locale.forLanguageTag(UECoreApplication.getInstance().getLanguage())
            val strPatternDate =
                if (UEMaster.getMaster(context)?.edition?.countryCode.equals("en")) "EEEE, MMMM d, yyyy" else "EEEE d MMMM yyyy"
            // The stored date is parsed as "yyyy-MM-dd'T'HH:mm" and reformatted with the first
            // letter capitalized. An event without a date gets " ".
            var fechaCapital: String? =
                if (item.fecha != null) DateUtils.updateFormatStrDate(
                    item.fecha,
                    "yyyy-MM-dd'T'HH:mm",
                    strPatternDate,
                    locale
                ).capitalizeFirst(locale) else " "

            val matchDayName = getRoundName(item)
            var first = true
            var fecha2: String? = " "
            var fechaAux: String?

            val prevItem: EventoDeportivo? = if (position > 0) {
                getItem(position - 1) as? EventoDeportivo
            } else {
                null
            }

            // nextItem is null when the row after this one does not hold an EventoDeportivo.
            val nextItem: EventoDeportivo? = getItem(position + 1) as? EventoDeportivo


            // Two things are decided from the previous row. The date is hidden when both rows
            // format to the same day; two undated rows both give " " and so also hide it. The row
            // counts as first when its round name differs or, for two grand prix, when their
            // classification types differ. Example: previous "Jornada 3" on the same day as this
            // "Jornada 3" gives no date and first = false.
            if (prevItem != null) {
                if (prevItem.fecha != null) {
                    fecha2 = DateUtils.updateFormatStrDate(prevItem.fecha, "yyyy-MM-dd'T'HH:mm", strPatternDate, locale)
                        .capitalizeFirst(locale)
                }
                fechaAux = getRoundName(prevItem)
                // The date is only shown on the first event of each day
                if (TextUtils.equals(fecha2, fechaCapital)) {
                    fechaCapital = null
                }
                first = !TextUtils.equals(fechaAux, matchDayName) || (prevItem is GranPremio && item is GranPremio && prevItem.classificationType != item.classificationType)
            }

            // Same rule as first, against the next row. With no next event, the row is always
            // last.
            var last = true
            val classificationIsNext = if (nextItem != null) getRoundName(nextItem) else ""

            if (nextItem != null) {
                last = !TextUtils.equals(classificationIsNext, matchDayName) || (nextItem is GranPremio && item is GranPremio && nextItem.classificationType != item.classificationType)
            }
            var typeBg = getTypeBg(first, last)

            // Only the generic holder swaps the date for the "today" string. It does so when the
            // date equals today's date formatted with the same pattern and locale. This holder
            // receives first and last directly instead of a TypeBgAgenda.
            if (viewHolder is EventViewHolder) {
                val todayDate = SimpleDateFormat(strPatternDate, locale).format(Calendar.getInstance().time)
                    .capitalizeFirst(locale)

                var todayFormat: String?
                if (TextUtils.equals(fechaCapital, todayDate)) {
                    todayFormat = viewHolder.itemView.context.getString(R.string.today)
                } else {
                    todayFormat = fechaCapital
                }

                viewHolder.onBind(item, listener, pinListener, todayFormat, first, last, "HH:mm")
            } else if (viewHolder is UEAgendaEncuentroViewHolder) {
                // The adapter passes itself as the click listener, so taps arrive in
                // onEventClickListener.
                viewHolder.onBind(item as Encuentro, item.competicion.nombre ?: "", null, this, pinListener, typeBg, fechaCapital, "HH:mm")
            } else if (viewHolder is UEAgendaTennisViewHolder) {
                viewHolder.onBind(item as PartidoTenis, null, this, pinListener, typeBg, fechaCapital, "HH:mm")
            } else if (viewHolder is UEAgendaMotorViewHolder) {
                viewHolder.onBind(item as GranPremio, null, this, pinListener, typeBg, fechaCapital, "HH:mm")
            } else if (viewHolder is UEAgendaCyclingViewHolder) {
                // Result times are rewritten in place on the model before binding. Rebinding does
                // not prefix twice: a normalized time such as "00:05:32" is 8 characters long and
                // no longer matches the 5-character case.
                val etapa = item as Etapa
                etapa.resultados?.forEach {
                    it.statistics?.time = normalizeTime(it.statistics?.time)
                }
                viewHolder.onBind(etapa, null, this, pinListener, typeBg, fechaCapital, "HH:mm")
            }
            // If the row layout has the top-margin view, its minimum height is set to 24 dp.
            viewHolder.itemView.findViewById<View>(R.id.results_agenda__top_margin)?.minimumHeight =
                Utils.dpToPx(context, 24)

        }

    }

    /**
     * A time of exactly mm:ss gets an hours field, keeping any leading "+": "+05:32" becomes
     * "+00:05:32". Any other length, such as "1:05:32", passes through without its "+" being
     * changed. Null or blank input is returned as is.
     */
    private fun normalizeTime(input: String?): String? {
        if (input.isNullOrBlank()) return input

        val prefix = if (input.startsWith("+")) input.first().toString() else ""
        val cleaned = input.removePrefix("+") // Quitar "+" para procesar

        return when {
            cleaned.length == 5 && cleaned[2] == ':' -> "$prefix" + "00:" + cleaned
            else -> "$prefix" + cleaned
        }
    }

    /**
     * first and last together give ONLY. Otherwise last is checked before first, and a row that is
     * neither gets ITEM.
     */
    private fun getTypeBg(first: Boolean, last: Boolean): TypeBgAgenda {
        return if (first && last) TypeBgAgenda.ONLY
        else if (last) TypeBgAgenda.LAST
        else if (first) TypeBgAgenda.FIRST
        else TypeBgAgenda.ITEM
    }

    /**
     * The round name is chosen in this order. A grand prix with a classification type uses that
     * type, and a stage with a city uses the city. Otherwise an all-digit round name, except for
     * tennis, is formatted with jornada_x, swapped for its groupsMatchDays value when that map has
     * the number. Example: "5" with groupsMatchDays {5: 2} gives jornada_x filled with "2". Any
     * other non-empty name is used raw, and an empty or null name gives null.
     */
    private fun getRoundName(event: EventoDeportivo): String? {
        val matchDayName = event.matchDayName
        if (event is GranPremio && !event.classificationType.isNullOrEmpty()) return event.classificationType
        if (event is Etapa && !event.ciudad.isNullOrEmpty()) return event.ciudad

        return if (event !is PartidoTenis && matchDayName?.isNotEmpty() == true && TextUtils.isDigitsOnly(matchDayName)) {
            context.getString(
                R.string.jornada_x,
                if (groupsMatchDays != null && groupsMatchDays.containsKey(Integer.parseInt(matchDayName))) {
                    groupsMatchDays[Integer.parseInt(matchDayName)].toString()
                } else {
                    matchDayName
                }
            )
        } else if (!matchDayName.isNullOrEmpty()) {
            matchDayName
        } else {
            null
        }
    }

    /**
     * Uses the event's own matchDay, or falls back to the id of its competition's jornada.
     */
    private fun getNumRound(event: EventoDeportivo): String? {
        return event.matchDay ?: event.competicion.jornada?.id
    }

    override fun getItemViewTypeCustomization(position: Int): Int {
        // Checks run in a fixed order and the first match wins, so an item that passes several
        // checks gets the earliest type.
        return if (isCompetitionHeader(position)) COMPETITION_HEADER_TYPE else if (isTennis(position)) TENNIS_TYPE else if (isMatch(position)) MATCH_TYPE else if (isMotor(position)) MOTOR_TYPE else if (isCycling(position)) CYCLING_TYPE else if (isLoading(position)) LOADING_TYPE else super.getItemViewTypeCustomization(
            position
        )
    }

    fun isCompetitionHeader(position: Int): Boolean {
        // These checks map the adapter position through itemPositions to the underlying item, so
        // section and ad rows are resolved the same way.
        return items[itemPositions[position]] is FragmentMySectionEvents.HeaderMatch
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

    fun isLoading(position: Int): Boolean {
        return items[itemPositions[position]] is MatchDayCalendarFragment.LoadingItem
    }

    /**
     * Walks back from the item to the nearest section row, checking the item itself first.
     * Example: with sections at 0 and 5, item 7 gives 5. If no section is found, 0 is returned.
     */
    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        var position = itemPosition
        var headerPosition = 0
        do {
            if (this.isSection(position)) {
                headerPosition = position
                break
            }
        } while (--position >= 0)

        return headerPosition
    }

    /**
     * The sticky header's title comes from the section's event through getRoundName. The TextView
     * is hidden when that name is null or empty.
     */
    override fun bindHeaderData(header: View, headerPosition: Int) {
        val matchDayName: String?
        val item: EventoDeportivo? = sectionPositions.get(headerPosition)
        matchDayName = if (item != null) getRoundName(item) else ""
        val tvJornada = header.findViewById<TextView>(R.id.match_day_title_header)
        tvJornada?.visibility = if (matchDayName?.isNotEmpty() == true) View.VISIBLE else View.GONE
        tvJornada?.text = matchDayName ?: ""
    }

    /**
     * Every section row acts as a sticky header.
     */
    override fun isHeader(itemPosition: Int): Boolean {
        return this.isSection(itemPosition)
    }

    override fun getHeaderLayout(headerPosition: Int): Int {
        return R.layout.match_day_header_section_sticky
    }

    override fun getViewTypeCount(): Int {
        // Covers the types declared in the companion object.
        return 7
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
        // Only the url and eventId are forwarded, together with a fixed null and true. The other
        // click details are dropped.
        listener.onItemFootballClick(url, null, eventId, true)    }

    /**
     * Link and odds taps are accepted but do nothing.
     */
    override fun onEnlaceClickListener(nombreEnlace: String?, idParent: String?, idTab: String?) {}

    override fun onCuotaClickListener(competitionName: String?, local: String?, visit: String?, url: String?) {}

    companion object {
        const val COMPETITION_HEADER_TYPE: Int = 1
        const val MATCH_TYPE: Int = 2
        const val MOTOR_TYPE: Int = 3
        const val CYCLING_TYPE: Int = 4
        const val TENNIS_TYPE: Int = 5
        const val LOADING_TYPE: Int = 6
    }
}
