package com.ue.projects.framework.ueeventosdeportivos.listeners;

/**
 * Clic en un enlace de la agenda.
 */
public interface UEAgendaEnlaceClickListener {

    void onEnlaceClickListener(String nombreEnlace, String idParent, String idTab);
}
