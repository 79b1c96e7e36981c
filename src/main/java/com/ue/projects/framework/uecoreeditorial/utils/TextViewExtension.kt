/*
 * Styles given substrings of a TextView's text by wrapping each in a CustomTypefaceSpan for the
 * font, and makes a part clickable when it has an onClick. Only the first occurrence of each
 * part's text is styled, and parts not found are skipped.
 */
package com.ue.projects.framework.uecoreeditorial.utils

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

fun TextView.setBoldPartsWithClicks(font: Typeface, boldParts: List<BoldPart>) {
    val spannableString = SpannableString(text)
    for (part in boldParts) {
        val start: Int = spannableString.indexOf(part.text)
        val end: Int = start + part.text.length
        if (start >= 0) {
            spannableString.setSpan(CustomTypefaceSpan(font), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (part.onClick != null) {
                spannableString.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        part.onClick?.invoke()
                    }
            
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                        // Without a colorLink, the paint's own link color is kept.
                        ds.color = part.colorLink ?: ds.linkColor
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // LinkMovementMethod is needed for taps to reach the ClickableSpan, and the
                // transparent highlight hides the press background.
                movementMethod = LinkMovementMethod.getInstance()
                highlightColor = Color.TRANSPARENT
            }
        }
    }
    setText(spannableString)
}
