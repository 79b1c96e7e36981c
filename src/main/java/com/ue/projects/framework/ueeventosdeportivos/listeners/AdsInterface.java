package com.ue.projects.framework.ueeventosdeportivos.listeners;

/**
 * Publicidad que la app da al módulo de eventos deportivos.
 */
public interface AdsInterface {
}
