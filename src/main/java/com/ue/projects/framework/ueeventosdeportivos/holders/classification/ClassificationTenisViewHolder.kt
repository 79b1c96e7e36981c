/*
 * Binds one tennis ranking row from a JugadorTenis. The place shown is derived from the adapter
 * position, not from the player, so callers must pass the player's index in ranking order. Rows
 * alternate background colours by that same position. The flag loads asynchronously from the
 * player's image URL and is hidden when the URL is empty or the load fails.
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
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.JugadorTenis
import com.ue.projects.framework.ueeventosdeportivos.listeners.ResultListener

/**
 * Row of a tennis ranking: position (list order), flag, name, country and points.
 */
class ClassificationTenisViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val lbPlace: TextView? = itemView.findViewById(R.id.clasificacion_tenis_item_puesto)
    private val imgFlag: ImageView? = itemView.findViewById(R.id.clasificacion_tenis_item_bandera)
    private val lbName: TextView? = itemView.findViewById(R.id.clasificacion_tenis_item_nombre)
    private val lbCountry: TextView? = itemView.findViewById(R.id.clasificacion_tenis_item_pais)
    private val lbPoints: TextView? = itemView.findViewById(R.id.clasificacion_tenis_item_puntos)

    fun onBind(position: Int, player: JugadorTenis) {
        // Even positions use bg1 and odd ones bg2, as in the other classification rows.
        itemView.setBackgroundColor(ContextCompat.getColor(itemView.context,
            if (position % 2 == 0) R.color.item_classification_bg1 else R.color.item_classification_bg2))
        // The index is zero-based, so position 0 shows "1" and position 4 shows "5".
        lbPlace?.text = (position + 1).toString()
        lbName?.text = player.nombre
        lbCountry?.text = player.nacionalidad
        lbPoints?.text = player.currentPoints
        // A flag that is missing or fails to load is hidden.
        if (!TextUtils.isEmpty(player.imageUrl)) {
            // Shown again because a recycled holder may have hidden the flag after an earlier
            // failure or an empty URL.
            imgFlag?.visibility = View.VISIBLE
            UEDeportivosManager.instance.connectionsDataInterface?.loadImage(player.imageUrl, imgFlag) { view, result ->
                view?.visibility = if (result == ResultListener.LoadResult.RESULT_FAIL) View.GONE else View.VISIBLE
            }
        } else {
            imgFlag?.visibility = View.GONE
        }
    }

    companion object {
        /**
         * attachToRoot is false; the RecyclerView adds the inflated row itself.
         */
        fun onCreate(viewGroup: ViewGroup): ClassificationTenisViewHolder =
            ClassificationTenisViewHolder(LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.clasificacion_tenis_item, viewGroup, false))
    }
}
