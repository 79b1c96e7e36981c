/*
 * A span that applies a given Typeface both when drawing and when measuring text, so measured
 * widths match the drawn glyphs. Both overrides route through one helper that swaps the paint's
 * typeface.
 */
package com.ue.projects.framework.ueregistro.custom

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class CustomTypefaceSpan(family: String?, private  val newType: Typeface): TypefaceSpan(family) {

    override fun updateDrawState(ds: TextPaint) {
        applyCustomTypeFace(ds, newType)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyCustomTypeFace(paint, newType)
    }

    companion object {
        private fun applyCustomTypeFace(paint: Paint, tf: Typeface) {
            val old = paint.typeface
            val oldStyle = old?.style ?: 0

            // These are the style bits the old typeface had but the new one lacks. For example, an
            // old BOLD_ITALIC over a plain face yields both bits, so bold and skew are
            // synthesized.
            val fake = oldStyle and tf.style.inv()
            if (fake and Typeface.BOLD != 0) {
                paint.isFakeBoldText = true
            }

            if (fake and Typeface.ITALIC != 0) {
                paint.textSkewX = -0.25f
            }
            paint.typeface = tf
        }
    }

}
