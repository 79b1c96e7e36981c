/*
 * Enumerates analytics events, each carrying an event name and, optionally, an attribute key and
 * value that callers read through the getters or the public fields.
 */
package com.telnoto.marca.stats;

public enum FabricEvent {
    MAIN_MENU_BUTTON("menu_area_usuario", "type", "v6"),
    SWIPE_NOTICIAS("swipe_noticias", "type", "v6"),
    APUESTA_MARCADOR("apuestaMarcador"),
    APUESTA_DIRECTO("apuestaDirecto"),
    APUESTA_AGENDA("apuestaAgenda"),
    LISTADO_DIRECTOS_YES("listadoDirectos", "yes"),
    LISTADO_DIRECTOS_NO("listadoDirectos", "no"),
    WIDGET_OPTA_OPEN("widget-opta-abrir"),
    WIDGET_OPTA_CLOSE("widget-opta-cerrar");

    public String name;
    public String attribute;
    public String value;

    /**
     * Name-only events leave both attribute and value null.
     */
    FabricEvent(String name) {
        this.name = name;
        this.attribute = null;
        this.value = null;
    }

    /**
     * Used by the two listadoDirectos entries, which share one name and differ only in the
     * attribute, so value stays null.
     */
    FabricEvent(String name, String attribute) {
        this.name = name;
        this.attribute = attribute;
        this.value = null;
    }

    FabricEvent(String name, String attribute, String value) {
        this.name = name;
        this.attribute = attribute;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getAttribute() {
        return attribute;
    }

    public String getValue() {
        return value;
    }

}
