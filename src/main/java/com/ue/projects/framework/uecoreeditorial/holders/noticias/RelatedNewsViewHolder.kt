/*
 * Renders a related-news block: a title plus one row per related CMS item. Each row is built by a
 * NoticiaViewHolder that the parent supplies through OnItemViewHolderListener. A bind stores the
 * click interface, may enlarge the title, fills in the title and rebuilds the rows. Each row's
 * view carries its item link as its tag. This holder is passed as the rows' interaction callback,
 * so onNewsClick reads that tag back and forwards it to UERelatedNewsInterface.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementRelatedNews
import com.ue.projects.framework.uecoreeditorial.R
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.NoticiaViewHolder
import com.ue.projects.framework.uecoreeditorial.holders.portadillas.UECMSListInteractionListener
import com.ue.projects.framework.uecoreeditorial.interfaces.UERelatedNewsInterface
import com.ue.projects.framework.uecoreeditorial.utils.Utils
import kotlin.jvm.JvmStatic

/**
 * Widget "Para saber más" con noticias relacionadas
 */
open class RelatedNewsViewHolder(itemView: View?) : UEViewHolder(itemView), UECMSListInteractionListener {
    var mTitle: TextView? =
        itemView?.findViewById(R.id.ue_cell_related_news_title)
    private var mItemsContainer: LinearLayout? =
        itemView?.findViewById(R.id.ue_cell_related_news_items_container)
    private var mRelatedNewsInterface: UERelatedNewsInterface? = null
    /**
     * Base title size in pixels, captured once so each resize starts from the original size rather
     * than stacking on an earlier one.
     */
    private var initialTextFontSize = 0F


    init {
        // Stays 0 when the title view is missing.
        mTitle?.let { initialTextFontSize = mTitle?.textSize ?: 0F }
    }

    fun onBindViewHolder(
        item: ElementRelatedNews?,
        listener: OnItemViewHolderListener,
        ueRelatedNewsInterface: UERelatedNewsInterface?
    ) {
        // Replaced on every bind, including with null, which makes onNewsClick a no-op.
        this.mRelatedNewsInterface = ueRelatedNewsInterface
        item?.let {
            // A null item leaves the previous title, rows and tag in place.
            itemView.tag = item.title
            if (hasToResizeTextSize()) {
                // The size is set in raw pixels: the stored base plus the modifier converted by
                // Utils.spToPx. For example, a 42px base plus a converted 6px gives 48px.
                mTitle?.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, initialTextFontSize + Utils.spToPx(
                        context, getTextSizeMod()
                    )
                )
            }
            updateTitle(item)
            addItemsToContainer(item, listener)
        }
    }

    fun updateTitle(item: ElementRelatedNews?) {
        // Blank or whitespace-only titles fall back to the to_learn_more string. For example, "  "
        // shows the fallback, while "<b>Title</b>" is parsed as legacy-mode HTML.
        mTitle?.text =
            if (item?.title?.trim().isNullOrEmpty()) context.resources.getString(R.string.to_learn_more) else HtmlCompat.fromHtml(
                item?.title ?: "",
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
    }

    fun addItemsToContainer(item: ElementRelatedNews?, listener: OnItemViewHolderListener) {
        // Nothing happens if the container or item is missing. Otherwise old rows are cleared
        // first, so rebinding never stacks duplicates.
        mItemsContainer?.let { container ->
            item?.let {
                mItemsContainer?.removeAllViews()
                item.cmsList.listItems?.forEachIndexed { index, relatedItem ->
                    val holder = listener.onCreateRelatedItemViewHolder(mItemsContainer!!)
                    // Rows get the same text-size modifier as the title.
                    holder.resizeTexts(getTextSizeMod())
                    listener.onBindRelatedItemViewHolder(
                        holder, index, relatedItem, this@RelatedNewsViewHolder
                    )
                    // Set after binding, so it replaces any tag the binder left; onNewsClick
                    // relies on it being the link.
                    holder.itemView.tag = relatedItem?.link
                    mItemsContainer?.addView(holder.itemView)
                }
            }
        }
    }

    override fun recycleHolder() {
        // Clearing the rows on recycle drops the row views before the holder is bound again.
        mItemsContainer?.removeAllViews()    }

    override fun hasToPreload(): Boolean {
        return true
    }

    /**
     * Callback de clicks desde la lista de noticias asociadas
     * @param position
     * @param item
     * @param itemView
     */
    override fun onNewsClick(position: Int, item: CMSItem?, itemView: View?) {
        // position and item are ignored; the URL comes from the tapped row's tag.
        if (mRelatedNewsInterface != null && itemView != null) {
            // A missing or non-String tag ends the click silently.
            val relatedNewUrl = itemView.tag as? String ?: return
            mRelatedNewsInterface?.onRelatedItemClick(relatedNewUrl)
        }
    }

    /**
     * Interfaz que debe implementar el padre para poder enlazar correctamente los elementos
     * relacionados
     */
    interface OnItemViewHolderListener {
        /**
         * Called once per related item, with the rows container as parent.
         */
        fun onCreateRelatedItemViewHolder(viewGroup: ViewGroup): NoticiaViewHolder
        fun onBindRelatedItemViewHolder(
            itemViewHolder: NoticiaViewHolder, pos: Int, related: CMSItem?,
            callback: UECMSListInteractionListener
        )
    }

    companion object {
        const val TAG = "RelatedNewsViewHolder"

        @JvmStatic
        fun onCreateViewHolder(viewGroup: ViewGroup): RelatedNewsViewHolder {
            val layoutInflater: LayoutInflater = LayoutInflater.from(viewGroup.context)
            // attachToRoot is false because RecyclerView attaches the view itself.
            val view =
                layoutInflater.inflate(
                    R.layout.ue_cell_related_news,
                    viewGroup,
                    false
                )
            return RelatedNewsViewHolder(view)
        }
    }
}
