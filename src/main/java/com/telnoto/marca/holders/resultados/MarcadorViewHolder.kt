/*
 * Displays one competition row in a results list, showing its name and a logo looked up by apiID.
 * The constructor is private, so rows are created only by onCreate, which inflates marcador_item.
 * When a listener is supplied, tapping the row passes the competition and its idAnalitica to
 * onCompeticionClick.
 */
package com.telnoto.marca.holders.resultados

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telnoto.marca.R
import com.telnoto.marca.utils.Utils
import com.telnoto.marca.utils.loadUrlByApiID
import com.ue.projects.framework.ueeventosdeportivos.datatypes.TypeSportsItem
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.CompeticionVista

class MarcadorViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val logo: ImageView = itemView.findViewById(R.id.imvLogo)
    private val competicion: TextView = itemView.findViewById(R.id.marcador_item_nombre)

    fun onBind(competicionVista: CompeticionVista?, listener: OnMarcadorClickListener?) {
        // A null competicionVista sets the name to null.
        competicion.text = competicionVista?.competicionNombre
        // logo
        if (competicionVista?.apiID == null || competicionVista.apiID?.isEmpty() == true) {
            logo.visibility = View.GONE
        } else {
            logo.visibility = View.VISIBLE
            logo.loadUrlByApiID(competicionVista.apiID, TypeSportsItem.COMPETITION)
        }

        listener?.let {
            // The click passes the competicionVista from this bind, even if it is null, along with
            // its idAnalitica, which may also be null.
            itemView.setOnClickListener {
                Utils.preventMultiClick(it)
                listener.onCompeticionClick(competicionVista, competicionVista?.idAnalitica)
            }
        }
    }

    companion object {

        fun onCreate(parent: ViewGroup): MarcadorViewHolder {
            return MarcadorViewHolder(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.marcador_item,
                                    parent,
                                    false))

        }
    }
}
