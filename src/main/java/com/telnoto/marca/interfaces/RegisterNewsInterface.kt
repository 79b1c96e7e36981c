/*
 * Asks a host to open login, optionally at account creation, with or without an origin string.
 */
package com.telnoto.marca.interfaces

interface RegisterNewsInterface {
    fun goToLogin(goToCreateAccount: Boolean)

    fun goToLogin(goToCreateAccount: Boolean, origen: String)
}
