/*
 * Single-method callback interface; onAccepted takes no arguments and returns nothing.
 */
package com.telnoto.marca.video

interface VPPALockActionListener {
    fun onAccepted()
}
