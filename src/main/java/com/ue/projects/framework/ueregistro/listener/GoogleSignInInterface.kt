/*
 * Callbacks for starting Google sign-in and signing the user out.
 */
package com.ue.projects.framework.ueregistro.listener

interface GoogleSignInInterface {
    fun onGoogleSignInClicked()
    fun googleSingOut()
}
