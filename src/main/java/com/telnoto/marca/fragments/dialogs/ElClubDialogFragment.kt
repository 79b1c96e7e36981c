/*
 * Shows the club welcome popup, whose texts and buttons depend on whether the user is logged in
 * when the view is created. onCreateView styles the window, wires the buttons to navigation calls
 * on a MainContainerActivity host, logs an impression and click events, and stores two flags
 * marking the popup as shown. onResume then stretches the window to full width.
 */
package com.telnoto.marca.fragments.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.telnoto.marca.R
import com.telnoto.marca.activities.MainContainerActivity
import com.telnoto.marca.stats.StatsTracker
import com.ue.projects.framework.uecoreeditorial.utils.PersistentData
import com.ue.projects.framework.ueregistro.UERegistroManager

private const val CLUB_MARCA_ID_MENU = "club-marca"

class ElClubDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Window background and no-title are set before inflating, since a window feature request
        // has to come before content is added.
        dialog?.also { dialog ->
            dialog.window?.also {
                it.setBackgroundDrawableResource(R.drawable.dialog_fragment_elclub_bg)
                it.requestFeature(Window.FEATURE_NO_TITLE)

            }
        }
        val view = inflater.inflate(R.layout.dialog_fragment_el_club_welcome, container)
        // Login state is read once here; the click handlers use this snapshot, so logging in while
        // the popup is open does not change which branch runs.
        val isLogado = UERegistroManager.getInstance().isUsuarioLogado(context)

        StatsTracker.trackClubMARCAEvent(context, "popup_club marca", "impression_event")

        view.findViewById<View>(R.id.close_btn).setOnClickListener { dismiss() }
        val alreadyMember = view.findViewById<View>(R.id.text_ya_soy_socio)
        val iniciarSesion = view.findViewById<View>(R.id.club_iniciar_sesion_btn)
        iniciarSesion.setOnClickListener {
            StatsTracker.trackClubMARCAEvent(context, "inicia sesion_popup club marca", "click_event")
            (activity as? MainContainerActivity)?.goToLogin(false, "popup_club marca")
        }
        val becomeMember = view.findViewById<Button>(R.id.club_hazte_socio_btn)
        becomeMember.setOnClickListener {
            // A logged-in user goes to the club menu and the popup closes; otherwise the login
            // screen opens with true as first argument, unlike the login button's false, and the
            // popup stays open.
            if (isLogado) {
                (activity as? MainContainerActivity)?.navigateToMenu(CLUB_MARCA_ID_MENU, CLUB_MARCA_ID_MENU, "")
                dismiss()
            } else {
                (activity as? MainContainerActivity)?.goToLogin(true, "popup_club marca")
            }
            val eventName = (if (isLogado) "ver mas_popup club marca" else "hazte socio_popup club marca")
            StatsTracker.trackClubMARCAEvent(context, eventName, "click_event")
        }
        // Logged-in users see neither the already-member text nor the login button, only the main
        // button with the details label.
        val visibility = when {
            isLogado -> View.GONE
            else -> View.VISIBLE
        }
        alreadyMember.visibility = visibility
        iniciarSesion.visibility = visibility
        becomeMember.setText(if (isLogado) R.string.mas_detalles_club_marca_btn else R.string.hazte_socio_club_marca_btn)
        // Both flags are written on every view creation, so the popup counts as shown even if
        // closed at once.
        PersistentData.setBool(activity, "nnWelcomeAppV8_Shown", true)

        PersistentData.setBool(activity, "nnPopUpClubShown", true)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Needs the dialog and its window to exist, otherwise the !! throws; applied again on
        // every resume.
        val params = dialog!!.window!!.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog!!.window!!.attributes = params
    }

    override fun onDestroyView() {
        dialog?.setOnDismissListener(null)
        super.onDestroyView()
    }

    companion object {

        const val TAG = "ElClubDialogFragment"

        const val POPUP_M_CLUB = "popup_marcaclub"

        @JvmStatic
        fun newInstance(): ElClubDialogFragment {
            return ElClubDialogFragment()
        }
    }
}
