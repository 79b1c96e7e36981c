/*
 * Builds a settings screen whose option rows all forward their clicks to a
 * SettingsFragmentPresenter, which calls back through the View interface to show or hide a
 * spinner, show toasts or get a context. When attached to a host implementing
 * SettingsFragmentListener, it reads its MenuItem from the arguments set by newInstance and
 * reports it to the host. From onCreate until onDestroy it sets the interstitial singleton's
 * interaction area to true. A hidden debug row appears once a stored preference flag is set, and
 * the flag is set by a burst of taps on the logo.
 */
package com.telnoto.marca.ui.fragments

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.preference.PreferenceManager
import com.telnoto.marca.R
import com.telnoto.marca.fragments.MenuItemFragment
import com.telnoto.marca.ui.presenters.SettingsFragmentPresenter
import com.telnoto.marca.utils.Utils
import com.telnoto.marca.utils.multiclick.ContinuousClicksHandler
import com.ue.projects.framework.dfplibrary.dfp.interstitial.InterstitialDFPSingleton
import com.ue.projects.framework.uemenu.datatypes.MenuItem
import java.util.Locale

class SettingsFragment : MenuItemFragment(), View.OnClickListener, SettingsFragmentPresenter.View {

    /**
     * Created in onCreate, so onClick and analiticaStart must not run before onCreate has run.
     */
    private lateinit var mPresenter: SettingsFragmentPresenter
    /**
     * Stays null unless the host implements SettingsFragmentListener, in which case
     * getMenuItemSelected returns the argument passed to newInstance.
     */
    private var menuItem: MenuItem? = null

    /**
     * Null until onViewCreated, so showLoading and hideLoading do nothing before the view exists.
     */
    private var progressBar: ProgressBar? = null
    private var mDebugViewSetting: View? = null

    val notifTest: String = ""

    /**
     * Cleared in onDetach so the fragment holds no reference to a host it has left.
     */
    private var mListener: SettingsFragmentListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SettingsFragmentListener) {
            mListener = context
            // Read only inside the listener check, so a host that does not implement the interface
            // leaves menuItem null.
            menuItem = arguments?.getParcelable(ARG_VIEW_ITEM)
            mListener?.onConfiguracionFragmentAttached(menuItem)
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = SettingsFragmentPresenter(this)
        // Paired with the false call in onDestroy, so the flag is true for the fragment's whole
        // lifetime.
        InterstitialDFPSingleton.getInstance().setInteractionArea(true)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_config, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.ajustes_compartir).setOnClickListener(this)
        view.findViewById<View>(R.id.ajustes_contacta).setOnClickListener(this)
        view.findViewById<View>(R.id.ajustes_valorar).setOnClickListener(this)
        view.findViewById<View>(R.id.ajustes_politica).setOnClickListener(this)
        view.findViewById<View>(R.id.ajustes_terminos).setOnClickListener(this)

        // Looked up as nullable, unlike the other rows, so a layout without this row is tolerated;
        // when present it is forced visible.
        val consentimiento: View? = view.findViewById(R.id.ajustes_consentimiento)
        consentimiento?.visibility = View.VISIBLE
        consentimiento?.setOnClickListener(this)

        view.findViewById<View>(R.id.ajustes_idioma).setOnClickListener(this)
        view.findViewById<View>(R.id.ajustes_apariencia).setOnClickListener(this)
        view.findViewById<View>(R.id.notificacion_test).setOnClickListener(this)
        view.findViewById<View>(R.id.ajustes_dispositivos).setOnClickListener(this)

        // The appearance setting is only shown from Android P on
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            view.findViewById<View>(R.id.ajustes_apariencia).visibility = View.GONE
        } else {
            view.findViewById<View>(R.id.ajustes_apariencia).visibility = View.VISIBLE
        }

        // Created in code with the platform's large style and hidden until the presenter calls
        // showLoading.
        this.progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleLarge)
        progressBar!!.visibility = View.GONE
        val params = RelativeLayout.LayoutParams(100, 100)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        params.addRule(RelativeLayout.CENTER_VERTICAL)
        view.findViewById<ViewGroup>(R.id.main_container).addView(progressBar)

        // Joins the version label, the version name and the version code in parentheses, formatted
        // under the default locale.
        view.findViewById<TextView>(R.id.ajustes_version).text = String.format(Locale.getDefault(),
                "%s %s (%d)",
                getString(R.string.ajustes_texto_version),
                Utils.getAppVersionName(context),
                Utils.getAppVersionCode(context))

        mDebugViewSetting = view.findViewById(R.id.ajustes_debug)
        mDebugViewSetting?.setOnClickListener(this)

        // This one preferences object is checked here and captured by both tap callbacks below, so
        // the debug flag persists across visits.
        val preferenceManager = PreferenceManager.getDefaultSharedPreferences(view.context)

        if (preferenceManager.getBoolean(DEBUG_MODE_ENABLED, false)) {
            mDebugViewSetting?.visibility = View.VISIBLE
        }

        // Five quick taps on the logo enable debug mode
        val contClickHandler = ContinuousClicksHandler(5, 1000L)
        // Shows the debug row, stores the flag with apply, which writes asynchronously, and
        // confirms with a toast.
        contClickHandler.registerCallback(object : ContinuousClicksHandler.ContinuousClicksCallback {
            override fun onContinuousClicksSuccessful() {
                mDebugViewSetting?.visibility = View.VISIBLE
                preferenceManager.edit().putBoolean(DEBUG_MODE_ENABLED, true).apply()
                Toast.makeText(view.context, "Debug mode enabled!", Toast.LENGTH_LONG).show()
            }
        })

        view.findViewById<View>(R.id.logo_marca_ajustes).setOnClickListener {
            // Once the flag is stored, logo taps are no longer counted, so the success callback
            // does not fire again.
            if (!preferenceManager.getBoolean(DEBUG_MODE_ENABLED, false)) {
                contClickHandler.click()
            }

        }
    }

    override fun onDestroy() {
        // Undoes the onCreate call before the superclass tears down the fragment.
        InterstitialDFPSingleton.getInstance().setInteractionArea(false)
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        // Null views are ignored; the presenter decides what to do from the clicked view itself.
        v?.let {
            mPresenter.onClick(it)
        }
    }

    override fun analiticaStart() {
        mPresenter.sendAnalytics("configuracion")
    }

    override fun getMenuItemSelected(): MenuItem? {
        return menuItem
    }

    override fun showLoading() {
        progressBar?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        progressBar?.visibility = View.INVISIBLE
    }

    override fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Returns null while the fragment is not attached, so the presenter must check it.
     */
    override fun context(): Context? {
        return context
    }

    /**
     * Implemented by the host activity to receive the fragment's menu item when it attaches.
     */
    interface SettingsFragmentListener {
        fun onConfiguracionFragmentAttached(menuItem: MenuItem?)
    }

    companion object {
        const val ARG_VIEW_ITEM = "viewitem"
        const val DEBUG_MODE_ENABLED = "DEBUG_MODE_ENABLED"

        @JvmStatic
        fun newInstance(menuItem: MenuItem): SettingsFragment {
            val fragment = SettingsFragment()
            val args = Bundle()
            args.putParcelable(ARG_VIEW_ITEM, menuItem)
            fragment.arguments = args
            return fragment
        }
    }
}
