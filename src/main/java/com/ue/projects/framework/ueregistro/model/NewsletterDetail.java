/*
 * A Serializable set of string fields describing one newsletter, including its order and two image
 * values, imagen and imagenDark. Newsletter puts this object into its parcel with
 * writeSerializable, so it must stay Serializable for that to work. orden, traduccion and tipo can
 * be set but have no getters.
 */
package com.ue.projects.framework.ueregistro.model;

import java.io.Serializable;

/**
 * Detalle de una newsletter leido de newsletters.json; id es el codigo de la newsletter.
 */
public class NewsletterDetail implements Serializable {

    /**
     * This id is a string, while Newsletter's codigo is an int. Matching the two needs a
     * conversion, for example String.valueOf(codigo).
     */
    private String id;
    private String orden;
    private String label;
    private String descripcion;
    private String traduccion;
    private String tipo;
    private String periodicidad;
    private String ejemplo;
    private String imagen;
    private String imagenDark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrden(String orden) {
        this.orden = orden;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public void setTraduccion(String traduccion) {
        this.traduccion = traduccion;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getPeriodicidad() {
        return periodicidad;
    }

    public void setPeriodicidad(String periodicidad) {
        this.periodicidad = periodicidad;
    }

    public String getEjemplo() {
        return ejemplo;
    }

    public void setEjemplo(String ejemplo) {
        this.ejemplo = ejemplo;
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public String getImagenDark() {
        return imagenDark;
    }

    public void setImagenDark(String imagenDark) {
        this.imagenDark = imagenDark;
    }
}
