/*
 * Adapts the shared sports calendar screen for this app by reading a menu item from its arguments,
 * building one results child fragment per selected date and sending each batch of loaded
 * tournaments on to the tournament selector dialog. Create it through newInstance so that the
 * arguments and the initial date are in place before onCreate reads them. Event-count loading is
 * skipped unless tournaments are loaded and a count URL is configured. The sticky manager is built
 * lazily from the fragment's view.
 */
package com.telnoto.marca.fragments.agenda

import android.os.Bundle
import android.view.View
import com.telnoto.marca.fragments.TabsFragment
import com.telnoto.marca.interfaces.ScrollToTopListener
import com.telnoto.marca.stats.StatsTracker
import com.telnoto.marca.utils.IStickyManager
import com.telnoto.marca.utils.StickyManager
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.uecoreeditorial.UECoreManager
import com.ue.projects.framework.uecoreeditorial.utils.ConnectionUtils
import com.ue.projects.framework.ueeventosdeportivos.UEDeportivosManager
import com.ue.projects.framework.ueeventosdeportivos.datatypes.agenda.Tournament
import com.ue.projects.framework.ueeventosdeportivos.fragments.UECalendarFragment
import com.ue.projects.framework.uemenu.datatypes.MenuItem
import java.text.SimpleDateFormat
import java.util.Calendar

class MCCalendarFragment : UECalendarFragment(), ScrollToTopListener, MCResultsCalendarFragment.StickyListener {

    private var mMenuItem: MenuItem? = null
    private var mStickyManager: IStickyManager? = null
    /**
     * Latest tournament list from the results callback; it stays null until the first callback
     * arrives and is handed to the selector dialog when that dialog opens.
     */
    private var mTournamentsResult: List<Tournament>? = null
    /**
     * Last results fragment built, kept so that scrollToTop can forward to it.
     */
    private var mcResultsCalendarFragment: MCResultsCalendarFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mMenuItem = it.getParcelable("arg_menu_item")
        }
    }

    /**
     * The base class calls this for each selected date; a null tournament list becomes an empty
     * list, and this fragment is passed in as the sticky listener.
     */
    override fun getResultsFragment(date: Calendar, tournaments: List<Tournament>?): MCResultsCalendarFragment {
        val fragment = MCResultsCalendarFragment.newInstance(mMenuItem, date, tournaments ?: emptyList(), mTournamentsURL, this@MCCalendarFragment, false, object : OnResultsListener {
            override fun onCalendarResult(tournaments: List<Tournament>?) {
                mTournamentsResult = tournaments
                // findLast picks the most recently added selector, so an already open dialog is
                // refreshed in place with the new list.
                val dialog = activity?.supportFragmentManager?.fragments?.findLast { it is CalendarSelectorDialogFragment }
                if (dialog is CalendarSelectorDialogFragment) {
                    dialog.update(mTournamentsResult)
                } else {
                    // The selector may be hosted inside the tabs container instead of the activity
                    val page = activity?.supportFragmentManager?.fragments?.findLast { it is TabsFragment }?.childFragmentManager?.fragments?.findLast { it is CalendarSelectorDialogFragment }
                    val pageDialog = page as? CalendarSelectorDialogFragment
                    pageDialog?.update(mTournamentsResult)
                }
            }

            override fun goAtToday() {
                // Simulates a tap on the base class's "show today" control so that it follows the
                // same path as a user tap; nothing happens if that view is null.
                lbShowToday?.callOnClick()
            }
        })
        this.mcResultsCalendarFragment = fragment

        return fragment
    }

    override fun scrollToTop() {
        mcResultsCalendarFragment?.scrollToTop()
    }

    override fun loadResultCount() {
        // Needs both loaded tournaments and a non-empty count URL template before the base class
        // builds and sends the count request.
        if (mTournaments == null || UEDeportivosManager.getInstance().mUrlCountEventos.isEmpty())
            return
        super.loadResultCount()
    }

    override fun getFinalUrlCountEvent(ueSportManager: UEDeportivosManager?, tournamentsIdsString: String, offset: Int, sdf: SimpleDateFormat): String {
        // The safe call turns a null manager into null, so a null manager or an empty URL both
        // return an empty string.
        if (ueSportManager?.mUrlCountEventos.isNullOrEmpty()) {
            return ""
        } else {
            return super.getFinalUrlCountEvent(ueSportManager, tournamentsIdsString, offset, sdf)
        }
    }

    override fun fragmentIsVisibleToUser() {
        super.fragmentIsVisibleToUser()
        // The impression is tracked only while the fragment is marked visible and both the
        // analytics interface and the menu item exist.
        if (userVisibleHint) {
            UECoreManager.getInstance().analyticInterface?.let {
                mMenuItem?.let { menuItem ->
                    it.trackGfkImpression(menuItem.actionType)
                }
            }
        }
    }

    override fun sendAnalyticsFilterToday() {
        StatsTracker.trackCalendarResults(context, "ver hoy")
    }

    override fun isInternetAvailable(): Boolean {
        return ConnectionUtils.isNetworkAvailable(context)
    }

    override fun onClickDialogCalendar(view: View?) {
        Utils.preventMultiClick(view)
        // Opens with the current date and the last tournament list, which may be null; later
        // results reach the dialog through update().
        val dialog = CalendarSelectorDialogFragment.newInstance(mSelectedDate, mTournamentsResult, CalendarSelectorDialogFragment.Origen.RESULTS)

        dialog.show(parentFragmentManager, "tag")
    }

    fun isStickyShowed(): Boolean {
        // Reading stickyManager creates the manager if it is missing, and this returns false when
        // the manager is null.
        return stickyManager?.isStickyVisible() ?: false
    }

    override val stickyManager: IStickyManager? get() {
        // Created once, and init receives the current view, so the first access should come after
        // the view exists.
        if (mStickyManager == null) {
            mStickyManager = StickyManager.newInstance() as IStickyManager
            mStickyManager?.init(view)
        }
        return mStickyManager
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(menuItem: MenuItem, fromMenu: Boolean, initialDate: Calendar = Calendar.getInstance()): MCCalendarFragment {
            val args = Bundle()
            args.putString("ARG_URL_AGENDA", menuItem.urlJSON)
            args.putString("ARG_PRESET_AGENDA", menuItem.preset)
            args.putBoolean("ARG_FROM_MENU", fromMenu)
            args.putParcelable("arg_menu_item", menuItem)
            val fragment = MCCalendarFragment()
            fragment.arguments = args
            fragment.mSelectedDate = initialDate
            return fragment

        }
    }
}
