/*
 * Adapter that lists GranPremio entries with ad slots mixed in, using the motor calendar item and
 * section holders. It inherits its ad slot behaviour from ClassificationAdapter.
 */
package com.telnoto.marca.fragments.marcadores.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.telnoto.marca.holders.resultados.motor.CalendarioMotorSectionViewHolder
import com.telnoto.marca.holders.resultados.motor.CalendarioMotorViewHolder
import com.telnoto.marca.utils.IStickyManager
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.carreras.GranPremio

class CalendarMotorAdapter(private val context: Context, stickyManager: IStickyManager?, objects: List<GranPremio>,
                           huecos: List<UEAdItem>, positions: Array<Int?>) :

    ClassificationAdapter<GranPremio>(context, stickyManager, objects, huecos, GranPremio::class.java, UEAdItem::class.java, positions) {

    override fun updateList(data: List<GranPremio>, huecos: List<UEAdItem>, positions: Array<Int?>) {
        // Rebuilds the adapter's contents through the library init with new data, ad slots and
        // spread positions, instead of creating a new adapter.
        this.init(context, data, huecos, GranPremio::class.java, UEAdItem::class.java, *positions)
    }

    override fun onCreateViewHolderItem(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        return CalendarioMotorViewHolder.onCreate(viewGroup)
    }

    override fun onCreateViewHolderSection(viewGroup: ViewGroup): RecyclerView.ViewHolder? {
        return CalendarioMotorSectionViewHolder.onCreate(viewGroup)
    }

    override fun onBindViewHolderItem(viewHolder: RecyclerView.ViewHolder, position: Int, item: GranPremio) {
        // Holders of any other type are left unbound.
        if (viewHolder is CalendarioMotorViewHolder) {
            viewHolder.onBind(position, item)
        }
    }

    override fun onBindViewHolderSection(viewHolder: RecyclerView.ViewHolder, position: Int, item: GranPremio) {
        if (viewHolder is CalendarioMotorSectionViewHolder) {
            // The section header shows only the circuit of the item it is bound with.
            viewHolder.onBind(item.circuito)
        }
    }

    override fun isTheSameSection(previous: GranPremio?, current: GranPremio?): Boolean {
        // Every item with a predecessor counts as the same section, so only the first item, whose
        // predecessor is null, is reported as a new section.
        return previous != null
    }
}
