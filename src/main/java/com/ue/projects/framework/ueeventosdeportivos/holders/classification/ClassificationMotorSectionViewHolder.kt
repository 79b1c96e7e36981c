/*
 * Binds the header of a motor classification list, which switches between driver and team mode on
 * every bind. The layout's name title is read once at construction into defaultName. A recycled
 * header that was last shown for teams can then restore that title when it is shown for drivers.
 */
package com.ue.projects.framework.ueeventosdeportivos.holders.classification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ue.projects.framework.ueeventosdeportivos.R

/**
 * Header of a motor championship classification: drivers show the country column, teams do not
 * and title the name column as team.
 */
class ClassificationMotorSectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val lbName: TextView? = itemView.findViewById(R.id.clasificacion_motor_item_header_nombre)
    private val lbCountry: TextView? = itemView.findViewById(R.id.clasificacion_motor_item_header_pais)
    /**
     * Captured before any onBind rewrites the label; it is null when the layout has no name view.
     */
    private val defaultName: CharSequence? = lbName?.text

    fun onBind(isDriver: Boolean) {
        lbCountry?.visibility = if (isDriver) View.VISIBLE else View.GONE
        if (!isDriver) {
            lbName?.setText(R.string.directo_motor_equipo_header)
        } else {
            lbName?.text = defaultName
        }
    }

    companion object {
        @JvmStatic
        fun onCreate(viewGroup: ViewGroup): ClassificationMotorSectionViewHolder =
            ClassificationMotorSectionViewHolder(LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.clasificacion_motor_item_header, viewGroup, false))
    }
}
