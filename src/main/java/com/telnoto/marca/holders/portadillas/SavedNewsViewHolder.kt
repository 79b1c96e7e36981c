/*
 * Shows one saved news item in a list: it binds the shared item content, loads a thumbnail, and
 * wires the tap, download-toggle and remove controls. A tap runs SavedNewsClickTask with the item
 * id, and when the task finishes the id and URL go to OnSavedNewsListener. A download toggle flips
 * element.downloaded in place, redraws the icon and hands OnSavedNewsActionListener an undo
 * listener that flips it back. Removal goes through a confirmation dialog first. The icon fields
 * stay null until init runs, and every use of them is null-safe.
 */
package com.telnoto.marca.holders.portadillas

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.telnoto.marca.R
import com.telnoto.marca.asyncs.savednews.SavedNewsClickTask
import com.telnoto.marca.datatypes.favoritos.FavoritosItem
import com.telnoto.marca.interfaces.ImageListener
import com.telnoto.marca.utils.UEImageLoader
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.videos.utils.UtilsKaltura

/**
 * viewType is used twice: onCreate picks the layout with it, and loadImage shows the album icon
 * when it equals 2.
 */
class SavedNewsViewHolder(view: View, val viewType: Int) : NoticiaItemViewHolder(view) {

    interface OnSavedNewsListener {
        fun onSavedNewsClicked(downloadedId: String, itemUrl: String?, viewItem: View?)
    }

    interface OnSavedNewsActionListener {
        fun onSavedRemoveClicked(viewHolder: SavedNewsViewHolder)
        fun onSavedDownloadStateChanged(item: CMSItem?, undoClickListener: View.OnClickListener?)
    }


    private var downloadIcon: ImageView? = null
    private var removeIcon: ImageView? = null

    /**
     * If the inflated layout lacks either id, that field stays null and onBind skips that control.
     */
    public override fun init(itemView: View) {
        super.init(itemView)
        downloadIcon = itemView.findViewById(R.id.ue_cms_list_item_image_download)
        removeIcon = itemView.findViewById(R.id.ue_cms_list_item_image_remove)

    }

    fun onBind(position: Int, element: FavoritosItem, mListener: OnSavedNewsListener?, mActionListener: OnSavedNewsActionListener?) {
        // The base bind gets no listeners, and this holder installs its own item click below.
        super.onBind(position, element, null, null)
        loadImage(element)
        itemView.setOnClickListener {
            val id = element.id ?: ""
            SavedNewsClickTask(object : SavedNewsClickTask.OnFavoritesClick {
                override fun onClickPostExecute(item: CMSItem?) {
                    // The task's result item is ignored. The id is passed only when the item is
                    // downloaded, so a non-downloaded item reports an empty id and only its URL.
                    mListener?.onSavedNewsClicked(if (element.downloaded) (element.id ?: "") else "", element.itemUrl ?: "", itemView)
                }
            }, id).execute(context)
        }
        favIcon?.visibility = (View.GONE)
        setDownloadIcon(element.downloaded)
        // The icons' parent containers are shown explicitly. A parent that is not a ViewGroup is
        // left untouched.
        if (downloadIcon?.parent is ViewGroup) {
            (downloadIcon?.parent as ViewGroup).visibility = View.VISIBLE
        }
        if (removeIcon?.parent is ViewGroup) {
            (removeIcon?.parent as ViewGroup).visibility = View.VISIBLE
        }
        // The element is changed before the host is notified. For example, downloaded false
        // becomes true and the icon becomes ic_downloaded. Invoking the undo listener sets it back
        // to false with ic_download. Each undo call flips the value again.
        downloadIcon?.setOnClickListener {
            element.downloaded = !element.downloaded
            setDownloadIcon(element.downloaded)
            mActionListener?.onSavedDownloadStateChanged(element,
                    View.OnClickListener {
                        element.downloaded = !element.downloaded
                        setDownloadIcon(element.downloaded)
                    })
        }
        removeIcon?.setOnClickListener {
            // Only the delete button calls onSavedRemoveClicked with this holder. Cancel has no
            // listener and just closes the dialog.
            Utils.showDialog(context, R.string.saved_news_confirm_title_remove,
                    R.string.saved_news_confirm_message_remove,
                    R.string.delete, View.OnClickListener { mActionListener?.onSavedRemoveClicked(this) },
                    R.string.cancel, null)
        }
    }

    private fun setDownloadIcon(downloaded: Boolean) {
        downloadIcon?.setImageResource(if (downloaded) R.drawable.ic_downloaded else R.drawable.ic_download)
    }

    /**
     * Sources are tried in order: multimediaUrl first, then a Kaltura thumbnail for a video with a
     * kalturaId, otherwise the image is hidden. The whole container is hidden when there is no
     * image view or the multimedia load fails.
     */
    fun loadImage(item: FavoritosItem) {
        imageContainer?.visibility = View.VISIBLE
        if (image != null) {
            if (!item.multimediaUrl.isNullOrEmpty()) {
                image.visibility = View.VISIBLE
                UEImageLoader.loadImage(context, item.multimediaUrl, image, 800, 0, R.drawable.load_drawable, object : ImageListener {
                    override fun onSuccess() {
                        if (item.hasVideo()
                                || (item.type != null && item.type.toString().equals("album", ignoreCase = true))) {
                            imageIcon?.visibility = (View.VISIBLE)
                        } else {
                            imageIcon?.visibility = (View.GONE)
                        }
                    }

                    override fun onError() {
                        imageContainer?.visibility = View.GONE
                    }
                })
            } else {
                if (item.hasVideo()) {
                    if (!item.kalturaId.isNullOrEmpty()) {
                        image?.visibility = View.VISIBLE
                        val width = context.resources.getDimensionPixelSize(R.dimen.noticias_list_image_width)
                        val height = context.resources.getDimensionPixelSize(R.dimen.noticias_list_image_height)
                        // The thumbnail URL is built from the Kaltura id, the list image size in
                        // pixels and the publish timestamp as a string.
                        val ts = item.getPublishedAtTimestamp().toString()
                        val imagenPromoKalturaDinamica = UtilsKaltura.generateImagenURLPXKaltura(item.kalturaId, width, height, ts)
                        if (!imagenPromoKalturaDinamica.isNullOrEmpty()) {
                            UEImageLoader.loadImage(context, imagenPromoKalturaDinamica, image, 800, 0, R.drawable.load_drawable, object : ImageListener {
                                override fun onSuccess() {
                                    imageIcon?.visibility = (View.VISIBLE)
                                }

                                override fun onError() {
                                    image?.visibility = View.GONE
                                    imageIcon?.visibility = (View.GONE)
                                }
                            })
                        }
                    } else {
                        image.visibility = View.GONE
                    }
                } else {
                    image.visibility = View.GONE
                }
            }
        } else {
            imageContainer?.visibility = View.GONE
        }

        // This block runs right after the loads start, so it sets the icon first. The load
        // callbacks fire later and can change its visibility again. For example, with viewType 2
        // and a non-video, non-album item, the album icon is shown here and then hidden by
        // onSuccess.
        imageIcon?.let {
            if (viewType == 2) {
                it.visibility = View.VISIBLE
                it.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_albumes))
            } else if (item.hasVideo()) {
                it.setImageDrawable(null)
                imageIcon?.visibility = (View.VISIBLE)
                imageIcon?.setImageResource(R.drawable.ic_video)
            } else {
                it.visibility = View.GONE
            }
        }
    }

    companion object {
        @JvmStatic
        fun onCreate(viewGroup: ViewGroup, viewType: Int): SavedNewsViewHolder {
            // view type 12 uses the live ("directo") layout
            val idLayout = if (viewType == 12)
                R.layout.portadilla_directo_item
            else
                R.layout.portadilla_noticia_item

            val view = LayoutInflater.from(viewGroup.context).inflate(idLayout, viewGroup, false)
            val holder = SavedNewsViewHolder(view, viewType)
            // The view type is also stored in the base class field mViewType, alongside the
            // viewType property.
            holder.mViewType = viewType
            return holder
        }
    }
}
