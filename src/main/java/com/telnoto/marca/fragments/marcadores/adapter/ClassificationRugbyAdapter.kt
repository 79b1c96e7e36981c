/*
 * Supplies the rugby team row for ClassificationGroupAdapter. The constructor parameters listener,
 * columnsToHide, showGroup, teams and currentUserHole go in order to the base's sticky manager,
 * hidden columns, group flag, objects and positions.
 */
package com.telnoto.marca.fragments.marcadores.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telnoto.marca.utils.IStickyManager
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EquipoRugbyVista
import com.ue.projects.framework.ueeventosdeportivos.holders.classification.ClassificationRugbyViewHolder

/**
 * Rugby standings, grouped, with ad slots at the given positions.
 */
class ClassificationRugbyAdapter(context: Context, listener: IStickyManager?, columnsToHide: List<Int>, showGroup: Boolean,
    teams: List<EquipoRugbyVista>, holes: List<UEAdItem>, currentUserHole: Array<Int?>) :
    ClassificationGroupAdapter<EquipoRugbyVista>(context, listener, columnsToHide, showGroup, teams, holes, currentUserHole, EquipoRugbyVista::class.java) {

    /**
     * Only renames the parameters and hands them to the base class, which runs init again. The
     * suppression silences Kotlin's warning about names that differ from the overridden method;
     * callers that use named arguments must use these names.
     */
    @Suppress("PARAMETER_NAME_CHANGED_ON_OVERRIDE")
    override fun updateList(teams: List<EquipoRugbyVista>, holes: List<UEAdItem>, currentUserHole: Array<Int?>) {
        super.updateList(teams, holes, currentUserHole)
    }

    override fun onCreateViewHolderItem(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        // Every non-header row uses the rugby holder; viewType is not consulted.
        return ClassificationRugbyViewHolder.onCreate(viewGroup)
    }

    /**
     * Passes the hiddenColumns the constructor received as columnsToHide, plus the isDark value
     * fixed at construction. The safe cast skips a holder of another type.
     */
    override fun onBindViewHolderItem(viewHolder: RecyclerView.ViewHolder, position: Int, item: EquipoRugbyVista) {
        (viewHolder as? ClassificationRugbyViewHolder)?.onBind(getOriginalItemPosition(position), item, hiddenColumns, isDark)
    }
}
