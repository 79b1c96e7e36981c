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
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoTennisDavisVista

/**
 * Binds one EquipoTennisDavisVista as a Davis Cup standings row. Instances come only from onCreate.
 */
class ClassificationTennisDavisViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val viewFlagPosition : View? = itemView.findViewById(R.id.classification_tenis_flag_position)

    private val lbPlace : TextView? = itemView.findViewById(R.id.clasificacion_tenis_item_puesto)
    private val lbName : TextView? = itemView.findViewById(R.id.clasificacion_tenis_item_equipo)
    private val lbPlayed : TextView? = itemView.findViewById(R.id.clasificacion_tenis_item_jugados)
    private val lbWon : TextView? = itemView.findViewById(R.id.clasificacion_tenis_item_ganados)
    private val lbLost : TextView? = itemView.findViewById(R.id.clasificacion_tenis_item_perdidos)
    private val lbSetsWon : TextView? = itemView.findViewById(R.id.clasificacion_tenis_estadisticas_ganados)
    private val lbSetsLost : TextView? = itemView.findViewById(R.id.clasificacion_tenis_estadisticas_perdidos)

    fun onBind(position : Int, team : EquipoTennisDavisVista, hiddenColumns : List<Int>?, isDark : Boolean) {
        // Even positions get bg1 and odd ones bg2.
        itemView.setBackgroundColor(
            ContextCompat.getColor(itemView.context,
                if (position % 2 == 0) R.color.item_classification_bg1 else R.color.item_classification_bg2))
        updateBgColor(team, isDark, viewFlagPosition)
        lbPlace?.text = team.puesto
        lbName?.text = team.nombre
        lbPlayed?.text = team.jugados
        lbWon?.text = team.ganados
        lbLost?.text = team.perdidos
        lbSetsWon?.text = team.setsGanados
        lbSetsLost?.text = team.setsPerdidos
        // Runs last and only hides cells.
        hideShowColumns(hiddenColumns)
    }

    /**
     * A nonzero team.color wins (colorEquipo in the dark theme); with zero, the theme's hex string
     * is parsed, "#" being added when missing. Nothing usable leaves the flag view unchanged.
     */
    private fun updateBgColor(team: EquipoTennisDavisVista, darkTheme: Boolean, view: View?) {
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
                    R.id.clasificacion_header_jugados -> lbPlayed?.visibility = GONE
                    R.id.clasificacion_header_ganados -> lbWon?.visibility = GONE
                    R.id.clasificacion_header_perdidos -> lbLost?.visibility = GONE
                    R.id.clasificacion_header_sets_ganados -> lbSetsWon?.visibility = GONE
                    R.id.clasificacion_header_sets_perdidos -> lbSetsLost?.visibility = GONE
            }
        }
    }

    companion object {
        const val CODE = "#"
        fun onCreate(viewGroup: ViewGroup) : ClassificationTennisDavisViewHolder {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.clasificacion_tenis_davis_item, viewGroup, false)
            return ClassificationTennisDavisViewHolder(view)
        }
    }
}
