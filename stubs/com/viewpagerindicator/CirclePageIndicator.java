// Stand-in for ViewPagerIndicator (com.viewpagerindicator, old code, not served): CirclePageIndicator. It draws no indicator; page changes of the pager reach the listener set on it.
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import androidx.viewpager.widget.ViewPager;

public class CirclePageIndicator extends View {
    private final PageChangeForwarder forwarder = new PageChangeForwarder();

    public CirclePageIndicator(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setViewPager(ViewPager view) { forwarder.setViewPager(view); }

    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        view.setCurrentItem(initialPosition);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) { forwarder.listener = listener; }

    public void setFillColor(int fillColor) { }
}
