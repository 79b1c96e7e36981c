/*
 * Binds one NHL standings row in the same way as the other classification holders. It differs in
 * three ways: it has a played cell, it works out a lost-on-penalty figure from points and wins,
 * and it has its own colour fallback. When the flag colour is missing or cannot be parsed, it gets
 * back the drawable it had when inflated, not transparency. onBind stripes the row, colours the
 * flag, fills the cells and then hides the columns listed by header id.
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
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoNHLVista

class ClassificationNHLViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val viewFlagPosition : View? = itemView.findViewById(R.id.classification_nhl_flag_position)
    /**
     * The layout's flag drawable state is captured at construction, before any bind replaces the
     * background with a colour. It is null if the flag view or its background is missing.
     */
    private val flagBackground = viewFlagPosition?.background?.constantState

    private val lbPlace : TextView? = itemView.findViewById(R.id.clasificacion_nhl_item_puesto)
    private val lbName : TextView? = itemView.findViewById(R.id.clasificacion_nhl_item_equipo)
    private val lbPlayed : TextView? = itemView.findViewById(R.id.clasificacion_nhl_item_jugados)
    private val lbWon : TextView? = itemView.findViewById(R.id.clasificacion_nhl_item_ganados)
    private val lbLost : TextView? = itemView.findViewById(R.id.clasificacion_nhl_item_perdidos)
    private val lbLostPenalty : TextView? = itemView.findViewById(R.id.clasificacion_nhl_item_perdidos_penalti)
    private val lbPoints : TextView? = itemView.findViewById(R.id.clasificacion_nhl_item_puntos)

    /**
     * Parameters are the same as the other holders': the position parity picks the stripe,
     * hiddenColumns holds header ids and isDark picks the colour field.
     */
    fun onBind(position : Int, team : EquipoNHLVista, hiddenColumns : List<Int>?, isDark : Boolean) {

        itemView.setBackgroundColor(
            ContextCompat.getColor(itemView.context,
                if (position % 2 == 0) R.color.item_classification_bg1 else R.color.item_classification_bg2))

        lbPlace?.text = (team.puesto)
        updateBgColor(team, isDark, viewFlagPosition)
        lbName?.text = (team.nombre)
        lbPlayed?.text = (team.jugados)
        lbWon?.text = (team.ganados)
        lbLost?.text = (team.perdidos)

        // Lost on penalty is points minus two per win, e.g. 90 points and 40 wins give 10. A
        // missing or non-numeric value counts as 0, so missing points with 5 wins show -10.
        lbLostPenalty?.run {
            val puntos : Int = team.puntos?.toIntOrNull() ?: 0
            val ganados : Int = team.ganados?.toIntOrNull() ?: 0

            text = ((puntos - ganados * 2).toString())
        }
        lbPoints?.text = (team.puntos)

        hideShowColumns(hiddenColumns)
    }

    /**
     * A nonzero team.color selects colorEquipo (dark) or color (light). Zero falls back to parsing
     * strColorDark or strColor, with "#" prefixed when absent.
     */
    private fun updateBgColor(team: EquipoNHLVista, darkTheme: Boolean, view: View?) {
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
                    // Bad colour strings are treated like missing ones, and the flag gets its
                    // layout background back.
                    null
                }
            }
            color
        } else {
            if (darkTheme) team.colorEquipo else team.color
        }

        // setBackgroundColor replaces the flag's drawable, which is why the original must be
        // cached to get it back later.
        bgColor?.run {
            view?.setBackgroundColor(this)
        }
        if (bgColor == null) {
            // newDrawable gives each bind a fresh drawable from the shared state. If nothing was
            // cached, the background becomes null.
            view?.background = flagBackground?.newDrawable()
        }
    }

    /**
     * This maps five header ids to their cells and sets each one GONE. Unknown ids and a null list
     * change nothing, and no cell is made visible again here.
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
                    R.id.clasificacion_header_perdidos_penalti -> {
                        lbLostPenalty?.visibility = GONE
                    }
                    R.id.clasificacion_header_puntos -> {
                        lbPoints?.visibility = GONE
                    }

                }

            }

        }
    }

    companion object {
        const val CODE = "#"
        /**
         * This inflates the NHL row layout unattached, because RecyclerView adds the view itself.
         */
        fun onCreate(viewGroup: ViewGroup) : ClassificationNHLViewHolder {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.clasificacion_nhl_item, viewGroup, false)
            return ClassificationNHLViewHolder(view)
        }
    }

}
