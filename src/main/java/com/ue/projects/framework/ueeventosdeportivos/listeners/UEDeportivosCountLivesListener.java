package com.ue.projects.framework.ueeventosdeportivos.listeners;

/**
 * Pide cargar el número de eventos en directo.
 */
public interface UEDeportivosCountLivesListener {

    void loadResultCount();
}
