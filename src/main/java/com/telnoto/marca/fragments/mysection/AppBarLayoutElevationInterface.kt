/*
 * Lets a page ask its host to raise or flatten the app bar.
 */
package com.telnoto.marca.fragments.mysection

interface AppBarLayoutElevationInterface {
    fun setAppBarLayoutElevation(elevation: Boolean)
}
