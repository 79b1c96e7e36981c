package com.ue.projects.framework.ueregistro.custom

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar

/**
 * Toolbar whose title (or, instead, an image set with setImageResource) is centered.
 */
class CenteredToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Toolbar(context, attrs) {

    override fun setTitle(title: CharSequence?) {
        centered(TextView::class.java).text = title
    }

    fun setImageResource(resId: Int) {
        centered(ImageView::class.java).setImageResource(resId)
    }

    // The centered views are created on first use, since Toolbar may set a title while it is
    // still being constructed.
    private fun <T : View> centered(type: Class<T>): T {
        findViewWithTag<T>(type.name)?.let { return it }
        val view = type.getConstructor(Context::class.java).newInstance(context)
        view.tag = type.name
        addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        return view
    }
}
