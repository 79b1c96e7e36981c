package com.ue.projects.framework.ueregistro.conectividad.interfaces

import android.widget.ImageView
import com.ue.projects.framework.ueregistro.listener.OnImageLoaded

/**
 * Loads the image at url into imageView and reports the outcome to onImageLoaded.
 */
interface ImageLoaderInterface {
    fun loadImage(url: String?, imageView: ImageView?, onImageLoaded: OnImageLoaded?)
}
