package com.ue.projects.framework.ueeventosdeportivos.listeners;

/**
 * Recibe la respuesta de una petición de texto.
 */
public interface RequestListener {

    void onSuccess(String json);

    void onError(String message);
}
