/*
 * Binds one rugby standings row. The companion's onCreate inflates the layout, and the constructor
 * then looks up the nullable views. onBind stripes the row by position parity, colours the flag
 * view from the team's Int or string colour, copies the raw standings fields into their cells and
 * works out bonus points from totals, wins and draws. Last, it hides every cell whose header id is
 * in hiddenColumns. A missing or unparseable colour makes the flag transparent.
 */
package com.ue.projects.framework.ueeventosdeportivos.holders.classification

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ue.projects.framework.ueeventosdeportivos.R
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoRugbyVista

class ClassificationRugbyViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The flag view is coloured per team by updateBgColor.
     */
    private val viewFlagPosition : View? = itemView.findViewById(R.id.classification_rugby_flag_position)

    private val lbPlace : TextView? = itemView.findViewById(R.id.clasificacion_rugby_item_puesto)
    private val lbPlayed : TextView? = itemView.findViewById(R.id.clasificacion_rugby_item_jugados)
    private val lbName : TextView? = itemView.findViewById(R.id.clasificacion_rugby_item_equipo)
    private val lbWon : TextView? = itemView.findViewById(R.id.clasificacion_rugby_item_ganados)
    private val lbLost : TextView? = itemView.findViewById(R.id.clasificacion_rugby_item_perdidos)
    private val lbDrawn : TextView? = itemView.findViewById(R.id.clasificacion_rugby_item_empatados)
    private val lbPoint : TextView? = itemView.findViewById(R.id.clasificacion_rugby_item_puntos)
    private val lbGoalsScored : TextView? = itemView.findViewById(R.id.clasificacion_rugby_item_puntos_favor)
    private val lbGoalsConceded : TextView? = itemView.findViewById(R.id.clasificacion_rugby_puntos_contra)
    /**
     * The bonus cell is not read from the team. onBind works it out from the total points, wins
     * and draws.
     */
    private val lbBonus : TextView? = itemView.findViewById(R.id.clasificacion_rugby_bonus)

    /**
     * position only picks the stripe colour, hiddenColumns holds header view ids and isDark picks
     * the dark colour fields.
     */
    fun onBind(position : Int, team : EquipoRugbyVista, hiddenColumns : List<Int>?, isDark : Boolean) {

        // Stripes are set again on every bind because a reused holder keeps its last colour: even
        // positions get bg1 and odd ones get bg2.
        itemView.setBackgroundColor(
            ContextCompat.getColor(itemView.context,
                if (position % 2 == 0) R.color.item_classification_bg1 else R.color.item_classification_bg2))

        lbPlace?.text = (team.puesto)
        updateBgColor(team, isDark, viewFlagPosition)
        lbName?.text = team.nombre
        lbPlayed?.text = team.jugados
        lbWon?.text = team.ganados
        lbLost?.text = team.perdidos
        lbDrawn?.text = team.empatados
        lbPoint?.text = team.puntosTotales
        lbGoalsConceded?.text = team.puntosContra
        lbGoalsScored?.text = team.puntosFavor


        // The bonus cell is written only when total points and wins are present. Otherwise its
        // text is cleared.
        if (!team.puntosTotales.isNullOrEmpty() && !team.ganados.isNullOrEmpty()) {
            lbBonus?.run {
                val puntos = team.puntosTotales?.toIntOrNull() ?: 0
                val ganados = team.ganados?.toIntOrNull() ?: 0
                val empatados = team.empatados?.toIntOrNull() ?: 0

                // Bonus is the total minus 4 per win and 2 per draw, e.g. 52 points, 10 wins and 2
                // draws give 52 - 40 - 4 = 8. Draws are not checked by the guard, so a missing or
                // non-numeric value counts as 0. A non-numeric total or win count also becomes 0.
                text = ((puntos - 4 * ganados - 2 * empatados).toString())
            }
        } else {
            lbBonus?.text = ""
        }

        hideShowColumns(hiddenColumns)

    }

    /**
     * A nonzero team.color selects colorEquipo in dark mode or color otherwise. Zero switches to
     * strColorDark or strColor, parsed with a "#" prefix when the string contains none.
     */
    private fun updateBgColor(team: EquipoRugbyVista, darkTheme: Boolean, view: View?) {
        val bgColor = if (team.color == 0) {
            val bgColorParkKnown = if (darkTheme) team.strColorDark else team.strColor
            val color = if(bgColorParkKnown.isNullOrEmpty()) {
                null
            } else {
                try {
                    if (!bgColorParkKnown.contains(CODE))
                        Color.parseColor("$CODE$bgColorParkKnown")
                    else
                        Color.parseColor(bgColorParkKnown)
                } catch (e : IllegalArgumentException) {
                    // Unparseable strings behave like empty ones, and the flag view's background
                    // is cleared.
                    null
                }
            }
            color
        } else {
            if (darkTheme) team.colorEquipo else team.color
        }

        // A null colour, meaning empty, missing or unparseable, sets the flag to TRANSPARENT
        // instead of leaving the previous team's colour on a reused view.
        bgColor?.run {
            view?.setBackgroundColor(this)
        } ?: view?.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * This covers eight header ids, one per stat cell including bonus, and sets the matching cell
     * GONE. Place and name cannot be hidden. Unknown ids and a null list do nothing, and nothing
     * is made visible again here.
     */
    private fun hideShowColumns(hiddenColumns : List<Int>?) {
        hiddenColumns?.run {

            this.forEach { id ->

                when (id) {
                    R.id.clasificacion_header_jugados -> {
                        lbPlayed?.visibility = GONE
                    }
                    R.id.clasificacion_header_ganados -> {
                        lbWon?.visibility = GONE
                    }
                    R.id.clasificacion_header_perdidos -> {
                        lbLost?.visibility = GONE
                    }
                    R.id.clasificacion_header_empatados -> {
                        lbDrawn?.visibility = GONE
                    }
                    R.id.clasificacion_header_puntos_totales -> {
                        lbPoint?.visibility = GONE
                    }
                    R.id.clasificacion_header_puntos_favor -> {
                        lbGoalsScored?.visibility = GONE
                    }
                    R.id.clasificacion_header_puntos_contra -> {
                        lbGoalsConceded?.visibility = GONE
                    }
                    R.id.clasificacion_header_bonus -> {
                        lbBonus?.visibility = GONE
                    }
                }

            }

        }
    }

    companion object {
        /**
         * This is the "#" prefix used to normalise colour strings before Color.parseColor.
         */
        const val CODE = "#"
        /**
         * The row is inflated with attachToRoot false, leaving it to the RecyclerView to attach
         * the view.
         */
        fun onCreate(viewGroup: ViewGroup) : ClassificationRugbyViewHolder {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.clasificacion_rugby_item, viewGroup, false)
            return ClassificationRugbyViewHolder(view)
        }
    }

}
