/*
 * Builds the row for one recommendation item in one of two styles, feed or standard, chosen by the
 * view type. onCreate inflates the matching layout and wraps it in a holder. onBind asks the item
 * for thumbnail, title and branding views, styles them, and appends them to adContainer. It never
 * removes existing children, so the container must be emptied before a holder is bound again;
 * TaboolaAdapter.onViewRecycled does this.
 */
package com.telnoto.marca.taboola.sdk

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.telnoto.marca.R
import com.telnoto.marca.utils.UEImageLoader
import com.cyratra.android.tblnative.TBLRecommendationItem

class TaboolaItemViewHolder private constructor(view : View,val viewType:Int) : RecyclerView.ViewHolder(view) {

    /**
     * The container is nullable, so if the inflated layout lacks this id, every addView below is
     * skipped and the row stays empty.
     */
    val adContainer: LinearLayout? = view.findViewById(R.id.taboola_item__container)

    companion object {
        fun onCreate(viewGroup: ViewGroup, viewType: Int): TaboolaItemViewHolder {
            val view = LayoutInflater.from(viewGroup.context).inflate(
                if(viewType == TaboolaAdapter.FEED_TYPE) R.layout.taboola_item_feed else R.layout.taboola_item
                , viewGroup, false)
            return TaboolaItemViewHolder(view,viewType)
        }
    }


    fun onBind(item: TBLRecommendationItem?, maxImageHeight: Int) {
        // A null item binds nothing and leaves the container unchanged.
        item?.apply {

            val feed = viewType == TaboolaAdapter.FEED_TYPE
            val layoutFeed = LinearLayout.LayoutParams(
                if(feed) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            // These margins are raw pixels, not dp. The standard style puts 5 px on each side of
            // the title and branding. The feed style puts 16 px above and below the image and the
            // branding.
            val startMargin = if(feed) 0 else 5
            val topBottomMargin = if(feed) 16 else 0

            // The title has zero top and bottom margin in both styles.
            layoutFeed.setMargins(startMargin,0,startMargin,0)

            val imageView = getThumbnailView(itemView.context)
            if(!feed)
            // The height cap applies only to the standard style; the feed image spans the full
            // width and keeps its wrapped height.
            imageView.maxHeight = maxImageHeight
            val textPublisher = getTitleView(itemView.context)
            val brandingView = getBrandingView(itemView.context)
            textPublisher.maxLines = 2
            textPublisher.ellipsize = TextUtils.TruncateAt.END
            textPublisher.setTextColor(ContextCompat.getColor(
                itemView.context,
                if(feed) R.color.taboola_title_feed else R.color.taboola_title))
            brandingView.setTextColor(ContextCompat.getColor(
                itemView.context,
                if(feed) R.color.taboola_branding_feed else R.color.taboola_branding))

            UEImageLoader.loadImage(itemView.context,imageUrl,imageView)

            if(feed) {
                val layoutImage = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutImage.setMargins(0, topBottomMargin, 0, topBottomMargin)
                adContainer?.addView(imageView, layoutImage)
            }else{
                adContainer?.addView(imageView)
            }

            // The order of the addView calls sets the order of the children: image first, then
            // title, then branding.
            adContainer?.addView(textPublisher,layoutFeed)
            val layoutBranding = LinearLayout.LayoutParams(
                if(feed) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutBranding.setMargins(startMargin,topBottomMargin,startMargin,topBottomMargin)
            adContainer?.addView(brandingView,layoutBranding)

        }
    }

}
