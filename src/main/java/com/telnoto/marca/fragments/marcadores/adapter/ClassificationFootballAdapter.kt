/*
 * Supplies the football team row for ClassificationGroupAdapter. Its group header is the base
 * class's football header, so both row and header are football holders.
 */
package com.telnoto.marca.fragments.marcadores.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telnoto.marca.utils.IStickyManager
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoFutbolVista
import com.ue.projects.framework.ueeventosdeportivos.holders.classification.ClassificationFootballViewHolder

/**
 * Football standings, grouped, with ad slots at the given positions.
 */
class ClassificationFootballAdapter(context: Context, stickyManager: IStickyManager?, hiddenColumns: List<Int>, hasGroups: Boolean,
    objects: List<EquipoFutbolVista>, holes: List<UEAdItem>, positions: Array<Int?>) :
    ClassificationGroupAdapter<EquipoFutbolVista>(context, stickyManager, hiddenColumns, hasGroups, objects, holes, positions, EquipoFutbolVista::class.java) {

    override fun onCreateViewHolderItem(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        // Every non-header row uses the football holder; viewType is not consulted.
        return ClassificationFootballViewHolder.onCreate(viewGroup)
    }

    /**
     * Passes the caller's hiddenColumns and the isDark value fixed when the adapter was built. The
     * safe cast skips a holder of another type.
     */
    override fun onBindViewHolderItem(viewHolder: RecyclerView.ViewHolder, position: Int, item: EquipoFutbolVista) {
        (viewHolder as? ClassificationFootballViewHolder)?.onBind(getOriginalItemPosition(position), item, hiddenColumns, isDark)
    }
}
