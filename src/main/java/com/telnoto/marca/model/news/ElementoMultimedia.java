/*
 * Holds one video's fields as read by Gson. With @Expose on every field, a Gson set up to require
 * the annotation still fills all of them, and a field missing from the JSON stays null. It has
 * getters only.
 */
package com.telnoto.marca.model.news;

import com.google.gson.annotations.Expose;

/**
 * Gson model of one video of a channel.
 */
public class ElementoMultimedia {

    @Expose
    private String titular;
    @Expose
    private String texto;
    @Expose
    private String autor;
    @Expose
    private String url;
    @Expose
    private String urlImagen;
    @Expose
    private String fecha;
    @Expose
    private String enlace;

    public String getTitular() {
        return titular;
    }

    public String getTexto() {
        return texto;
    }

    public String getAutor() {
        return autor;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlImagen() {
        return urlImagen;
    }

    public String getFecha() {
        return fecha;
    }

    public String getEnlace() {
        return enlace;
    }
}
