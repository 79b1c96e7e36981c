/*
 * Renders subscription rows showing the plan, offer, offer id, state, date and payment method,
 * with offer and method words title-cased. The state turns green only when it is exactly "Activo",
 * otherwise red. The cancel button appears only for active subscriptions whose contract type is
 * not "No renovable", and tapping it hands that subscription to the constructor callback.
 */
package com.ue.projects.framework.ueregistro.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ue.projects.framework.library.R
import com.ue.projects.framework.ueregistro.model.UESuscripcion
import java.text.SimpleDateFormat
import java.util.Locale

class SuscripcionAdapter(private val suscripciones: List<UESuscripcion>, private val onCancelClick: (UESuscripcion) -> Unit) : RecyclerView.Adapter<SuscripcionAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val planText: TextView? = view.findViewById(R.id.plan_suscripcion_txt)
        val offerText: TextView? = view.findViewById(R.id.offer_suscripcion_txt)
        val numText: TextView? = view.findViewById(R.id.num_suscripcion_txt)
        val stateText: TextView? = view.findViewById(R.id.state_suscripcion_txt)
        val dateText: TextView? = view.findViewById(R.id.date_suscripcion_txt)
        val methodText: TextView? = view.findViewById(R.id.method_suscripcion_txt)
        val cancelButton: Button? = view.findViewById(R.id.boton_cancelar)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_suscripcion, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val suscripcion = suscripciones[position]
        holder.planText?.text = suscripcion.planName
        holder.offerText?.text = capitalizeWords(suscripcion.offer)
        holder.numText?.text = suscripcion.offerId
        holder.stateText?.text = suscripcion.state

        // TextUtils.equals accepts nulls, so a null state takes this red branch and hides cancel.
        if (!TextUtils.equals(suscripcion.state, "Activo")) {
            holder.stateText?.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    android.R.color.holo_red_dark
                )
            )
            holder.cancelButton?.visibility = View.GONE
        } else {
            holder.stateText?.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    android.R.color.holo_green_dark
                )
            )
            holder.cancelButton?.visibility = View.VISIBLE
        }

        // This check runs after the state check and overrides it, so a non-renewable contract
        // hides cancel even when it is active.
        if (suscripcion.typeContr == "No renovable") {
            holder.cancelButton?.visibility = View.GONE
        }


        // The formatter uses the default locale and zone and gets the literal " GMT+1" appended; a
        // null date shows "-" instead.
        val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
        holder.dateText?.text = suscripcion.date?.let { sdf.format(it) + " GMT+1" } ?: "-"

        holder.methodText?.text = capitalizeWords(suscripcion.methodPay)

        holder.cancelButton?.setOnClickListener {
            onCancelClick(suscripcion)
        }

    }


    override fun getItemCount(): Int = suscripciones.size

    /**
     * Splits on single spaces and uppercases only the first character of words longer than three
     * characters, leaving the rest unchanged. For example, "pago con tarjeta" becomes "Pago con
     * Tarjeta". A null input returns null.
     */
    private fun capitalizeWords(title: String?) =
        title?.split(" ")?.joinToString(" ") {
            if (it.length > 3) {
                it.take(1).uppercase() + it.substring(1)
            } else {
                it
            }
        }

}
