/*
 * Base activity for the registration flow that shows its screens as fragments in one container,
 * routes back presses and handles a login that hits the device session limit. A back press goes
 * first to the shown fragment when it can go back through NavigationInterface. Otherwise
 * callOnBack pops the back stack or finishes the activity. When the session limit is reached,
 * openLimitSessionDialog offers three choices: delete old sessions and retry, open a
 * session-management screen, or change account. Session deletion sends a request with the cookie
 * header, parses the reply in a CoroutinesSimpleTask, and then retries login through loginUser.
 * Subclasses fill in the no-op hooks for loading, login and menu updates.
 */
package com.ue.projects.framework.ueregistro.activity

import android.os.Bundle
import android.text.TextUtils

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.ue.projects.framework.uecomponents.component.UEDialogModal
import com.ue.projects.framework.ueregistro.UERegistroManager
import com.ue.projects.framework.ueregistro.conectividad.CoroutinesSimpleTask
import com.ue.projects.framework.ueregistro.conectividad.interfaces.ConnectionsResponseStringInterface
import com.ue.projects.framework.ueregistro.dialog.UEDialogLimitDevices
import com.ue.projects.framework.ueregistro.fragments.FragmentManageSessions
import com.ue.projects.framework.ueregistro.listener.NavigationInterface
import com.ue.projects.framework.ueregistro.listener.NewsletterInterface
import com.ue.projects.framework.ueregistro.listener.OnSessionChangeInterface
import com.ue.projects.framework.ueregistro.model.ActiveSessionUi
import com.ue.projects.framework.ueregistro.model.ActiveSessionsData
import com.ue.projects.framework.ueregistro.model.UEResponse
import com.ue.projects.framework.ueregistro.utils.UtilParser

open class UERegistroActivity : AppCompatActivity() {
    /**
     * Falls back to a new empty Fragment when the container is empty, so callers never get null
     * and their interface checks simply fail.
     */
    open fun getFragmentShowed(): Fragment {
        return supportFragmentManager.findFragmentById(com.ue.projects.framework.library.R.id.frameLayoutUERegistro)
            ?: Fragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is created enabled and tied to this activity's lifecycle, so each back
        // press reaches it while the activity is active.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    val fragment = getFragmentShowed()
                    // The fragment handles back only when all three of its checks pass; any false
                    // result falls through to the activity-level pop or finish.
                    if ((fragment is NavigationInterface) && fragment.showCloseIconToMenu() && fragment.canGoBack()) {
                        (fragment as NavigationInterface).goBack()
                    } else {
                        callOnBack()
                    }
                }
            },
        )
    }

    open fun callOnBack() {
        val fragment = getFragmentShowed()
        // A fragment that reports a pending newsletter edit consumes the back press, and nothing
        // is popped.
        if ((fragment is NewsletterInterface) && fragment.checkToEditNewsletter()) {
            return
        }
        // popBackStackImmediate returns false when the back stack is empty, so a back press on the
        // first screen closes the activity.
        if (!supportFragmentManager.popBackStackImmediate()) {
            finish()
            return
        }
        // The container is read again after the pop because it now holds the previous fragment.
        checkForUpdateMenuItem(getFragmentShowed())
    }

    /**
     * Hook that receives the fragment just shown after navigation; it does nothing here.
     */
    open fun checkForUpdateMenuItem(fragment: Fragment?) {
    }

    protected open fun dismissLoading() {}

    protected open fun showLoading() {}

    protected open fun loginUser(
        email: String,
        password: String,
        userMobile: String?,
        aceptaUltimoLegal: Boolean,
    ) {
    }

    /**
     * Keeps the last limit dialog so onChangeAccount can dismiss it; each call to
     * openLimitSessionDialog replaces it.
     */
    var dialog: UEDialogLimitDevices? = null

    /**
     * Se abre el dialog con los datos y el especifico para el usuario
     */
    fun openLimitSessionDialog(
        email: String,
        password: String,
        userMobile: String?,
        aceptaUltimoLegal: Boolean,
        sessionsData: ActiveSessionsData,
    ) {
        // The three lambdas, in argument order, delete the oldest sessions and retry, open the
        // session-management screen, or change account.
        dialog =
            UEDialogLimitDevices(
                this,
                sessionsData.maxSessions,
                { deleteOldestSessionAndLogin(email, password, userMobile, aceptaUltimoLegal, sessionsData) },
                {
                    goToFragment(
                        FragmentManageSessions.getInstance(
                            sessionsData,
                            object : FragmentManageSessions.OnDeviceSessionsButtonClickListener {
                                // Continue retries login without deleting anything, while the
                                // this-device option first removes sessions until the limit allows
                                // a login.
                                override fun onContinueClicked() {
                                    loginUser(email, password, userMobile, aceptaUltimoLegal)
                                }

                                override fun onContinueThisDeviceClicked() {
                                    deleteOldestSessionAndLogin(email, password, userMobile, aceptaUltimoLegal, sessionsData)
                                }
                            },
                        ),
                        "FragmentManageSessions",
                    )
                },
                { onChangeAccount() },
            )
        dialog!!.show()
    }

    private fun onChangeAccount() {
        dialog?.dismiss()
        // Searches only the child manager of the most recently added top-level fragment for the
        // login-password tab.
        val fragment =
            supportFragmentManager.fragments[supportFragmentManager.fragments.size - 1].childFragmentManager
                .findFragmentByTag("FragmentTabLoginPassword")
        // If that tab is found, the back stack of the manager that holds it is popped.
        if (fragment is Fragment) {
            fragment.parentFragmentManager?.popBackStackImmediate()
        }
    }

    /**
     * Utilizada para borrar la última sesión y intentar volver a hacer login
     */
    internal fun deleteOldestSessionAndLogin(
        email: String,
        password: String,
        userMobile: String?,
        aceptaUltimoLegal: Boolean,
        sessionsData: ActiveSessionsData,
    ) {
        // The last entry in the list is taken as the oldest session. With an empty list the index
        // is -1, so no request is sent and loginUser is never called.
        val index = sessionsData.sessions.size - 1
        // Nos aseguramos de que exista la posición index para evitar errores OutOfBounds
        if (index != -1) {
            val oldestSession = sessionsData.sessions[index]
            val url = UERegistroManager.getInstance().deleteSessionsURL(this, oldestSession.sid, sessionsData.token)
            deleteSession(
                url,
                oldestSession,
                object : OnSessionChangeInterface {
                    override fun onSessionDeleted(
                        session: ActiveSessionUi,
                        ueResponse: UEResponse?,
                    ) {
                        // The entry is removed by the index captured before the request, which
                        // keeps the local list in step with the server deletions.
                        sessionsData.sessions.removeAt(index)
                        // Example: maxSessions 3 with 4 sessions. The first deletion leaves 3, and
                        // 3 > 3 is false, so the method recurses and deletes again. That leaves 2,
                        // so 3 > 2 and login runs.
                        if (sessionsData.maxSessions > sessionsData.sessions.size) {
                            loginUser(email, password, userMobile, aceptaUltimoLegal)
                        } else {
                            deleteOldestSessionAndLogin(email, password, userMobile, aceptaUltimoLegal, sessionsData)
                        }
                    }
                },
            )
        }
    }

    /**
     * Public entry point that just delegates to deleteSession.
     */
    fun openDeleteSession(
        url: String?,
        session: ActiveSessionUi,
        listener: OnSessionChangeInterface?,
    ) {
        deleteSession(url, session, listener)
    }

    protected fun deleteSession(
        url: String?,
        session: ActiveSessionUi,
        listener: OnSessionChangeInterface?,
    ) {
        // A null url does nothing at all: no loading is shown and the listener is never called.
        if (url != null) {
            showLoading()
            UERegistroManager.getInstance().connectionDataInterface.deleteStringRequest(
                url,
                true,
                cookiesMap,
                object : ConnectionsResponseStringInterface {
                    // The raw body goes to the task, and UtilParser builds the UEResponse. The
                    // listener gets that result after loading is dismissed, with no check of its
                    // content here.
                    override fun onSuccess(json: String) {
                        CoroutinesSimpleTask(
                            object : CoroutinesSimpleTask.OnSuspendTaskListener<UEResponse> {
                                override fun doInBackground(data: String?): UEResponse {
                                    return UtilParser.getUeResponse(data)
                                }

                                override fun onFinish(result: UEResponse) {
                                    dismissLoading()
                                    listener?.onSessionDeleted(session, result)
                                }
                            },
                        ).executeTask(json)
                    }

                    // On a request error only a generic error modal is shown and the listener is
                    // not called, so a deleteOldestSessionAndLogin chain stops here.
                    override fun onError(message: String) {
                        dismissLoading()
                        val dialog = UEDialogModal(this@UERegistroActivity)
                        dialog.setTextTitle(
                            resources.getString(
                                com.ue.projects.framework.library.R.string.mensaje_titulo_error_generico,
                            ),
                        )
                        dialog.setText(
                            resources.getString(
                                com.ue.projects.framework.library.R.string.mensaje_error_generico,
                            ),
                        )
                        dialog.show()
                    }
                },
            )
        }
    }

    fun goToFragment(
        fragment: Fragment?,
        tag: String?,
    ) {
        // This public variant always adds the transaction to the back stack, then lets subclasses
        // update the menu for the new fragment.
        goToFragment(fragment, tag, false)
        checkForUpdateMenuItem(fragment)
    }

    protected fun goToFragment(
        fragment: Fragment?,
        tag: String?,
        fromMenu: Boolean = false,
    ) {
        val fragmentManager = supportFragmentManager
        // Forward navigation uses the library slide animations, and the Android slide animations
        // play when this transaction is popped.
        val fragmentTransaction =
            fragmentManager
                .beginTransaction()
                .setCustomAnimations(
                    com.ue.projects.framework.library.R.anim.fragment_slide_right_in,
                    com.ue.projects.framework.library.R.anim.fragment_slide_left_out,
                    android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right,
                )
        // replace removes whatever fragment is in the registration container; fragment must be
        // non-null here.
        fragmentTransaction.replace(
            com.ue.projects.framework.library.R.id.frameLayoutUERegistro,
            fragment!!,
            tag,
        )
        // A screen opened from the menu is not added to the back stack, so popBackStack cannot
        // return to it.
        if (!fromMenu) {
            fragmentTransaction.addToBackStack(tag)
        }
        // commit only schedules the transaction, so the container still holds the old fragment
        // until it runs.
        fragmentTransaction.commit()
    }

    /**
     * Builds a new map on every read. The Cookie header uses the data interface's cookie string
     * when it is non-empty, otherwise a REGMUNDO cookie made from the login token.
     */
    protected val cookiesMap: Map<String, String>
        get() {
            val map: MutableMap<String, String> = LinkedHashMap()
            var cookies: String? = UERegistroManager.getInstance().dataInterface?.cookies
            if (cookies != null && !TextUtils.isEmpty(cookies)) {
                map["Cookie"] = cookies
            } else {
                val ssoCookie = UERegistroManager.getInstance().getTokenLogin(this)
                cookies = "REGMUNDO=" + ssoCookie + "; path=/; domain=.portal.example;"
                map["Cookie"] = cookies
            }
            return map
        }
}
