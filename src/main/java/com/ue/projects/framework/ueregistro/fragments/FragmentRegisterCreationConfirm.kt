/*
 * Confirmation screen shown after an account is created. Its only action is the continue button,
 * which closes the hosting activity with RESULT_OK so the caller receives success.
 */
package com.ue.projects.framework.ueregistro.fragments

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.ue.projects.framework.library.R

class FragmentRegisterCreationConfirm : UeRegisterBaseFragment() {

    private var btnContinue: Button? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_register_confirmation_creation, container, false)

        btnContinue = rootView.findViewById(R.id.ue_register_confirm__btn_continue)

        // The result is set before finish so it is what the caller gets back. While the fragment
        // is detached, activity is null and the click does nothing.
        btnContinue?.setOnClickListener {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }

        return rootView
    }

    companion object {
        const val TAG = "FragmentRegConfirm"

        fun getInstance(): FragmentRegisterCreationConfirm {
            return FragmentRegisterCreationConfirm()
        }
    }
}
