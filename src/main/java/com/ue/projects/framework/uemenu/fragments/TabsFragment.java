/*
 * Hosts a ViewPager with a TabLayout whose pages are the children of a MenuItem received as a
 * Parcelable argument. The hosting context must implement OnTabsFragmentListener: it builds each
 * page fragment from a clone of the child that carries the parent's origen, and it is told about
 * attachment and every tab selection. The inner adapter delegates count, pages, titles and item
 * positions to overridable methods on this fragment and records each page it creates by position
 * in tabsFragment, which getCurrentTabFragment reads. The selected position is kept in
 * mPositionSelected. Swipes report a selection with true, and programmatic selection reports it
 * with false.
 */
package com.ue.projects.framework.uemenu.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ue.projects.framework.uemenu.R;
import com.ue.projects.framework.uemenu.UEMenuManager;
import com.ue.projects.framework.uemenu.conectivity.ConnectionDataInterface;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;
import com.ue.projects.framework.uemenu.utils.CustomViewPager;

import java.util.HashMap;
import java.util.Map;

public abstract class TabsFragment extends Fragment {

    public static final String ARG_VIEW_ITEM = "viewitem";
    public static final int NO_DEF_POSITION = -1;

    protected MenuItem menuItem;

    protected ViewPager mViewPager;
    protected TabLayout mTabLayout;
    protected PagerAdapter mAdapter;
    protected Map<Integer, Fragment> tabsFragment;

    private OnTabsFragmentListener mListener;

    /**
     * -1 means no position has been recorded yet; onPageSelected then skips pausing a previous
     * page.
     */
    private int mPositionSelected = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs before onCreate and may already have read the item; here it is read again
        // from the same argument.
        if (getArguments() != null) {
            this.menuItem = getArguments().getParcelable(ARG_VIEW_ITEM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutToLoad(), container, false);
        mViewPager = view.findViewById(R.id.viewpager);

        // Pages are added through the child fragment manager, so they belong to this fragment
        // rather than to the activity.
        mAdapter = new TabsFragmentPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);

        // Swipe paging can be turned off only when the layout's pager is a CustomViewPager.
        if(this.menuItem != null && mViewPager instanceof CustomViewPager){
            ((CustomViewPager) mViewPager).setPagingDisabled(this.menuItem.getSwipeDisabled());
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The old page is paused only when it lies within the offscreen page limit of the
                // new one. Example: with limit 1, going from 2 to 3 pauses page 2, while jumping
                // from 0 to 3 pauses nothing.
                if(mPositionSelected != -1 && Math.abs(mPositionSelected - position) <= mViewPager.getOffscreenPageLimit()){
                    // Pauses the page being left before the new position is recorded, while the
                    // pager still keeps it.
                    Fragment cFrag = (Fragment) mAdapter.instantiateItem(mViewPager, mPositionSelected);
                    cFrag.onPause();
                }

                mPositionSelected = position;

                if(menuItem != null){
                    // The listener is notified only for positions that have a matching child and
                    // only while a listener is attached.
                    if(menuItem.size() > position && mListener!=null){
                        mListener.onTabSelected(menuItem.get(position), true);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mTabLayout = view.findViewById(R.id.tab_layout);
        // Tabs are built from the adapter's count and page titles, so getPageTitle supplies the
        // tab labels.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setBackgroundColor(getResources().getColor(R.color.activity_bg));

        // On recreation the pager restores its own page, so the initial position is applied only
        // on first creation.
        if (savedInstanceState == null) {
            mViewPager.setCurrentItem(getInitialPosition());
        }

        // The tab strip is hidden only when a subclass opts in and there is exactly one page.
        if(disableTabLayoutWithOneElement() && mAdapter.getCount() == 1){
            mTabLayout.setVisibility(View.GONE);
        }
        // This is set even when state was restored, so after recreation the recorded position is
        // the initial one, not the restored page.
        mPositionSelected = getInitialPosition();

        if(menuItem != null && menuItem.size() > mPositionSelected){
            if(mListener!= null){
                mListener.onTabSelected(menuItem.get(mPositionSelected), false);
            }
        }

        return view;
    }

    /**
     * Prefers the recorded position, falls back to the TabLayout's selection, and returns
     * NO_DEF_POSITION when no view exists yet.
     */
    public int getTabSelected(){
        if(mPositionSelected >= 0)
            return mPositionSelected;
        else {
            if(mTabLayout != null){
                return mTabLayout.getSelectedTabPosition();
            }else{
                return NO_DEF_POSITION;
            }
        }
    }

    /**
     * If the pager actually changes page, its listener has already paused the old page and
     * reported with true before this records the position and reports again with false.
     */
    public void setTabSelected(int position){
        if (mViewPager != null){
            mViewPager.setCurrentItem(position);
        }
        mPositionSelected = position;
        if(menuItem != null && menuItem.size() > position){
            if(mListener!= null){
                mListener.onTabSelected(menuItem.get(position), false);
            }
        }
    }

    public void setTabSelected(String tabId) {
        // An unknown id yields the child count, which is clamped to the last page as ViewPager does.
        int position = getPositionOfTab(tabId);
        // The count check keeps position 0 when there are no children. Example: with 3 children
        // and an unknown id, 3 becomes 2.
        if (getCount() > 0 && position >= getCount()) {
            position = getCount() - 1;
        }
        setTabSelected(position);
    }

    /**
     * Subclasses may supply another layout, but it must contain the viewpager and tab_layout ids
     * that onCreateView looks up.
     */
    protected int getLayoutToLoad() {
        return R.layout.fragment_tabs;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; state
     * comes only from arguments.
     */
    public TabsFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the context does not implement the listener, the error is logged and mListener stays
        // unset, so getItem returns null for every page.
        try {
            mListener = (OnTabsFragmentListener) context;
            if (getArguments() != null) {
                if(menuItem == null){
                    this.menuItem = getArguments().getParcelable(ARG_VIEW_ITEM);
                }
                // The host is told of the attached item only when arguments exist, even if that
                // item is null.
                mListener.onTabsFragmentAttached(this.menuItem);
            }
        } catch (ClassCastException e) {
            Log.e(getClass().getName(),"onAttach: "+e.getMessage(),e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The adapter reference is dropped on detach, so getChildCount returns 0 until
        // onCreateView builds a new one.
        mListener = null;
        mAdapter = null;
    }

    protected int getCount() {
        return menuItem == null? 0 : menuItem.size();
    }

    /**
     * Returns null when menuItem is missing, the position is out of range, or no listener is
     * attached. The child is cloned so that setting origen leaves the original child unchanged.
     */
    protected Fragment getItem(int position) {
        if(menuItem != null){
            if(menuItem.size() > position && mListener!= null){
                MenuItem menuItem1 = menuItem.get(position).clone();
                menuItem1.setOrigen(this.menuItem.getOrigen());
                return mListener.OnTabsFragmentPageLoad(menuItem1);
            }
        }
        return null;
    }

    protected int getInitialPosition(){
        if(menuItem != null && !TextUtils.isEmpty(menuItem.getInitialTabSelected())){
            // An initial tab id that matches no child yields the child count, which is not clamped
            // here.
            return getPositionOfTab(menuItem.getInitialTabSelected());
        }else {
            return 0;
        }
    }


    // Returns the number of children when no tab matches the id
    public int getPositionOfTab(String menuItemId){
        // menuItem must not be null here, because its children are iterated directly. Example: ids
        // a, b, c give 1 for "b" and 3 for "x".
        int position=0;
        for (MenuItem tabItem : menuItem.getChildren()){
            if(TextUtils.equals(menuItemId, tabItem.getId())){
                break;
            }
            position++;
        }
        return position;
    }

    /**
     * Returns an empty string when there is no menu item, the position is out of range, or the
     * child is null.
     */
    protected String getPageTitle(int position) {
        if(menuItem != null){
            if(menuItem.size() > position){
                MenuItem menuItem = this.menuItem.getChildren().get(position);
                if(menuItem != null){
                    return  menuItem.getName();
                }else{
                    return "";
                }
            }else{
                return "";
            }
        }else{
            return "";
        }
    }

    /**
     * With POSITION_NONE, every page is destroyed and recreated on notifyDataSetChanged.
     */
    protected int getItemPosition(Object object){
        // Always force reload
        return PagerAdapter.POSITION_NONE;
    }


    protected boolean disableTabLayoutWithOneElement(){
        return false;
    }

    public interface OnTabsFragmentListener {
        void onTabsFragmentAttached(MenuItem item);

        void onTabSelected(MenuItem menuItem, boolean withScrollAnimation);

        Fragment OnTabsFragmentPageLoad(MenuItem menuItem);

    }

    public class TabsFragmentPagerAdapter extends FragmentStatePagerAdapter {

        public TabsFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
            // A new map is made for each adapter, and onCreateView creates a new adapter, so
            // recorded pages do not survive view recreation.
            tabsFragment = new HashMap<>();
        }

        @Override
        public int getCount() {
            return TabsFragment.this.getCount();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = TabsFragment.this.getItem(position);
            // A page recreated at a position replaces the earlier entry for that position.
            if(tabsFragment!=null)
                tabsFragment.put(position,fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TabsFragment.this.getPageTitle(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return TabsFragment.this.getItemPosition(object);
        }

        @Override
        public Parcelable saveState() {
            ConnectionDataInterface connectionDataInterface = UEMenuManager.Companion.getInstance().getConnectionsDataInterface();
            // When the configuration value "saveTooLargeExc" is "true", the adapter's saved
            // "states" array is nulled. This drops the pages' saved states but keeps the rest of
            // the bundle.
            if(getContext() != null && connectionDataInterface != null){
                String value = connectionDataInterface.getConfig(getContext(), "saveTooLargeExc");
                if(TextUtils.equals(value, "true") ){
                    Bundle bundle = (Bundle) super.saveState();
                    if (bundle != null) {
                        bundle.putParcelableArray("states", null);
                    }
                    return bundle;
                }else{
                    return super.saveState();
                }
            }else{
                return super.saveState();
            }
        }
    }

    /**
     * Counts pages through the adapter, so this is 0 before onCreateView and after onDetach.
     */
    public int getChildCount() {
        if(mAdapter != null){
            return mAdapter.getCount();
        }else{
            return 0;
        }
    }

    /**
     * Compares with the fragment's own item, which must not be null.
     */
    public boolean isTheSameItem(MenuItem menuItem1){
        return menuItem.equals(menuItem1);
    }

    public Fragment getCurrentTabFragment() {
        return getCurrentTabFragment(getTabSelected());
    }

    /**
     * Returns null when no page has been created at that position, or when the host returned null
     * for it.
     */
    public Fragment getCurrentTabFragment(int position) {
        if(tabsFragment!=null && tabsFragment.containsKey(position)){
            return tabsFragment.get(position);
        }
        else
            return null;
    }
}
