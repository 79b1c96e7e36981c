/*
 * Binds a competition section header: the title text and, unless the competition id counts as a
 * friendly match, the competition image loaded by its API id. Instances are built through
 * onCreate, which inflates the header layout.
 */
package com.telnoto.marca.fragments.mysection.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telnoto.marca.R
import com.telnoto.marca.utils.loadUrlByApiID
import com.ue.projects.framework.ueeventosdeportivos.datatypes.TypeSportsItem
import com.ue.projects.framework.ueeventosdeportivos.utils.UEDeportivosUtil

class MiMarcaCompetitionHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {



    /**
     * Nullable lookups; when a view is absent, the safe calls in onBind skip it.
     */
    private val lbHeader: TextView? = itemView.findViewById(R.id.mi_marca_competition_header)
    private val imageHeader: ImageView? = itemView.findViewById(R.id.mi_marca_competition_image)

    fun onBind(text : String, idApiCompetition: String) {
        lbHeader?.text = text
        // Friendly matches get no image, so the image view is hidden.
        if (UEDeportivosUtil.isFriendlyMatch(idApiCompetition))
            imageHeader?.visibility = View.GONE
        else imageHeader?.loadUrlByApiID(idApiCompetition, TypeSportsItem.COMPETITION)
    }

    companion object {
        fun onCreate(viewGroup: ViewGroup): MiMarcaCompetitionHeaderViewHolder {
            // Inflated against the parent for layout params but not attached, since RecyclerView
            // attaches holder views itself.
            val view = LayoutInflater.from(viewGroup.context).inflate(
                R.layout.mi_marca_competition_section, viewGroup, false
            )
            return MiMarcaCompetitionHeaderViewHolder(view)
        }
    }

}
