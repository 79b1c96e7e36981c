/*
 * Image view that loads team or competition logos through UEImageLoader, with an option to show
 * them in grayscale. An API id and flag type become a logo URL. The URL overload then prefers
 * urlLogo over imageUrl, and loadUrlImage fetches the chosen one. On failure, loading falls back
 * to urlLogo and then to the default image for the TypeSportsItem, and stops once the default
 * itself fails.
 */
package com.telnoto.marca.views

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.telnoto.marca.R
import com.telnoto.marca.interfaces.ImageListener
import com.telnoto.marca.utils.UEImageLoader
import com.ue.projects.framework.ueeventosdeportivos.datatypes.TypeSportsItem
import com.ue.projects.framework.ueeventosdeportivos.utils.UEDeportivosUtil

class FlagImageView : AppCompatImageView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : super(context)

    enum class TypeFlag(val stringResId: Int) {
        EQUIPOS(R.string.menu_notificaciones_type_flag_teams), COMPETICIONES(R.string.menu_notificaciones_type_flag_competitions);
        companion object
    }

    /**
     * Reports false even inside the layout editor, so code that checks this runs as it does on a
     * device.
     */
    override fun isInEditMode(): Boolean {
        return false
    }

    fun loadImage(apiID: String?, typeFlag: TypeFlag, transformToGrayScale: Boolean = false) {
        // Competitions are requested even for a null or empty id; teams with an empty id load
        // nothing and keep the current image.
        if (typeFlag == TypeFlag.COMPETICIONES) {
            loadImage(
                UEDeportivosUtil.getUrlLogoCompetition(context, apiID),
                null,
                transformToGrayScale
            )
        } else if (!apiID.isNullOrEmpty()) {
            loadImage(
                UEDeportivosUtil.getUrlLogoTeam(context, apiID, "01"),
                null,
                transformToGrayScale
            )
        }
    }

    fun loadImage(
        imageUrl: String?,
        urlLogo: String?,
        transformToGrayScale: Boolean,
        itemType: TypeSportsItem? = null
    ) {
        // A non-empty urlLogo wins over imageUrl; when both are empty, the default image is loaded
        // and the method returns.
        val mainUrl = when {
            !TextUtils.isEmpty(urlLogo) -> urlLogo
            !TextUtils.isEmpty(imageUrl) -> imageUrl
            else -> {
                loadDefaultImage(itemType)
                return
            }
        }
        loadUrlImage(mainUrl!!, urlLogo, transformToGrayScale, itemType)
    }

    private fun loadUrlImage(
        url: String,
        urlLogo: String? = null,
        transformToGrayScale: Boolean = false,
        itemType: TypeSportsItem? = null
    ) {
        UEImageLoader.loadImage(context, url, this, object : ImageListener {
            override fun onSuccess() {
                if (transformToGrayScale) {
                    val cm = ColorMatrix()
                    // Saturation 0 turns every pixel into its gray level.
                    cm.setSaturation(0f)
                    val f = ColorMatrixColorFilter(cm)
                    colorFilter = f
                }
                setImageDrawable(drawable)
            }

            override fun onError() {
                // Returning when the default URL fails stops an endless retry loop.
                if (url == TypeSportsItem.getDefaultUrl(context, itemType)) {
                    return
                }
                if (url == urlLogo) {
                    loadDefaultImage(itemType)
                } else {
                    // imageUrl is loaded only when urlLogo is empty, so this retry usually finds
                    // both empty and ends in loadDefaultImage.
                    loadImage(urlLogo, urlLogo, transformToGrayScale, itemType)
                }
            }
        })
    }

    fun loadDefaultImage(itemType: TypeSportsItem?) {
        // The default image is always loaded in color, because transformToGrayScale keeps its
        // false default here.
        loadUrlImage(TypeSportsItem.getDefaultUrl(context, itemType), null, itemType = itemType)
    }

}
