/*
 * Adapts this package's StickyHeaderInterface to the agenda decorator by wrapping the listener in
 * an object that forwards each of the four header calls unchanged.
 */
package com.telnoto.marca.fragments.mysection.adapter

import android.view.View
import com.ue.projects.framework.ueeventosdeportivos.fragments.agenda.StickyHeaderInterface as AgendaStickyHeader
import com.ue.projects.framework.ueeventosdeportivos.fragments.agenda.StickyHeaderItemDecorator as AgendaStickyHeaderItemDecorator

/**
 * The agenda's sticky header, for lists whose adapter implements this package's StickyHeaderInterface.
 */
class StickyHeaderItemDecorator(listener: StickyHeaderInterface) : AgendaStickyHeaderItemDecorator(object : AgendaStickyHeader {
    /**
     * Each override returns the listener's result as is, with the same position arguments.
     */
    override fun getHeaderPositionForItem(itemPosition: Int) = listener.getHeaderPositionForItem(itemPosition)
    override fun getHeaderLayout(headerPosition: Int) = listener.getHeaderLayout(headerPosition)
    override fun bindHeaderData(header: View, headerPosition: Int) = listener.bindHeaderData(header, headerPosition)
    override fun isHeader(itemPosition: Int) = listener.isHeader(itemPosition)
})
