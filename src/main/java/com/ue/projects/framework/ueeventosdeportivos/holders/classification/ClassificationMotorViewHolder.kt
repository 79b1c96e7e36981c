/*
 * Binds one row of a motor classification, either a driver or a team, into the same inflated
 * layout. Both onBind overloads call bindRow for the striped background and the shared place, name
 * and points labels. Each overload then sets the visibility of the team, country and flag views
 * itself. Holders are recycled, so each overload has to set all three, or a team row would keep a
 * driver's team name or flag. Driver flags load asynchronously through the connections interface
 * of UEDeportivosManager.
 */
package com.ue.projects.framework.ueeventosdeportivos.holders.classification

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ue.projects.framework.ueeventosdeportivos.R
import com.ue.projects.framework.ueeventosdeportivos.UEDeportivosManager
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoMotor
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.Piloto
import com.ue.projects.framework.ueeventosdeportivos.listeners.ResultListener

/**
 * Row of a motor championship classification: a driver (position, flag, name, team, points) or
 * a team (position, name, points).
 */
class ClassificationMotorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val lbPosition: TextView? = itemView.findViewById(R.id.clasificacion_motor_item_puesto)
    private val imgFlag: ImageView? = itemView.findViewById(R.id.clasificacion_motor_item_bandera)
    private val lbCountry: TextView? = itemView.findViewById(R.id.clasificacion_motor_item_pais)
    private val lbName: TextView? = itemView.findViewById(R.id.clasificacion_motor_item_nombre)
    private val lbTeam: TextView? = itemView.findViewById(R.id.clasificacion_motor_item_equipo)
    private val lbPoints: TextView? = itemView.findViewById(R.id.clasificacion_motor_item_puntos)

    /**
     * urlFlags holds one %s for the driver's nationality; a flag that fails to load is hidden.
     */
    fun onBind(position: Int, driver: Piloto, urlFlags: String) {
        // Place and points come from the driver's statistics, so a driver without statistics shows
        // both as empty.
        bindRow(position, driver.estadisticas?.puesto, driver.nombre, driver.estadisticas?.puntos)
        lbTeam?.visibility = View.VISIBLE
        lbTeam?.text = driver.equipo?.nombre
        lbCountry?.visibility = View.VISIBLE
        lbCountry?.text = driver.nacionalidad
        // The pattern is filled with the nationality: with "flags/%s.png" and "ESP" the request is
        // "flags/ESP.png". An empty or null nationality makes no request.
        if (!TextUtils.isEmpty(driver.nacionalidad)) {
            // Made visible before loading, because a recycled holder may have hidden it after a
            // team bind or a failed load; the callback then settles the final state.
            imgFlag?.visibility = View.VISIBLE
            UEDeportivosManager.instance.connectionsDataInterface?.loadImage(
                String.format(urlFlags, driver.nacionalidad), imgFlag
            ) { view, result -> view?.visibility = if (result == ResultListener.LoadResult.RESULT_FAIL) View.GONE else View.VISIBLE }
        } else {
            imgFlag?.visibility = View.GONE
        }
    }

    fun onBind(position: Int, team: EquipoMotor) {
        bindRow(position, team.puesto, team.nombre, team.puntos)
        // A team row has no team, country or flag, so these views are hidden again after any
        // earlier driver bind.
        lbTeam?.visibility = View.GONE
        lbCountry?.visibility = View.GONE
        imgFlag?.visibility = View.GONE
    }

    /**
     * position is the list index: even indexes use bg1 and odd ones bg2, so index 0 gets bg1 and
     * index 3 gets bg2.
     */
    private fun bindRow(position: Int, place: String?, name: String?, points: String?) {
        itemView.setBackgroundColor(ContextCompat.getColor(itemView.context,
            if (position % 2 == 0) R.color.item_classification_bg1 else R.color.item_classification_bg2))
        lbPosition?.text = place
        lbName?.text = name
        lbPoints?.text = points
    }

    companion object {
        @JvmStatic
        fun onCreate(viewGroup: ViewGroup): ClassificationMotorViewHolder =
            ClassificationMotorViewHolder(LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.clasificacion_motor_item, viewGroup, false))
    }
}
