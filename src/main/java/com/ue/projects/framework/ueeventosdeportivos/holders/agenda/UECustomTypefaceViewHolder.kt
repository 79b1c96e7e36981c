/*
 * Base RecyclerView holder that loads four bundled typefaces from the item view's context and
 * keeps them for the holder's lifetime, so subclasses can set fonts on every bind without
 * reloading them. If a font resource is not found, the platform default typeface is used instead.
 */
package com.ue.projects.framework.ueeventosdeportivos.holders.agenda

import android.content.res.Resources
import android.graphics.Typeface
import android.view.View

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.ue.projects.framework.ueeventosdeportivos.R

open class UECustomTypefaceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    // Typefaces are loaded on first access and then cached
    var chakraRegular : Typeface? = null
        get() {
            if (field == null) field = getTypefaceFont(R.font.chakra_petch_regular)
            return field!!
        }
        /**
         * The private setter means the cache is only filled through the getter.
         */
        private set

    var chakraBold : Typeface? = null
        get() {
            if (field == null) field = getTypefaceFont(R.font.chakra_petch_bold)
            return field!!
        }
        private set

    var barlowRegular : Typeface? = null
        get() {
            if (field == null) field = getTypefaceFont(R.font.barlow_regular)
            return field!!
        }
        private set

    var barlowBold : Typeface? = null
        get() {
            if (field == null) field = getTypefaceFont(R.font.barlow_bold)
            return field!!
        }
        private set

    /**
     * Returns the font for the resource id, or Typeface.DEFAULT when Resources.NotFoundException
     * is thrown, and null when the view has no context.
     */
    private fun getTypefaceFont(font: Int) : Typeface? = try {
        itemView.context?.let {
            ResourcesCompat.getFont(it, font)
        }
    } catch (exc : Resources.NotFoundException) { Typeface.DEFAULT }

    /**
     * The four known ids are served from the cached properties. Any other id is loaded directly
     * through ResourcesCompat on every call, without caching.
     */
    fun getFont(font: Int) = when(font) {
        R.font.barlow_regular -> barlowRegular
        R.font.barlow_bold -> barlowBold
        R.font.chakra_petch_regular -> chakraRegular
        R.font.chakra_petch_bold -> chakraBold
        else -> null
    } ?: ResourcesCompat.getFont(itemView.context, font)

}
