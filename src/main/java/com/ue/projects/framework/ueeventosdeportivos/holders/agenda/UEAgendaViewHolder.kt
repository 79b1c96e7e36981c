/*
 * Binds one agenda row for a sporting event. onBind wires the row click, the pin toggle and a
 * strip of link labels built from the NativeIds list. updateBg sets the row's grouped background,
 * header and spacing, and updateLabelsStyle styles the channel, status text, colour, font and live
 * icon from the event's state id. The date helpers read UTC strings and print them in the device's
 * default time zone, replacing the date with "today" where it matches. Subclasses override the pin
 * icons and the click handling, reuse the protected views and setLaps, and may assign job, which
 * onDestroy cancels.
 */
package com.ue.projects.framework.ueeventosdeportivos.holders.agenda

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.ue.projects.framework.ueeventosdeportivos.R
import com.ue.projects.framework.ueeventosdeportivos.datatypes.agenda.NativeIds
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.Etapa
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.GranPremio
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.RaceEvent
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.Encuentro
import com.ue.projects.framework.ueeventosdeportivos.listeners.UEAgendaEncuentroClickListener
import com.ue.projects.framework.ueeventosdeportivos.listeners.UEAgendaEventPinListener
import com.ue.projects.framework.ueeventosdeportivos.utils.CalendarUtils
import com.ue.projects.framework.ueeventosdeportivos.utils.setUnderlineText
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Job

open class UEAgendaViewHolder(itemView: View) : UECustomTypefaceViewHolder(itemView) {

    /**
     * Nothing in this class starts this job; subclasses assign it, and onDestroy cancels it.
     */
    protected var job: Job? = null

    /**
     * Every view is looked up once, when the holder is built, and may be null if a layout lacks
     * the id, so all later access goes through ?. and a missing view is just skipped.
     */
    protected val lbChannelTV: TextView? = itemView.findViewById<TextView>(R.id.results_agenda__lb__channel)
    private val lbMatchDay = itemView.findViewById<TextView>(R.id.results_agenda__lb__match_day)
    private val matchDayLineSeparator = itemView.findViewById<View>(R.id.results_agenda__match_day_line)
    protected val lbState: TextView? = itemView.findViewById<TextView>(R.id.results_agenda__lb__status)
    private val lbMessageEvent = itemView.findViewById<TextView>(R.id.results_agenda__not_started_message)
    private val mEnlacesLayout = itemView.findViewById<LinearLayout>(R.id.results_agenda__container__links)
    private val divider =itemView.findViewById<View>(R.id.results_agenda__view__divider_links)
    private val pinFavoriteView = itemView.findViewById<View>(R.id.mi_marca_pin_local_saved_container)
    private val imgPinFavorite = itemView.findViewById<ImageView>(R.id.results_agenda__img__favorite_pin)
    private val imgPinSeparator = itemView.findViewById<View>(R.id.pin_separator)
    /**
     * Loaded once per holder and applied to every link label that onBind creates.
     */
    private val typeface = ResourcesCompat.getFont(itemView.context, R.font.barlow_medium)
    protected val lbTitleHeader: TextView? = itemView.findViewById<TextView>(R.id.agenda_motor__lb__title)
    private val lbLaps = itemView.findViewById<TextView>(R.id.results_agenda__lb__laps)

    /**
     * The header is shown only when non-empty. A digits-only header such as "12" is put into the
     * match_day_x string; any other text is shown as it stands. A null typeBg gives transparent
     * backgrounds.
     */
    protected fun updateBg(typeBg: TypeBgAgenda?, header: String?) {
        lbMatchDay?.visibility = if (!header.isNullOrEmpty()) VISIBLE else GONE
        header?.let {
            lbMatchDay?.text = if (TextUtils.isDigitsOnly(header)) itemView.context.getString(R.string.match_day_x, header) else header
        }
        itemView.findViewById<ViewGroup>(R.id.results_agenda__container)?.setBackgroundResource(typeBg?.resBackground ?: R.color.transparent)
        lbMatchDay?.setBackgroundResource(typeBg?.getTopHeaderBg() ?: R.color.transparent)
        // The thin separator appears only on rows without their own header that sit inside or at
        // the end of a group (ITEM or LAST). The top margin goes to FIRST and ONLY rows, the
        // bottom margin to LAST and ONLY rows, so a group gets spacing at both ends.
        matchDayLineSeparator?.visibility = if (header.isNullOrEmpty() && (typeBg == TypeBgAgenda.ITEM || typeBg == TypeBgAgenda.LAST)) VISIBLE else GONE
        itemView.findViewById<View>(R.id.results_agenda__top_margin)?.visibility = if (typeBg == TypeBgAgenda.FIRST || typeBg == TypeBgAgenda.ONLY) VISIBLE else GONE
        itemView.findViewById<View>(R.id.results_agenda__bottom_margin)?.visibility = if (typeBg == TypeBgAgenda.LAST || typeBg == TypeBgAgenda.ONLY) VISIBLE else GONE
    }

    /**
     * Holders are recycled, so every bind resets each piece it owns: the click listener is
     * replaced, the pin state is recomputed and the link strip is rebuilt from scratch.
     */
    fun onBind(
        nativeIds: List<NativeIds?>?,
        listener: UEAgendaEncuentroClickListener?,
        pinListener: UEAgendaEventPinListener?,
        event: EventoDeportivo,
    ) {
        itemView.setOnClickListener { onEventClick(event, listener) }

        // There are three pin cases. With no listener, the pin is hidden and the event is marked
        // unpinned. If the listener says the pin is not visible, the pin goes INVISIBLE, which
        // keeps its space in the layout, and the event is unpinned. Otherwise the pin and its
        // separator show, with the pinned state taken from the listener.
        pinFavoriteView?.let {
            when {
                pinListener == null -> {
                    pinFavoriteView.visibility = GONE
                    imgPinSeparator?.visibility = GONE
                    event.isPinned = false
                }
                pinListener.checkEventPinIsVisible(event).not() -> {
                    pinFavoriteView.visibility = INVISIBLE
                    imgPinSeparator?.visibility = GONE
                    event.isPinned = false
                }
                else -> {
                    pinFavoriteView.visibility = VISIBLE
                    imgPinSeparator?.visibility = VISIBLE
                    event.isPinned = pinListener.checkEventIsPinned(event)
                    updatePinState(isPinned = event.isPinned)
                    pinFavoriteView.setOnClickListener {
                        // The local flip runs first, but the listener's return value then
                        // overwrites it, so the listener decides the final state and the icon
                        // follows that value.
                        event.isPinned = event.isPinned.not()
                        event.isPinned = pinListener.onPinClickListener(event)
                        updatePinState(isPinned = event.isPinned)
                    }
                }
            }
        }

        mEnlacesLayout?.run {
            // The strip is cleared and hidden on every bind so a recycled row never keeps the
            // previous event's links. It is shown, with its divider, only for a non-empty list.
            removeAllViews()
            visibility = GONE
            divider?.visibility = GONE

            if (!nativeIds.isNullOrEmpty()) {
                visibility = VISIBLE
                divider?.visibility = VISIBLE

                // Each entry becomes a single-line, centred label of width 0 and weight 1, so N
                // links share the row width equally. A null entry gives an empty label whose click
                // passes three empty strings.
                nativeIds.forEach { ids ->
                    val textView = TextView(itemView.context)
                    textView.typeface = typeface
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                    textView.text = ids?.name ?: ""
                    textView.setSingleLine()
                    textView.setTextColor(ContextCompat.getColor(itemView.context, R.color.ue_agenda_links))
                    textView.gravity = Gravity.CENTER
                    textView.setOnClickListener {
                        listener?.onEnlaceClickListener(
                            ids?.name ?: "",
                            ids?.idParent ?: "",
                            ids?.id ?: ""
                        )
                    }
                    val layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    addView(textView, layoutParams)
                }
            }
        }
    }

    private fun updatePinState(isPinned: Boolean) {
        // Uses the overridable resource properties below, so subclasses can swap the icons without
        // touching the toggle logic.
        imgPinFavorite?.setImageResource(if (isPinned) pinnedImageRes else unPinnedImageRes)
    }

    open val pinnedImageRes: Int
        get() = R.drawable.ic_pinned

    open val unPinnedImageRes: Int
        get() = R.drawable.ic_unpinned

    open fun onEventClick(event: EventoDeportivo, listener: UEAgendaEncuentroClickListener?) {
        // url wins over urlWeb, and empty strings count as missing. With no link or no listener
        // the click does nothing.
        val linkToOpen = when {
            event.url.isNullOrEmpty().not() -> event.url
            event.urlWeb.isNullOrEmpty().not() -> event.urlWeb
            else -> null
        }

        if (linkToOpen != null && listener != null) {
            listener.onEventClickListener(
                event.sportName,
                event.competicion?.nombre,
                (event as? Encuentro)?.local?.nombre,
                (event as? Encuentro)?.visitante?.nombre,
                linkToOpen,
                event.editorialInfoUrlCronica,
                event.editorialInfoUrlPrevia,
                event.codigoDeporteUnificado,
                event.id
            )
        }
    }

    fun updateLabelsStyle(event: EventoDeportivo?, formatDateOut: String?, darkBg: Boolean? = false) {
        (event?.canalTv ?: "").also {
            if (it.isNotEmpty()) {
                lbChannelTV?.visibility = VISIBLE
                lbChannelTV?.text = it
            } else {
                lbChannelTV?.visibility = GONE
            }
        }

        // The defaults (state name, regular font, no icon, no message) hold for every state id
        // without its own branch: finalized, interrupted, postponed, canceled, unknown or null.
        var stateStr = event?.estado?.nombre ?: ""
        var font = R.font.barlow_regular
        var txtMessage: String? = null
        var drawableLive: Int? = null
        var colorRes: Int
        when (event?.estado?.id) {
            STATE_NOT_STARTED -> {
                colorRes =
                    if (darkBg == true) R.color.match_status_not_live_dark_bg else R.color.match_status_not_live
                // An unconfirmed date shows time_not_confirmed. Otherwise the date is formatted
                // with getDateNotStartedEvent when an output format is given, or reduced to the
                // hour of fecha when none is.
                stateStr = if (!event!!.isDateConfirmed) itemView.context.getString(R.string.time_not_confirmed) else {
                    if (!formatDateOut.isNullOrEmpty()) {
                        getDateNotStartedEvent(
                            event = event,
                            if (event.isDateConfirmed) formatDateOut else formatDateOut.replace(" HH:mm", "")
                        )
                    } else {
                        CalendarUtils.getStrHourFromStrDate(event.fecha ?: "")
                    }
                }
                // A race stage or grand prix with a confirmed date and no results yet gets the
                // not-started message under the status.
                if (event.isDateConfirmed) {
                    if (event is Etapa && (event.resultados.isNullOrEmpty())) {
                        txtMessage = itemView.context.getString(R.string.race_event_not_started)
                    }
                    if (event is GranPremio && (event.resultados.isNullOrEmpty())) {
                        txtMessage = itemView.context.getString(R.string.race_event_not_started)
                    }
                }
            }
            // Started and live share the live look: bold font, live colour and live icon, with
            // yellow variants on a dark background. Race events without results show the
            // no-data-yet message.
            STATE_STARTED,STATE_LIVE -> {
                colorRes = if (darkBg == true) R.color.section_live else R.color.ue_agenda_marcador_live
                drawableLive = if (darkBg == true) R.drawable.ic_live_ed_yellow else R.drawable.ic_live_ed
                font = R.font.barlow_bold
                if (event is Etapa && (event.resultados.isNullOrEmpty())) {
                    txtMessage = itemView.context.getString(R.string.race_event_not_data_yet)
                }
                if (event is GranPremio && (event.resultados.isNullOrEmpty())) {
                    txtMessage = itemView.context.getString(R.string.race_event_not_data_yet)
                }
            }
            else -> {
                colorRes =
                    if (darkBg == true) R.color.match_status_not_live_dark_bg else R.color.match_status_not_live
            }
        }

        lbState?.text = stateStr
        // Blank text hides the label. For example, a not-started event with null fecha yields " ",
        // which trims to empty and hides it.
        lbState?.visibility = if (stateStr.trim().isEmpty()) View.GONE else View.VISIBLE
        lbState?.setTextColor(ContextCompat.getColor(itemView.context, colorRes))
        lbState?.run {
            // Underlined only when the event has a link and is not in the not-started state.
            setUnderlineText(underlineState(event))
        }
        lbState?.typeface = ResourcesCompat.getFont(itemView.context, font)
        // A null drawable clears any live icon left from a previous bind.
        val drawable = if (drawableLive != null) ContextCompat.getDrawable(itemView.context, drawableLive) else null
        lbState?.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)

        if (txtMessage.isNullOrEmpty()) {
            lbMessageEvent?.visibility = GONE
        } else {
            lbMessageEvent?.visibility = VISIBLE
            lbMessageEvent?.text = txtMessage
        }

        // On a dark background the message, channel, laps and title labels are recoloured. On a
        // light background only the channel colour is reset, so the other labels keep their layout
        // colours.
        if (darkBg == true) {
            lbMessageEvent?.setTextColor(ContextCompat.getColor(itemView.context, R.color.patrocinado_dark_txt))
            lbChannelTV?.setTextColor(ContextCompat.getColor(itemView.context, R.color.patrocinado_dark_txt))
            lbLaps?.setTextColor(ContextCompat.getColor(itemView.context, R.color.patrocinado_dark_txt))
            lbTitleHeader?.setTextColor(ContextCompat.getColor(itemView.context, R.color.patrocinado_dark_txt))
        } else {
            lbChannelTV?.setTextColor(ContextCompat.getColor(itemView.context, R.color.match_status_not_live))
        }
    }

    fun updateFormatStrDate(eventDate: String?,
                            formatDateIn: String,
                            formatDateOut: String,
                            locale: Locale? = CalendarUtils.getLocaleFromLanguage()): String {
        // The input is read as UTC and printed in the device's default zone; a 18:00 UTC input
        // prints as 20:00 on a device at UTC+2. A null locale falls back to CalendarUtils' locale.
        // Any failure to parse returns "-".
        val sdfDateOut = SimpleDateFormat(formatDateOut, locale ?: CalendarUtils.getLocaleFromLanguage())
        sdfDateOut.timeZone = TimeZone.getDefault()
        try {
            val sdfDateIn = parseStrToDate(eventDate, formatDateIn, locale ?: CalendarUtils.getLocaleFromLanguage())
            sdfDateIn?.let {
                return sdfDateOut.format(sdfDateIn)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "-"
    }

    fun parseStrToDate(eventDate: String?,
                       formatDateIn: String,
                       locale: Locale? = CalendarUtils.getLocaleFromLanguage()): Date? {
        // Any exception, including one thrown for a null or malformed string, is caught and
        // returns null, so callers must handle null.
        val sdfDateIn = SimpleDateFormat(formatDateIn, locale)
        sdfDateIn.timeZone = TimeZone.getTimeZone("UTC")
        try {
            return sdfDateIn.parse(eventDate)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    // Shows "today" instead of the date when the event is on the current day
    protected fun getDateNotStartedEvent(event: EventoDeportivo, formatDateOut: String): String {
        // Today is formatted with the same pattern and compared by everything before the last
        // space. When that part matches, it is replaced by the today string and the text after the
        // last space (the time, when the pattern ends with one) is kept. A pattern without a space
        // never gets replaced. The first letter is then title-cased in the locale.
        val locale = CalendarUtils.getLocaleFromLanguage()
        var dateStr = if (event.fecha != null) updateFormatStrDate(event.fecha, FORMAT_DATE_yyyy_MM_dd_T_HH_mm, formatDateOut, locale) else " "
        val dateToCompare = SimpleDateFormat(formatDateOut, locale).format(Calendar.getInstance().time)

        if (dateStr.contains(" ")) {
            if (TextUtils.equals(dateToCompare.substringBeforeLast(" "), dateStr.substringBeforeLast(" "))) {
                dateStr = itemView.context.getString(R.string.today) + " " + dateStr.substringAfterLast(" ")
            }
        }
        return dateStr.replaceFirstChar { if (it.isLowerCase()) it.titlecase(locale) else it.toString() }
    }

    protected fun setLaps(event: RaceEvent, textRes: Int, text2Res: Int) {
        // With both current and total distance, textRes gets both values and the text up to its
        // first space is bold; for example, "12 of 50" shows "12" in bold. With only the total,
        // text2Res is used. With no total, the label is hidden.
        if (event.currentDistance.isNullOrEmpty().not() && event.distance.isNullOrEmpty().not()) {
            lbLaps?.visibility = View.VISIBLE
            val str = itemView.context.getString(textRes, event.currentDistance, event.distance)
            val spannable = SpannableStringBuilder(str)
            spannable.setSpan(StyleSpan(Typeface.BOLD), 0, str.substringBefore(" ").length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            lbLaps?.text = spannable
        } else if (event.distance.isNullOrEmpty().not()) {
            lbLaps?.visibility = View.VISIBLE
            lbLaps?.text = itemView.context.getString(text2Res, event.distance)
        } else {
            lbLaps?.visibility = View.GONE
        }
    }

    protected fun underlineState(event: EventoDeportivo?): Boolean {
        // Returns true for any event that has a link and whose state id is not "0", including a
        // null state. Without a link it always returns false.
        if ((event?.url?.length ?: 0) > 0 || (event?.urlWeb?.length ?:0) > 0) {
            return (event?.estado?.id != STATE_NOT_STARTED)
        }
        return false
    }

    fun onDestroy() {
        // Does nothing when no job was set.
        job?.cancel()
    }

    companion object {
        /**
         * State ids are string codes matched against estado.id. The constants for 2, 3, 5 and 6
         * have no branch in updateLabelsStyle and fall to its default styling.
         */
        const val STATE_NOT_STARTED = "0"
        const val STATE_STARTED = "1"
        const val STATE_FINALIZED = "2"
        const val STATE_INTERRUPTED = "3"
        const val STATE_POSTPONED = "5"
        const val STATE_CANCELED = "6"
        const val STATE_LIVE = "7"
        /**
         * The input pattern getDateNotStartedEvent uses to read event.fecha.
         */
        const val FORMAT_DATE_yyyy_MM_dd_T_HH_mm = "yyyy-MM-dd'T'HH:mm"
    }

}
