package com.telnoto.marca.notifications

/**
 * Told when the messaging token request has completed.
 */
fun interface MessagingCallback {
    fun onComplete()
}
