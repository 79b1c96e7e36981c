package com.telnoto.marca.holders.directos;

/**
 * Click on a live event of the list.
 */
public interface OnDirectosClickListener {

    void onDirectoClick(String idEvento, String nombreCompeticion, int tipoDeporte);

}
