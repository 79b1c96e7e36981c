/*
 * Refreshes the stored team after MyTeamFragment downloads the full team list. The JSON is parsed
 * into competition groups, their teams are merged, and the stored team is looked up and passed
 * back to the fragment, either as a fresh selection or as a prompt to choose again.
 */
package com.telnoto.marca.fragments.myteam

import com.telnoto.marca.parser.equipos.EquiposParser
import com.telnoto.marca.parserstasks.ParseDataTask
import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.CompeticionEquipos
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.competidores.Competidor

class TeamsParseListener(private val fragment: MyTeamFragment, private val json: String) : ParseDataTask.OnParseTaskListener<List<CompeticionEquipos>?> {


    /**
     * Parses the JSON given to the constructor. The data argument is not used.
     */
    override fun parseJson(data: String?): List<CompeticionEquipos> {
            return EquiposParser.getInstance(EquiposParser.TypeService.JSON)
                .parseEquiposList(json)
    }

    override fun onFinish(result: List<CompeticionEquipos>?) {
        // Acts only while the fragment is still added and the result has exactly two competition
        // groups. Any other count is ignored.
        if (fragment.isAdded && result != null && result.size == 2) {
            val listEquipos = ArrayList<Competidor>()

            for (equipos in result) {
                listEquipos.addAll(equipos.equipos)
            }

            if (listEquipos.isNotEmpty()) {
                // Match the stored team by its news URL, falling back to its id
                var newTeam = listEquipos.firstOrNull { it.noticiasUrl == fragment.mMyTeam?.noticiasUrl }
                if (newTeam == null) {
                    newTeam = listEquipos.firstOrNull { it.id == fragment.mMyTeam?.id }
                }

                // A match is saved as the newly selected team. With no match the user is sent to
                // the picker.
                if (newTeam != null) {
                    fragment.onEquipoSelected(newTeam)
                } else {
                    fragment.showEditTeams()
                }
            }
        }
    }
}
