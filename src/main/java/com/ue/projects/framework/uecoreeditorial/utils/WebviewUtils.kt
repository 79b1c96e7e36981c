package com.ue.projects.framework.uecoreeditorial.utils

import android.content.Context
import android.net.Uri

object WebviewUtils {

    /**
     * Method to handle the change between ChromeCustomTab and embedded WebView
     * depending on the URL host mainly.
     *
     * Considering that some link can be opened in our embedded WebView.
     *
     * This method returns true if the URL has been handled by one of the callbacks
     */
    fun checkExternalUrl(context: Context?,
                         urlToOpen: String,
                         urlMenuItem: String?,
                         allowOtherHost: Boolean = false,
                         onWebOpen: () -> Unit,
                         onChromeCustomTabOpen: () -> Unit): Boolean {

        // Links that have to be opened in the embedded WebView
        if (context != null && Utils.checkLinkEmbeddedWebViewExternally(context, urlToOpen)) {
            // Embedded-WebView links win over the host check, even when allowOtherHost is true. A
            // null context skips this check.
            onWebOpen()
            return true
        }

        if (!allowOtherHost && !urlContainsMenuItemHost(urlToOpen, urlMenuItem)) {
            onChromeCustomTabOpen()
            return true
        }

        // False means neither callback ran and the caller opens the URL itself.
        return false
    }

    /**
     * Method to know if the URL contains the host of the menu item URL
     */
    private fun urlContainsMenuItemHost(url: String, currentUrl: String?): Boolean {
        currentUrl?.let {
            if (it.isNotBlank()) {
                val currentHost = getHost(it)
                return if (currentHost != null && currentHost.isNotBlank()) {
                    // This compares the URL's host with the menu host, subdomains included. A null or
                    // blank menu URL or host yields false, which sends the link to a Custom Tab.
                    getHost(url)?.let { host -> host == currentHost || host.endsWith(".$currentHost") } ?: false
                } else {
                    false
                }
            }
        } ?: return false

        return false
    }

    /**
     * Get the host of a given URL
     */
    private fun getHost(url: String): String? {
        return Uri.parse(url).host
    }

}
