/*
 * Binds one basketball standings row in a RecyclerView: the companion's onCreate inflates the row
 * layout and wraps it with the theme flag, and the adapter then calls onBind for each position.
 * onBind stripes the row background by position parity, colours the flag strip through
 * updateBgColor, then copies the team's text fields into the labels. Every view is looked up once
 * at construction and held as nullable, so a layout lacking one of them just leaves that field
 * unset.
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
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoBaloncestoVista

/**
 * isDark is fixed for the holder at creation and picks the dark or light team colour on every
 * bind.
 */
class ClassificationBasketViewHolder(itemView: View, val isDark: Boolean) : RecyclerView.ViewHolder(itemView) {

    private val viewFlagPosition: View? = itemView.findViewById(R.id.classification_basket_flag_position)
    private val lbPlace: TextView? = itemView.findViewById(R.id.clasificacion_baloncesto_item_puesto)
    private val lbName: TextView? = itemView.findViewById(R.id.clasificacion_baloncesto_item_equipo)
    private val lbPlayed: TextView? = itemView.findViewById(R.id.clasificacion_baloncesto_item_jugados)
    private val lbWon: TextView? = itemView.findViewById(R.id.clasificacion_baloncesto_item_ganados)
    private val lbLost: TextView? = itemView.findViewById(R.id.clasificacion_baloncesto_item_perdidos)
    private val lbGoalsScored: TextView? = itemView.findViewById(R.id.clasificacion_baloncesto_item_goles_favor)
    private val lbGoalsAgainst: TextView? = itemView.findViewById(R.id.clasificacion_baloncesto_item_goles_contra)

    fun onBind(position: Int, basketTeam: EquipoBaloncestoVista) {
        // Even positions get bg1 and odd positions get bg2, so positions 0, 1, 2 give bg1, bg2,
        // bg1.
        itemView.setBackgroundColor(ContextCompat.getColor(itemView.context,if ((position % 2) == 0) R.color.item_classification_bg1 else R.color.item_classification_bg2))

        updateBgColor(basketTeam, this.isDark ,viewFlagPosition)


        lbPlace?.text = basketTeam.puesto

        lbName?.text = basketTeam.nombre

        lbPlayed?.text = basketTeam.jugados

        lbWon?.text = basketTeam.ganados

        lbLost?.text = basketTeam.perdidos

        lbGoalsScored?.text = basketTeam.golesMetidos

        lbGoalsAgainst?.text = basketTeam.golesEncajados

    }

    private fun updateBgColor(team: EquipoBaloncestoVista, darkTheme: Boolean, view: View?) {
        // A non-zero integer colour wins; only when team.color is 0 is the string form parsed,
        // taking strColorDark or strColor by theme.
        val color = if (team.color == 0) {
            val colorString = if (darkTheme) team.strColorDark else team.strColor
            if (colorString.isNullOrEmpty()) null else Color.parseColor(colorString)
        } else {
            if (darkTheme) team.colorEquipo else team.color
        }

        // When no colour is available, the flag's background is cleared.
        if (color != null) {
            view?.setBackgroundColor(color)
        } else {
            view?.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    companion object {
        fun onCreate(viewGroup: ViewGroup, isDarkTheme: Boolean): ClassificationBasketViewHolder {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.clasificacion_baloncesto_item, viewGroup, false)
            return ClassificationBasketViewHolder(view, isDarkTheme)
        }
    }

}
