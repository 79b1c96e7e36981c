/*
 * A button whose enabled state and opacity always change together: enableButton restores full
 * opacity, and disableButton dims it to a resource-defined value. The three constructors forward
 * to AppCompatButton so the view can be built in code or inflated from XML.
 */
package com.ue.projects.framework.ueregistro.custom

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.res.ResourcesCompat

import com.ue.projects.framework.library.R

class ButtonRegistroV2 : AppCompatButton {

    companion object {
        const val ALPHA_ENABLED = 1f
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun enableButton() {
        isEnabled = true
        alpha = ALPHA_ENABLED
    }

    fun disableButton() {
        isEnabled = false
        // The dimmed opacity comes from a float dimen resource rather than a hard-coded value.
        alpha = ResourcesCompat.getFloat(context.resources, R.dimen.ue_button_disabled_opacity)
    }

}
