package com.ue.projects.framework.ueeventosdeportivos.listeners;

import android.widget.ImageView;

/**
 * Recibe el resultado de la carga de una imagen.
 */
public interface ResultListener {

    enum LoadResult {
        RESULT_OK,
        RESULT_FAIL
    }

    void onLoadFinished(ImageView imageView, LoadResult result);
}
