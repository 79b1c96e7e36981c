package com.ue.projects.framework.ueregistro.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.ue.projects.framework.library.R

/**
 * Login page of the tabs: a frameLayoutLogin container whose child fragments go from the mail
 * step (FragmentTabLoginMail) to the password step (FragmentTabLoginPassword).
 */
class FragmentTabLogin : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FrameLayout(inflater.context).apply { id = R.id.frameLayoutLogin }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.frameLayoutLogin, FragmentTabLoginMail.getInstance(), FragmentTabLoginMail.TAG)
                .commit()
        }
    }

    companion object {
        fun getInstance(): FragmentTabLogin = FragmentTabLogin()
    }
}
