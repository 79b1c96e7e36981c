package com.telnoto.marca.holders.noticias

import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.telnoto.marca.R
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementLadillo
import com.ue.projects.framework.uecoreeditorial.holders.noticias.LadilloCellViewHolder
import com.ue.projects.framework.uecoreeditorial.utils.Utils

import kotlin.concurrent.thread

class LadilloViewHolder private constructor(itemView: View) : LadilloCellViewHolder(itemView) {

    /**
     * Color resource ID, not a color value; null keeps the layout's color.
     */
    private var textColor: Int? = null

    /**
     * Bumped on each bind; only the latest bind's pending text is applied.
     */
    private var bindToken = 0



    override fun onBindViewHolderLadilloCell(position: Int, item: CMSCell) {

        val element = item as ElementLadillo



        text?.apply {

            // Empty text clears the view's text; its color and size stay as they were.
            if (!TextUtils.isEmpty(element.texto)) {

                // Resolved through the context on each bind, so a color set later takes effect on
                // the next bind.
                textColor?.let { color ->

                    setTextColor(ContextCompat.getColor(this@LadilloViewHolder.context, color))

                }



                // The text is set later on the view's UI thread queue
                val token = ++bindToken
                thread {

                    // The worker thread only posts. customSetText runs on the UI thread after this
                    // bind returns, so it runs after the size change below.
                    post {

                        if (token == bindToken) {
                            Utils.customSetText(this@LadilloViewHolder.context, element.texto, this)
                        }

                    }

                }



                if (hasToResizeTextSize()) {

                    // Base size in px plus the modifier converted from sp, so repeated binds never
                    // stack.
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, LadilloCellViewHolder.initialTextFontSize + Utils.spToPx(context, getTextSizeMod()))

                }



            } else {

                ++bindToken
                setText("")

            }



        }



    }



    /**
     * Takes effect only on the next bind; a null color stops later binds from recoloring but
     * leaves the current color.
     */
    fun setTextColor(color: Int?) {

        textColor = color

    }



    companion object {

        @JvmStatic
        fun onCreateViewHolderLadilloCell(viewGroup: ViewGroup): RecyclerView.ViewHolder = LadilloViewHolder(

                LayoutInflater.from(viewGroup.context).inflate(R.layout.noticia_detail_ladillo_cell, viewGroup, false)

        )



        @JvmStatic
        fun onCreateViewHolderLadilloCellDirecto(viewGroup: ViewGroup): RecyclerView.ViewHolder = LadilloViewHolder(

                LayoutInflater.from(viewGroup.context).inflate(R.layout.ue_cell_ladillo_directo, viewGroup, false)

        )

    }



}
