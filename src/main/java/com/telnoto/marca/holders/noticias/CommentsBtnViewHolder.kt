/*
 * Shows a comments button whose label reflects the number of comments on a story. When the
 * listener already holds a count, the label is set at once. Otherwise a GET request is issued
 * through VolleyConnection to a URL built by Utils.replacementUrlComments. On success the label is
 * set and the raw response is passed back to the listener through updateNumComments. A failed
 * request leaves the container INVISIBLE, and a tap always calls the listener with null.
 */
package com.telnoto.marca.holders.noticias

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.telnoto.marca.R
import com.telnoto.marca.datatypes.comentarios.CommentsCell
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell
import com.ue.projects.framework.ueconnectivity.VolleyConnection
import com.ue.projects.framework.ueconnectivity.interfaces.VolleyConnectionListener
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder

class CommentsBtnViewHolder private constructor(itemView: View) : UEViewHolder(itemView) {

    private val mContainer = itemView.findViewById<View>(R.id.comments_cell__container)
    private val mBtnComments = itemView.findViewById<View>(R.id.comments_cell__container_btn)
    private val lbComments = itemView.findViewById<TextView>(R.id.comments_cell__label)

    /**
     * Nothing needs clearing on recycle, because each bind rewrites the text and visibility and
     * replaces the click listener.
     */
    override fun hasToPreload(): Boolean = false

    override fun recycleHolder() {
    }

    fun onBindViewHolderBtnComments(
        item: CMSCell?, idNews: String,
        listener: FirmasViewHolder.OnCommentsItemListener?
    ) {
        val commentCell = item as CommentsCell

        // The story URL and idNews are combined with the fixed template to produce the count
        // endpoint.
        val vc = VolleyConnection.getInstance(context)
        val url = commentCell.urlNews
        val urlNumComments = Utils.replacementUrlComments(
            url, idNews,
            "https://www.sports-news.example/movil/numero_comentarios.html?e=1&noticia=%s",
            false, null
        )

        val numComments = listener?.numComments
        // A null listener also lands here, so without one the count is always fetched.
        if (numComments.isNullOrEmpty()) {
            // If no connection instance is returned, no request is made and the container's
            // visibility is left unchanged.
            if (null != vc) {
                vc.createGetRequest(urlNumComments, true, object : VolleyConnectionListener {
                    override fun onSuccess(json: String) {
                        mContainer?.visibility = View.VISIBLE
                        // Only an all-digit body such as "42" is formatted into the count string;
                        // an empty or non-numeric body falls back to the generic label.
                        val cmtText = if (!TextUtils.isEmpty(json) && TextUtils.isDigitsOnly(json))
                            context.getString(R.string.ver_comments_text, json)
                        else
                            context.getString(R.string.comentar_ver_comentarios_text)
                        lbComments?.text = cmtText
                        // The listener receives the raw response, not the formatted label.
                        listener?.updateNumComments(json)
                    }

                    override fun onError(error: VolleyError) {
                        // INVISIBLE keeps the button's space in the layout, unlike GONE.
                        mContainer?.visibility = View.INVISIBLE
                    }
                })
            }
        } else {
            mContainer?.visibility = View.VISIBLE
            // numComments is non-empty here, so the digits check decides between the count string
            // and the generic label.
            val cmtText = if (TextUtils.isDigitsOnly(numComments))
                context.getString(R.string.ver_comments_text, numComments)
            else
                context.getString(R.string.comentar_ver_comentarios_text)
            lbComments?.text = cmtText
        }

        // Setting the listener on every bind replaces the previous one, so rebinding does not
        // stack handlers.
        mBtnComments?.setOnClickListener {
            listener?.onCommentsItemClickListener(null)
        }
    }

    companion object {
        @JvmStatic
        fun onCreateViewHolderBtnComments(viewGroup: ViewGroup): RecyclerView.ViewHolder =
            CommentsBtnViewHolder(
                LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.noticia_detail_comentarios_cell, viewGroup, false)
            )
    }
}
