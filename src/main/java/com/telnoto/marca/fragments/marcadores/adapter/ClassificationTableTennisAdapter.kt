/*
 * Supplies the table tennis row for ClassificationGroupAdapter. Each row is an
 * EquipoTableTennisVista, while group headers, section runs, ad slots and list updates come from
 * the base class.
 */
package com.telnoto.marca.fragments.marcadores.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telnoto.marca.utils.IStickyManager
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoTableTennisVista
import com.ue.projects.framework.ueeventosdeportivos.holders.classification.ClassificationTableTennisViewHolder

/**
 * Table tennis standings, grouped, with ad slots at the given positions.
 */
class ClassificationTableTennisAdapter(context: Context, stickyManager: IStickyManager?, hiddenColumns: List<Int>, hasGroups: Boolean,
    objects: List<EquipoTableTennisVista>, holes: List<UEAdItem>, positions: Array<Int?>) :
    ClassificationGroupAdapter<EquipoTableTennisVista>(context, stickyManager, hiddenColumns, hasGroups, objects, holes, positions, EquipoTableTennisVista::class.java) {

    override fun onCreateViewHolderItem(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        // Every non-header row uses the table tennis holder; viewType is not consulted.
        return ClassificationTableTennisViewHolder.onCreate(viewGroup)
    }

    /**
     * Passes the caller's hiddenColumns and the isDark value fixed at construction. The safe cast
     * skips a holder of another type.
     */
    override fun onBindViewHolderItem(viewHolder: RecyclerView.ViewHolder, position: Int, item: EquipoTableTennisVista) {
        (viewHolder as? ClassificationTableTennisViewHolder)?.onBind(getOriginalItemPosition(position), item, hiddenColumns, isDark)
    }
}
