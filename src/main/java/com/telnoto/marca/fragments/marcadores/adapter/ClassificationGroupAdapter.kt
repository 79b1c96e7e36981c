/*
 * Adds grouping to ClassificationAdapter. isTheSameSection compares the grupo of two neighbouring
 * teams, and section rows bind to the football header with that grupo and hasGroups.
 * hiddenColumns, hasGroups and isDark are public so that subclass rows can pass them to their
 * holders. updateList runs init again with the same item and ad classes, so a refreshed table
 * keeps the types chosen at construction.
 */
package com.telnoto.marca.fragments.marcadores.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telnoto.marca.utils.IStickyManager
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoVista
import com.ue.projects.framework.ueeventosdeportivos.holders.classification.ClassificationFootballSectionViewHolder

/**
 * Standings of teams split by group: a group header starts each run of teams of the same group
 * (collapsed when the table has no groups). Subclasses supply the team row.
 */
abstract class ClassificationGroupAdapter<T : EquipoVista>(
    context: Context, stickyManager: IStickyManager?, val hiddenColumns: List<Int>, val hasGroups: Boolean,
    objects: List<T>, holes: List<UEAdItem>, positions: Array<Int?>, private val itemClass: Class<T>
) : ClassificationAdapter<T>(context, stickyManager, objects, holes, itemClass, UEAdItem::class.java, positions) {

    /**
     * Read once at construction, so a later theme change needs a new adapter.
     */
    val isDark = Utils.isDarkTheme(context)

    override fun updateList(data: List<T>, huecos: List<UEAdItem>, positions: Array<Int?>) {
        // itemClass is kept as a field because init needs the class again. The positions array is
        // spread into init's varargs.
        init(mContext, data, huecos, itemClass, UEAdItem::class.java, *positions)
    }

    override fun onCreateViewHolderSection(viewGroup: ViewGroup): RecyclerView.ViewHolder? {
        return ClassificationFootballSectionViewHolder.onCreate(viewGroup)
    }

    override fun onBindViewHolderSection(viewHolder: RecyclerView.ViewHolder, position: Int, item: T) {
        (viewHolder as? ClassificationFootballSectionViewHolder)?.onBind(item.grupo, hasGroups)
    }

    /**
     * A null previous team, as for the first row, always starts a new section. Two teams whose
     * grupo is null count as the same section.
     */
    override fun isTheSameSection(previous: T?, current: T?): Boolean {
        return previous != null && previous.grupo == current?.grupo
    }
}
