/*
 * Shows the user's active sessions in a list so they can close some before going on with login.
 * The factory keeps the button listener in a field and the session data in the arguments bundle.
 * onViewCreated reads the data back, binds the views and sets this fragment as the adapter's
 * MySessionsInterface. Close requests go to the hosting activity with this fragment as the
 * OnSessionChangeInterface, so results come back through onSessionDeleted. A successful deletion
 * removes the row, shows a snackbar and, when the data allows login, enables the continue button
 * and hides the current-device option.
 */
package com.ue.projects.framework.ueregistro.fragments

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.ue.projects.framework.library.R
import com.ue.projects.framework.ueregistro.adapter.ActiveSessionsAdapter
import com.ue.projects.framework.ueregistro.custom.ButtonRegistroV2
import com.ue.projects.framework.ueregistro.listener.MySessionsInterface
import com.ue.projects.framework.ueregistro.listener.OnSessionChangeInterface
import com.ue.projects.framework.ueregistro.model.ActiveSessionUi
import com.ue.projects.framework.ueregistro.model.ActiveSessionsData
import com.ue.projects.framework.ueregistro.model.UEResponse
import com.ue.projects.framework.ueregistro.utils.addStyle
import com.ue.projects.framework.ueregistro.utils.UtilUERegistro

class FragmentManageSessions : UeRegisterBaseFragment(), MySessionsInterface,
    OnSessionChangeInterface {

    /**
     * The two ways out of the screen: go on with login, or go on with this device.
     */
    interface OnDeviceSessionsButtonClickListener {
        fun onContinueClicked()
        fun onContinueThisDeviceClicked()
    }

    companion object {
        const val ARG_SESSION_DATA = "ARG_SESSION"
        const val TAG = "FragmentManageSessions"

        /**
         * The listener is set on the instance rather than in the bundle, so it does not survive
         * recreation. Arguments are added only when there is at least one session. With an empty
         * list, the fragment keeps its default ActiveSessionsData.
         */
        @JvmStatic
        fun getInstance(
            sessionsData: ActiveSessionsData,
            listener: OnDeviceSessionsButtonClickListener
        ): FragmentManageSessions {
            val sessions = FragmentManageSessions()
            sessions.onContinueClicked = listener
            if (sessionsData.sessions.isNotEmpty()) {
                addArguments(sessionsData, sessions)
            }
            return sessions
        }

        private fun addArguments(sessionsData: ActiveSessionsData, fragment: FragmentManageSessions) {
            val bundle = Bundle()
            bundle.putParcelable(ARG_SESSION_DATA, sessionsData)
            fragment.arguments = bundle
        }
    }

    private var lyContainer: CoordinatorLayout? = null
    private var txtMessage: TextView? = null
    private var rvActiveSessions: RecyclerView? = null
    private var btnContinue: ButtonRegistroV2? = null
    private var txtCurrentDevice: TextView? = null
    private var onContinueClicked: OnDeviceSessionsButtonClickListener? = null
    /**
     * Stays the empty default when there are no arguments or the parcelable cannot be read.
     */
    private var sessionData: ActiveSessionsData = ActiveSessionsData()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // After recreation the field is empty, so the host is used when it implements the listener.
        if (onContinueClicked == null) {
            onContinueClicked = parentFragment as? OnDeviceSessionsButtonClickListener
                ?: context as? OnDeviceSessionsButtonClickListener
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_manage_sessions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            if (it.containsKey(ARG_SESSION_DATA)) {
                // API 33 and up uses the typed getParcelable overload, and older versions use the
                // untyped one. A null result in either case falls back to an empty
                // ActiveSessionsData.
                sessionData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arguments?.getParcelable(ARG_SESSION_DATA, ActiveSessionsData::class.java)
                } else {
                    arguments?.getParcelable(ARG_SESSION_DATA)
                } ?: ActiveSessionsData()
            }
        }
        // The views must be bound before initViews. Each init step works on these nullable fields
        // and does nothing when a view is missing.
        getViewInstances(view)
        initViews()
    }

    private fun getViewInstances(view: View) {
        lyContainer = view.findViewById(R.id.ly_container_manage_sessions)
        txtMessage = view.findViewById(R.id.message_manage_sessions)
        rvActiveSessions = view.findViewById(R.id.rv_manage_sessions)
        btnContinue = view.findViewById(R.id.btn_next_manage_sessions)
        txtCurrentDevice = view.findViewById(R.id.continue_current_device_manage_sessions)
    }

    private fun initViews() {
        initMessage()
        initRecycler()
        initContinueButton()
        initCurrentDeviceText()
    }

    private fun initMessage() {
        txtMessage?.run {
            text = getString(
                R.string.manage_sessions_message,
                getString(R.string.limit_devices_dialog_app_name),
                sessionData.maxSessions.toString()
            )
        }
    }

    private fun initRecycler() {
        rvActiveSessions?.run {
            adapter = ActiveSessionsAdapter(sessionData.sessions, this@FragmentManageSessions)
            // With no item animator, rows removed through notifyItemRemoved disappear without
            // animation.
            itemAnimator = null
        }
    }

    private fun initCurrentDeviceText() {
        txtCurrentDevice?.setOnClickListener {
            UtilUERegistro.preventMultiClick(it)
            onContinueClicked?.onContinueThisDeviceClicked()
        }
    }

    private fun initContinueButton() {
        btnContinue?.run {
            setOnClickListener {
                UtilUERegistro.preventMultiClick(it)
                onContinueClicked?.onContinueClicked()
            }
            // The button starts disabled. Only onSessionDeletedOk enables it, and only when
            // isAllowToContinueWithLogin is true.
            disableButton()
        }
    }

    override fun onClickCloseSession(
        session: ActiveSessionUi,
        token: String?,
        listener: OnSessionChangeInterface?
    ) {
        // The token and listener parameters are ignored. sessionData.token and this fragment are
        // passed instead. If the activity does not implement MySessionsInterface, the click has no
        // effect.
        if (activity is MySessionsInterface) {
            (activity as MySessionsInterface).onClickCloseSession(
                session,
                sessionData.token,
                this
            )
        }
    }

    /**
     * A null response does nothing. Only the exact status "OK" counts as success. Any other status
     * shows the "descripcion" field of the response data, or an empty snackbar when it is absent.
     */
    override fun onSessionDeleted(session: ActiveSessionUi, ueResponse: UEResponse?) {
        ueResponse?.let { response ->
            if (response.status == "OK") {
                onSessionDeletedOk(session)
            } else {
                showSnackBar(response.data?.optString("descripcion").orEmpty())
            }
        }
    }

    private fun onSessionDeletedOk(session: ActiveSessionUi) {
        // The row is found by sid, not by object identity. For sessions [A, B, C], deleting B
        // gives index 1, so B is removed from the list and the adapter is notified at position 1.
        // If the sid is no longer present, the index is -1: nothing is removed, but the snackbar
        // still shows.
        val index = sessionData.sessions.indexOfFirst {
            it.sid == session.sid
        }
        if (index != -1) {
            sessionData.sessions.removeAt(index)
            rvActiveSessions?.adapter?.notifyItemRemoved(index)
        }
        val message = getString(R.string.manage_sessions_message_deleted, session.deviceName)
        showSnackBar(message)
        if (sessionData.isAllowToContinueWithLogin) {
            btnContinue?.enableButton()
            txtCurrentDevice?.visibility = View.GONE
        }
    }

    /**
     * No snackbar is shown when the container view is null, for example before the views are
     * bound.
     */
    private fun showSnackBar(text: String) {
        lyContainer?.let { container ->
            Snackbar.make(container, text, Snackbar.LENGTH_LONG)
                .addStyle()
                .show()
        }
    }
}
