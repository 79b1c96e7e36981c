/*
 * Fills ImageViews through UEImageLoader for LoadImageViewInterface callers. loadImage uses
 * urlLogo first, then imageUrl, and shows the bundled default drawable when both are empty. On a
 * load error, the listener retries through the API id when one is given, or otherwise once with
 * urlLogo, and ends on the default drawable.
 */
package com.telnoto.marca.utils

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import com.telnoto.marca.R
import com.telnoto.marca.interfaces.ImageListener
import com.ue.projects.framework.ueeventosdeportivos.utils.UEDeportivosUtil
import com.ue.projects.framework.uemenu.conectivity.LoadImageViewInterface

class DefaultImageViewLoader(val context: Context) : LoadImageViewInterface {
    override fun loadIconFromApiId(apiID: String?, imageView: ImageView) {
        // The competition logo URL is built from apiID; no fallback id or logo is passed.
        loadImage(imageView, UEDeportivosUtil.getUrlLogoCompetition(context, apiID), null, null, false)
    }

    override fun loadIconFromUrl(url: String?, apiId: String?, imageView: ImageView) {
        loadImage(imageView, url, apiId, null, false)
    }

    fun loadImage(
        imageView: ImageView,
        imageUrl: String?,
        apiId: String?,
        urlLogo: String?,
        transformToGrayScale: Boolean
    ) {
        val image = if (TextUtils.isEmpty(urlLogo)) {
            if (TextUtils.isEmpty(imageUrl)) {
                imageView.setImageResource(R.drawable.ic_esc_default)
                return
            } else
                imageUrl
        } else urlLogo

        // Both branches above give a non-empty string, so this cast cannot fail.
        loadImageFromUrl(
            image as String,
            imageView,
            apiId,
            transformToGrayScale,
            urlLogo
        )
    }

    private fun loadImageFromUrl(
        imageUrl: String?,
        imageView: ImageView,
        apiId: String?,
        transformToGrayScale: Boolean,
        urlLogo: String?
    ) {

        UEImageLoader.loadImage(context, imageUrl, imageView, object : ImageListener {
            override fun onSuccess() {
            }

            override fun onError() {

                // The API-id retry passes no apiId or urlLogo. If that URL also fails, the chain
                // calls loadImage with nothing and ends on the default drawable.
                if (!apiId.isNullOrEmpty())
                    loadIconFromApiId(apiId, imageView)
                else {
                    // Retry once with the logo URL, otherwise fall back to the default image
                    if (!imageUrl.equals(urlLogo, false))
                        loadImage(imageView, urlLogo, apiId, urlLogo, transformToGrayScale)
                    else
                        imageView.setImageResource(R.drawable.ic_esc_default)
                }

            }
        })

    }
}
