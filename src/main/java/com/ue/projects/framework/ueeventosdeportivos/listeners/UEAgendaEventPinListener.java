package com.ue.projects.framework.ueeventosdeportivos.listeners;

import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.EventoDeportivo;

/**
 * Anclado de eventos de la agenda: si se puede anclar, si está anclado y el clic en el ancla (devuelve el nuevo estado).
 */
public interface UEAgendaEventPinListener {

    boolean onPinClickListener(EventoDeportivo event);

    boolean checkEventIsPinned(EventoDeportivo event);

    boolean checkEventPinIsVisible(EventoDeportivo event);
}
