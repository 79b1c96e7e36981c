/*
 * Shows the user's active sessions in a list and lets them close one. The fragment reads an
 * ActiveSessionsData from its arguments in onViewCreated and binds its views. It then sets a
 * header whose link opens the password screen, and hands the sessions list plus itself to
 * ActiveSessionsAdapter. A close request is forwarded to the hosting activity with this fragment
 * as listener, and the answer comes back through onSessionDeleted. That method either removes the
 * matching row or shows the server's error in a snackbar. Create it through getInstance so the
 * bundle carries the data; otherwise the list starts empty.
 */
package com.ue.projects.framework.ueregistro.fragments

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.ue.projects.framework.library.R
import com.ue.projects.framework.ueregistro.activity.UERegistroActivity
import com.ue.projects.framework.ueregistro.adapter.ActiveSessionsAdapter
import com.ue.projects.framework.ueregistro.listener.MySessionsInterface
import com.ue.projects.framework.ueregistro.listener.OnSessionChangeInterface
import com.ue.projects.framework.ueregistro.model.ActiveSessionUi
import com.ue.projects.framework.ueregistro.model.ActiveSessionsData
import com.ue.projects.framework.ueregistro.model.UEResponse
import com.ue.projects.framework.ueregistro.utils.addLinks
import com.ue.projects.framework.ueregistro.utils.addStyle

class FragmentMiCuentaSessions : FragmentWithTitle(), MySessionsInterface, OnSessionChangeInterface {
    /**
     * Starts empty so the screen still works without arguments. Its sessions list is what the
     * adapter is given, and onSessionDeletedOk removes from it by index before notifying the
     * adapter.
     */
    private var sessionData: ActiveSessionsData = ActiveSessionsData()
    private var lyContainer: LinearLayout? = null
    private var txtHeader: TextView? = null
    private var rvActiveSessions: RecyclerView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_mi_cuenta_sessions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            if (it.containsKey(ARG_SESSION_DATA)) {
                // The typed getParcelable exists from API 33; older versions use the untyped call.
                // Both fall back to an empty data object when the value is null.
                sessionData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelable(ARG_SESSION_DATA, ActiveSessionsData::class.java) ?: ActiveSessionsData()
                } else {
                    @Suppress("DEPRECATION")
                    it.getParcelable<ActiveSessionsData>(ARG_SESSION_DATA) ?: ActiveSessionsData()
                }
            }
        }

        // The view fields must be set before initViews, whose steps read them and skip their work
        // while they are null.
        getViewInstances(view)
        initViews()
    }

    private fun getViewInstances(view: View) {
        lyContainer = view.findViewById<LinearLayout>(R.id.ly_container_manage_devices)
        txtHeader = view.findViewById<TextView>(R.id.txt_header_manage_devices)
        rvActiveSessions = view.findViewById<RecyclerView>(R.id.rv_manage_devices)
    }

    private fun initViews() {
        initMessage()
        initRecycler()
    }

    private fun initMessage() {
        txtHeader?.setText(R.string.manage_devices_header)

        // addLinks takes pairs of link text and click handler. Clicking the password link does
        // nothing when the host is not a UERegistroActivity.
        txtHeader?.addLinks(
            linksWithIds = arrayOf(
                getString(R.string.manage_devices_header_password_link) to View.OnClickListener {
                    val _password = FragmentMiCuentaDatosAccesoPassword.getInstance()
                    (activity as? UERegistroActivity)?.goToFragment(
                        _password,
                        "FragmentMiCuentaDatosAccesoPassword"
                    )
                }
            )
        )
    }

    private fun initRecycler() {
        rvActiveSessions?.let { rvSess ->
            rvSess.adapter = ActiveSessionsAdapter(sessionData.sessions, this)
            // With no item animator, notifyItemRemoved updates the list without a removal
            // animation.
            rvSess.itemAnimator = null
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.let {
            // A null context or resources, or a false flag, falls through to the plain title.
            if (context?.resources?.getBoolean(R.bool.mi_cuenta_customized) == true) {
                setFragmentTitleCustom(
                    getString(R.string.my_devices),
                    R.color.mi_cuenta_toolbar_bg,
                    R.color.mi_cuenta_toolbar_text,
                    R.color.mi_cuenta_toolbar_back_button
                )
            } else {
                setFragmentTitle(getString(R.string.my_devices))
            }
        }
    }

    /**
     * The incoming token and listener are ignored; the request goes on with a null token and this
     * fragment as listener, so the activity's answer arrives in onSessionDeleted. If the activity
     * does not implement MySessionsInterface, nothing happens.
     */
    override fun onClickCloseSession(
        session: ActiveSessionUi,
        token: String?,
        listener: OnSessionChangeInterface?,
    ) {
        (activity as? MySessionsInterface)
            ?.onClickCloseSession(session, null, this)
    }

    override fun onSessionDeleted(session: ActiveSessionUi, ueResponse: UEResponse?) {
        // A null response does nothing at all. Only status "OK" counts as success; otherwise the
        // "descripcion" field of data is shown, or an empty snackbar when it is missing.
        ueResponse?.let { response ->
            if (response.status == "OK") {
                onSessionDeletedOk(session)
            } else {
                val error = response.data?.optString("descripcion")
                    ?: ""
                showSnackBar(error)
            }
        }
    }

    private fun onSessionDeletedOk(session: ActiveSessionUi) {
        // Matches by sid, not by object identity. If no row matches, the list is left as is, but
        // the deleted message is still shown.
        val index = sessionData.sessions.indexOfFirst { it.sid == session.sid }
        if (index != -1) {
            sessionData.sessions.removeAt(index)
            rvActiveSessions?.let {
                (it.adapter)?.notifyItemRemoved(index)
            }
        }

        val message =
            getString(R.string.manage_sessions_message_deleted, session.deviceName)
        showSnackBar(message)
    }

    private fun showSnackBar(message: String) {
        // Without the container view, the message is dropped silently.
        lyContainer?.let { containerView ->
            Snackbar.make(containerView, message, Snackbar.LENGTH_SHORT)
                .addStyle()
                .show()
        }
    }

    companion object {
        const val ARG_SESSION_DATA = "ARG_SESSION_DATA"

        const val TAG = "FragmentMiCuentaSessions"

        @JvmStatic
        fun getInstance(sessions: ActiveSessionsData): FragmentMiCuentaSessions {
            return FragmentMiCuentaSessions().apply {
                addArguments(sessions, this)
            }
        }

        /**
         * The whole ActiveSessionsData goes into the bundle under ARG_SESSION_DATA, which
         * onViewCreated reads back.
         */
        private fun addArguments(sessionData: ActiveSessionsData, fragment: FragmentMiCuentaSessions) {
            fragment.arguments = bundleOf(ARG_SESSION_DATA to sessionData)
        }
    }
}
