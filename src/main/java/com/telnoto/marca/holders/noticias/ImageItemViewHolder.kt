/*
 * Adds a caption to the base image cell: the base class binds the image, then the caption label
 * either shows the image description or is hidden. Both factories build the same holder and differ
 * only in the layout they inflate. If that layout has no caption view, the caption step is skipped
 * and only the base binding applies.
 */
package com.telnoto.marca.holders.noticias

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telnoto.marca.R
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage
import com.ue.projects.framework.uecoreeditorial.holders.noticias.ImagenViewHolder
import com.ue.projects.framework.uecoreeditorial.noticias.UECMSItemDetailFragment

class ImageItemViewHolder(itemView: View) : ImagenViewHolder(itemView) {

    private val mTitleTextView: TextView? = itemView.findViewById(R.id.ue_image_title_tv)



    override fun onBindViewHolderImagenCell(item: CMSCell?, mListener: UECMSItemDetailFragment.OnCMSHolderActionListener?) {

        // Base binding runs first, so the caption step only adds to what it sets up.
        super.onBindViewHolderImagenCell(item, mListener)



        if (mTitleTextView != null) {

            // Non-image cells, null items and empty descriptions hide the caption, which also
            // clears a caption left over from an earlier bind.
            if (item is MultimediaImage && !TextUtils.isEmpty(item.description)) {

                mTitleTextView.visibility = View.VISIBLE

                mTitleTextView.text = item.description

            } else {

                mTitleTextView.visibility = View.GONE

            }

        }



    }



    companion object {

        @JvmStatic
        fun onCreateViewHolderImagenCell(viewGroup: ViewGroup): RecyclerView.ViewHolder = ImageItemViewHolder(

                LayoutInflater.from(viewGroup.context).inflate(R.layout.noticia_detail_imagen_cell, viewGroup, false)

        )

        /**
         * Same holder built over the directo editorial layout.
         */
        @JvmStatic
        fun onCreateImagenVHFromDirectoEditorial(viewGroup: ViewGroup): RecyclerView.ViewHolder = ImageItemViewHolder(

                LayoutInflater.from(viewGroup.context).inflate(R.layout.noticia_detail_imagen_cell_directo_editorial, viewGroup, false)

        )

    }

}
