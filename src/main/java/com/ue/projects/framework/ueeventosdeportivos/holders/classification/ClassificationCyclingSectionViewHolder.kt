/*
 * Binds the header row of a cycling classification section and defines TypeClassification, the
 * kind of ranking (time, points or team) that both this header and ClassificationCyclingViewHolder
 * use to pick their columns. The header's texts and team visibility are captured from the inflated
 * layout at construction. Each onBind restores them before applying the changes for the given
 * type, so a recycled header never keeps the labels of a previous type.
 */
package com.ue.projects.framework.ueeventosdeportivos.holders.classification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ue.projects.framework.ueeventosdeportivos.R

class ClassificationCyclingSectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val lbPointsHeader: TextView? = itemView.findViewById(R.id.classification_header_points)
    private val lbNameHeader: TextView? = itemView.findViewById(R.id.classification_header_name)
    private val lbTeamHeader: TextView? = itemView.findViewById(R.id.classification_header_team)

    private val defaultPointsHeader: CharSequence? = lbPointsHeader?.text
    private val defaultNameHeader: CharSequence? = lbNameHeader?.text
    private val defaultTeamVisibility: Int = lbTeamHeader?.visibility ?: View.VISIBLE

    fun onBind(bgColor: Int, typeClassificationView: TypeClassification) {
        itemView.setBackgroundColor(bgColor)
        lbTeamHeader?.visibility = defaultTeamVisibility
        lbNameHeader?.text = defaultNameHeader
        lbPointsHeader?.text = defaultPointsHeader

        // TIME keeps the layout defaults; TEAM hides the team column and relabels the name column
        // as team, while POINTS relabels the points column.
        when (typeClassificationView) {
            TypeClassification.TEAM -> {
                lbTeamHeader?.visibility = View.GONE
                lbNameHeader?.text = itemView.context.getString(R.string.clasificacion_futbol_equipo_header)
            }
            TypeClassification.POINTS -> lbPointsHeader?.text = itemView.context.getString(R.string.directo_motor_puntos_header)
            else -> {}
        }
    }

    companion object {
        fun onCreate(viewGroup: ViewGroup): ClassificationCyclingSectionViewHolder {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.clasificacion_ciclismo_item_header, viewGroup, false)
            return ClassificationCyclingSectionViewHolder(view)
        }

        enum class TypeClassification {
            TIME,POINTS,TEAM
        }
    }
}
