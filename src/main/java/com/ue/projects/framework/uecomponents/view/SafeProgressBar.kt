/*
 * A progress bar that sets itself GONE whenever it is detached from its window, using a listener
 * registered in the three-argument constructor.
 */
package com.ue.projects.framework.uecomponents.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar

class SafeProgressBar : ProgressBar {
    private val detachListener: OnAttachStateChangeListener = object : OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}
        override fun onViewDetachedFromWindow(v: View) {
            visibility = GONE
        }
    }

    /**
     * Both shorter constructors chain to the three-argument one, so each instance registers the
     * listener once.
     */
    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        addOnAttachStateChangeListener(detachListener)
    }
}
