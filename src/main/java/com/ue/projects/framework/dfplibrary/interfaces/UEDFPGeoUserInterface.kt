/*
 * Contract for supplying a user's country code as a string.
 */
package com.ue.projects.framework.dfplibrary.interfaces

interface UEDFPGeoUserInterface {
    fun geCountryCode(): String
}
