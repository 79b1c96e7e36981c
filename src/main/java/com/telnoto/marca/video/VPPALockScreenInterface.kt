/*
 * Contract exposing only onDestroy, so owners can tear implementations down uniformly.
 */
package com.telnoto.marca.video

interface VPPALockScreenInterface {
    fun onDestroy()
}
