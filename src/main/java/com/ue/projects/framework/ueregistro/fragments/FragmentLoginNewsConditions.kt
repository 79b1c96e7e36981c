/*
 * A fragment that asks the user to accept new conditions, optionally with a mobile number, and
 * passes the outcome to the hosting RegistroActivity's goLoginAction. getInstance packs the
 * migrate mode, the phone requirement and the credentials into arguments. onCreateView reads them
 * to show or hide the phone field and to wire the cancel and accept buttons. Mode A lets the user
 * cancel through an alert, and mode B hides cancel. Accept checks phone presence, checkbox state
 * and the format of 0034-prefixed numbers before calling goLoginAction with true.
 */
package com.ue.projects.framework.ueregistro.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.ue.projects.framework.library.R
import com.ue.projects.framework.uecomponents.component.UEDialogModal
import com.ue.projects.framework.uecomponents.component.UEListCheckBoxLayout
import com.ue.projects.framework.uecomponents.view.UEEditMobileLayout
import com.ue.projects.framework.ueregistro.activity.RegistroActivity
import com.ue.projects.framework.ueregistro.utils.UtilUERegistro

class FragmentLoginNewsConditions : UeRegisterBaseFragment() {

    /**
     * These views are looked up in onCreateView and stay null until then, so every use goes
     * through safe calls.
     */
    private var etMobile: UEEditMobileLayout? = null
    private var checkBoxList: UEListCheckBoxLayout? = null
    private var btnBecauseUniqueRegister: Button? = null
    private var btnCancel: Button? = null
    private var btnAccept: Button? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View?
        view = inflater.inflate(R.layout.fragment_login_new_conditions, container, false)
        etMobile = view.findViewById(R.id.ue_login_conditions__et__phone)
        checkBoxList = view.findViewById(R.id.ue_login_conditions__checks__terms)
        btnBecauseUniqueRegister = view.findViewById(R.id.ue_login_conditions__btn__i_require_phone)
        btnCancel = view.findViewById(R.id.ue_login_conditions__btn__cancel)
        btnAccept = view.findViewById(R.id.ue_login_conditions__btn__accept)

        // The host is cast to RegistroActivity?, so a host of another type throws
        // ClassCastException here.
        UtilUERegistro.configuraBotonesLegal(activity as RegistroActivity?, view)

        checkBoxList?.setTextHead(
            getString(
                R.string.accept_condictions_of,
                UtilUERegistro.obtenerNombrePortal()
            )
        )

        // The phone field and its explanation button are shown only when the flag is present and
        // true; a missing or false flag hides both.
        if (arguments?.containsKey(ARG_REQUIRE_TLF) == true) {
            if (arguments?.getBoolean(ARG_REQUIRE_TLF) == true) {
                etMobile?.visibility = View.VISIBLE
                btnBecauseUniqueRegister?.visibility = View.VISIBLE
                btnBecauseUniqueRegister?.setOnClickListener {
                    val modal = UEDialogModal(activity)
                    modal.setTextTitle(resources.getString(R.string.mensaje_titulo_porque_pedir_telefono))
                    modal.setText(resources.getString(R.string.menaje_porque_pedir_telefono))
                    modal.show()
                }
            } else {
                etMobile?.visibility = View.GONE
                btnBecauseUniqueRegister?.visibility = View.GONE
            }
        } else {
            etMobile?.visibility = View.GONE
            btnBecauseUniqueRegister?.visibility = View.GONE
        }
        // getInstance always stores this key, even as null, so fragments built through it always
        // get the accept listener. A null mode matches neither A nor B, which leaves cancel
        // visible but without a listener.
        if (arguments?.containsKey(ARG_MIGRATE) == true) {
            // se valida el periodo
            if (arguments?.getString(ARG_MIGRATE) == MIGRATE_A) {
                btnCancel?.setOnClickListener {
                    val modal = UEDialogModal(activity)
                    modal.setTextTitle(getString(R.string.alert_of_condiction))
                    modal.setText(getString(R.string.alert_of_condiction_desc))
                    // After the alert closes, the fragment is popped and goLoginAction runs with
                    // false, the stored credentials and the current phone text. Nothing happens if
                    // the host is not a RegistroActivity.
                    modal.setOnDismissListener {
                        if (activity is RegistroActivity) {
                            activity?.supportFragmentManager?.popBackStack()
                            (activity as RegistroActivity?)?.goLoginAction(
                                false,
                                arguments?.getString(ARG_EMAIL),
                                arguments?.getString(ARG_PASS),
                                etMobile?.getText() ?: ""
                            )
                        }
                    }
                    modal.show()

                }
            } else if (arguments?.getString(ARG_MIGRATE) == MIGRATE_B) {
                btnCancel?.visibility = View.GONE
            }
            btnAccept?.setOnClickListener {
                val phone = etMobile?.getText()
                // An empty phone only blocks the tap while the field is visible. When the field is
                // hidden, the flow continues with an empty string.
                if (phone.isNullOrEmpty()) {
                    if (etMobile?.visibility == View.VISIBLE) {
                        etMobile?.error = getString(R.string.put_mobile_for_continue)
                        return@setOnClickListener
                    }
                }
                // Every option in the list must be checked; otherwise error text is set on the
                // list and the tap stops here.
                if (checkBoxList?.fullOptionsChecked() == false) {
                    checkBoxList?.setTextError(getString(R.string.accept_new_conditions))
                    return@setOnClickListener
                }
                // Despite its name, phoneLength holds the phone text itself. For example,
                // "0034-612345678" has 14 characters and starts with 0034-6, so it passes, while
                // "0034612345678" fails on length. Numbers without the 0034 prefix skip this check
                // entirely.
                val phoneLength = etMobile?.getText() ?: ""
                // Un móvil con prefijo 0034 debe empezar por 0034-6 o 0034-7 y tener 14 caracteres
                if (phoneLength.startsWith(ES_MOBILE) && (
                            phoneLength.length != 14 || (
                                    !phoneLength.startsWith(ES_MOBILE_6) &&
                                            !phoneLength.startsWith(ES_MOBILE_7)))) {
                    // On a format error the user stays on the screen and goLoginAction is not
                    // called.
                    etMobile?.error = getString(R.string.error_mobile)
                } else {
                    (activity as RegistroActivity?)?.goLoginAction(
                        true,
                        arguments?.getString(ARG_EMAIL),
                        arguments?.getString(ARG_PASS),
                        etMobile?.getText() ?: ""
                    )
                }
            }
        }
        return view
    }

    companion object {
        /**
         * These are the bundle keys written by getInstance and read back in onCreateView.
         */
        const val ARG_REQUIRE_TLF = "pedirTelefono"
        const val ARG_MIGRATE = "migracionPeriodo"
        const val ARG_EMAIL = "email"
        const val ARG_PASS = "password"
        const val ES_MOBILE = "0034"
        const val ES_MOBILE_6 = "0034-6"
        const val ES_MOBILE_7 = "0034-7"

        const val MIGRATE_A = "A"
        const val MIGRATE_B = "B"


        /**
         * All four arguments are stored, including null strings, so onCreateView finds every key
         * present.
         */
        @JvmStatic
        fun getInstance(
            periodMigrate: String?,
            requirePhone: Boolean,
            email: String?, password: String?
        ) :FragmentLoginNewsConditions {
            val fragment = FragmentLoginNewsConditions()
            val bundle = Bundle()
            bundle.putString(ARG_MIGRATE, periodMigrate)
            bundle.putBoolean(ARG_REQUIRE_TLF, requirePhone)
            bundle.putString(ARG_EMAIL, email)
            bundle.putString(ARG_PASS, password)
            fragment.arguments = bundle
            return fragment
        }
        const val TAG = "FragmentLoginNuevasCondiciones"

    }

}
