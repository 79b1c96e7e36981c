/*
 * Binds a motor-racing grand prix to an agenda row: it builds the circuit title, passes shared
 * labels and background to the base holder, and fills a vertical list with one driver row per
 * result. The two short onBind overloads fill in defaults and call the full one. The full onBind
 * shows a reduced highlight set, the first collapsedElements results or all of them, and can add a
 * toggle that expands or collapses the list in place. The toggle keeps its state only in the
 * label's text and the list's child views, so each bind resets both. onCreate inflates the row
 * layout and wraps it in this holder.
 */
package com.ue.projects.framework.ueeventosdeportivos.holders.agenda.motor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ue.projects.framework.ueeventosdeportivos.R
import com.ue.projects.framework.ueeventosdeportivos.datatypes.agenda.NativeIds
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.GranPremio
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.Piloto
import com.ue.projects.framework.ueeventosdeportivos.holders.agenda.TypeBgAgenda
import com.ue.projects.framework.ueeventosdeportivos.holders.agenda.UEAgendaViewHolder
import com.ue.projects.framework.ueeventosdeportivos.listeners.UEAgendaEncuentroClickListener
import com.ue.projects.framework.ueeventosdeportivos.listeners.UEAgendaEventPinListener

open class UEAgendaMotorViewHolder(itemView: View): UEAgendaViewHolder(itemView = itemView) {

    /**
     * The three views are nullable because findViewById returns null when the inflated layout
     * lacks the id, and every use below is null-safe.
     */
    private val rwPlayerList: LinearLayout? = itemView.findViewById(R.id.agenda_motor__rw__players)
    private val lbShowMore: TextView? = itemView.findViewById(R.id.results_agenda__show_more)
    private val lbProgress: View? = itemView.findViewById(R.id.progress_more_players)

    /**
     * Uses the ITEM background with no header, and leaves formatDate, reduced, darkBg and
     * collapsedElements at their defaults, so at most 10 drivers show at first.
     */
    fun onBind(event: GranPremio, links: List<NativeIds>?, listener: UEAgendaEncuentroClickListener?, pinListener: UEAgendaEventPinListener?) {
        onBind(
            event = event,
            links = links,
            listener = listener,
            pinListener = pinListener,
            typeBg = TypeBgAgenda.ITEM,
            header = null
        )
    }

    /**
     * Binds with no links, listeners, background type, header or date format, for callers that
     * only need the reduced or dark variant.
     */
    fun onBind(event: GranPremio, reduced: Boolean, darkBg: Boolean) {
        onBind(event,null, null, null, null, null,null, reduced, darkBg)
    }

    fun onBind(
        event: GranPremio,
        links: List<NativeIds>?,
        listener: UEAgendaEncuentroClickListener?,
        pinListener: UEAgendaEventPinListener?,
        typeBg: TypeBgAgenda?,
        header: String?,
        formatDate: String? = null,
        reduced: Boolean = false,
        darkBg: Boolean? = false,
        collapsedElements: Int = 10
    ) {
        super.onBind(
            nativeIds = links,
            listener = listener,
            pinListener = pinListener,
            event = event
        )
        // When the circuit text ends with the classification type, everything from the last comma
        // on is dropped. For example, "Monza, Qualifying" with type "Qualifying" becomes "Monza".
        // With no comma, substringBeforeLast returns the whole string.
        var textCircuit = if(event.circuito.endsWith(event.classificationType)){
            event.circuito.substringBeforeLast(",")
        }else{
            event.circuito
        }

        // With place "Italy", the title becomes "Monza - Italy".
        if(!event.place.isNullOrEmpty()){
            textCircuit = "$textCircuit - ${event.place}"
        }

        lbTitleHeader?.let {
            it.text = textCircuit
        }
        updateLabelsStyle(event, formatDate, darkBg)
        updateBg(typeBg,  header)




        if(!event.resultados.isNullOrEmpty()){
            rwPlayerList?.visibility = View.VISIBLE
            lbProgress?.visibility = View.GONE




            // In the reduced filter, the check index == size-1 comes before the lookups of
            // resultados[index+1]. Because || short-circuits, the last item never reads past the
            // end of the list.
            val listAuxiliar = if(reduced){
                // Keeps the top three, positions 10, 50 and 100, the last one, retirements and the driver just before a retirement
                event.resultados.filterIndexed{index, item ->
                    index < 3 || index == 9 || index == 49 || index == 99 || index == event.resultados.size-1 || !item?.estadisticas?.abandono.isNullOrEmpty() || !item?.estadisticas?.retiredDistance.isNullOrEmpty() || !event.resultados[index+1]?.estadisticas?.abandono.isNullOrEmpty() || !event.resultados[index+1]?.estadisticas?.retiredDistance.isNullOrEmpty()
                }
            }else if(collapsedElements  > 0){
                // With collapsedElements 10 and 22 results, the first 10 rows are built and the
                // other 12 wait for the toggle.
                event.resultados.filterIndexed{index, _ ->
                    index < collapsedElements
                }
            }else{
                event.resultados
            }


            // The label and icon are reset on every bind, because a recycled holder may still show
            // "show less" from an earlier event, and the click handler reads that text.
            lbShowMore?.setText(R.string.race_event_show_more)
            lbShowMore?.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(itemView.context, R.drawable.ic_show_more), null)
            rwPlayerList?.let { rwPlayerList ->
                rwPlayerList.removeAllViews()
                listAuxiliar.forEachIndexed { index, piloto ->
                    val playerHolder = AgendaMotorPlayerViewHolder.onCreate(rwPlayerList)
                    playerHolder.onBind(
                        position = index,
                        player = piloto,
                        darkBg = darkBg
                    )
                    rwPlayerList.addView(playerHolder.itemView)
                }
                // The toggle appears only when the list is cut and not in reduced mode, so with 10
                // or fewer results it stays hidden.
                if(collapsedElements  > 0 && collapsedElements < event.resultados.size
                    && !reduced
                ){
                    lbShowMore?.visibility = View.VISIBLE
                    lbShowMore?.setOnClickListener {
                        // The expanded or collapsed state is taken from the label text, so this
                        // comparison needs the same string resource that the bind sets.
                        if(lbShowMore?.text == itemView.context.getString(R.string.race_event_show_more)){
                            lbShowMore?.setText(R.string.race_event_show_less)
                            lbShowMore?.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(itemView.context, R.drawable.ic_show_less), null)
                            // Adds the hidden results after the visible ones, using their original
                            // indices as positions, so the order continues from the first
                            // collapsedElements rows.
                            event.resultados.forEachIndexed { index, piloto ->
                                if(index >= collapsedElements){
                                    val playerHolder = AgendaMotorPlayerViewHolder.onCreate(rwPlayerList)
                                    playerHolder.onBind(
                                        position = index,
                                        player = piloto,
                                        darkBg = darkBg
                                    )
                                    rwPlayerList.addView(playerHolder.itemView)
                                }
                            }
                        }else{
                            lbShowMore?.setText(R.string.race_event_show_more)
                            lbShowMore?.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(itemView.context, R.drawable.ic_show_more), null)

                            // Keeps the first collapsedElements rows and removes the rest. With 22
                            // children and collapsedElements 10, it removes 12 views starting at
                            // index 10.
                            rwPlayerList.removeViews(collapsedElements, rwPlayerList.childCount - collapsedElements)
                        }
                    }
                }else{
                    lbShowMore?.visibility = View.GONE
                }
            }

        }else{
            rwPlayerList?.visibility = View.GONE
            lbShowMore?.visibility = View.GONE
        }
        setLaps(
            event = event,
            textRes = R.string.x_de_x_laps,
            text2Res = R.string.x_laps
        )
    }

    companion object {
        @JvmStatic
        fun onCreate(viewGroup: ViewGroup): UEAgendaMotorViewHolder {
            val inflater = LayoutInflater.from(viewGroup.context)
            val view = inflater.inflate(R.layout.agenda_resultados_motor_item, viewGroup, false)
            return UEAgendaMotorViewHolder(itemView = view)
        }
    }
}
