package com.telnoto.marca.holders.resultados.tenis;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.competiciones.Fase;

/**
 * Click on a tennis round
 */
public interface OnRondaTenisClickListener {

    void onRondaClick(Fase phase);

}
