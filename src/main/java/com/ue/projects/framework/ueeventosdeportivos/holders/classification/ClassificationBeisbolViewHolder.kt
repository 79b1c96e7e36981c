/*
 * Binds one baseball standings row: onCreate inflates the row layout through the private
 * constructor, and onBind fills it for a given position. onBind stripes the background by position
 * parity, colours the flag strip from the team colour, derives a win percentage from the played
 * and won strings, copies the remaining stats, and finally hides the labels whose columns the
 * caller lists as hidden. Unlike the basketball holder, the theme flag arrives with each bind
 * rather than at creation.
 */
package com.ue.projects.framework.ueeventosdeportivos.holders.classification

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ue.projects.framework.ueeventosdeportivos.R
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoBeisbolVista

import java.math.RoundingMode
import java.text.DecimalFormat

class ClassificationBeisbolViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val viewFlagPosition: View? = itemView.findViewById(R.id.classification_beisbol_flag_position)
    private val lbPlace: TextView? = itemView.findViewById(R.id.clasificacion_beisbol_item_puesto)
    private val lbName: TextView? = itemView.findViewById(R.id.clasificacion_beisbol_item_equipo)
    private val lbPct: TextView? = itemView.findViewById(R.id.clasificacion_beisbol_item_victorias)
    private val lbWon: TextView? = itemView.findViewById(R.id.clasificacion_beisbol_item_ganados)
    private val lbLost: TextView? = itemView.findViewById(R.id.clasificacion_beisbol_item_perdidos)
    private val lbLast10: TextView? = itemView.findViewById(R.id.clasificacion_beisbol_item_last10)
    private val lbRs: TextView? = itemView.findViewById(R.id.clasificacion_beisbol_item_carreras_favor)
    private val lbRa: TextView? = itemView.findViewById(R.id.clasificacion_beisbol_item_carreras_contra)

    fun onBind(position: Int, team: EquipoBeisbolVista, hiddenColumns: List<Int>?, isDark: Boolean) {
        itemView.setBackgroundColor(ContextCompat.getColor(itemView.context,if ((position % 2) == 0) R.color.item_classification_bg1 else R.color.item_classification_bg2))

        lbPlace?.text = team.puesto
        updateBgColor(team, isDark, viewFlagPosition)

        lbName?.text = team.nombre
        // Pattern #.### with rounding DOWN truncates to three decimals and drops the leading zero:
        // 2 won of 3 played gives 0.6666… and shows ".666".
        val df = DecimalFormat("#.###")
        df.roundingMode = RoundingMode.DOWN
        // The percentage label is written only when both played and won are non-empty; otherwise
        // it is cleared. Zero played shows 0.
        if (team.jugados?.isNotEmpty() == true && team.ganados?.isNotEmpty() == true) {
            // A played value that is non-empty but not an integer falls back to 1, and a won value
            // that does not parse falls back to 1.0 below.
            val jugados = team.jugados?.toIntOrNull() ?: 1
            val pct:Double = if (jugados != 0) (team.ganados?.toDoubleOrNull()?:1.0) / jugados else 0.0
            lbPct?.text = df.format(pct).toString()
        } else {
            lbPct?.text = ""
        }

        lbWon?.text = team.ganados

        lbLost?.text = team.perdidos

        lbLast10?.text = team.last10

        lbRs?.text = team.carrerasFavor

        lbRa?.text = team.carrerasContra

        hideShowColumns(hiddenColumns)

    }

    private fun updateBgColor(team: EquipoBeisbolVista, darkTheme: Boolean, view: View?) {
        val color = if (team.color == 0) {
            val colorString = if (darkTheme) team.strColorDark else team.strColor
            // Strings may come with or without a leading #, so "1A2B3C" is parsed as "#1A2B3C". A
            // string that parseColor rejects yields null, which leaves the flag transparent.
            if (colorString.isNullOrEmpty()) {
                null
            } else {
                try {
                    Color.parseColor(
                        if (!colorString.contains(CODE)) {
                            CODE + colorString
                        } else {
                            colorString
                        }
                    )
                } catch (e: IllegalArgumentException) {
                    null
                }
            }
        } else {
            // A non-zero integer colour is used directly, with colorEquipo taking its place in
            // dark theme.
            if (darkTheme) team.colorEquipo else team.color
        }

        if (color != null) {
            view?.setBackgroundColor(color)
        } else {
            view?.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * Each entry is matched against header view IDs and hides the matching row label; unlisted IDs
     * are ignored and a null list hides nothing. Labels are only set GONE here and none is set
     * visible again, so a column hidden on this holder stays hidden on later binds.
     */
    private fun hideShowColumns(hiddenColumns: List<Int>?) {
        for (column in hiddenColumns ?: emptyList()) {
            when (column) {
                R.id.clasificacion_header_victorias -> lbPct?.visibility = View.GONE
                R.id.clasificacion_header_ganados -> lbWon?.visibility = View.GONE
                R.id.clasificacion_header_perdidos -> lbLost?.visibility = View.GONE
                R.id.clasificacion_header_last10 -> lbLast10?.visibility = View.GONE
                R.id.clasificacion_header_puntos_favor -> lbRs?.visibility = View.GONE
                R.id.clasificacion_header_puntos_contra -> lbRa?.visibility = View.GONE
            }
        }
    }


    companion object {
        fun onCreate(viewGroup: ViewGroup): ClassificationBeisbolViewHolder {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.clasificacion_beisbol_item, viewGroup, false)
            return ClassificationBeisbolViewHolder(view)
        }

        /**
         * Prefix that updateBgColor adds to colour strings that lack it.
         */
        const val CODE = "#"
    }
}
