package com.ue.projects.framework.ueeventosdeportivos.holders.classification

import android.graphics.Color
import android.view.View
import android.view.View.GONE
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ue.projects.framework.ueeventosdeportivos.R
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoVista

/**
 * Binds one team as a standings row: place, name and, per column, the cell view of each header id in
 * [columns] with the matching entry of [values].
 */
open class ClassificationRowViewHolder<T : EquipoVista>(itemView: View, flagId: Int, placeId: Int, nameId: Int,
    columns: List<Pair<Int, Int>>, private val values: (T) -> List<String?>) : RecyclerView.ViewHolder(itemView) {

    private val viewFlagPosition : View? = itemView.findViewById(flagId)
    private val lbPlace : TextView? = itemView.findViewById(placeId)
    private val lbName : TextView? = itemView.findViewById(nameId)
    private val cells = columns.map { (header, cell) -> header to itemView.findViewById<TextView?>(cell) }

    fun onBind(position : Int, team : T, hiddenColumns : List<Int>?, isDark : Boolean) {
        // Even positions get bg1 and odd ones bg2.
        itemView.setBackgroundColor(
            ContextCompat.getColor(itemView.context,
                if (position % 2 == 0) R.color.item_classification_bg1 else R.color.item_classification_bg2))
        updateBgColor(team, isDark, viewFlagPosition)
        lbPlace?.text = team.puesto
        lbName?.text = team.nombre
        cells.zip(values(team)) { (_, view), value -> view?.text = value }
        // Runs last and only hides cells: hiddenColumns holds header view ids.
        cells.forEach { (header, view) -> if (hiddenColumns?.contains(header) == true) view?.visibility = GONE }
    }

    /**
     * A nonzero team.color wins (colorEquipo in the dark theme); with zero, the theme's hex string
     * is parsed, "#" being added when missing. Nothing usable clears the flag view's colour.
     */
    private fun updateBgColor(team: T, darkTheme: Boolean, view: View?) {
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
        bgColor?.run { view?.setBackgroundColor(this) } ?: view?.setBackgroundColor(Color.TRANSPARENT)
    }

    companion object {
        const val CODE = "#"
    }
}
