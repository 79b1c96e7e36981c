/*
 * Wraps a single ElementoMultimediaVista as the only field of a Gson-mapped object, with a plain
 * getter and setter.
 */
package com.telnoto.marca.model.news;

import com.google.gson.annotations.Expose;

public class CanalVista {

    @Expose
    private ElementoMultimediaVista elementoMultimediaVista;

    /**
     * 
     * @return
     *     The elementoMultimediaVista
     */
    public ElementoMultimediaVista getElementoMultimediaVista() {
        return elementoMultimediaVista;
    }

    /**
     * 
     * @param elementoMultimediaVista
     *     The elementoMultimediaVista
     */
    public void setElementoMultimediaVista(ElementoMultimediaVista elementoMultimediaVista) {
        this.elementoMultimediaVista = elementoMultimediaVista;
    }

}
