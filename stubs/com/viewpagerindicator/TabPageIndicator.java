// Stand-in for ViewPagerIndicator (com.viewpagerindicator, old code, not served): TabPageIndicator. It draws no indicator; page changes of the pager reach the listener set on it.
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import androidx.viewpager.widget.ViewPager;

public class TabPageIndicator extends HorizontalScrollView {
    private final PageChangeForwarder forwarder = new PageChangeForwarder();

    public TabPageIndicator(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setViewPager(ViewPager view) { forwarder.setViewPager(view); }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) { forwarder.listener = listener; }

    public void setSmoothScroll(boolean smoothScroll) { }
}
