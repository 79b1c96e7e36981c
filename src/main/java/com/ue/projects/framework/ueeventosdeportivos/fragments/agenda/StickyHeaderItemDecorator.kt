/*
 * Keeps a section header pinned over a RecyclerView. On each draw, onDrawOver takes the adapter
 * position of the first laid-out child, asks StickyHeaderInterface for its header position and
 * layout, then inflates and binds that header. fixLayoutSize then sizes the header, which is never
 * attached to the parent, before it is drawn on the canvas.
 */
package com.ue.projects.framework.ueeventosdeportivos.fragments.agenda

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the header of the first visible item over the top of the list, pushed up by the next header.
 */
open class StickyHeaderItemDecorator(private val listener: StickyHeaderInterface) : RecyclerView.ItemDecoration() {

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val topChild = parent.getChildAt(0) ?: return
        val topChildPosition = parent.getChildAdapterPosition(topChild)
        if (topChildPosition == RecyclerView.NO_POSITION) return
        val headerPosition = listener.getHeaderPositionForItem(topChildPosition)
        if (headerPosition < 0) return

        val header = LayoutInflater.from(parent.context).inflate(listener.getHeaderLayout(headerPosition), parent, false)
        listener.bindHeaderData(header, headerPosition)
        fixLayoutSize(parent, header)

        val contactPoint = header.bottom
        var offset = 0f
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Finds the child that straddles the sticky header's bottom edge; only that first
            // match is examined. If it is a header, the sticky one moves up by the overlap: with a
            // header height of 100 and the next header's top at 60, offset is -40.
            if (child.bottom > contactPoint && child.top <= contactPoint) {
                val position = parent.getChildAdapterPosition(child)
                if (position != RecyclerView.NO_POSITION && listener.isHeader(position)) {
                    offset = (child.top - header.height).toFloat()
                }
                break
            }
        }
        c.save()
        c.translate(0f, offset)
        header.draw(c)
        c.restore()
    }

    private fun fixLayoutSize(parent: ViewGroup, view: View) {
        // Width is bounded by the list width less its padding, and height is unspecified, so the
        // header takes its wrapped height before being laid out at 0,0.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        val childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight, view.layoutParams.width)
        val childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom, view.layoutParams.height)
        view.measure(childWidth, childHeight)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }
}
