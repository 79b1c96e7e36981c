package com.ue.projects.framework.ueeventosdeportivos.listeners;

/**
 * Aviso de que el fragment pasa a ser visible para el usuario.
 */
public interface UEAgendaVisibleHintListener {

    void fragmentIsVisibleToUser();
}
