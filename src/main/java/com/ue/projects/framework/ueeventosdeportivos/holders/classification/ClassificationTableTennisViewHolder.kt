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
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoTableTennisVista

/**
 * Binds one EquipoTableTennisVista as a table tennis standings row. Instances come only from onCreate.
 */
class ClassificationTableTennisViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val viewFlagPosition : View? = itemView.findViewById(R.id.classification_tenis_mesa_flag_position)

    private val lbPlace : TextView? = itemView.findViewById(R.id.clasificacion_tenis_mesa_item_puesto)
    private val lbName : TextView? = itemView.findViewById(R.id.clasificacion_tenis_mesa_item_equipo)
    private val lbPlayed : TextView? = itemView.findViewById(R.id.clasificacion_tenis_mesa_item_jugados)
    private val lbWon : TextView? = itemView.findViewById(R.id.clasificacion_tenis_mesa_item_ganados)
    private val lbLost : TextView? = itemView.findViewById(R.id.clasificacion_tenis_mesa_item_perdidos)
    private val lbPointsScored : TextView? = itemView.findViewById(R.id.clasificacion_tenis_mesa_item_favor)
    private val lbPointsConceded : TextView? = itemView.findViewById(R.id.clasificacion_tenis_mesa_item_contra)

    fun onBind(position : Int, team : EquipoTableTennisVista, hiddenColumns : List<Int>?, isDark : Boolean) {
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
        lbPointsScored?.text = team.puntosFavor
        lbPointsConceded?.text = team.puntosContra
        // Runs last and only hides cells.
        hideShowColumns(hiddenColumns)
    }

    /**
     * A nonzero team.color wins (colorEquipo in the dark theme); with zero, the theme's hex string
     * is parsed, "#" being added when missing. Nothing usable leaves the flag view unchanged.
     */
    private fun updateBgColor(team: EquipoTableTennisVista, darkTheme: Boolean, view: View?) {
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
                    R.id.clasificacion_header_puntos_favor -> lbPointsScored?.visibility = GONE
                    R.id.clasificacion_header_puntos_contra -> lbPointsConceded?.visibility = GONE
            }
        }
    }

    companion object {
        const val CODE = "#"
        fun onCreate(viewGroup: ViewGroup) : ClassificationTableTennisViewHolder {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.clasificacion_tenis_mesa_item, viewGroup, false)
            return ClassificationTableTennisViewHolder(view)
        }
    }
}
