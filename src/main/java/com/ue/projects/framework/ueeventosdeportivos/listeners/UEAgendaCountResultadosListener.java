package com.ue.projects.framework.ueeventosdeportivos.listeners;

/**
 * Recibe el número de eventos en directo.
 */
public interface UEAgendaCountResultadosListener {

    void updateCountResultadosEnDirecto(int count);
}
