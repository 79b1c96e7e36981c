/*
 * Applies a given Typeface to spanned text. Both the draw and the measure passes are overridden,
 * so the measured width matches the drawn glyphs, and the family name passed to TypefaceSpan is
 * not applied.
 */
package com.ue.projects.framework.uecoreeditorial.utils

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class CustomTypefaceSpan(private val newType: Typeface) : TypefaceSpan("") {

    override fun updateDrawState(ds: TextPaint) {
        applyCustomTypeFace(ds, newType)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyCustomTypeFace(paint, newType)
    }

    private fun applyCustomTypeFace(paint: Paint, tf: Typeface) {
        paint.typeface = tf;
    }
}
