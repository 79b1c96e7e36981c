package com.ue.projects.framework.ueregistro.listener

import androidx.fragment.app.Fragment

interface ApplicationInterface {
    val elClubFragment: Fragment
    val elClubTitle: String
    val isElClubEnabled: Boolean
    /**
     * Defaults to true, so newsletters stay available unless overridden.
     */
    fun areNewslettersAvailable(): Boolean {
        return true
    }

    fun openElClubActivity(): Boolean
}
