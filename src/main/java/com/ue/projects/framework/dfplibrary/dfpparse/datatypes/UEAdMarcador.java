/*
 * Mutable holder for one sport's sponsored scoreboard, filled field by field through setters.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.datatypes;

/**
 * Sponsored scoreboard of a sport ("marcadores_patrocinados"): image, link, height and whether it is on.
 */
public class UEAdMarcador {
    private String deporte;
    private String imagenUrl;
    private String urlLink;
    private int height;
    /**
     * Defaults to false, so the scoreboard counts as off until setActivado(true) is called.
     */
    private boolean activado;

    public String getDeporte() {
        return deporte;
    }

    public void setDeporte(String deporte) {
        this.deporte = deporte;
    }

    public void setImagenUrl(String imagenUrl) {
        this.imagenUrl = imagenUrl;
    }

    public void setUrlLink(String urlLink) {
        this.urlLink = urlLink;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setActivado(boolean activado) {
        this.activado = activado;
    }
}
