/*
 * Receives the result of ParseCompetitionPhaseTask for ResultTennisRoundsFragment. On success it
 * stores the phases, hides the gender tabs when the competition has no genders, repopulates the
 * list and stops the refresh spinner. Otherwise it shows the error view.
 */
package com.telnoto.marca.fragments.marcadores

import android.view.View

import com.telnoto.marca.parserstasks.ParseCompetitionPhaseTask
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionFases

class PhasesParseFinishListener(private var fragment: ResultTennisRoundsFragment?) : ParseCompetitionPhaseTask.OnFinishParsePhases {

    override fun onFinish(result: CompeticionFases?) {
        // A null result and a fragment that is no longer added both lead to the error view.
        if (fragment?.isAdded == true && result != null) {
            fragment?.mCompetitionPhases = result
            if (fragment?.mCompetitionPhases?.hasGenero == false) {
                fragment?.mSegmented?.visibility = View.GONE
            }
            fragment?.populate()
            if (fragment?.refreshContainer != null) {
                fragment?.refreshContainer?.postDelayed({ fragment?.refreshContainer?.isRefreshing = false }, 500)
            }
        } else {
            fragment?.showErrorView()
        }
    }
}
