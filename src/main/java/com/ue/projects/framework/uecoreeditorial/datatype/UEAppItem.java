/*
 * Keeps the seven strings given to the constructor and exposes each through a getter; nothing can
 * change them afterwards. None of the values is checked, so any of them may be null.
 */
package com.ue.projects.framework.uecoreeditorial.datatype;

/**
 * An app of the publisher listed in the apps screen.
 */
public class UEAppItem {
    private final String nombre, categoria, imagen, imagenDark, descripcion, precio, url;

    public UEAppItem(String nombre, String categoria, String imagen, String imagenDark, String descripcion, String precio, String url) {
        this.nombre = nombre;
        this.categoria = categoria;
        this.imagen = imagen;
        this.imagenDark = imagenDark;
        this.descripcion = descripcion;
        this.precio = precio;
        this.url = url;
    }

    public String getNombre() { return nombre; }

    public String getCategoria() { return categoria; }

    public String getImagen() { return imagen; }

    /**
     * The getter is named getImagen_dark, not getImagenDark, so callers must use exactly this
     * name.
     */
    public String getImagen_dark() { return imagenDark; }

    public String getDescripcion() { return descripcion; }

    public String getPrecio() { return precio; }

    public String getUrl() { return url; }
}
