package com.ue.projects.framework.ueeventosdeportivos.listeners;

/**
 * Da el ancho disponible para el calendario.
 */
public interface UECalendarioDimensListener {

    int getCalendarioWidth();
}
