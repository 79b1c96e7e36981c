package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas;

/**
 * Cabecera de la narración con el árbitro o los redactores y su color de fondo.
 */
public class ArbitroVista {

    protected String titulo;
    protected int colorBackground;

    public ArbitroVista(String titulo, int colorBackground) {
        this.titulo = titulo;
        this.colorBackground = colorBackground;
    }

    public String getTitulo() {
        return titulo;
    }

    public int getColorBackground() {
        return colorBackground;
    }
}
