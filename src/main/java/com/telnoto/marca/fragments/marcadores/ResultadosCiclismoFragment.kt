/*
 * Forwards newInstance, with the menu item and autoload flag unchanged, to ResultsCyclingFragment.
 */
package com.telnoto.marca.fragments.marcadores

import androidx.fragment.app.Fragment
import com.ue.projects.framework.uemenu.datatypes.MenuItem

/**
 * Older name of ResultsCyclingFragment, kept for ResultadosDetailActivity.
 */
object ResultadosCiclismoFragment {
    /**
     * Lets Java call newInstance on the class directly, without INSTANCE.
     */
    @JvmStatic
    fun newInstance(menuItem: MenuItem?, autoload: Boolean): Fragment = ResultsCyclingFragment.newInstance(menuItem, autoload)
}
