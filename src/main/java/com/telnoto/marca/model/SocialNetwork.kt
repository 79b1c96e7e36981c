/*
 * Holds a social network's display name, drawable icon resource and link.
 */
package com.telnoto.marca.model

import androidx.annotation.DrawableRes

data class SocialNetwork(val name: String,@DrawableRes val iconResId: Int, val url: String)
