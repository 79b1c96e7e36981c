package com.ue.projects.framework.ueeventosdeportivos.fragments

import androidx.fragment.app.Fragment

/**
 * Base of the sports events fragments: fragmentIsVisibleToUser runs each time the fragment is
 * resumed, which is when a pager shows it.
 */
open class UEDeportivosBaseFragment : Fragment() {

    override fun onResume() {
        super.onResume()
        fragmentIsVisibleToUser()
    }

    open fun fragmentIsVisibleToUser() {}
}
