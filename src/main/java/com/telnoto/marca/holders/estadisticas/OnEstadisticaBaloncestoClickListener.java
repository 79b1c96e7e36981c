package com.telnoto.marca.holders.estadisticas;

/**
 * Click on a player's basketball stat row, to open or close its extra stats.
 */
public interface OnEstadisticaBaloncestoClickListener {

    void onEstadisticaBaloncestoClick(int section, boolean isEquipoLocal);

}
