/*
 * Describes a Triton embed as a web view element with URL, HTML and an autoplay flag, and parcels
 * it. It passes null as the original HTML to its parent and writes no such field. The parcel holds
 * the numParagraph flag and value, then URL, HTML and autoplay as 1 or 0, and is read back in that
 * order.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

import android.os.Parcel
import android.os.Parcelable

/**
 * Triton, vídeo de Triton.
 */
class ElementTriton internal constructor(
    override var numParagraph: Int? = 0,
    override var contentUrl: String? = null,
    override var contentHtml: String? = null,
    var isAutoplay: Boolean = false

    ): ElementWebView(numParagraph, contentUrl, contentHtml, null) {

    /**
     * Builds with paragraph number 0 and autoplay off.
     */
    constructor(contentUrl: String?,
                contentHtml: String?):
        this(0, contentUrl, contentHtml, false)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if(numParagraph == null) 0 else 1)
        numParagraph?.let { dest.writeInt(it) }
        dest.writeString(contentUrl)
        dest.writeString(contentHtml)
        dest.writeInt(if(isAutoplay) 1 else 0)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ElementTriton?> = object : Parcelable.Creator<ElementTriton?> {
            override fun createFromParcel(`in`: Parcel): ElementTriton {
                // Kotlin evaluates the arguments left to right, so the reads follow the write
                // order.
                return ElementTriton(
                    if (`in`.readInt() == 0) null else `in`.readInt(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<ElementTriton?> {
                return arrayOfNulls(size)
            }
        }
    }
}
