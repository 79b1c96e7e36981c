/*
 * Host-app hooks for the club screen and newsletters; newsletters count as available unless
 * overridden.
 */
package com.ue.projects.framework.ueregistro.listener

import androidx.fragment.app.Fragment

interface ApplicationInterface {
    fun getElClubFragment(): Fragment
    fun getElClubTitle(): String
    fun isElClubEnabled(): Boolean
    fun areNewslettersAvailable(): Boolean {
        return true
    }

    fun openElClubActivity(): Boolean
}
