/*
 * Shows text in a font chosen by the ue_font attribute and renders the text it holds at
 * construction as HTML. Each constructor calls init after super, so any text from XML is already
 * set when init parses it.
 */
package com.ue.projects.framework.uecomponents.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import com.ue.projects.framework.uecomponents.R
import com.ue.projects.framework.uecomponents.utils.UETypefaces

class UETextViewLayout : AppCompatTextView {

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // With no attrs, font index 0 is used, the same as when ue_font is absent.
        if (attrs != null) {
            val typeArray: TypedArray =
                context.obtainStyledAttributes(attrs, R.styleable.UETextLayout)
            val typeface: Int = typeArray.getInt(R.styleable.UETextLayout_ue_font, 0)
            typeface.let {
                val tf: Typeface? = UETypefaces.getUETypeFace(this.context, it)
                setTypeface(tf)
            }
            typeArray.recycle()
        } else {
            setTypeface(UETypefaces.getUETypeFace(this.context, 0))
        }
        // Parses the text only once, at construction, in legacy mode. toString drops any spans the
        // text had. Text set later is shown as given.
        text = HtmlCompat.fromHtml(text.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}
