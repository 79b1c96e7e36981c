package com.telnoto.marca.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

/**
 * Text view whose text shrinks, down to the minimum text size, until it fits the view.
 */
public class AutoResizeTextView extends AppCompatTextView {

    public AutoResizeTextView(Context context) {
        super(context);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Minimum text size in pixels; the current text size is the maximum. */
    public void setMinTextSize(float minTextSize) {
        int max = (int) getTextSize();
        int min = Math.min((int) minTextSize, max - 1);
        if (min > 0) {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, min, max, 1, TypedValue.COMPLEX_UNIT_PX);
        }
    }
}
