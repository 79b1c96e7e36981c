/*
 * Declares loading an icon into an ImageView, either by API id or by URL.
 */
package com.ue.projects.framework.uemenu.conectivity

import android.widget.ImageView

interface LoadImageViewInterface {
    fun loadIconFromApiId(apiId: String?, imageView: ImageView)
    fun loadIconFromUrl(url: String?, apiId: String?, imageView: ImageView)
}
