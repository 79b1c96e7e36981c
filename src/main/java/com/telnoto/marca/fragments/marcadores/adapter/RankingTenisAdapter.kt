/*
 * Lists tennis players through ClassificationAdapter, with the ad items placed at the given
 * positions. isTheSameSection is true whenever a previous player exists, so only the first player
 * opens a section and one section holder sits above the player rows.
 */
package com.telnoto.marca.fragments.marcadores.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telnoto.marca.utils.IStickyManager
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.jugadores.JugadorTenis
import com.ue.projects.framework.ueeventosdeportivos.holders.classification.ClassificationTenisSectionViewHolder
import com.ue.projects.framework.ueeventosdeportivos.holders.classification.ClassificationTenisViewHolder

/**
 * Tennis ranking (ATP or WTA): one header above the players, with ad slots at the given positions.
 */
class RankingTenisAdapter(context: Context, stickyManager: IStickyManager?, objects: List<JugadorTenis>,
    holes: List<UEAdItem>, positions: Array<Int?>) :
    ClassificationAdapter<JugadorTenis>(context, stickyManager, objects, holes, JugadorTenis::class.java, UEAdItem::class.java, positions) {

    /**
     * Rebuilds the list with new players and ad items by rerunning init with the same item and ad
     * classes; positions is spread as varargs.
     */
    override fun updateList(data: List<JugadorTenis>, huecos: List<UEAdItem>, positions: Array<Int?>) {
        init(mContext, data, huecos, JugadorTenis::class.java, UEAdItem::class.java, *positions)
    }

    override fun onCreateViewHolderItem(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        return ClassificationTenisViewHolder.onCreate(viewGroup)
    }

    override fun onCreateViewHolderSection(viewGroup: ViewGroup): RecyclerView.ViewHolder? {
        return ClassificationTenisSectionViewHolder.onCreate(viewGroup)
    }

    /**
     * Players are bound with their index among the players, not the adapter position that also
     * counts the header and ads.
     */
    override fun onBindViewHolderItem(viewHolder: RecyclerView.ViewHolder, position: Int, item: JugadorTenis) {
        (viewHolder as? ClassificationTenisViewHolder)?.onBind(getOriginalItemPosition(position), item)
    }

    /**
     * Only the first player has no previous one; for three players the results are false, true,
     * true.
     */
    override fun isTheSameSection(previous: JugadorTenis?, current: JugadorTenis?): Boolean {
        return previous != null
    }
}
