/*
 * Supplies the baseball team row for ClassificationGroupAdapter. The base class handles group
 * headers, group runs, ad slots and list updates.
 */
package com.telnoto.marca.fragments.marcadores.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telnoto.marca.utils.IStickyManager
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoBeisbolVista
import com.ue.projects.framework.ueeventosdeportivos.holders.classification.ClassificationBeisbolViewHolder

/**
 * Baseball standings, grouped, with ad slots at the given positions.
 */
class ClassificationBeisbolAdapter(context: Context, stickyManager: IStickyManager?, hiddenColumns: List<Int>, hasGroups: Boolean,
    objects: List<EquipoBeisbolVista>, holes: List<UEAdItem>, positions: Array<Int?>) :
    ClassificationGroupAdapter<EquipoBeisbolVista>(context, stickyManager, hiddenColumns, hasGroups, objects, holes, positions, EquipoBeisbolVista::class.java) {

    override fun onCreateViewHolderItem(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        // Every non-header row uses the baseball holder; viewType is not consulted.
        return ClassificationBeisbolViewHolder.onCreate(viewGroup)
    }

    /**
     * Passes the caller's hiddenColumns and the isDark value read once from the context when the
     * adapter was built. The safe cast skips a holder of another type.
     */
    override fun onBindViewHolderItem(viewHolder: RecyclerView.ViewHolder, position: Int, item: EquipoBeisbolVista) {
        (viewHolder as? ClassificationBeisbolViewHolder)?.onBind(getOriginalItemPosition(position), item, hiddenColumns, isDark)
    }
}
