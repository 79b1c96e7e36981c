package com.ue.projects.framework.ueeventosdeportivos.listeners;

import android.widget.ImageView;

/**
 * Every method returns void, so results reach the caller only through the RequestListener or
 * ResultListener passed in. Image loads also fill the given ImageView directly.
 */
public interface ConnectionDataInterface {

    /**
     * Obtener el String de respuesta de las url
     *
     * @param url        url que hay que pedir los datos
     * @param dontUseApi Si es true no se añade el apiKey.
     * @param listener   RequestListener que recibe la respuesta.
     */
    void getStringRequest(String url, boolean dontUseApi, RequestListener listener);

    /**
     * Obtener la imagen desde la url dada
     *
     * @param url          url de la imagen a solicitar.
     * @param imageView    ImageView a rellenar.
     * @param defaultImage Imagen por defecto que queramos asignar si hay algún error cargando la imagen original.
     * @param listener     ResultListener implementado.
     */
    void loadImage(String url, ImageView imageView, int defaultImage, final ResultListener listener);

    /**
     * Obtener la imagen desde la url dada
     *
     * @param url       url de la imagen a solicitar.
     * @param imageView ImageView a rellenar.
     * @param listener  ResultListener implementado.
     */
    void loadImage(String url, ImageView imageView, final ResultListener listener);

}
