/*
 * Shows Davis Cup team standings by handing the groups flag, hidden columns, ad items and their
 * positions to ClassificationGroupAdapter. This subclass only supplies the team row holder and
 * binds each team into it.
 */
package com.telnoto.marca.fragments.marcadores.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telnoto.marca.utils.IStickyManager
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoTennisDavisVista
import com.ue.projects.framework.ueeventosdeportivos.holders.classification.ClassificationTennisDavisViewHolder

/**
 * Davis Cup standings, grouped, with ad slots at the given positions.
 */
class ClassificationTennisDavisAdapter(context: Context, stickyManager: IStickyManager?, hiddenColumns: List<Int>, hasGroups: Boolean,
    objects: List<EquipoTennisDavisVista>, holes: List<UEAdItem>, positions: Array<Int?>) :
    ClassificationGroupAdapter<EquipoTennisDavisVista>(context, stickyManager, hiddenColumns, hasGroups, objects, holes, positions, EquipoTennisDavisVista::class.java) {

    /**
     * Every item view type gets the same Davis Cup row holder; viewType is not consulted.
     */
    override fun onCreateViewHolderItem(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        return ClassificationTennisDavisViewHolder.onCreate(viewGroup)
    }

    /**
     * The holder receives the team's index from getOriginalItemPosition rather than the raw
     * adapter position, along with the hidden columns and the dark flag. A holder of any other
     * type is skipped by the safe cast.
     */
    override fun onBindViewHolderItem(viewHolder: RecyclerView.ViewHolder, position: Int, item: EquipoTennisDavisVista) {
        (viewHolder as? ClassificationTennisDavisViewHolder)?.onBind(getOriginalItemPosition(position), item, hiddenColumns, isDark)
    }
}
