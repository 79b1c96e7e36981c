package com.telnoto.marca.fragments.marcadores

import androidx.fragment.app.Fragment
import com.ue.projects.framework.uemenu.datatypes.MenuItem

/**
 * Older name of ResultTennisRoundsFragment, kept for ResultadosDetailActivity.
 */
object ResultadosTenisRondasFragment {
    @JvmStatic
    fun newInstance(menuItem: MenuItem?): Fragment = ResultTennisRoundsFragment.newInstance(menuItem)

    /**
     * The older host's listener; the rounds fragment reaches it through OnResultInteractionListener.
     */
    interface OnResultadosInteractionListener : ResultTennisRoundsFragment.OnResultInteractionListener {
        fun onResultadosFragmentAttached(item: MenuItem?)

        override fun onResultFragmentAttached(menuItem: MenuItem?) = onResultadosFragmentAttached(menuItem)
    }
}
