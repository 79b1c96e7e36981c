/*
 * Adapts a motor-sport classification list of competitors, plus ad slots and their positions, for
 * a RecyclerView through the shared ClassificationAdapter base. The base calls back here to create
 * and bind item and section holders. Drivers and teams use the same item holder but are bound
 * differently, and the section header's variant depends on whether the competitor passed to it is
 * a driver.
 */
package com.telnoto.marca.fragments.marcadores.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.telnoto.marca.utils.IStickyManager
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.Competidor
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.equipos.EquipoMotor
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.Piloto
import com.ue.projects.framework.ueeventosdeportivos.holders.classification.ClassificationMotorSectionViewHolder
import com.ue.projects.framework.ueeventosdeportivos.holders.classification.ClassificationMotorViewHolder

class ClassificationMotorAdapter(
    private val context: Context, stickyManager: IStickyManager?,
    objects: List<Competidor>, huecos: List<UEAdItem>, positions: Array<Int?>
) : ClassificationAdapter<Competidor>(
    context, stickyManager, objects, huecos,
    Competidor::class.java, UEAdItem::class.java, positions
) {
    /**
     * Hands the fresh competitors, ad slots and positions back to the base init, spreading
     * positions into its vararg parameter.
     */
    override fun updateList(data: List<Competidor>, huecos: List<UEAdItem>, positions: Array<Int?>) {
        init(
            context, data, huecos, Competidor::class.java,
            UEAdItem::class.java, *positions
        )
    }

    override fun onCreateViewHolderItem(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        return ClassificationMotorViewHolder.onCreate(viewGroup)
    }

    override fun onCreateViewHolderSection(viewGroup: ViewGroup): RecyclerView.ViewHolder? {
        return ClassificationMotorSectionViewHolder.onCreate(viewGroup)
    }

    /**
     * Only a Piloto receives the flag URL, a format template with one %s placeholder; an
     * EquipoMotor is bound with position and item alone.
     */
    override fun onBindViewHolderItem(viewHolder: RecyclerView.ViewHolder, position: Int, item: Competidor) {
        if (item is Piloto) {
            if (viewHolder is ClassificationMotorViewHolder) {
                viewHolder.onBind(position, item, "https://cdn.example/assets/sports/flags/png/144x144/%s.png")
            }
        } else if (item is EquipoMotor) {
            if (viewHolder is ClassificationMotorViewHolder) {
                viewHolder.onBind(position, item)
            }
        }
    }

    override fun onBindViewHolderSection(viewHolder: RecyclerView.ViewHolder, position: Int, item: Competidor) {
        if (viewHolder is ClassificationMotorSectionViewHolder) {
            // Passes true only for a Piloto, so a list that starts with a team gets the other
            // header variant.
            viewHolder.onBind(item is Piloto)
        }
    }

    // Only the first item (no previous one) opens a new section
    override fun isTheSameSection(previous: Competidor?, current: Competidor?): Boolean {
        return previous != null
    }
}
