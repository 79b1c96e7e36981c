/*
 * Supplies the NFL team row for ClassificationGroupAdapter. Group headers, section runs, ad slots
 * and list updates come from the base class.
 */
package com.telnoto.marca.fragments.marcadores.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telnoto.marca.utils.IStickyManager
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoNFLVista
import com.ue.projects.framework.ueeventosdeportivos.holders.classification.ClassificationNFLViewHolder

/**
 * NFL standings, grouped, with ad slots at the given positions.
 */
class ClassificationNFLAdapter(context: Context, stickyManager: IStickyManager?, hiddenColumns: List<Int>, hasGroups: Boolean,
    objects: List<EquipoNFLVista>, holes: List<UEAdItem>, positions: Array<Int?>) :
    ClassificationGroupAdapter<EquipoNFLVista>(context, stickyManager, hiddenColumns, hasGroups, objects, holes, positions, EquipoNFLVista::class.java) {

    override fun onCreateViewHolderItem(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        // Every non-header row uses the NFL holder; viewType is not consulted.
        return ClassificationNFLViewHolder.onCreate(viewGroup)
    }

    /**
     * Passes the caller's hiddenColumns and the isDark value fixed at construction. The safe cast
     * skips a holder of another type.
     */
    override fun onBindViewHolderItem(viewHolder: RecyclerView.ViewHolder, position: Int, item: EquipoNFLVista) {
        (viewHolder as? ClassificationNFLViewHolder)?.onBind(getOriginalItemPosition(position), item, hiddenColumns, isDark)
    }
}
