/*
 * Shows a user's article responses in an adapter built on `ResultAdapter`, which receives the ads
 * and their positions. This class supplies only item creation and binding: one view type,
 * `MySectionNewsViewHolder` rows, and a rebuild when the data changes. Each row gets the sponsored
 * lives, the same ad list and `internalPositions`.
 */
package com.telnoto.marca.fragments.mysection.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.telnoto.marca.datatypes.UserArticlesResponse
import com.telnoto.marca.datatypes.portadilla.DirectoPatrocinado
import com.telnoto.marca.fragments.marcadores.adapter.ResultAdapter
import com.telnoto.marca.fragments.mysection.viewholder.MySectionNewsViewHolder
import com.telnoto.marca.interfaces.OnFavInteractionListener
import com.telnoto.marca.utils.IStickyManager
import com.ue.projects.framework.dfplibrary.dfpparse.datatypes.UEAdItem
import com.ue.projects.framework.uecoreeditorial.interfaces.UECMSListMenuItemListener

class MySectionNewsAdapter(val context: Context,
                           items: List<UserArticlesResponse>,
                           private val livesData: List<DirectoPatrocinado>?,
                           private val mListener: UECMSListMenuItemListener?,
                           private val mFavListener: OnFavInteractionListener.OnFavInterface?,
                           private val holes: List<UEAdItem>,
                           private val positions: Array<Int>,
                           private val internalPositions: Array<Int>,
                           stickyManager: IStickyManager?) : ResultAdapter<UserArticlesResponse>(context,stickyManager,items,holes,UserArticlesResponse::class.java, UEAdItem::class.java,arrayOf<Int?>(*positions)) {

    /**
     * Only one item view type is reported, so every row is created through
     * `onCreateViewHolderItem`.
     */
    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun onCreateViewHolderItem(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MySectionNewsViewHolder.onCreate(viewGroup, viewType, mListener, mFavListener)
    }

    override fun onBindViewHolderItem(viewHolder: RecyclerView.ViewHolder, position: Int, item: UserArticlesResponse) {
        if (viewHolder is MySectionNewsViewHolder) {
            // The flag is false only when the original position is exactly 0. It is true both for
            // later items and when no original position is returned.
            val originalItemPosition = getOriginalItemPosition(position)
            viewHolder.onBind(item, livesData,originalItemPosition == null || originalItemPosition != 0,holes,internalPositions)
        }
    }

    override fun updateList(data: List<UserArticlesResponse>) {
        // Rebuilds through the superclass `init` with the new data, the inherited `huecos` and the
        // same `positions` given at construction.
        init(context, data, huecos, UserArticlesResponse::class.java, UEAdItem::class.java, *positions)
    }


}
