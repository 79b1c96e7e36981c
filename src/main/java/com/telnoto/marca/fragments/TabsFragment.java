/*
 * Tabbed screen built on a framework TabsFragment whose fields (menuItem, mTabLayout, mViewPager,
 * mAdapter) this class reads and configures. Page-change callbacks record which child fragment is
 * active, pausing the previous one and activating the new one; reselecting a tab asks that
 * fragment to scroll to the top. After the view is created, an initial tab is chosen from the menu
 * item's extras or its initial tab id. Tab titles are recolored on selection, an "agenda" tab can
 * show a live count badge, and refresh calls are forwarded to child fragments. menuOpened and
 * countEvents are carried across recreation through the saved state bundle.
 */
package com.telnoto.marca.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telnoto.marca.R;
import com.telnoto.marca.interfaces.ScrollToTopListener;
import com.ue.projects.framework.uecoreeditorial.UEBaseFragment;
import com.ue.projects.framework.uecoreeditorial.UERefreshFrame;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import java.util.List;
import java.util.Objects;

public class TabsFragment extends com.ue.projects.framework.uemenu.fragments.TabsFragment implements UERefreshFrame, ViewPager.OnPageChangeListener {
    /**
     * Sentinel for "no page selected yet"; while mPositionSelected holds it, onPageSelected does
     * not pause a previous fragment.
     */
    public static final int NO_DEF_POSITION = -1;
    /**
     * Key in the menu item's extras naming the child id to open; it wins over the item's initial
     * tab id and is removed once applied.
     */
    public static final String ARG_ID_TAB_SELECCIONADA = "tabSeleccionada";
    public static final String ARG_IGNORE_NVL2 = "ignoreNvl2";

    private static final String KEY_COUNT_EVENTS = "countEvents";
    private static final String KEY_MENU_OPENED = "menuOpened";
    private boolean menuOpened = false;
    /**
     * Gates the title recoloring in onPageSelected (only when above zero) and survives recreation
     * through onSaveInstanceState.
     */
    private int countEvents = 0;
    private int mPositionSelected = NO_DEF_POSITION;

    /**
     * Set only in onPageSelected from the adapter; stays null until the first page selection, so
     * reselecting a tab before that only logs.
     */
    private Fragment currentTabFragment;

    /**
     * The menu item is stored in the arguments under "viewitem"; the menuItem field that every
     * other method here reads is not assigned in this class.
     */
    public static TabsFragment newInstance(MenuItem item) {
        TabsFragment mFragment = new TabsFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("viewitem", item);
        mFragment.setArguments(arguments);
        return mFragment;
    }

    public MenuItem getMenuItem() {
        return this.menuItem;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With this config flag on, the fragment instance is kept across configuration changes.
        if (UEMaster.isConfigEnabled(getContext(),
                                     "saveTooLargeExc")) {
            setRetainInstance(true);
        }

        if (null != savedInstanceState) {
            menuOpened = savedInstanceState.getBoolean(KEY_MENU_OPENED);
            countEvents = savedInstanceState.getInt(KEY_COUNT_EVENTS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater,
                                       container,
                                       savedInstanceState);

        // Three or fewer children use fixed mode so the tabs share the width; with more, the
        // superclass's mode is kept.
        if (null != menuItem && menuItem.getChildren()
                                        .size() <= 3) {
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

        // Registering here is what keeps currentTabFragment and mPositionSelected in step with
        // swipes as well as taps.
        mViewPager.addOnPageChangeListener(this);

        setTabReselectedToTop();

        return view;
    }

    /**
     * Adds a tab listener that moves the pager on selection, colors a custom tab title red when
     * selected and back to the menu text color when unselected, and on reselection delegates
     * scroll-to-top to the active child.
     */
    public void setTabReselectedToTop() {
        Objects.requireNonNull(mTabLayout)
               .addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                   @Override
                   public void onTabSelected(TabLayout.Tab tab) {
                       mViewPager.setCurrentItem(tab.getPosition());

                       // Tabs without a custom view keep their default styling; only a custom view
                       // holding title_tab_tv is recolored.
                       if (tab.getCustomView() == null) {
                           return;
                       }

                       TextView title_tv = tab.getCustomView()
                                              .findViewById(R.id.title_tab_tv);
                       if (title_tv != null) {
                           title_tv.setTextColor(ContextCompat.getColor(mTabLayout.getContext(),
                                                                        R.color.marca_red));
                       }
                   }

                   @Override
                   public void onTabUnselected(TabLayout.Tab tab) {
                       if (tab.getCustomView() == null) {
                           return;
                       }
                       TextView title_tv = tab.getCustomView()
                                              .findViewById(R.id.title_tab_tv);
                       if (title_tv != null) {
                           title_tv.setTextColor(ContextCompat.getColor(mTabLayout.getContext(),
                                                                        R.color.menu_item_text));
                       }
                   }

                   @Override
                   public void onTabReselected(TabLayout.Tab tab) {
                       if (currentTabFragment instanceof ScrollToTopListener) {
                           ((ScrollToTopListener) currentTabFragment).scrollToTop();
                       } else {
                           Log.d("--",
                                 "esta clase no implementa ScrollToTopListener");
                       }
                   }
               });
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view,
                            savedInstanceState);

        // Picks the start tab: for children with ids [a, b, c] and extras holding tabSeleccionada
        // "c", the loop stops at index 2; if no child id matches, page 0 is used.
        Bundle mArguments = menuItem != null ? menuItem.getExtras() : null;
        String initialTabSelected = menuItem != null ? menuItem.getInitialTabSelected() : null;

        boolean containsIdTabSeleccionada = mArguments != null && mArguments.containsKey(ARG_ID_TAB_SELECCIONADA);
        boolean isEmptyTabSeleccionada = TextUtils.isEmpty(initialTabSelected);

        // Runs when either source is present; a non-empty extras value replaces the menu item's
        // initial tab id.
        if (containsIdTabSeleccionada || !isEmptyTabSeleccionada) {
            String idTabSeleccionada = mArguments != null ? mArguments.getString(ARG_ID_TAB_SELECCIONADA) : null;
            if (!TextUtils.isEmpty(idTabSeleccionada)) {
                initialTabSelected = idTabSeleccionada;
            }

            int tabPosition = 0;
            if (null != menuItem && null != menuItem.getChildren()) {
                int i = 0;
                for (int size = menuItem.getChildren()
                                        .size(); i < size; i++) {
                    if (menuItem.getChildren()
                                .get(i) != null && TextUtils.equals((menuItem.getChildren()
                                                                             .get(i)
                                                                             .getId()),
                                                                    initialTabSelected)) {
                        tabPosition = i;
                        break;
                    }
                }
            }

            if (null != mViewPager) {
                mViewPager.setCurrentItem(tabPosition);
            }

            if (null != mArguments) {
                // Removing the key makes it apply only once, so a later view recreation does not
                // jump back to that tab.
                mArguments.remove(ARG_ID_TAB_SELECCIONADA);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The subclass values are written before the superclass saves its own state into the same
        // bundle.
        outState.putBoolean(KEY_MENU_OPENED,
                            menuOpened);
        outState.putInt(KEY_COUNT_EVENTS,
                        countEvents);

        super.onSaveInstanceState(outState);
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * Acts only on the "tabs-agenda" menu: the first child with id "agenda" whose tab exists gets
     * a freshly inflated custom view with its name and count. For example, numeroDirectos 3 shows
     * "3", while 0 or less hides the count. The title color follows the tab's current selection,
     * and any exception while building the view is printed and the loop still stops.
     */
    public void updateCountResultados(Context context,
                                      int numeroDirectos) {
        if (context != null && menuItem != null && TextUtils.equals("tabs-agenda",
                                                                    menuItem.getId())) {
            for (int i = 0; i < menuItem.size(); i++) {
                final MenuItem subItem = menuItem.get(i);
                if (subItem.getId()
                           .equals("agenda")) {
                    TabLayout.Tab tabAt = mTabLayout.getTabAt(i);
                    if (tabAt != null) {
                        try {
                            tabAt.setTag(subItem.getId());
                            View rootView = View.inflate(getContext(),
                                                         R.layout.view_directo_tab_custom,
                                                         null);
                            TextView title_tab_tv = rootView.findViewById(R.id.title_tab_tv);
                            TextView count_tab_tv = rootView.findViewById(R.id.count_tab_tv);
                            title_tab_tv.setText(subItem.getName());
                            count_tab_tv.setText(String.valueOf(numeroDirectos));
                            title_tab_tv.setTextColor(ContextCompat.getColor(mTabLayout.getContext(),
                                                                             tabAt.isSelected() ? R.color.marca_red : R.color.menu_item_text));
                            if (numeroDirectos > 0) {
                                count_tab_tv.setVisibility(View.VISIBLE);
                            } else {
                                count_tab_tv.setVisibility(View.GONE);
                            }
                            rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                                ViewGroup.LayoutParams.WRAP_CONTENT));

                            tabAt.setCustomView(null);
                            tabAt.setCustomView(rootView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    }
                }
            }
        }
    }

    @Override
    public boolean isTheSameItem(MenuItem selectedItem) {
        // Needs menuItem to be non-null; equality is whatever MenuItem.equals defines.
        return this.menuItem.equals(selectedItem);
    }

    @Override
    public Fragment getCurrentTabFragment() {
        return currentTabFragment;
    }

    @Override
    protected boolean disableTabLayoutWithOneElement() {
        return true;
    }

    @Override
    public void onPageScrolled(int position,
                               float positionOffset,
                               int positionOffsetPixels) {
    }

    /**
     * Pauses the previously selected page's fragment while it is still added, then activates the
     * newly selected one.
     */
    @Override
    public void onPageSelected(int position) {
        // Nothing happens until both the pager and the adapter exist; the isAdded check keeps
        // onPause from being called on a fragment that has already been removed.
        if (mViewPager != null && mAdapter != null) {
            if (mPositionSelected != NO_DEF_POSITION && currentTabFragment != null && currentTabFragment.isAdded()) {
                currentTabFragment.onPause();
            }

            mPositionSelected = position;
            // The adapter is asked for the fragment at this position, which then becomes the
            // target of scroll-to-top and of getCurrentTabFragment.
            currentTabFragment = (Fragment) mAdapter.instantiateItem(mViewPager,
                                                                     position);

            if (currentTabFragment instanceof UEBaseFragment) {
                ((UEBaseFragment) currentTabFragment).fragmentBecomeActive("");
            }

            //try set title
            if (countEvents > 0) {
                for (int i = 0; i < menuItem.size(); i++) {
                    MenuItem subItem = menuItem.get(i);
                    if (subItem.getId()
                               .equals("agenda")) {
                        TabLayout.Tab tabAt = mTabLayout.getTabAt(i);
                        if (tabAt != null && tabAt.getCustomView() != null) {
                            TextView title_tab_tv = tabAt.getCustomView()
                                                         .findViewById(R.id.title_tab_tv);
                            title_tab_tv.setTextColor(Objects.requireNonNull(mTabLayout)
                                                              .getTabTextColors());
                            title_tab_tv.setSelected(i == mPositionSelected);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        if (mViewPager != null) {
            // Posted so it runs after the pager has restored its state; a pager that starts on
            // page 0 reports no page change, so this manual call is what sets currentTabFragment
            // in that case.
            mViewPager.post(() -> {
                if (mTabLayout != null && mTabLayout.getSelectedTabPosition() == 0) {
                    onPageSelected(0);
                }
            });
        }

        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void refreshData() {
        refreshData(null);
    }

    @Override
    public void refreshDataChildren() {
        refreshDataChildren(null);
    }

    /**
     * This fragment has no data of its own, so every refresh variant ends in refreshDataChildren.
     */
    @Override
    public void refreshData(Bundle bundle) {
        refreshDataChildren(bundle);
    }

    @Override
    public void refreshDataChildren(Bundle bundle) {
        // Does nothing unless the fragment is added; each child of the child fragment manager that
        // implements UERefreshFrame gets the same bundle, possibly null, and any other child is
        // skipped.
        if (isAdded()) {
            FragmentManager fm = getChildFragmentManager();
            Fragment child;
            List<Fragment> fragments = fm.getFragments();
            for (int i = 0; i < fragments.size(); i++) {
                child = fragments.get(i);
                if (child instanceof UERefreshFrame) {
                    ((UERefreshFrame) child).refreshData(bundle);
                }
            }

        }
    }
}
