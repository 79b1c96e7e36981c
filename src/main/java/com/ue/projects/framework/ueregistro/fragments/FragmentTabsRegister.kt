/*
 * Shows login and register pages in a ViewPager2 linked to a TabLayout, and keeps tabSelected in
 * step with the visible page. onViewCreated builds the adapter, reads the host activity's intent
 * extras, attaches TabLayoutMediator and then chooses the starting page. The tab listener added
 * afterwards tracks later switches. A true RETURN_APP extra is reset and the activity is finished;
 * otherwise the login-opened event is reported. onResume consumes a stored force-login flag to
 * jump back to the first page.
 */
package com.ue.projects.framework.ueregistro.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ue.projects.framework.library.R
import com.ue.projects.framework.ueregistro.UERegistroManager
import com.ue.projects.framework.ueregistro.utils.UtilUERegistro

class FragmentTabsRegister : UeRegisterBaseFragment() {

    /**
     * Atributos
     */
    private var tabLayout: TabLayout? = null
    /**
     * Taken from the GO_CREAR_CUENTA extra and reset to false right after the start page is
     * applied, so it only steers the first placement.
     */
    private var showRegister = false
    private var viewPager: ViewPager2? = null
    private var pagerAdapter: LoginRegisterPagerAdapter? = null

    enum class TabSelected {
        LOGIN,
        REGISTER
    }

    /**
     * Readable from outside but written only here, by the initial placement and by the tab
     * listener.
     */
    var tabSelected: TabSelected = TabSelected.LOGIN
        private set

    /**
     * Overrides
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tabs_login_register, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabLayout = view.findViewById(R.id.register__tabs)
        viewPager = view.findViewById(R.id.register__viewpager)
        // The adapter is built on the host activity, so the page fragments belong to the
        // activity's fragment manager.
        pagerAdapter = LoginRegisterPagerAdapter(activity as FragmentActivity)
        viewPager?.adapter = pagerAdapter
        if (activity?.intent?.extras != null) {
            showRegister = activity?.intent?.extras?.getBoolean("GO_CREAR_CUENTA") == true
        }
        // When RETURN_APP is true, the extra is cleared before finishing and the login-opened
        // event is skipped, but the setup below still runs.
        if (activity?.intent?.extras != null && activity?.intent?.extras?.getBoolean("RETURN_APP") == true) {
            activity?.intent?.putExtra("RETURN_APP", false)
            activity?.finish()
        } else {
            // Comunicamos que se ha abierto la página de login
            UERegistroManager.getInstance().registroEventInterface?.onEventLoginOpened()
        }

        if (tabLayout != null && viewPager != null) {
            TabLayoutMediator(
                tabLayout!!, viewPager!!
            ) { tab: TabLayout.Tab, position: Int ->
                tab.text = if (position == PAGE_LOGIN) {
                    getString(R.string.login)
                } else {
                    getString(R.string.register_in)
                }
            }.attach()
            // For example, GO_CREAR_CUENTA true gives page 1 and REGISTER, while a missing or
            // false extra gives page 0 and LOGIN.
            viewPager?.currentItem = if (showRegister) PAGE_REGISTER else PAGE_LOGIN
            tabSelected = if (showRegister) TabSelected.REGISTER else TabSelected.LOGIN
            showRegister = false
        }

        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Only positions 0 and 1 change tabSelected; any other position leaves it as it
                // was.
                if (tab.position == PAGE_LOGIN) {
                    tabSelected = TabSelected.LOGIN
                } else if (tab.position == PAGE_REGISTER) {
                    tabSelected = TabSelected.REGISTER
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // No implementation is required at the moment.
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                // No implementation is required at the moment.
            }
        })
    }

    override fun onResume() {
        super.onResume()
        if (UtilUERegistro.isForceTabLogin(context)) {
            // The flag is cleared first, so the jump to the login page happens once per stored
            // request.
            UtilUERegistro.saveForceTabLogin(context, false)
            viewPager?.currentItem = 0
        }
    }

    private inner class LoginRegisterPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
        override fun getItemCount(): Int = 2
        override fun createFragment(position: Int): Fragment {
            // Position 0 is login and any other position is register, matching the mediator's tab
            // titles.
            return if (position == PAGE_LOGIN) FragmentTabLogin.getInstance() else FragmentTabRegister.getInstance()
        }
    }

    companion object {

        const val TAG = "FragmentTabsRegister"
        const val PAGE_LOGIN = 0
        const val PAGE_REGISTER = 1
        fun newInstance(): FragmentTabsRegister {
            return FragmentTabsRegister()
        }
    }
}
