/*
 * Hosts two tabbed pages, news and events, for a logged-in user, and shows an empty view with a
 * login button to anyone else. onAttach reads the menu item from the arguments and reports it to
 * the host activity. onViewCreated binds the views, sets the empty-state texts and calls showData,
 * which builds the pager only when a user is logged in. After login, onLoginComplete reads the
 * user preferences and either opens the configuration screen, when none are saved, or builds the
 * pages. A configuration result arriving in onActivityResult either builds the pages or is passed
 * on to every existing page. The fragment passes itself to both pages.
 */
package com.telnoto.marca.fragments.mysection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.core.app.ActivityCompat

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.telnoto.marca.R
import com.telnoto.marca.activities.MainContainerActivity
import com.telnoto.marca.activities.mysection.ConfigMySectionActivity
import com.telnoto.marca.data.repository.user.preferences.UserPreferencesListener
import com.telnoto.marca.data.services.UserPreferencesUtils
import com.telnoto.marca.datatypes.UserPreferenceItem
import com.telnoto.marca.fragments.MenuItemFragment
import com.telnoto.marca.fragments.dialogs.TutorialDialogFragment
import com.ue.projects.framework.ueanalitica.analitica.UEAnalitica
import com.ue.projects.framework.uemenu.datatypes.MenuItem
import com.ue.projects.framework.uemenu.utils.CustomViewPager
import com.ue.projects.framework.ueregistro.UERegistroManager

class FragmentMySection : MenuItemFragment(), AppBarLayoutElevationInterface {


    // Members


    private var menuItem: MenuItem? = null
    private var tabLayout: TabLayout? = null
    private var viewPager: androidx.viewpager.widget.ViewPager? = null
    private var emptyView: View? = null
    /**
     * Null until showData runs with a logged-in user; onActivityResult uses that null to choose
     * between building the pages and notifying the existing ones.
     */
    private var mAdapter: MySectionPagerAdapter? = null
    private var btnEmptyAction: Button? = null
    private var lbEmptyTitle: TextView? = null
    private var lbEmptyDesc: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_section, container, false)
    }

    override fun onResume() {
        super.onResume()
        emptyView?.apply {
            // Login is checked again on every resume, so the empty view hides after a login made
            // elsewhere; this does not build the pages.
            visibility = if (UERegistroManager.getInstance().isUsuarioLogado(this@FragmentMySection.context)) View.GONE else View.VISIBLE
        }
    }

    override fun onPause() {
        super.onPause()
        UEAnalitica.stopTracking()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The section is reported to the host only when arguments exist, and the host must be a
        // MainContainerActivity because this cast throws for any other activity.
        if (arguments != null) {
            // An item read on an earlier attach is kept rather than read again.
            if (menuItem == null) {
                menuItem = arguments?.getParcelable(ARGS_ITEM)
            }
            (activity as MainContainerActivity?)?.onSectionAttached(menuItem)
        }
    }

    override fun getMenuItemSelected(): MenuItem? = menuItem

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The request code is ignored. Only the config result is forwarded to every page, or builds
        // the pages when there are none yet (first login).
        if (resultCode == RESULT_CODE_CONFIG_MY_SECTION) {
            if (mAdapter == null) showData() else mAdapter?.notifyOnActivityResult(RESULT_CODE_CONFIG_MY_SECTION)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabLayout = view.findViewById(R.id.my_section__tabs)
        viewPager = view.findViewById(R.id.my_section__viewpager)
        emptyView = view.findViewById(R.id.my_section__empty)

        this.btnEmptyAction = view.findViewById(R.id.my_section_empty_btn_config)
        this.lbEmptyTitle = view.findViewById(R.id.my_section_empty_lb_title)
        this.lbEmptyDesc = view.findViewById(R.id.my_section_empty_lb_desc)

        // Para usuarios NO registrados mostramos mensaje y Btn para inicio de sesion
        btnEmptyAction?.text =
                getString(R.string.my_section_btn_start_unregister_user)
        // Unlike the cast in onAttach, this one just skips the call when the host is another
        // activity.
        btnEmptyAction?.setOnClickListener {
            (activity as? MainContainerActivity)?.goToLogin(false, "mi-marca")
        }
        lbEmptyTitle?.text =
                getString(R.string.my_section_title_no_register_user)
        lbEmptyDesc?.text = getString(R.string.my_section_msg_no_register_user)

        // When no user is logged in, only the empty view is shown and no pager adapter exists.
        showData()

        // The tutorial appears only when both an activity and a menu item are present.
        activity?.let { _ ->
            menuItem?.let { item ->
                TutorialDialogFragment.showTutorial(requireActivity(), item, TutorialDialogFragment.TutorialType.MI_MARCA)
            }
        }

    }

    private fun showData() {
        // Each logged-in call builds new page fragments and a new adapter, which replace the
        // previous ones.
        if (!UERegistroManager.getInstance().isUsuarioLogado(context)) {
            emptyView?.apply {
                visibility = View.VISIBLE
            }
        } else {
            emptyView?.apply {
                this.visibility = View.GONE
            }
            // The order fixes the tab titles, so the events page must stay second.
            val fragments = ArrayList<androidx.fragment.app.Fragment>()
            fragments.add(FragmentMySectionNews.newInstance(menuItem, this))
            fragments.add(FragmentMySectionEvents.newInstance(menuItem, this))

            mAdapter = MySectionPagerAdapter(childFragmentManager, fragments)
            viewPager?.apply {
                // The tabs are linked before the adapter is set. The pager in the layout must be a
                // CustomViewPager, and swiping is turned off only when swipeDisabled is exactly
                // true, so a null item leaves swiping on.
                tabLayout?.setupWithViewPager(this)
                this.adapter = mAdapter
                (this as CustomViewPager).setPagingDisabled(menuItem?.swipeDisabled == true)
            }

        }
    }

    override fun analiticaStart() {
    }

    /**
     * Callback nofication to login complete successfully
     */
    fun onLoginComplete() {
        // With no context the preferences are not read and nothing is shown.
        context?.apply { UserPreferencesUtils.getUserPreferences(this, object : UserPreferencesListener {
            override fun onReady(userPreferenceItems: List<UserPreferenceItem>) {
                // Si es el primer registro y el usuario ha inicio sesion, antes de mostrar la seccion, mostramos
                // las configuracion de la misma.
                if (userPreferenceItems.isEmpty() && activity != null) {
                    val intent = Intent(activity, ConfigMySectionActivity::class.java)
                    ActivityCompat.startActivityForResult(requireActivity(), intent, REQUEST_CODE_CONFIG_MY_SECTION, null)
                } else {
                    showData()
                }
            }

            // A failed read still builds the pages rather than leaving the section blank.
            override fun onError() {
                showData()
            }
        }) }
    }

    /**
     * Action to change elevation AppBarLayout
     */
    override fun setAppBarLayoutElevation(elevation: Boolean) {
        // Skipped while detached, since reading resources throws when the fragment is not added.
        if (isAdded) {
            val tabElevation = resources.getDimension(R.dimen.action_bar_default_elevation)
            view?.let {
                val appBarLayout: AppBarLayout? = it.findViewById(R.id.id_appbar)
                // true gives the default action bar elevation from resources; false flattens the
                // bar to 0.
                appBarLayout?.let { appLayout ->
                    appLayout.elevation = if (elevation) tabElevation else 0F
                }
            }
        }
    }

    // Adapter for pager interests
    private inner class MySectionPagerAdapter : androidx.fragment.app.FragmentStatePagerAdapter {

        /**
         * Stays empty when the single-argument constructor is used, so that adapter has no pages.
         */
        private var fragmentList: List<androidx.fragment.app.Fragment> = ArrayList<androidx.fragment.app.Fragment>()

        constructor(fm: androidx.fragment.app.FragmentManager) : super(fm)

        constructor(
            fm: androidx.fragment.app.FragmentManager,
            fragments: List<androidx.fragment.app.Fragment>
        ) : this(fm) {
            fragmentList = fragments
        }

        fun notifyOnActivityResult(resultCode: Int) {
            for (fragment in fragmentList) {
                // Each page receives the config request code, the given result code and null data.
                fragment.onActivityResult(REQUEST_CODE_CONFIG_MY_SECTION, resultCode, null)
            }
        }

        override fun getItem(position: Int): androidx.fragment.app.Fragment {
            // Returns the same prebuilt fragment for a position every time.
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Only position 0 gets the news title; every other position, including any past the
            // second, gets calendar.
            return getString(if (position == 0) R.string.news else R.string.calendar)
        }
    }

    companion object {

        // Parameters
        private val ARGS_ITEM = "viewitem"

        // Tag
        const val TAG = "FragmentMySection"

        // Request code
        const val RESULT_CODE_CONFIG_MY_SECTION = 876
        /**
         * The request code goes with the config screen launch and with the forwarded results;
         * onActivityResult acts only on the result code.
         */
        const val REQUEST_CODE_CONFIG_MY_SECTION = 955

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.

         * @param item item to be used
         * *
         * @return A new instance of fragment FragmentMySection.
         */
        fun newInstance(item: MenuItem?): FragmentMySection {
            // The item travels in the arguments under ARGS_ITEM and is read back in onAttach.
            val fragment = FragmentMySection()
            val args = Bundle()
            args.putParcelable(ARGS_ITEM, item)
            fragment.arguments = args
            return fragment
        }
    }

}
