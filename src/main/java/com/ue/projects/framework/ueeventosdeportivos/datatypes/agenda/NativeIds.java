package com.ue.projects.framework.ueeventosdeportivos.datatypes.agenda;

/**
 * Enlace de un torneo de la agenda a una sección de la app: nombre, id y padre.
 */
public class NativeIds {

    protected String id;
    protected String name;
    protected String idParent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdParent() {
        return idParent;
    }

    public void setIdParent(String idParent) {
        this.idParent = idParent;
    }
}
