/*
 * Callbacks for starting Microsoft sign-in and signing the user out.
 */
package com.ue.projects.framework.ueregistro.listener

interface MicrosoftSignInInterface {
    fun onMicrosoftSignInClicked()
    fun onMicrosoftSingOut()
}
