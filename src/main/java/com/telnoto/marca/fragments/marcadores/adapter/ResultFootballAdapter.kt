/*
 * Shows a list of matches grouped into date sections and interleaved with ad slots, through
 * ClassificationAdapter. Consecutive matches with equal fecha share a section, and its header
 * color depends on the theme, the menu id and the sport code. Each match picks one of two holder
 * layouts from its state id. getItemViewTypeCustomization returns the type, onCreateViewHolderItem
 * builds the holder, and onBindViewHolderItem binds it with the listener. Started-match holders
 * are unbound when recycled.
 */
package com.telnoto.marca.fragments.marcadores.adapter

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telnoto.marca.R
import com.telnoto.marca.utils.IStickyManager
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.EncuentroVista
import com.ue.projects.framework.ueeventosdeportivos.holders.result.MatchDayNextViewHolder
import com.ue.projects.framework.ueeventosdeportivos.holders.result.MatchDaySectionViewHolder
import com.ue.projects.framework.ueeventosdeportivos.holders.result.MatchDayViewHolder
import com.ue.projects.framework.ueeventosdeportivos.holders.result.OnMatchDayListener

/**
 * mIdMenu feeds both the header color fallback and the match-part lookup.
 */
class ResultFootballAdapter(
    private val context: Context, stickyManager: IStickyManager?, private val mIdMenu: String,
    private val listener: OnMatchDayListener, objects: List<EncuentroVista>, holes: List<UEAdItem>, positions: Array<Int?>
) : ClassificationAdapter<EncuentroVista>(context, stickyManager, objects, holes, EncuentroVista::class.java, UEAdItem::class.java, positions) {

    override fun updateList(data: List<EncuentroVista>, huecos: List<UEAdItem>, positions: Array<Int?>) {
        // Rebuilds the adapter contents through the superclass init with the new matches, slots
        // and positions, reusing the stored context.
        init(
            context, data, huecos, EncuentroVista::class.java, UEAdItem::class.java,
            *positions
        )
    }

    override fun isTheSameSection(previous: EncuentroVista?, current: EncuentroVista?): Boolean {
        // Null dates compare as empty, so two matches without fecha, or one null and one empty,
        // land in the same section.
        return TextUtils.equals(previous?.fecha ?: "", current?.fecha ?: "")
    }

    override fun onCreateViewHolderSection(viewGroup: ViewGroup): RecyclerView.ViewHolder {
        return MatchDaySectionViewHolder.onCreate(viewGroup)
    }

    override fun onBindViewHolderSection(viewHolder: RecyclerView.ViewHolder, position: Int, item: EncuentroVista) {
        // Dark theme wins over both other cases. In light theme, a match with
        // codigoDeporteUnificado -1 takes its color from mIdMenu, while code 3 takes
        // getColorFromType(3).
        val colorHeader = when {
            Utils.isDarkTheme(context) -> R.color.marcadores_header_bg
            item.codigoDeporteUnificado == -1 -> Utils.getColorFromSection(mIdMenu)
            else -> Utils.getColorFromType(item.codigoDeporteUnificado)
        }
        (viewHolder as MatchDaySectionViewHolder).onBind(colorHeader, item.fecha)
    }

    override fun onCreateViewHolderItem(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            MATCH_DAY_STARTED_ITEM -> {
                MatchDayViewHolder.onCreate(viewGroup)
            }
            MATCH_DAY_NEXT_ITEM -> {
                MatchDayNextViewHolder.onCreate(viewGroup)
            }
            else -> {
                MatchDayNextViewHolder.onCreate(viewGroup)
            }
        }



    override fun onBindViewHolderItem(
        viewHolder: RecyclerView.ViewHolder,
        position: Int,
        item: EncuentroVista
    ) {
        // The match part is computed from the state, the sport code and the menu id, but only the
        // started-match holder receives it.
        val parte = Utils.getParteFromEstadoEncuentro(item.estadoId, item.codigoDeporteUnificado, mIdMenu)
        when (viewHolder) {
            is MatchDayViewHolder -> {
                viewHolder.onBind(item, parte, listener)
            }
            is MatchDayNextViewHolder -> {
                viewHolder.onBind(item, listener)
            }
        }


    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // The superclass runs first, then a MatchDayViewHolder is unbound; next-match holders get
        // no unbind call.
        super.onViewRecycled(holder)
        when (holder) {
            is MatchDayViewHolder -> {
                holder.onUnBind()
            }
        }
    }

    override fun getViewTypeCount(): Int =3

    // Match states "0" and "5" use the next-match layout, every other state the started-match one
    override fun getItemViewTypeCustomization(position: Int): Int {
        // The item at this position is cast to EncuentroVista. For example, state "5" maps to type
        // 1, which builds a MatchDayNextViewHolder.
        val item = getItem(position) as EncuentroVista
        return when (item.estadoId) {
            "0" -> {
                MATCH_DAY_NEXT_ITEM
            }
            "5" -> {
                MATCH_DAY_NEXT_ITEM
            }
            else -> {
                MATCH_DAY_STARTED_ITEM
            }
        }
    }

    companion object {
        /**
         * These values link getItemViewTypeCustomization to onCreateViewHolderItem, so any change
         * must keep the two in step.
         */
        private const val MATCH_DAY_STARTED_ITEM = 0
        private const val MATCH_DAY_NEXT_ITEM = 1
    }
}
