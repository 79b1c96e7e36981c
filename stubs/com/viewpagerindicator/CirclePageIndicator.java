// Stand-in for ViewPagerIndicator (com.viewpagerindicator, old code, not served): CirclePageIndicator. It draws no indicator; page changes of the pager reach the listener set on it.
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import androidx.viewpager.widget.ViewPager;

public class CirclePageIndicator extends View {
    private ViewPager.OnPageChangeListener listener;
    private ViewPager pager;
    private final ViewPager.OnPageChangeListener forwarder = new ViewPager.OnPageChangeListener() {
        @Override public void onPageScrolled(int position, float offset, int offsetPixels) { if (listener != null) listener.onPageScrolled(position, offset, offsetPixels); }
        @Override public void onPageSelected(int position) { if (listener != null) listener.onPageSelected(position); }
        @Override public void onPageScrollStateChanged(int state) { if (listener != null) listener.onPageScrollStateChanged(state); }
    };

    public CirclePageIndicator(Context context) { super(context); }
    public CirclePageIndicator(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setViewPager(ViewPager view) {
        if (pager != null) pager.removeOnPageChangeListener(forwarder);
        pager = view;
        pager.addOnPageChangeListener(forwarder);
    }

    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        view.setCurrentItem(initialPosition);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) { this.listener = listener; }

    public void setFillColor(int fillColor) { }
}
