/*
 * Callback asking the receiver to scroll back to the top.
 */
package com.telnoto.marca.interfaces

interface ScrollToTopListener {
    fun scrollToTop()
}
