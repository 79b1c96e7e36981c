/*
 * Declares what a sticky-header list must answer: which position heads an item, its layout, how to
 * bind it, and header checks.
 */
package com.telnoto.marca.fragments.mysection.adapter

import android.view.View

interface StickyHeaderInterface {

    fun getHeaderPositionForItem(itemPosition: Int): Int

    fun getHeaderLayout(headerPosition: Int): Int

    fun bindHeaderData(header: View, headerPosition: Int)

    fun isHeader(itemPosition: Int): Boolean
}
