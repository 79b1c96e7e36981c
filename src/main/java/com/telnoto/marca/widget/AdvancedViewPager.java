package com.telnoto.marca.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * View pager of the tabs of a live match.
 */
public class AdvancedViewPager extends ViewPager {

    public AdvancedViewPager(Context context) {
        super(context);
    }

    public AdvancedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
