/*
 * Shows an ordered list element as a vertical stack of numbered rows inside one container. During
 * construction the holder finds the container and inflates a spare item row once to record the
 * default pixel sizes of its number and text. Binding inflates one row for each text, numbers the
 * rows from 1, and can enlarge the text from those stored sizes. Binding only appends rows, so
 * recycleHolder clears the container before reuse; binding again without clearing adds the rows a
 * second time.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias

import android.text.method.LinkMovementMethod
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementOList
import com.ue.projects.framework.uecoreeditorial.R
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder
import com.ue.projects.framework.uecoreeditorial.utils.Utils

open class OListCellViewHolder private constructor(itemView: View) : UEViewHolder(itemView) {
    /**
     * This open property is also read during construction by initViews, so it sets both the
     * measured row and the bound rows.
     */
    open val itemLayout: Int
        get() = R.layout.ue_cell_olist_item
    /**
     * Base sizes in pixels, set once in initViews. They stay 0 if the container or the view is not
     * found.
     */
    var initialItemNumberFontSize = 0f
    var initialItemTextFontSize = 0f
    val mOListContainer: LinearLayout?
    open fun onBindViewHolderOListCell(position: Int, item: CMSCell) {
        // Unchecked cast: any other CMSCell type throws a ClassCastException here.
        val oList = item as ElementOList
        if (mOListContainer != null) {
            val itemList = oList.texts
            // A null text list adds nothing, and an empty list gives no rows.
            if (itemList != null) {
                run {
                    var i = 0
                    val length = itemList.size
                    while (i < length) {
                        // Row numbers start at 1; the text at i = 2 gets the label "3.".
                        val index = i + 1
                        val itemParent = LayoutInflater.from(mOListContainer!!.context)
                            .inflate(itemLayout, null)
                        val number = itemParent?.findViewById<TextView>(R.id.noticia_detail_olist_cell_item_number)
                        if (number != null) {
                            val text = String.format("%d.", index)
                            number.text = text
                        }
                        if (hasToResizeTextSize() && number != null) {
                            // The new size is built from the stored base size, not the current
                            // size, so binding again does not keep growing the text.
                            number.setTextSize(COMPLEX_UNIT_PX, initialItemNumberFontSize + Utils.spToPx(number.context, UEViewHolder.getTextSizeMod()))
                        }
                        val value = itemParent?.findViewById<TextView>(R.id.noticia_detail_olist_cell_item_text)
                        Utils.customSetText(value?.context, itemList[i], value)
                        // Set both before and after the resize; each call sets the same
                        // LinkMovementMethod instance.
                        value?.movementMethod = LinkMovementMethod.getInstance()
                        if (hasToResizeTextSize() && value != null) {
                            value.setTextSize(COMPLEX_UNIT_PX, initialItemTextFontSize + Utils.spToPx(value.context, UEViewHolder.getTextSizeMod()))
                        }
                        value?.movementMethod = LinkMovementMethod.getInstance()
                        mOListContainer!!.addView(itemParent)
                        i++
                    }
                }
            }
        }
    }

    override fun recycleHolder() {
        // Removes every row added by the last bind, so the next bind starts from an empty
        // container.
        mOListContainer?.removeAllViews()
    }

    override fun hasToPreload(): Boolean {
        return true
    }

    companion object {
        @JvmStatic
        fun onCreateViewHolderOListCell(viewGroup: ViewGroup): OListCellViewHolder {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.ue_cell_olist, viewGroup, false)
            return OListCellViewHolder(view)
        }
    }

    init {
        mOListContainer = itemView.findViewById(R.id.noticia_detail_olist_cell_container)
        // Must run after the container is assigned, because initViews needs its context; if the
        // container is null the base sizes stay 0.
        initViews()
    }

    // Reads the default text sizes of the item layout, used as base when resizing text
    private fun initViews() {
        if (mOListContainer != null) {
            // This row is never added to the container; it exists only to read the layout's
            // default text sizes.
            val itemParent = LayoutInflater.from(mOListContainer.context).inflate(
                itemLayout, null
            )
            if (itemParent != null) {
                val number = itemParent.findViewById<TextView>(R.id.noticia_detail_olist_cell_item_number)
                if (number != null) {
                    initialItemNumberFontSize = number.textSize
                }
                val value = itemParent.findViewById<TextView>(R.id.noticia_detail_olist_cell_item_text)
                if (value != null) {
                    initialItemTextFontSize = value.textSize
                }
            }
        }
    }
}
