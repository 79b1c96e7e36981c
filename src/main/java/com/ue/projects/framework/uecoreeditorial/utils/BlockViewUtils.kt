/*
 * Keeps the view-type ids of the carousel block rows together with related type strings;
 * isBlockViewType reports whether a view type is one of the three carousel ids.
 */
package com.ue.projects.framework.uecoreeditorial.utils

class BlockViewUtils {
    companion object {
        /**
         * The constants used here are compile-time values, so declaring them further down still
         * fills the list with 1532, 1533 and 1501.
         */
        private val listViewType =
            arrayListOf(VIEW_TYPE_UE_BLOCK_ROW_CAROUSEL, VIEW_TYPE_UE_BLOCK_ROW_CAROUSEL_FIX, VIEW_TYPE_UE_BLOCK_ROW_CAROUSEL_M_TV)

        // Id for carousel
        const val VIEW_TYPE_UE_BLOCK_ROW_CAROUSEL = 1532
        const val TYPE_FLEX = "flex_normal"
        const val TYPE_NORMAL = "normal"

        //Id for fixed carousel
        const val VIEW_TYPE_UE_BLOCK_ROW_CAROUSEL_FIX = 1533
        const val TYPE_BREAKING = "breaking"
        const val TYPE_INIT = "apertura"
        const val TYPE_PORTADILLA = "portadilla"

        // Id for BlockRowCarouselMTV
        const val VIEW_TYPE_UE_BLOCK_ROW_CAROUSEL_M_TV = 1501
        const val A_BLOCK_ROW_CAROUSEL_M_TV = "row_carousel_marca_tv"

        /**
         * Returns true only for those three ids; any other value, such as 1534, gives false.
         */
        fun isBlockViewType(viewType: Int): Boolean {
            return listViewType.contains(viewType)
        }
    }
}
