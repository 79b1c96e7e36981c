package com.telnoto.marca.holders.directos;

/**
 * Asks the host of a live event to refresh its data.
 */
public interface OnDirectoRefreshListener {

    void onDirectoRefresh();

}
