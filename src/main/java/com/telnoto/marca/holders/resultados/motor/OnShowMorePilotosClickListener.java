package com.telnoto.marca.holders.resultados.motor;

/**
 * Interface for showing more drivers of a grand prix
 */
public interface OnShowMorePilotosClickListener {

    void onShowMorePilotosClick(int position, int positionAdapter);

}
