package com.telnoto.marca.model.news;

import com.google.gson.annotations.Expose;

/**
 * Gson wrapper of one video of a channel: the video and its thumbnail.
 */
public class ElementoMultimediaVista {

    @Expose
    private ElementoMultimedia elementoMultimedia;

    @Expose
    private String urlImagenMiniatura;

    public ElementoMultimedia getElementoMultimedia() {
        return elementoMultimedia;
    }

    public String getUrlImagenMiniatura() {
        return urlImagenMiniatura;
    }
}
