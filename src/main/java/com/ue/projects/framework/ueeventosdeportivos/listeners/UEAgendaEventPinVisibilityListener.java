package com.ue.projects.framework.ueeventosdeportivos.listeners;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo;

/**
 * Decide si un evento de la agenda muestra el ancla.
 */
public interface UEAgendaEventPinVisibilityListener {

    boolean checkEventPinIsVisible(EventoDeportivo event);
}
