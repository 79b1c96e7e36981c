package com.ue.projects.framework.uecoreeditorial.interfaces

/**
 * An interface for accessing CMP (Consent Management Platform) data.
 *
 * This interface defines the contract for retrieving the consent string, which represents the user's
 * consent choices.
 */
interface CmpInterface {

    /**
     * Retrieves the consent string.
     *
     * @return The consent string, or `null` if it is not available.
     */
    fun getConsentString(): String?
}
