/*
 * Adapter that lists Ciclista entries with ad slots mixed in, using the library's cycling
 * classification holders. The classification type passed in is forwarded to both item and section
 * holders. The header colour depends on the theme and the menu id. Ad slot handling is inherited
 * from ClassificationAdapter.
 */
package com.telnoto.marca.fragments.marcadores.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.telnoto.marca.R
import com.telnoto.marca.utils.IStickyManager
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.Ciclista
import com.ue.projects.framework.ueeventosdeportivos.holders.classification.ClassificationCyclingSectionViewHolder
import com.ue.projects.framework.ueeventosdeportivos.holders.classification.ClassificationCyclingViewHolder

class ClassificationCyclingAdapter(private val context: Context, stickyManager: IStickyManager?, private val mIdMenu: String,
                                   private val isDarkTheme: Boolean, bikerList: List<Ciclista>,
                                   private val typeClassification: ClassificationCyclingSectionViewHolder.Companion.TypeClassification,
                                   holeList: List<UEAdItem>, holePositions: Array<Int?>) :

    ClassificationAdapter<Ciclista>(context, stickyManager, bikerList, holeList, Ciclista::class.java, UEAdItem::class.java, holePositions) {

    override fun updateList(data: List<Ciclista>, huecos: List<UEAdItem>, positions: Array<Int?>) {
        // Reuses this adapter by reinitialising it with new riders, ad slots and spread positions.
        this.init(context, data, huecos, Ciclista::class.java, UEAdItem::class.java, *positions)
    }

    override fun onCreateViewHolderItem(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        return ClassificationCyclingViewHolder.onCreate(viewGroup)
    }

    override fun onCreateViewHolderSection(viewGroup: ViewGroup): RecyclerView.ViewHolder? {
        return ClassificationCyclingSectionViewHolder.onCreate(viewGroup)
    }

    override fun onBindViewHolderItem(viewHolder: RecyclerView.ViewHolder, position: Int, item: Ciclista) {
        if (viewHolder is ClassificationCyclingViewHolder) {
            // The position is converted by getOriginalItemPosition, so the holder receives that
            // value rather than the raw adapter position.
            viewHolder.onBind(getOriginalItemPosition(position), item, typeClassification)
        }
    }

    override fun onBindViewHolderSection(viewHolder: RecyclerView.ViewHolder, position: Int, item: Ciclista) {
        if (viewHolder is ClassificationCyclingSectionViewHolder) {
            // A dark theme always uses the fixed results header colour. Otherwise the colour comes
            // from the section mapped to mIdMenu through Utils.
            val colorHeader = ContextCompat.getColor(context, if (isDarkTheme) R.color.marcadores_header_bg else Utils.getColorFromSection(mIdMenu))
            viewHolder.onBind(colorHeader, typeClassification)
        }
    }

    override fun isTheSameSection(previous: Ciclista?, current: Ciclista?): Boolean {
        // Any item with a predecessor counts as the same section, so only the first item is
        // reported as starting one.
        return previous != null
    }
}
