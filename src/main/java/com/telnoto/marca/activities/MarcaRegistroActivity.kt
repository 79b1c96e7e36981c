/*
 * Adapts the registration screen to onboarding: when the caller is OnBoardingActivity, the close
 * button reads as skip and asks for confirmation before leaving. The caller's class name is
 * captured in onCreate and read later by the close-button listener.
 */
package com.telnoto.marca.activities

import android.os.Bundle
import android.widget.Button

import com.telnoto.marca.R
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.ueregistro.activity.RegistroActivity

class MarcaRegistroActivity : RegistroActivity() {
    private var callingClassName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The also call stores the caller's class name while comparing it; callingActivity is set
        // only for launches made for a result, so otherwise callingClassName stays null and the
        // close button goes straight to callOnBack.
        if (callingActivity?.className.also { callingClassName = it } == OnBoardingActivity::class.java.name) {
            (btnCloseLogin as? Button)?.setText(getString(R.string.skip))
        }
    }

    override fun updateVisibilityBtnCloseLogin() {
        super.updateVisibilityBtnCloseLogin()
        // Set after the super call, so this listener is the one left on the button.
        btnCloseLogin?.setOnClickListener {
            if (callingClassName == OnBoardingActivity::class.java.name) {
                Utils.showDialog(this,
                    R.string.question_no_login,
                    R.string.question_no_login_desc,
                    R.string.yes_sure,
                    { callOnBack() },
                    R.string.cancel,
                    null
                )
            } else {
                callOnBack()
            }

        }
    }

    override fun getMicrosoftAuthConfigSingleAccount(): Int {
        return super.getMicrosoftAuthConfigSingleAccount()
    }
}
