/*
 * Builds basketball standings on ClassificationGroupAdapter, but with its own team row, group
 * header and theme handling. It passes an empty hidden-column list, so no column is hidden. It
 * takes isDarkTheme from the caller instead of using the inherited isDark, and both holders are
 * created with that flag.
 */
package com.telnoto.marca.fragments.marcadores.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telnoto.marca.utils.IStickyManager
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoBaloncestoVista
import com.ue.projects.framework.ueeventosdeportivos.holders.classification.ClassificationBasketSectionViewHolder
import com.ue.projects.framework.ueeventosdeportivos.holders.classification.ClassificationBasketViewHolder

/**
 * Basketball standings, grouped, in the light or dark theme, with ad slots at the given positions.
 */
class ClassificationBasketAdapter(context: Context, stickyManager: IStickyManager?, hasGroups: Boolean, private val isDarkTheme: Boolean,
    objects: List<EquipoBaloncestoVista>, holes: List<UEAdItem>, positions: Array<Int?>) :
    ClassificationGroupAdapter<EquipoBaloncestoVista>(context, stickyManager, emptyList(), hasGroups, objects, holes, positions, EquipoBaloncestoVista::class.java) {

    override fun onCreateViewHolderItem(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        // Uses the caller's isDarkTheme, not the base class's isDark, so the caller decides the
        // row's theme.
        return ClassificationBasketViewHolder.onCreate(viewGroup, isDarkTheme)
    }

    /**
     * Overrides the base class's football group header so that the header follows the same theme
     * flag as the rows.
     */
    override fun onCreateViewHolderSection(viewGroup: ViewGroup): RecyclerView.ViewHolder? {
        return ClassificationBasketSectionViewHolder.onCreate(viewGroup, isDarkTheme)
    }

    /**
     * The safe cast skips a holder of another type without an error.
     */
    override fun onBindViewHolderItem(viewHolder: RecyclerView.ViewHolder, position: Int, item: EquipoBaloncestoVista) {
        (viewHolder as? ClassificationBasketViewHolder)?.onBind(getOriginalItemPosition(position), item)
    }

    /**
     * Binds the same group data as the base class, the team's grupo and hasGroups, on the
     * basketball header.
     */
    override fun onBindViewHolderSection(viewHolder: RecyclerView.ViewHolder, position: Int, item: EquipoBaloncestoVista) {
        (viewHolder as? ClassificationBasketSectionViewHolder)?.onBind(item.grupo, hasGroups)
    }
}
