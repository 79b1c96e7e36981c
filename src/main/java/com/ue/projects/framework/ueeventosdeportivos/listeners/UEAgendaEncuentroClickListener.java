package com.ue.projects.framework.ueeventosdeportivos.listeners;

/**
 * Clics en un evento de la agenda, en sus cuotas y en sus enlaces.
 */
public interface UEAgendaEncuentroClickListener extends UEAgendaEnlaceClickListener {

    void onEventClickListener(String name, String competition, String local, String visit, String url,
                              String urlChronicle, String urlPreview, Integer sportEventUnify, String eventId);

    void onCuotaClickListener(String competitionName, String local, String visit, String url);
}
