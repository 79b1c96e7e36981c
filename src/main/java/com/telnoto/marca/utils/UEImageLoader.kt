/*
 * Routes image loads through one lazily built Picasso instance. The ImageView overloads all end in
 * load, which applies an overload-specific change to the request (resize, placeholder, circle
 * crop) and relays Picasso's outcome to the optional ImageListener. The Target overloads and
 * getImage bypass the listener: an empty url goes to the target's failure callback or gives a null
 * bitmap. CircleTransform crops the image to a centred circle.
 */
package com.telnoto.marca.utils

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.ImageView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.squareup.picasso.Target
import com.telnoto.marca.interfaces.ImageListener
import com.ue.projects.framework.uecoreeditorial.application.UECoreApplication
import java.io.IOException

/**
 * Loads the app's images with Picasso; an empty url is reported as an error.
 */
class UEImageLoader {

    companion object {
        fun loadImage(context: Context?, url: String?, imageView: ImageView?) {
            loadImage(context, url, imageView, null)
        }

        fun loadImage(context: Context?, url: String?, imageView: ImageView?, listener: ImageListener?) {
            load(url, imageView, listener) { it }
        }

        fun loadImage(context: Context?, url: String?, imageView: ImageView?, width: Int, listener: ImageListener?) {
            // A height of 0 makes Picasso keep the aspect ratio, so only the width is fixed.
            load(url, imageView, listener) { it.resize(width, 0) }
        }

        fun loadImage(context: Context?, url: String?, imageView: ImageView?, width: Int, height: Int,
                      placeholder: Int, listener: ImageListener?) {
            load(url, imageView, listener) { it.resize(width, height).placeholder(placeholder) }
        }

        /** circle: the image is cut to a circle. */
        fun loadImage(context: Context?, url: String?, imageView: ImageView?, circle: Boolean, listener: ImageListener?) {
            load(url, imageView, listener) { if (circle) it.transform(CircleTransform()) else it }
        }

        /**
         * Volatile so the double-checked lock in picasso sees an instance published by another
         * thread.
         */
        @Volatile
        private var instance: Picasso? = null

        /** The app's Picasso, built on first use (no PicassoProvider is declared in the manifest). */
        private fun picasso(context: Context?): Picasso = instance ?: synchronized(this) {
            // Checked again inside the lock so two threads racing on the first call build only one
            // Picasso; the application context keeps no activity alive, and UECoreApplication
            // stands in when no context is given.
            instance ?: Picasso.Builder((context ?: UECoreApplication.getInstance()).applicationContext).build()
                .also { instance = it }
        }

        fun loadImage(url: String?, target: Target) {
            // An empty or null url never reaches Picasso; the target gets onBitmapFailed with no
            // error drawable.
            if (TextUtils.isEmpty(url)) target.onBitmapFailed(IllegalArgumentException("empty url"), null)
            else picasso(null).load(url).into(target)
        }

        fun loadImage(url: String?, width: Int, height: Int, target: Target) {
            if (TextUtils.isEmpty(url)) target.onBitmapFailed(IllegalArgumentException("empty url"), null)
            else picasso(null).load(url).resize(width, height).into(target)
        }

        /** Blocking: call it off the main thread. */
        @Throws(IOException::class)
        fun getImage(context: Context?, url: String?, width: Int, height: Int): Bitmap? {
            if (TextUtils.isEmpty(url)) return null
            // get() runs the request on the calling thread and throws IOException when the
            // download fails.
            return picasso(context).load(url).resize(width, height).get()
        }

        private fun load(url: String?, imageView: ImageView?, listener: ImageListener?,
                         options: (RequestCreator) -> RequestCreator) {
            // Without a view nothing is loaded and the listener is not told.
            if (imageView == null) return
            if (TextUtils.isEmpty(url)) {
                listener?.onError()
                return
            }
            // Picasso's callback is relayed to the optional listener, dropping the exception.
            options(picasso(imageView.context).load(url)).into(imageView, object : Callback {
                override fun onSuccess() {
                    listener?.onSuccess()
                }

                override fun onError(e: Exception?) {
                    listener?.onError()
                }
            })
        }
    }

    private class CircleTransform : com.squareup.picasso.Transformation {
        override fun transform(source: Bitmap): Bitmap {
            // Example: a 200x100 source gives size 100; translating by (-50, 0) moves the circle
            // drawn at the source centre (100, 50) to (50, 50), the centre of the 100x100 output.
            val size = minOf(source.width, source.height)
            val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val canvas = android.graphics.Canvas(output)
            val paint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG)
            // The shader fills the circle with the source pixels rather than a flat colour.
            paint.shader = android.graphics.BitmapShader(source,
                android.graphics.Shader.TileMode.CLAMP, android.graphics.Shader.TileMode.CLAMP)
            val r = size / 2f
            canvas.translate(-(source.width - size) / 2f, -(source.height - size) / 2f)
            canvas.drawCircle(source.width / 2f, source.height / 2f, r, paint)
            // Picasso's Transformation contract asks for the source to be recycled when a
            // different bitmap is returned.
            if (output != source) source.recycle()
            return output
        }

        /**
         * Picasso folds this key into the cache key, so circle and plain loads of one url are
         * cached apart.
         */
        override fun key(): String = "circle"
    }
}
