/*
 * Binds one NFL standings row. The holder can only be built through the companion's onCreate,
 * which inflates the row layout; the constructor then looks up each optional view once. onBind
 * stripes the row by position, colours the flag view through updateBgColor, fills the text cells
 * and works out a win percentage from played and won. Last, hideShowColumns hides the cells whose
 * header ids appear in hiddenColumns. Every lookup is nullable, so a layout without one of these
 * ids just skips that cell.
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
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoNFLVista
import java.math.RoundingMode
import java.text.DecimalFormat

class ClassificationNFLViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val viewFlagPosition : View? = itemView.findViewById(R.id.classification_nfl_flag_position)

    private val lbPlace : TextView? = itemView.findViewById(R.id.clasificacion_nfl_item_puesto)
    /**
     * This cell shows the won/played ratio worked out in onBind, not a raw count.
     */
    private val lbPct : TextView? = itemView.findViewById(R.id.clasificacion_nfl_item_victorias)
    private val lbName : TextView? = itemView.findViewById(R.id.clasificacion_nfl_item_equipo)
    private val lbWon : TextView? = itemView.findViewById(R.id.clasificacion_nfl_item_ganados)
    private val lbLost : TextView? = itemView.findViewById(R.id.clasificacion_nfl_item_perdidos)
    private val lbGoalsScored : TextView? = itemView.findViewById(R.id.clasificacion_nfl_item_puntos_favor)
    private val lbGoalsConceded : TextView? = itemView.findViewById(R.id.clasificacion_nfl_puntos_contra)

    /**
     * position only picks the stripe colour, hiddenColumns holds header view ids, and isDark picks
     * which team colour field is used.
     */
    fun onBind(position : Int, team : EquipoNFLVista, hiddenColumns : List<Int>?, isDark : Boolean) {

        // The stripe is set on every bind because holders are reused: even positions get bg1 and
        // odd ones get bg2.
        itemView.setBackgroundColor(
            ContextCompat.getColor(itemView.context,
                if (position % 2 == 0) R.color.item_classification_bg1 else R.color.item_classification_bg2))

        lbPlace?.text = (team.puesto)
        updateBgColor(team, isDark, viewFlagPosition)

        // "#.###" with RoundingMode.DOWN truncates to at most three decimals, drops trailing zeros
        // and prints no leading zero: 10/16 gives ".625", 2/3 gives ".666", 16/16 gives "1" and
        // 0.0 gives "0".
        var formatter = DecimalFormat("#.###")
        with(formatter) {
            roundingMode = RoundingMode.DOWN
        }
        // When played or won is null or empty, lbPct is cleared.
        if (!team.jugados.isNullOrEmpty() && !team.ganados.isNullOrEmpty()) {
            // If played does not parse to a nonzero Int, pct is 0.0, so a "0" played value never
            // divides by zero. Otherwise won is divided as a Double, e.g. 10 / 16 = 0.625.
            val pct = ( if ((team.jugados?.toIntOrNull() ?: 0) != 0) (team.ganados?.toDouble()?:0.0) / (team.jugados?.toInt() ?: 0) else 0.0)
            lbPct?.text = ( formatter.format(pct))
        } else {
            lbPct?.text = ""
        }

        lbName?.text = (team.nombre)
        lbWon?.text = (team.ganados)
        lbLost?.text = (team.perdidos)
        lbGoalsConceded?.text = (team.puntosContra)
        lbGoalsScored?.text = (team.puntosFavor)

        // Columns are hidden after every cell is filled. The column visibility is set only here.
        hideShowColumns(hiddenColumns)

    }

    /**
     * A nonzero team.color means the Int colours are used (colorEquipo for dark, color for light).
     * Zero falls back to the strColorDark or strColor string, and a null result makes the flag
     * transparent.
     */
    private fun updateBgColor(team: EquipoNFLVista, darkTheme: Boolean, view: View?) {
        val bgColor = if (team.color == 0) {
            val bgColorParkKnown = if (darkTheme) team.strColorDark else team.strColor
            val color = if(bgColorParkKnown.isNullOrEmpty()) {
                null
            } else {
                try {
                    // The check is contains, not startsWith, so "1A2B3C" becomes "#1A2B3C", while
                    // any string already holding "#" is parsed as is.
                    if (!bgColorParkKnown.contains(CODE))
                        Color.parseColor("$CODE$bgColorParkKnown")
                    else
                        Color.parseColor(bgColorParkKnown)
                } catch (e : IllegalArgumentException) {
                    // An unparseable string clears the flag view's colour, the same as a missing
                    // one.
                    null
                }
            }
            color
        } else {
            if (darkTheme) team.colorEquipo else team.color
        }

        bgColor?.run {
            view?.setBackgroundColor(this)
        } ?: view?.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Each listed header id hides its matching cell, and ids with no match are ignored. A null
     * list hides nothing. Place and name have no case here, so they stay visible. This method only
     * sets GONE and never sets VISIBLE.
     */
    private fun hideShowColumns(hiddenColumns : List<Int>?) {
        hiddenColumns?.run {

            this.forEach { id ->

                when (id) {
                    R.id.clasificacion_header_victorias -> {
                        lbPct?.visibility = GONE
                    }
                    R.id.clasificacion_header_ganados -> {
                        lbWon?.visibility = GONE
                    }
                    R.id.clasificacion_header_perdidos -> {
                        lbLost?.visibility = GONE
                    }
                    R.id.clasificacion_header_puntos_favor -> {
                        lbGoalsScored?.visibility = GONE
                    }
                    R.id.clasificacion_header_puntos_contra -> {
                        lbGoalsConceded?.visibility = GONE
                    }

                }

            }

        }
    }

    companion object {
        /**
         * This is the prefix added to colour strings that lack it, before Color.parseColor.
         */
        const val CODE = "#"
        /**
         * The layout is inflated with attachToRoot false because RecyclerView attaches item views
         * itself.
         */
        fun onCreate(viewGroup: ViewGroup) : ClassificationNFLViewHolder {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.clasificacion_nfl_item, viewGroup, false)
            return ClassificationNFLViewHolder(view)
        }
    }

}
