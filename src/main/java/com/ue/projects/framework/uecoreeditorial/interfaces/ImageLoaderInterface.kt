/*
 * Declares the image loading contract that the framework calls. Several loadImage overloads target
 * an ImageView and differ in whether they also pass a width, a width and height, a placeholder
 * resource or an AsyncLoadInterface callback. getImage returns a Bitmap directly rather than
 * through a callback.
 */
package com.ue.projects.framework.uecoreeditorial.interfaces

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import java.io.IOException

/**
 * Interface for loading and retrieving images.
 */
interface ImageLoaderInterface {
    fun loadImage(context: Context?, url: String?,
                  imageView: ImageView?, asyncLoad: AsyncLoadInterface?)

    fun loadImage(context: Context?, url: String?, imageView: ImageView?)

    fun loadImage(context: Context?,
                  url: String?, imageView: ImageView?, width: Int, asyncLoad: AsyncLoadInterface?)

    fun loadImage(context: Context?,
                  url: String?, imageView: ImageView?, width: Int)

    fun loadImage(context: Context?,
                  url: String?, imageView: ImageView?, width: Int, height: Int,
                  asyncLoad: AsyncLoadInterface?)

    fun loadImageWithPlaceHolder(context: Context?,
                                 url: String?, imageView: ImageView?, placeholderRes: Int,
                                 asyncLoad: AsyncLoadInterface?)

    /**
     * Because of this annotation, Java callers must handle IOException, while Kotlin callers are
     * not forced to catch it.
     */
    @Throws(IOException::class)
    fun getImage(url: String?): Bitmap?
}
