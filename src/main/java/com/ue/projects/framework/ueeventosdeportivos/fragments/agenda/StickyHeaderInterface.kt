package com.ue.projects.framework.ueeventosdeportivos.fragments.agenda

import android.view.View

/**
 * Lets a caller find, inflate and fill the header that belongs to any adapter position.
 * getHeaderPositionForItem picks the header position, and getHeaderLayout and bindHeaderData then
 * act on that position.
 */
interface StickyHeaderInterface {
    /**
     * Fetches the position of the header item in the adapter
     * that is used for (represents) item at specified position.
     * @param itemPosition int. Adapter's position of the item for which to do the search of the position of the header item.
     * @return int. Position of the header item in the adapter.
     */
    fun getHeaderPositionForItem(itemPosition: Int): Int

    /**
     * Gets the layout resource id for the header item at specified adapter's position.
     * @param headerPosition int. Position of the header item in the adapter.
     * @return int. Layout resource id.
     */
    fun getHeaderLayout(headerPosition: Int): Int

    /**
     * Sets up the header View.
     * @param header  View. Header to set the data on.
     * @param headerPosition int. Position of the header item in the adapter.
     */
    fun bindHeaderData(header: View, headerPosition: Int)

    /**
     * This method determines whether the item at the specified adapter's position is a header.
     * @param itemPosition int.
     * @return boolean. True, if item at the specified adapter's position represents a header.
     */
    fun isHeader(itemPosition: Int): Boolean
}
