/*
 * Immutable holder of a notification service's id, name and category, set once in the constructor
 * and only read through getters afterwards.
 */
package com.telnoto.marca.datatypes.ajustes;

/**
 * One notification service of the services file: id, name and category.
 */
public class NotificationGraph {

    private final String id;
    private final String nombre;
    private final String categoria;

    /**
     * Values are stored exactly as passed, and nulls are kept without any check.
     */
    public NotificationGraph(String id, String nombre, String categoria) {
        this.id = id;
        this.nombre = nombre;
        this.categoria = categoria;
    }

    public String getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public String getCategoria() {
        return categoria;
    }
}
