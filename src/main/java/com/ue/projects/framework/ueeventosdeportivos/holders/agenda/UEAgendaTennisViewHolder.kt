/*
 * Binds one tennis match to an agenda list row: player names, flags, a state label and a score
 * grid for each set. onBind sets the background and names and starts the flag loads.
 * updateLabelsByState then picks the label text, colour, font and icon from the match state id,
 * and calls formatResult for started, live, finalized and unknown states. formatResult splits the
 * partial score string into one entry per player per set and fills the ten score and tiebreak rows
 * kept in listTexts. It also fills a sixth column with the current game points and the server
 * marker.
 */
package com.ue.projects.framework.ueeventosdeportivos.holders.agenda

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.ue.projects.framework.ueeventosdeportivos.R
import com.ue.projects.framework.ueeventosdeportivos.UEDeportivosManager
import com.ue.projects.framework.ueeventosdeportivos.datatypes.agenda.NativeIds
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.JugadorTenis
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoTenis
import com.ue.projects.framework.ueeventosdeportivos.listeners.ResultListener
import com.ue.projects.framework.ueeventosdeportivos.listeners.UEAgendaEncuentroClickListener
import com.ue.projects.framework.ueeventosdeportivos.listeners.UEAgendaEventPinListener
import com.ue.projects.framework.ueeventosdeportivos.utils.CalendarUtils
import com.ue.projects.framework.ueeventosdeportivos.utils.SimpleDateFormatCaps
import com.ue.projects.framework.ueeventosdeportivos.utils.setUnderlineText

import java.text.ParseException
import java.util.TimeZone

@Suppress("TooManyFunctions", "LargeClass")
class UEAgendaTennisViewHolder private constructor(itemView: View) : UEAgendaViewHolder(itemView) {

    /**
     * Containers 1 to 5 each hold one set column for both players. container6 holds the current
     * game points and becomes visible only when a player with points is serving.
     */
    private val container1: ConstraintLayout? = itemView.findViewById(R.id.resultado_tenis_container1)
    private val container2: ConstraintLayout? = itemView.findViewById(R.id.resultado_tenis_container2)
    private val container3: ConstraintLayout? = itemView.findViewById(R.id.resultado_tenis_container3)
    private val container4: ConstraintLayout? = itemView.findViewById(R.id.resultado_tenis_container4)
    private val container5: ConstraintLayout? = itemView.findViewById(R.id.resultado_tenis_container5)
    private val container6: ConstraintLayout? = itemView.findViewById(R.id.resultado_tenis_container6)
    /**
     * Markers placed by formatResult next to whichever player has the service.
     */
    private val serviceLocalImg: View? = itemView.findViewById(R.id.service_local)
    private val serviceAwayImg: View? = itemView.findViewById(R.id.service_away)

    private val lbPlayer1: TextView? = itemView.findViewById(R.id.resultado_tenis_jugador1)
    private val lbPlayer2: TextView? = itemView.findViewById(R.id.resultado_tenis_jugador2)

    /**
     * The number is the set; A is the local player's row and B the visitor's. 6A and 6B show
     * current game points, not a set.
     */
    private val lbScore1A: TextView? = itemView.findViewById(R.id.resultado_tenis_result1a)
    private val lbScore1B: TextView? = itemView.findViewById(R.id.resultado_tenis_result1b)
    private val lbScore2A: TextView? = itemView.findViewById(R.id.resultado_tenis_result2a)
    private val lbScore2B: TextView? = itemView.findViewById(R.id.resultado_tenis_result2b)
    private val lbScore3A: TextView? = itemView.findViewById(R.id.resultado_tenis_result3a)
    private val lbScore3B: TextView? = itemView.findViewById(R.id.resultado_tenis_result3b)
    private val lbScore4A: TextView? = itemView.findViewById(R.id.resultado_tenis_result4a)
    private val lbScore4B: TextView? = itemView.findViewById(R.id.resultado_tenis_result4b)
    private val lbScore5A: TextView? = itemView.findViewById(R.id.resultado_tenis_result5a)
    private val lbScore5B: TextView? = itemView.findViewById(R.id.resultado_tenis_result5b)
    private val lbScore6A: TextView? = itemView.findViewById(R.id.resultado_tenis_result6a)
    private val lbScore6B: TextView? = itemView.findViewById(R.id.resultado_tenis_result6b)

    /**
     * Each tiebreak label sits beside the matching set score and shows the figure found in
     * brackets, as in 7(5).
     */
    private val lbTiebreak1A: TextView? = itemView.findViewById(R.id.resultado_tenis_tiebreak1a)
    private val lbTiebreak1B: TextView? = itemView.findViewById(R.id.resultado_tenis_tiebreak1b)
    private val lbTiebreak2A: TextView? = itemView.findViewById(R.id.resultado_tenis_tiebreak2a)
    private val lbTiebreak2B: TextView? = itemView.findViewById(R.id.resultado_tenis_tiebreak2b)
    private val lbTiebreak3A: TextView? = itemView.findViewById(R.id.resultado_tenis_tiebreak3a)
    private val lbTiebreak3B: TextView? = itemView.findViewById(R.id.resultado_tenis_tiebreak3b)
    private val lbTiebreak4A: TextView? = itemView.findViewById(R.id.resultado_tenis_tiebreak4a)
    private val lbTiebreak4B: TextView? = itemView.findViewById(R.id.resultado_tenis_tiebreak4b)
    private val lbTiebreak5A: TextView? = itemView.findViewById(R.id.resultado_tenis_tiebreak5a)
    private val lbTiebreak5B: TextView? = itemView.findViewById(R.id.resultado_tenis_tiebreak5b)

    private val imgLocal: ImageView? = itemView.findViewById(R.id.item_bandera_local)
    private val imgVisit: ImageView? = itemView.findViewById(R.id.item_bandera_visitante)

    /**
     * Shown by formatResult when the match has an empty partial score string.
     */
    private val lbNotAvailable: TextView? = itemView.findViewById(R.id.resultados_encuentro_not_available)
    private val containerResults: ViewGroup? = itemView.findViewById(R.id.results_agenda__container_results)

    /**
     * Holds ten entries in the order set 1 local, set 1 visitor, set 2 local and so on. Each index
     * therefore matches the position of the same value in the split partial score. Each entry
     * pairs a score label, its tiebreak label and the set container shared by both players.
     */
    private val listTexts: ArrayList<Triple<TextView?, TextView?, ConstraintLayout?>>

    /**
     * Runs after the property initialisers above it, so every view has already been looked up when
     * the triples are built.
     */
    init {
        listTexts = ArrayList()
        addViewsToArraylist()
    }

    /**
     * Short form with no ads ids, listeners, background type, header or date format. Without a
     * date format, a not-started match shows either its local hour or the not-confirmed text.
     */
    fun onBind(match: PartidoTenis, darkBg: Boolean) {
        onBind(match, null, null, null, null, null, null, darkBg)
    }

    @Suppress("LongParameterList")
    fun onBind(
        match: PartidoTenis,
        nativeIds: List<NativeIds>?,
        listener: UEAgendaEncuentroClickListener?,
        pinListener: UEAgendaEventPinListener?,
        typeBg: TypeBgAgenda?,
        header: String?,
        formatDate: String? = null,
        darkBg: Boolean? = false
    ) {

        // The base class styles the row background and header before the labels are filled.
        updateBg(typeBg, header)
        // A sham player shows the placeholder string instead of its name.
        lbPlayer1?.text =
            if (match.local.sham == true) itemView.context.getString(R.string.por_determinar) else match.local.nombre
        lbPlayer2?.text =
            if (match.visitante.sham == true) itemView.context.getString(R.string.por_determinar) else match.visitante.nombre

        loadShieldTeams(match)

        updateLabelsByState(match, formatDate, darkBg)

        // A tap does something only when the match has a web URL and a listener was given;
        // otherwise it is ignored.
        itemView.setOnClickListener {
            if (!match.urlWeb.isNullOrEmpty()) {
                if (listener != null) {
                    listener.onEventClickListener(
                        match.sportName,
                        match.competicion.nombre,
                        match.local.nombre,
                        match.visitante.nombre,
                        match.urlWeb,
                        match.editorialInfoUrlCronica,
                        match.editorialInfoUrlPrevia,
                        match.codigoDeporteUnificado,
                        match.id
                    )
                }
            }
        }
        // Runs last, handing the ads ids, listeners and match to the base class.
        super.onBind(nativeIds, listener, pinListener, match)
    }

    private fun updateLabelsByState(partido: PartidoTenis, formatDate: String?, darkBg: Boolean? = false) {

        // Hides the points column and service markers first, so a recycled row keeps none of them
        // from a previous match; formatResult shows them again when needed.
        container6?.visibility = View.GONE
        serviceLocalImg?.visibility = View.GONE
        serviceAwayImg?.visibility = View.GONE

        // Se actualizan color y estilo
        updateLabelsStyle(partido, formatDate, darkBg)

        // These defaults hold unless a state branch changes them: empty label, regular fonts and
        // no icon. backgroundState has no default, so every branch must assign it.
        var token = ""
        var backgroundState: Int
        var stateFont = R.font.barlow_regular
        var font1 = R.font.barlow_regular
        var font2 = R.font.barlow_regular
        var icon: Int? = null

        when (partido.estado?.id) {
            STATE_NOT_STARTED -> {
                backgroundState =
                    if (darkBg == true) R.color.match_status_not_live_dark_bg else R.color.match_status_not_live
                // With a date format given, an unconfirmed date drops the time part. For instance
                // "dd/MM HH:mm" becomes "dd/MM", so only the day is shown.
                if (!formatDate.isNullOrEmpty()) {
                    token = getDateNotStartedEvent(
                        partido,
                        if (partido.isDateConfirmed) formatDate else formatDate.replace(" HH:mm", "")
                    )
                } else if (!partido.isDateConfirmed) {
                    token = itemView.context.getString(R.string.time_not_confirmed)
                } else {
                    token = getMatchHour(partido)
                }
                // No score grid or not-available text before the match starts.
                containerResults?.visibility = View.GONE
                lbNotAvailable?.visibility = View.GONE
            }

            STATE_STARTED, STATE_LIVE -> {
                // The label shows the current period when the feed gives one; otherwise it stays
                // empty.
                partido.periodo?.let { token = it }
                backgroundState = if (darkBg == true) R.color.section_live else R.color.ue_agenda_marcador_live
                stateFont = R.font.barlow_bold
                // Only live states get an icon, in a colour matched to the background.
                icon = if (darkBg == true) R.drawable.ic_live_ed_yellow else R.drawable.ic_live_ed
                containerResults?.visibility = View.VISIBLE
                lbNotAvailable?.visibility = View.GONE
                formatResult(partido, darkBg)
            }

            STATE_POSTPONED -> {
                // The !! cannot fail here, because this branch is reached only when estado?.id
                // matched, which means estado is not null.
                token = partido.estado!!.nombre
                backgroundState =
                    if (darkBg == true) R.color.match_status_not_live_dark_bg else R.color.match_status_not_live
                containerResults?.visibility = View.GONE
                lbNotAvailable?.visibility = View.GONE
            }

            STATE_FINALIZED -> {
                token = partido.estado!!.nombre
                backgroundState =
                    if (darkBg == true) R.color.match_status_not_live_dark_bg else R.color.match_status_not_live
                containerResults?.visibility = View.VISIBLE
                lbNotAvailable?.visibility = View.GONE
                formatResult(partido, darkBg)
                // The winner's name goes bold. The local player is bold only with a strictly
                // higher result, so a tie bolds the visitor.
                if (partido.resultadoLocal.toInt() > partido.resultadoVisitante.toInt()) {
                    font1 = R.font.barlow_bold
                    font2 = R.font.barlow_regular
                } else {
                    font1 = R.font.barlow_regular
                    font2 = R.font.barlow_bold
                }
            }

            else -> {
                // Any other state id, including a missing estado, shows the period and the scores
                // like a live match but without the live colour, font or icon.
                partido.periodo?.let { token = it }
                backgroundState =
                    if (darkBg == true) R.color.match_status_not_live_dark_bg else R.color.match_status_not_live
                containerResults?.visibility = View.VISIBLE
                lbNotAvailable?.visibility = View.GONE
                formatResult(partido, darkBg)
            }
        }

        // The label text, colour, font and underline are applied once here for every state.
        lbState?.text = token
        lbState?.setTextColor(ContextCompat.getColor(itemView.context, backgroundState))
        lbState?.typeface = getFont(stateFont)
        lbState?.setUnderlineText(underlineState(partido))
        // The icon goes in the left slot. A null drawable clears any live icon that a recycled row
        // may still carry.
        val rightDrawable = if (icon != null) ContextCompat.getDrawable(itemView.context, icon) else null
        lbState?.setCompoundDrawablesWithIntrinsicBounds(rightDrawable, null, null, null)
        // Player colours change only on a dark background. Fonts are set every time, so a reused
        // row loses the previous winner's bold.
        if (darkBg == true) {
            // players
            lbPlayer1?.setTextColor(ContextCompat.getColor(itemView.context, R.color.patrocinado_dark_txt))
            lbPlayer2?.setTextColor(ContextCompat.getColor(itemView.context, R.color.patrocinado_dark_txt))
        }
        lbPlayer1?.typeface = getFont(font1)
        lbPlayer2?.typeface = getFont(font2)
    }

    /**
     * Parses fecha as UTC with the pattern CalendarUtils picks for it, then formats the hour in
     * the device time zone. For example, 18:00 UTC reads 20:00 on a UTC+2 device. Returns an empty
     * string when no pattern is found, parsing fails or parse gives null.
     */
    @Suppress("SwallowedException")
    private fun getMatchHour(partido: PartidoTenis): String {
        val simpleDateFormat = CalendarUtils.getDateFormat(
            partido.fecha, CalendarUtils.getLocaleFromLanguage()
        )
        if (simpleDateFormat != null) {
            simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
            try {
                val cfromAPIDeportivos = simpleDateFormat.parse(partido.fecha)
                val sdfTrucho = SimpleDateFormatCaps(CalendarUtils.OUTPUT_HOUR_FORMAT_MARCADORES, CalendarUtils.getLocaleFromLanguage())
                // Output uses the device zone, unlike the UTC input above.
                sdfTrucho.timeZone = TimeZone.getDefault()
                if (cfromAPIDeportivos != null) {
                    return sdfTrucho.format(cfromAPIDeportivos)
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        return ""
    }

    /**
     * Loads both flag images through the manager's connection interface with a default
     * placeholder. If the interface is null, nothing loads. A failed load resets the view to the
     * default, and any exception is logged so binding goes on.
     */
    private fun loadShieldTeams(partido: PartidoTenis?) {
        try {
            UEDeportivosManager.getInstance().connectionsDataInterface?.loadImage(
                partido?.local?.imageUrl, imgLocal, R.drawable.ic_esc_default
            ) { imageView, result: ResultListener.LoadResult ->
                if (imageView != null && result == ResultListener.LoadResult.RESULT_FAIL) {
                    imageView.setImageResource(R.drawable.ic_esc_default)
                }
            }
            UEDeportivosManager.getInstance().connectionsDataInterface?.loadImage(
                partido?.visitante?.imageUrl, imgVisit, R.drawable.ic_esc_default
            ) { imageView, result: ResultListener.LoadResult ->
                if (imageView != null && result == ResultListener.LoadResult.RESULT_FAIL) {
                    imageView.setImageResource(R.drawable.ic_esc_default)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The order must alternate local and visitor per set, because formatResult reads the list
     * index as the position in the split score.
     */
    private fun addViewsToArraylist() {
        listTexts.add(Triple(lbScore1A, lbTiebreak1A, container1))
        listTexts.add(Triple(lbScore1B, lbTiebreak1B, container1))
        listTexts.add(Triple(lbScore2A, lbTiebreak2A, container2))
        listTexts.add(Triple(lbScore2B, lbTiebreak2B, container2))
        listTexts.add(Triple(lbScore3A, lbTiebreak3A, container3))
        listTexts.add(Triple(lbScore3B, lbTiebreak3B, container3))
        listTexts.add(Triple(lbScore4A, lbTiebreak4A, container4))
        listTexts.add(Triple(lbScore4B, lbTiebreak4B, container4))
        listTexts.add(Triple(lbScore5A, lbTiebreak5A, container5))
        listTexts.add(Triple(lbScore5B, lbTiebreak5B, container5))
    }

    /**
     * Example: "6-4;3-6" becomes ["6","4","3","6"]. Set 1 fills 1A and 1B, set 2 fills 2A and 2B,
     * and sets 3 to 5 stay hidden. Entries past the tenth are never shown.
     */
    private fun formatResult(partido: PartidoTenis, darkBg: Boolean? = false) {
        // An empty string splits into a single empty entry, so every set row is hidden below and
        // only this label shows.
        if (partido.parcial.isEmpty()) {
            lbNotAvailable?.visibility = View.VISIBLE
        }

        val strSplitter = "-"
        val strReplacement = ";"

        // Dividimos por las distintas puntuaciones
        val lstPuntuaciones = partido.parcial.replace(strSplitter.toRegex(), strReplacement).split(strReplacement)
            .toTypedArray()
        val arrayList = ArrayList(listOf(*lstPuntuaciones))

        // Ocultamos la puntuación del punto
        container6?.visibility = View.GONE
        serviceLocalImg?.visibility = View.GONE
        serviceAwayImg?.visibility = View.GONE
        // Only JugadorTenis players carry current points and a service flag. Empty points leave
        // that player's label untouched.
        if (partido.local is JugadorTenis) {
            if (!TextUtils.isEmpty((partido.local as JugadorTenis).currentPoints)) {
                lbScore6A?.text = (partido.local as JugadorTenis).currentPoints
                if ((partido.local as JugadorTenis).isAtService) {
                    container6?.visibility = View.VISIBLE
                    serviceLocalImg?.visibility = View.VISIBLE
                }
            }
            if (!TextUtils.isEmpty((partido.visitante as JugadorTenis).currentPoints)) {
                lbScore6B?.text = (partido.visitante as JugadorTenis).currentPoints
                if ((partido.visitante as JugadorTenis).isAtService) {
                    container6?.visibility = View.VISIBLE
                    serviceAwayImg?.visibility = View.VISIBLE
                }
            }
        }

        // The row's set number is value. For odd indexes, value - 2 equals index - 1, the local
        // entry of the same set.
        listTexts.forEachIndexed { index, triple ->

            val value = index + 1
            val tvScore: TextView? = triple.first
            val tvTieBreak: TextView? = triple.second
            val container: ConstraintLayout? = triple.third

            // A row is shown only when the split list has a non-empty value at its index;
            // otherwise its labels and set container are hidden.
            if (index < arrayList.size && !TextUtils.isEmpty(arrayList[index])) {
                container?.visibility = View.VISIBLE
                var textColor = R.color.ue_agenda_marcador_text_gray
                var textFontWeight = R.font.chakra_petch_regular
                try {
                    // The colour is set before any parsing. A value that fails toInt keeps this
                    // colour but falls back to the regular font.
                    textColor = if (darkBg == true) R.color.patrocinado_dark_txt else R.color.resultados_tenis_txt
                    // An even index is the local value and is compared with the next entry. An odd
                    // index is the visitor value and is compared with the previous one. Whichever
                    // has more games goes bold, so 7(5) against 6 compares 7 with 6. A local value
                    // with no visitor value after it stays regular.
                    textFontWeight = if ((index % 2) == 0 && value < arrayList.size)
                    {
                        kotlin.run {
                            if (arrayList[index].substringBeforeLast("(").toInt() >
                                arrayList[value].substringBeforeLast("(").toInt()
                            ) {
                                R.font.chakra_petch_bold
                            } else {
                                R.font.chakra_petch_regular
                            }
                        }
                    } else if ((index % 2) != 0) {
                        kotlin.run {
                            if (arrayList[index].substringBeforeLast("(").toInt() >
                                arrayList[value - 2].substringBeforeLast("(").toInt()
                            ) {
                                R.font.chakra_petch_bold
                            } else {
                                R.font.chakra_petch_regular
                            }
                        }
                    } else {
                        R.font.chakra_petch_regular
                    }
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
                tvScore?.setTextColor(ContextCompat.getColor(itemView.context, textColor))
                tvScore?.typeface = getFont(textFontWeight)
                tvScore?.visibility = View.VISIBLE
                // The bracketed tiebreak part is cut from the shown score, so "7(5)" displays 7.
                tvScore?.text = arrayList[index].substringBeforeLast("(")
                checkDisplayTiebreak(tvTieBreak, arrayList[index])
            } else {
                tvScore?.visibility = View.GONE
                tvTieBreak?.visibility = View.GONE
                container?.visibility = View.GONE
            }
        }
    }

    /**
     * For "7(5)" the tiebreak label shows 5. A value without a bracket hides the label, so a
     * recycled row does not keep an old tiebreak.
     */
    private fun checkDisplayTiebreak(tiebreak: TextView?, result: String) {
        if (result.contains("(")) {
            tiebreak?.visibility = View.VISIBLE
            tiebreak?.let { view ->
                view.text = result.substringAfter("(").substringBeforeLast(")")
            }
        } else {
            tiebreak?.visibility = View.GONE
        }
    }

    // ////////////////////////////////////////////////////////////////////////
    // ViewHolder instances
    // ////////////////////////////////////////////////////////////////////////

    companion object {

        /**
         * reduced picks the smaller layout. The view is inflated without attaching, against the
         * parent's layout params. Every view field is nullable and used with safe calls, so an id
         * missing from a layout is simply skipped.
         */
        @JvmStatic
        fun onCreate(viewGroup: ViewGroup, reduced: Boolean? = false): UEAgendaTennisViewHolder {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(if (reduced == true) R.layout.agenda_resultado_tenis_item_reduced else R.layout.agenda_resultado_tenis_item, viewGroup, false)

            return UEAgendaTennisViewHolder(view)
        }
    }
}
