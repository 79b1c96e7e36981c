// Stand-in for ViewPagerIndicator (com.viewpagerindicator, old code, not served): what its indicators share. Page changes of the pager it is set on reach the listener set on it.
package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

class PageChangeForwarder implements ViewPager.OnPageChangeListener {
    ViewPager.OnPageChangeListener listener;
    private ViewPager pager;

    void setViewPager(ViewPager view) {
        if (pager != null) pager.removeOnPageChangeListener(this);
        pager = view;
        pager.addOnPageChangeListener(this);
    }

    @Override public void onPageScrolled(int position, float offset, int offsetPixels) { if (listener != null) listener.onPageScrolled(position, offset, offsetPixels); }
    @Override public void onPageSelected(int position) { if (listener != null) listener.onPageSelected(position); }
    @Override public void onPageScrollStateChanged(int state) { if (listener != null) listener.onPageScrollStateChanged(state); }
}
