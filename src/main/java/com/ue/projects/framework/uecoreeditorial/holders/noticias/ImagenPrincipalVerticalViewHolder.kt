/*
 * Shows one MultimediaImage cell as an image with an optional title and author line. The factory
 * inflates the row layout, and init looks up the views and records the image's starting minimum
 * height. Binding sets the text visibility and then starts the image load. A click handler is
 * attached only after that first load succeeds; on click it may swap in a second URL before
 * forwarding the click to the listener. recycleHolder undoes the text, image, click and height
 * changes so the row can be reused.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias

import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage
import com.ue.projects.framework.uecoreeditorial.R
import com.ue.projects.framework.uecoreeditorial.UECoreManager
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder
import com.ue.projects.framework.uecoreeditorial.interfaces.AsyncLoadInterface
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment.OnCMSHolderActionListener
import com.ue.projects.framework.uecoreeditorial.utils.Utils

open class ImagenPrincipalVerticalViewHolder(itemView: View?) : UEViewHolder(itemView) {
    var imageView: ImageView?
    var title: TextView?
    var author: TextView?
    var textContainer: View?
    private var defaultImageMinHeight = 0
    override fun recycleHolder() {
        // Clears the text, the image and its click state so a reused row never shows or opens the previous item's content.
        title?.clearComposingText()
        title?.text = null
        author?.clearComposingText()
        author?.text = null
        imageView?.setImageDrawable(null)
        imageView?.setOnClickListener(null)
        imageView?.minimumHeight = defaultImageMinHeight
    }

    /**
     * Items that are not a MultimediaImage are ignored, so the views keep whatever state
     * recycleHolder left them in.
     */
    open fun onBindViewHolderImagenPrincipalVertical(item: CMSCell?, listener: OnCMSHolderActionListener?) {
        if (item is MultimediaImage) {
            val multimediaImage = item
            val noticiaTitle = multimediaImage.title
            val noticiaAuthor = multimediaImage.author
            // When both are empty the whole text block is hidden; otherwise each line is hidden on
            // its own. For example, title "X" with a null author leaves the container and title
            // visible and the author GONE.
            if (TextUtils.isEmpty(noticiaTitle) && TextUtils.isEmpty(noticiaAuthor)) {
                textContainer?.visibility = View.GONE
            } else {
                textContainer?.visibility = View.VISIBLE
                // Made visible first because a reused row may have hidden this line in an earlier
                // bind.
                title?.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(noticiaTitle)) {
                    title?.text = noticiaTitle
                } else {
                    title?.visibility = View.GONE
                }
                author?.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(noticiaAuthor)) {
                    author?.text = noticiaAuthor
                } else {
                    author?.visibility = View.GONE
                }
            }
            loadImage(multimediaImage, listener)
        }
    }

    override fun hasToPreload(): Boolean {
        return false
    }

    /**
     * Holds the URL most recently requested for this holder; the click handler replaces it with
     * the second URL.
     */
    protected var urlToLoad: String? = null
    private fun loadImage(
        multimediaImage: MultimediaImage,
        listener: OnCMSHolderActionListener?
    ) {
        val imageView = this.imageView
        // With no image view or an empty URL, nothing is loaded and no click listener is set.
        if (imageView == null || TextUtils.isEmpty(multimediaImage.url)) {
            return
        }
        val holder = this
        // The click handler compares this URL with the result of the same call made with true.
        var loadedUrl = Utils.getPhantomImage(context, multimediaImage, false)
        urlToLoad = loadedUrl
        // A null URL means no load and no click listener, so the image stays unclickable.
        if (urlToLoad != null) {
            val imageLoaderInterface = UECoreManager.getInstance().imageLoaderInterface
            imageLoaderInterface.loadImage(context, loadedUrl, imageView, 800, object : AsyncLoadInterface {
                override fun onSuccess() {
                    // On click, load the high resolution image (if different) before notifying the listener
                    imageView.setOnClickListener { view ->
                        Utils.preventMultiClick(view)
                        // Fixes the minimum height at the current height so the view cannot shrink
                        // below its present size while the other image replaces it.
                        imageView.minimumHeight = imageView.height
                        val highResolutionImage = Utils.getPhantomImage(holder.context, multimediaImage, true)
                        // If the context is gone or both URLs are the same, the listener is
                        // notified at once without a second load.
                        if (holder.context != null && !TextUtils.equals(highResolutionImage, loadedUrl)) {
                            holder.urlToLoad = highResolutionImage
                            val imageLoaderInterface = UECoreManager.getInstance().imageLoaderInterface
                            imageLoaderInterface.loadImage(holder.context, highResolutionImage, imageView, object : AsyncLoadInterface {
                                override fun onSuccess() {
                                    holder.onClickImage(listener, view, multimediaImage)
                                }

                                // A failed second load still forwards the click, so the listener
                                // is notified in either case.
                                override fun onError() {
                                    holder.onClickImage(listener, view, multimediaImage)
                                }
                            })
                        } else {
                            holder.onClickImage(listener, view, multimediaImage)
                        }
                    }
                }

                // If the first load fails, no click listener is attached and tapping the image
                // does nothing.
                override fun onError() {}
            })
        }
    }

    /**
     * Calls both the noticia and the album callback, in that order, on every click; a null
     * listener means nothing is called.
     */
    fun onClickImage(listener: OnCMSHolderActionListener?, v: View?, multimediaImage: MultimediaImage?) {
        if (listener != null) {
            listener.onNoticiaImageClick(v, multimediaImage)
            listener.onAlbumImageClick(v, multimediaImage)
        }
    }

    companion object {
        /**
         * JvmStatic lets Java callers use this factory as a plain static method.
         */
        @JvmStatic
        fun onCreateViewHolderImagenPrincipalVertical(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ImagenPrincipalVerticalViewHolder(
                LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.ue_cell_image_principal_vertical, viewGroup, false)
            )
        }
    }

    init {
        imageView = itemView?.findViewById(R.id.ue_noticia_detail_image_principal_vertical)
        title = itemView?.findViewById(R.id.ue_noticia_detail_image_principal_vertical_title_item)
        author = itemView?.findViewById(R.id.ue_noticia_detail_image_principal_vertical_author_item)
        textContainer = itemView?.findViewById(R.id.ue_noticia_detail_image_principal_vertical_text_container_item)
        // Read before any bind or click can change it, so it keeps the layout's own value.
        defaultImageMinHeight = imageView?.minimumHeight ?: 0
        // LinkMovementMethod makes links in the title and author text respond to taps.
        title?.movementMethod = LinkMovementMethod.getInstance()
        author?.movementMethod = LinkMovementMethod.getInstance()
    }
}
