/*
 * Turns substrings of a TextView's current text into clickable links. Each pair's string is found
 * in the text and covered with a ClickableSpan that draws it in the given color without underline
 * and passes clicks to the pair's listener. The spanned text is then set together with
 * LinkMovementMethod, which delivers the clicks.
 */
package com.ue.projects.framework.ueregistro.utils

import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.ue.projects.framework.library.R

fun TextView.addLinks(vararg links: Pair<String, View.OnClickListener>) = addLinks(linksWithIds = arrayOf(*links))

fun TextView.addLinks(linksWithIds: Array<Pair<String, View.OnClickListener>>, @ColorRes textColor: Int = R.color.manage_sessions_text_link) {
    val spannable = SpannableString(this.text)
    linksWithIds.forEach {
        val clickableSpan = object : ClickableSpan() {
            override fun updateDrawState(textPaint: TextPaint) {
                textPaint.color = ContextCompat.getColor(this@addLinks.context, textColor)
                textPaint.isUnderlineText = false
            }

            override fun onClick(view: View) {
                // Clearing the selection after a click removes the highlight that
                // LinkMovementMethod leaves on the tapped span.
                Selection.setSelection((view as? TextView)?.text as? Spannable, 0)
                view.invalidate()
                it.second.onClick(view)
            }
        }

        // Only the first occurrence of each string is linked.
        val startIndexOfLink = this.text.toString().indexOf(it.first)

        spannable.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + it.first.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    movementMethod = LinkMovementMethod.getInstance()
    setText(spannable, TextView.BufferType.SPANNABLE)
}
