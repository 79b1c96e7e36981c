/*
 * Extends UETracker with one call that reports a link and its content type.
 */
package com.ue.projects.framework.ueanalitica.manager

interface UELinkTracker: UETracker {
    fun trackLink(link: String?, contentType: String?)
}
