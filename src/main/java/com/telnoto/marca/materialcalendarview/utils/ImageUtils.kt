/*
 * Puts an image onto an ImageView, taking either a ready Drawable or an Int drawable resource id
 * that is resolved through the view's context.
 */
package com.telnoto.marca.materialcalendarview.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.content.ContextCompat

object ImageUtils {

    fun loadImage(imageView: ImageView, image: Any?) {
        var drawable: Drawable? = null

        if (image != null) {
            if (image is Drawable) {
                drawable = image
            } else if (image is Int) {
                image.let {
                    drawable = ContextCompat.getDrawable(imageView.context, it)
                }
            }

            // A null image or any other type leaves the view's current image unchanged.
            drawable?.let {
                imageView.setImageDrawable(it)
            }
        }
    }
}
