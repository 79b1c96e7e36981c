/*
 * Builds a tabbed menu screen with one tab and one UESubMenuFragment for each entry in
 * UEMenuManager's menuTabs, shown in a ViewPager2 whose page and tab selection are kept in step in
 * both directions. The MenuItem given to newInstance is read from the arguments in onAttach and is
 * used only by sendAnalytic, which onResume calls to report a menu_burger event. Views are bound
 * in onCreateView, so getFragmentTabSelected and getSearchResultContainer need that method to have
 * run first.
 */
package com.ue.projects.framework.uecoreeditorial

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.ue.projects.framework.uecoreeditorial.adapter.UEFragmentPagerAdapter
import com.ue.projects.framework.uecoreeditorial.interfaces.UEScrollToTopListener
import com.ue.projects.framework.uemenu.UEMenuManager
import com.ue.projects.framework.uemenu.datatypes.MenuItem
import com.ue.projects.framework.uemenu.fragments.UESubMenuFragment

class UEMenuNavFragment : Fragment() {
    private var menuItem: MenuItem? = null

    private lateinit var mTabLayout: TabLayout
    private lateinit var mViewPager: ViewPager2
    private var mAdapter: UEFragmentPagerAdapter? = null
    /**
     * Page fragments in tab order, so index i belongs to tab i; getFragmentTabSelected and
     * onTabReselected depend on this match, and the list is cleared and refilled on every
     * onCreateView.
     */
    private val mTabFragments = ArrayList<Fragment>()
    private var mOnPageChangeListener: OnPageChangeCallback? = null

    private lateinit var mSearchResultContainer:FrameLayout

    companion object {
        private const val ARG_VIEW_ITEM = "viewitem"

        @JvmStatic
        fun newInstance(item: MenuItem): UEMenuNavFragment {
            val fragment = UEMenuNavFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(ARG_VIEW_ITEM, item)
            }
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_ue_menu_nav, container, false)

        mTabLayout = view.findViewById(R.id.ue_menu_tab_layout)
        mViewPager = view.findViewById(R.id.ue_menu_viewpager)
        mSearchResultContainer = view.findViewById(R.id.ue_search_result_container)
        // Consume clicks so they don't reach the views underneath.
        mSearchResultContainer.setOnClickListener {  }

        // Prepare tabs.
        mTabFragments.clear()
        UEMenuManager.getInstance().menuTabs?.let { tabs ->
            if (tabs.size < 2) mTabLayout.visibility = View.GONE
            for (tab in tabs) {
                mTabLayout.addTab(mTabLayout.newTab().setText(tab))
                mTabFragments.add(UESubMenuFragment.newInstance(tab))
            }

        }

        // Prepare pager and load menu content.
        mAdapter = UEFragmentPagerAdapter(this, mTabLayout.tabCount, mTabFragments)
        // Keeps every page alive off screen, e.g. 4 tabs give a limit of 4; the call is skipped at
        // 0 because ViewPager2 rejects a limit of 0.
        if (mTabLayout.tabCount > 0) {
            mViewPager.offscreenPageLimit = mTabLayout.tabCount
        }
        mViewPager.adapter = mAdapter

        // Add listeners for tabs and pager.
        mOnPageChangeListener = object : OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The check avoids selecting again the tab that started this page change, since a
                // tab selection sets currentItem in turn.
                if (mTabLayout.selectedTabPosition != position) {
                    mTabLayout.selectTab(mTabLayout.getTabAt(position))
                }
            }
        }
        // Registered on the new pager each time the view is created.
        mViewPager.registerOnPageChangeCallback(mOnPageChangeListener!!)

        mTabLayout.addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Taps and swipes end in the same state: selecting tab N moves to page N, and the
                // page callback above then sees the tab already selected.
                mViewPager.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                // Tapping the tab that is already selected scrolls its page to the top, but only
                // when that fragment implements UEScrollToTopListener.
                val currentFragment = mTabFragments[tab.position]
                if (currentFragment is UEScrollToTopListener) {
                    currentFragment.scrollToTop()
                }
            }
        })

        return view
    }

    fun getFragmentTabSelected(): Fragment {
        // Needs a selected tab, because a position of -1 is not a valid list index.
        return mTabFragments[mTabLayout.selectedTabPosition]
    }

    override fun onAttach(context: Context) {
        // The MenuItem is read only while the field is still null, so a later attach keeps the
        // value read first.
        super.onAttach(context)

        // Get menu item.
        if (arguments != null && menuItem == null) {
            // Obtain view item.
            menuItem = arguments?.getParcelable(ARG_VIEW_ITEM)
        }
    }

    override fun onResume() {
        super.onResume()
        sendAnalytic()
    }

    fun sendAnalytic() {
        // Nothing is sent unless a MenuItem was given and the host is a UEMainActivity that
        // reports the menu as open.
        if (menuItem != null && (activity is UEMainActivity && (activity as UEMainActivity).isMenuNavOpened)) {
            // Items opened from the nav bar start with an origen extra and others start empty; the
            // section then falls back to "menu" when idAnalitica is null.
            val extras: HashMap<String, String> = if (menuItem!!.isFromNavBar) HashMap<String, String>(
                hashMapOf(Pair("origen", "navigation bar_menu burger"))
            ) else HashMap()

            // Analytics
            extras["be_page_section"] = menuItem?.idAnalitica ?: "menu"
            extras["be_page_content_type"] = "menu-burger"
            extras["be_page_article_title"] = "menu-burger"

            // The event is dropped without error when UECoreManager has no analyticInterface.
            UECoreManager.getInstance().analyticInterface?.trackEvent(
                "menu_burger",
                extras
            )
        }
    }

    fun getSearchResultContainer():FrameLayout {
        return mSearchResultContainer
    }
}
