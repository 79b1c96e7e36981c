/*
 * Binds a tennis match row: after the base match binding, the partial score string is split into
 * per-player set entries and shown in up to ten labels, two per set. In each set the larger number
 * is drawn bold in the winner colour, and the other is medium and gray. The labels are collected
 * in a fixed order during construction, and formatResult relies on that order to pair each label
 * with its opponent's entry.
 */
package com.telnoto.marca.holders.events

import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.telnoto.marca.R
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoTenis
import com.ue.projects.framework.ueeventosdeportivos.holders.result.OnMatchDayListener
import com.ue.projects.framework.ueeventosdeportivos.listeners.UEAgendaEventPinListener
import java.util.Locale

class EventTennisMatchViewHolder private constructor(itemView: View, locale: Locale) :
    EventMatchViewHolder(itemView, locale) {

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

    /**
     * Holds the labels in set order, A then B for each set, so even indices belong to the first
     * player and odd ones to the second.
     */
    private val listTexts: ArrayList<TextView?> = ArrayList()

    /**
     * Runs after the label fields above are initialised, because property initialisers and init
     * blocks run in declaration order; moving it earlier would add nulls.
     */
    init {
        addViewsToArraylist()
    }

    override fun onBind(
        event: EventoDeportivo?,
        mListener: OnMatchDayListener,
        phase: String?,
        firstInBlock: Boolean,
        lastInBlock: Boolean,
        dateFormat: String
    ) {
        // Passes a null pin listener so both overloads share one binding path.
        onBind(event, mListener, null, phase, firstInBlock, lastInBlock, dateFormat)
    }

    override fun onBind(
        event: EventoDeportivo?,
        mListener: OnMatchDayListener,
        mListenerPin: UEAgendaEventPinListener?,
        phase: String?,
        firstInBlock: Boolean,
        lastInBlock: Boolean,
        dateFormat: String
    ) {
        super.onBind(event, mListener, mListenerPin, phase, firstInBlock, lastInBlock, dateFormat)
        if (event is PartidoTenis) {
            // When the state id is "0", or the event is not a PartidoTenis, the score labels are
            // not touched and keep whatever a previous bind left.
            if (event.estado?.id != "0")
                formatResult(event.parcial)
        }
    }

    private fun formatResult(str: String) {
        // Example: "6-4;3-6;7-6(5)" becomes ["6","4","3","6","7","6(5)"], giving the A/B values
        // for three sets.
        val split: List<String> = str.replace("-", ";").split(";")
        // Labels with no entry or an empty one are hidden, so with three sets the labels for sets
        // four and five become GONE.
        listTexts.forEachIndexed { index, textView ->
            if (index < split.size && !TextUtils.isEmpty(split[index])) {
                var textColor = R.color.ue_agenda_marcador_text_gray
                var textFont: Typeface? = ResourcesCompat.getFont(
                    itemView.context,
                    R.font.chakra_petch_medium
                )
                try {
                    // An even index is compared with the next entry and an odd index with the
                    // previous one, after dropping the text from the last "(" onward. In the
                    // example "6(5)" compares as 6 against 7, and a tie leaves both labels gray.
                    if (split[index].substringBeforeLast("(").toInt() >
                        if (index % 2 == 0) split[index + 1].substringBeforeLast("(").toInt() else split[index - 1].substringBeforeLast("(").toInt()
                    ) {
                        textFont =
                            ResourcesCompat.getFont(itemView.context, R.font.chakra_petch_bold)
                        textColor =
                            R.color.ue_agenda_marcador_winner
                    }
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                } catch (e: IndexOutOfBoundsException) {
                    e.printStackTrace()
                }
                textView?.setTextColor(ContextCompat.getColor(itemView.context, textColor))
                textView?.typeface = textFont
                textView?.visibility = View.VISIBLE
                // Displays the games without the parenthesised part, so "6(5)" shows as "6".
                textView?.text = split[index].substringBeforeLast("(")
            } else {
                textView?.visibility = View.GONE
            }
        }
    }

    private fun addViewsToArraylist() {
        listTexts.add(lbScore1A)
        listTexts.add(lbScore1B)
        listTexts.add(lbScore2A)
        listTexts.add(lbScore2B)
        listTexts.add(lbScore3A)
        listTexts.add(lbScore3B)
        listTexts.add(lbScore4A)
        listTexts.add(lbScore4B)
        listTexts.add(lbScore5A)
        listTexts.add(lbScore5B)
    }

    companion object {
        /**
         * Inflates with attachToRoot false so the caller adds the view itself; the language tag
         * becomes the Locale passed to the base holder.
         */
        fun onCreate(viewGroup: ViewGroup, language: String): EventTennisMatchViewHolder {
            return EventTennisMatchViewHolder(
                LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.mi_marca_resultados_tennis_item, viewGroup, false),
                Locale.forLanguageTag(language)
            )
        }
    }
}
