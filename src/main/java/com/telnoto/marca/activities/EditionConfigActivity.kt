/*
 * Puts the edition picker in the layout's container view, which FragmentHostActivity fills and
 * pops, and titles the toolbar with the onboarding_select_edition string.
 */
package com.telnoto.marca.activities

import android.os.Bundle
import com.telnoto.marca.R
import com.telnoto.marca.fragments.ajustes.EditionConfigFragment

/**
 * Settings screen to pick the site edition (EditionConfigFragment).
 */
class EditionConfigActivity : FragmentHostActivity(R.id.container) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTittle(getString(R.string.onboarding_select_edition))
    }

    override fun createContentFragment() = EditionConfigFragment()

    override fun getMainLayout(): Int = R.layout.activity_servicios_notificaciones
}
