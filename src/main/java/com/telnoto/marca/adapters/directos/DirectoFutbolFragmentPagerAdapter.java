/*
 * Backs a ViewPager2 inside a parent fragment with a list of tab fragments built by the caller;
 * the page count comes from numOfTabs, not from the list's size.
 */
package com.telnoto.marca.adapters.directos;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * Pages of a live football event (or its chronicle): one tab fragment per page.
 */
public class DirectoFutbolFragmentPagerAdapter extends FragmentStateAdapter {

    private final int mNumOfTabs;
    private final List<Fragment> mFragments;

    public DirectoFutbolFragmentPagerAdapter(@NonNull Fragment fragment, int numOfTabs, List<Fragment> fragments) {
        super(fragment);
        mNumOfTabs = numOfTabs;
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the list's own instance, so the list needs at least numOfTabs entries.
        return mFragments.get(position);
    }

    @Override
    public int getItemCount() {
        return mNumOfTabs;
    }
}
