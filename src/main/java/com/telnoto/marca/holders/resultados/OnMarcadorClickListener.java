package com.telnoto.marca.holders.resultados;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.CompeticionVista;

/**
 * Click on a competition row of the scoreboard.
 */
public interface OnMarcadorClickListener {

    void onCompeticionClick(CompeticionVista competicionVista, String idAnalitica);

}
