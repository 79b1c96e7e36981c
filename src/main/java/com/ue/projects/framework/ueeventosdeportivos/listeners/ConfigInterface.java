package com.ue.projects.framework.ueeventosdeportivos.listeners;

/**
 * Configuración que la app da al módulo de eventos deportivos.
 */
public interface ConfigInterface {

    String getLanguage();
}
