/*
 * Tab container for the home screens, built on TabsFragment with its own layout. It reports each
 * selected tab's MenuItem to a host that implements PortadaTabInteractionListener. Through
 * OnMoveViewPagerPortadaTabs it also lets a page advance the ViewPager by one.
 */
package com.telnoto.marca.fragments.portadillas;

import android.content.Context;
import android.os.Bundle;

import com.telnoto.marca.R;
import com.telnoto.marca.fragments.TabsFragment;
import com.telnoto.marca.holders.menu.OnMoveViewPagerPortadaTabs;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

/**
 * Home tabs (tabs-portada, tabs-directos): tells the activity which tab is shown, and lets a page
 * move on to the next tab.
 */
public class PortadaTabsFragment extends TabsFragment implements OnMoveViewPagerPortadaTabs {

    private PortadaTabInteractionListener mListener;

    public static PortadaTabsFragment newInstance(MenuItem item) {
        PortadaTabsFragment fragment = new PortadaTabsFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(ARG_VIEW_ITEM, item);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutToLoad() {
        return R.layout.marca_portada_tabs_fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener is accepted; selections are then not
        // reported.
        if (context instanceof PortadaTabInteractionListener) {
            mListener = (PortadaTabInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // The bounds check skips pages with no matching menu entry, such as position 3 with three
        // entries.
        if (mListener != null && menuItem != null && menuItem.size() > position) {
            mListener.onPortadaTabSelected(menuItem.get(position));
        }
    }

    @Override
    public void onNextTab() {
        // On the last page nothing happens: with 4 pages and page 3 current, 3 + 1 is not below 4.
        if (mViewPager != null && mAdapter != null && mViewPager.getCurrentItem() + 1 < mAdapter.getCount()) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        }
    }

    public interface PortadaTabInteractionListener {
        void onPortadaTabSelected(MenuItem menuItem);
    }
}
