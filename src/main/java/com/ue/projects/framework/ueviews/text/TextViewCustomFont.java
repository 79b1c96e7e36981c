/*
 * Applies two custom XML attributes on top of normal TextView construction. The shorter
 * constructors pass down to the three-argument one with the platform textViewStyle as the default
 * style, so every path reads the attributes in one place.
 */
package com.ue.projects.framework.ueviews.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ue.projects.framework.ueviews.R;

/**
 * TextView with the attributes allCaps and typeFont (a Typeface style: 0 normal, 1 bold, 2 italic,
 * 3 bold italic).
 */
public class TextViewCustomFont extends AppCompatTextView {

    public TextViewCustomFont(Context context) {
        this(context, null);
    }

    public TextViewCustomFont(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextViewCustomFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Views created from code have no attribute set, so no custom attribute is read and the
        // inherited defaults stay.
        if (attrs == null) return;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TextViewCustomFont);
        try {
            // Each setter is guarded by hasValue, so an absent attribute leaves the caps and
            // typeface from the style untouched instead of forcing false or 0.
            if (ta.hasValue(R.styleable.TextViewCustomFont_allCaps))
                setAllCaps(ta.getBoolean(R.styleable.TextViewCustomFont_allCaps, false));
            if (ta.hasValue(R.styleable.TextViewCustomFont_typeFont))
                setTypeface(getTypeface(), ta.getInt(R.styleable.TextViewCustomFont_typeFont, 0));
        } finally {
            // Recycling in finally releases the TypedArray even when a setter throws.
            ta.recycle();
        }
    }
}
