/*
 * Mutable holder for one sponsor's sponsored news label, set field by field. Image, background and
 * height each come in a normal and a large variant, and callers choose between them. The getters
 * return exactly what was set: null or 0 until then.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.datatypes;

/**
 * Sponsored news label of a sponsor ("noticias_patrocinadas"): small and large image, background and height, link, and whether it is on.
 */
public class UEAdNoticia {
    private String patrocinador;
    private String imagenUrl;
    private String imagenUrlLarge;
    private String background;
    private String backgroundLarge;
    private String urlLink;
    /**
     * height and heightLarge are independent of each other; each stays 0 until set, and no
     * conversion is done here.
     */
    private int height;
    private int heightLarge;
    /**
     * Defaults to false, so the label counts as off until setActivado(true) is called.
     */
    private boolean activado;

    public String getPatrocinador() {
        return patrocinador;
    }

    public void setPatrocinador(String patrocinador) {
        this.patrocinador = patrocinador;
    }

    public String getImagenUrl() {
        return imagenUrl;
    }

    public void setImagenUrl(String imagenUrl) {
        this.imagenUrl = imagenUrl;
    }

    public String getImagenUrlLarge() {
        return imagenUrlLarge;
    }

    public void setImagenUrlLarge(String imagenUrlLarge) {
        this.imagenUrlLarge = imagenUrlLarge;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getBackgroundLarge() {
        return backgroundLarge;
    }

    public void setBackgroundLarge(String backgroundLarge) {
        this.backgroundLarge = backgroundLarge;
    }

    public String getUrlLink() {
        return urlLink;
    }

    public void setUrlLink(String urlLink) {
        this.urlLink = urlLink;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeightLarge() {
        return heightLarge;
    }

    public void setHeightLarge(int heightLarge) {
        this.heightLarge = heightLarge;
    }

    public void setActivado(boolean activado) {
        this.activado = activado;
    }
}
