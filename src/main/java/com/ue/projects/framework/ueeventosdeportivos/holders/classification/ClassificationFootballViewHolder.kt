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
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoFutbolVista

/**
 * Binds one EquipoFutbolVista as a football standings row. Instances come only from onCreate.
 */
class ClassificationFootballViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val viewFlagPosition : View? = itemView.findViewById(R.id.classification_football_flag_position)

    private val lbPlace : TextView? = itemView.findViewById(R.id.clasificacion_futbol_item_puesto)
    private val lbName : TextView? = itemView.findViewById(R.id.clasificacion_futbol_item_equipo)
    private val lbPoints : TextView? = itemView.findViewById(R.id.clasificacion_futbol_item_puntos)
    private val lbPlayed : TextView? = itemView.findViewById(R.id.clasificacion_futbol_item_jugados)
    private val lbWon : TextView? = itemView.findViewById(R.id.clasificacion_futbol_item_ganados)
    private val lbDrawn : TextView? = itemView.findViewById(R.id.clasificacion_futbol_item_empates)
    private val lbLost : TextView? = itemView.findViewById(R.id.clasificacion_futbol_item_perdidos)
    private val lbGoalsScored : TextView? = itemView.findViewById(R.id.clasificacion_futbol_item_goles_favor)
    private val lbGoalsConceded : TextView? = itemView.findViewById(R.id.clasificacion_futbol_item_goles_contra)

    fun onBind(position : Int, team : EquipoFutbolVista, hiddenColumns : List<Int>?, isDark : Boolean) {
        // Even positions get bg1 and odd ones bg2.
        itemView.setBackgroundColor(
            ContextCompat.getColor(itemView.context,
                if (position % 2 == 0) R.color.item_classification_bg1 else R.color.item_classification_bg2))
        updateBgColor(team, isDark, viewFlagPosition)
        lbPlace?.text = team.puesto
        lbName?.text = team.nombre
        lbPoints?.text = team.puntos
        lbPlayed?.text = team.jugados
        lbWon?.text = team.ganados
        lbDrawn?.text = team.empates
        lbLost?.text = team.perdidos
        lbGoalsScored?.text = team.golesMetidos
        lbGoalsConceded?.text = team.golesEncajados
        // Runs last and only hides cells.
        hideShowColumns(hiddenColumns)
    }

    /**
     * A nonzero team.color wins (colorEquipo in the dark theme); with zero, the theme's hex string
     * is parsed, "#" being added when missing. Nothing usable leaves the flag view unchanged.
     */
    private fun updateBgColor(team: EquipoFutbolVista, darkTheme: Boolean, view: View?) {
        val bgColor = if (team.color == 0) {
            val str = if (darkTheme) team.strColorDark else team.strColor
            if (str.isNullOrEmpty()) null else try {
                Color.parseColor(if (!str.contains(CODE)) "$CODE$str" else str)
            } catch (e : IllegalArgumentException) {
                null
            }
        } else {
            if (darkTheme) team.colorEquipo else team.color
        }
        bgColor?.run { view?.setBackgroundColor(this) }
    }

    /** hiddenColumns holds header view ids; each known id hides the matching cell of this row. */
    private fun hideShowColumns(hiddenColumns : List<Int>?) {
        hiddenColumns?.forEach { id ->
            when (id) {
                    R.id.clasificacion_header_puntos -> lbPoints?.visibility = GONE
                    R.id.clasificacion_header_jugados -> lbPlayed?.visibility = GONE
                    R.id.clasificacion_header_ganados -> lbWon?.visibility = GONE
                    R.id.clasificacion_header_empatados -> lbDrawn?.visibility = GONE
                    R.id.clasificacion_header_perdidos -> lbLost?.visibility = GONE
                    R.id.clasificacion_header_golesfavor -> lbGoalsScored?.visibility = GONE
                    R.id.clasificacion_header_golescontra -> lbGoalsConceded?.visibility = GONE
            }
        }
    }

    companion object {
        const val CODE = "#"
        fun onCreate(viewGroup: ViewGroup) : ClassificationFootballViewHolder {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.clasificacion_futbol_item, viewGroup, false)
            return ClassificationFootballViewHolder(view)
        }
    }
}
