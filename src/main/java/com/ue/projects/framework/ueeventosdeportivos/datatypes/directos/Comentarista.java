package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos;

/**
 * Narrador de un directo: nombre, rol y posición en la cabecera de la narración.
 */
public class Comentarista {

    protected String name;
    protected String rol;
    protected int position;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRol() {
        return rol;
    }

    public void setRol(String rol) {
        this.rol = rol;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
