/*
 * Newsletter hooks: whether editing should be checked, and update-finished notice.
 */
package com.ue.projects.framework.ueregistro.listener

interface NewsletterInterface {
    fun checkToEditNewsletter(): Boolean
    fun onUpdateNewslettersCompleted()
}
