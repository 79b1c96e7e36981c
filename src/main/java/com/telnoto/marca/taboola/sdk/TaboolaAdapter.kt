/*
 * Shows recommendation items in a RecyclerView in a feed or standard style, and binds items beyond
 * the first few only once their views are on screen. onBindViewHolder binds visible or early
 * positions at once and stores the other holders in viewsPendingToLoad under their position. The
 * host must call checkViewsPendingToLoad (for example on scroll) to bind the holders that have
 * since become visible. onViewRecycled drops a holder from the pending map and empties its
 * container, because TaboolaItemViewHolder.onBind only appends views.
 */
package com.telnoto.marca.taboola.sdk

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.cyratra.android.tblnative.TBLRecommendationItem
import com.ue.projects.framework.uecoreeditorial.interfaces.UEOnViewVisibilityListener

class TaboolaAdapter(val context: Context,
                     private val viewVisibilityListener: UEOnViewVisibilityListener,
                     val objects: List<TBLRecommendationItem>?,
                     private val maxImageHeight: Int,private val feed:Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Maps an adapter position to the holder still waiting to be bound; an entry leaves the map
     * when checkViewsPendingToLoad binds it or when its holder is recycled.
     */
    private val viewsPendingToLoad = HashMap<Int,TaboolaItemViewHolder>()

    companion object {
        const val FEED_TYPE = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TaboolaItemViewHolder.onCreate(parent,viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Items after the first few are bound only once they are visible
        val firstDeferredPosition = if(feed) 2 else 6
        if(holder is TaboolaItemViewHolder){
            if(position >= firstDeferredPosition && !viewVisibilityListener.isViewVisible(holder.itemView)){
                viewsPendingToLoad[position] = holder
            }else{
                holder.onBind(objects?.get(position),maxImageHeight)
            }
        }
    }

    fun checkViewsPendingToLoad(){
        // Keys are gathered first and removed after the loop, because removing from the HashMap
        // inside forEach would throw ConcurrentModificationException.
        val pos = ArrayList<Int>()
        viewsPendingToLoad.forEach {
            if(viewVisibilityListener.isViewVisible(it.value.itemView)){
                it.value.onBind(objects?.get(it.key),maxImageHeight)
                pos.add(it.key)
            }
        }

        pos.forEach {
            viewsPendingToLoad.remove(it)
        }
    }

    override fun getItemViewType(position: Int): Int {
        if(feed){
            // FEED_TYPE makes TaboolaItemViewHolder.onCreate inflate the feed layout; other
            // positions get the default type, which gives the standard layout.
            return FEED_TYPE
        }
        return super.getItemViewType(position)
    }
    override fun getItemCount(): Int {
        return objects?.size ?: 0
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if(holder is TaboolaItemViewHolder){
            // Removal is by identity, so a recycled holder is never bound later for a stale
            // position; the container is emptied so a rebind does not stack new views on the old
            // ones.
            viewsPendingToLoad.values.removeAll { it === holder }
            holder.adContainer?.removeAllViews()
        }
    }

}
