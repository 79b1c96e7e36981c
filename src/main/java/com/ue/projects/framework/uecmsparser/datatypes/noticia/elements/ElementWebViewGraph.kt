/*
 * Describes an embedded video or channel, adding display and caption data to the web view fields,
 * and sends all of it through a Parcel and back. Its secondary constructors fill the URL, HTML,
 * original HTML, subtitle and author, and leave the rest at their defaults. writeToParcel and
 * CREATOR share one fixed order. The display type travels as its enum name, and the nullable
 * numParagraph and isPosicionPrincipal each get a presence flag before the value.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

import android.os.Parcel
import android.os.Parcelable

class ElementWebViewGraph internal constructor(
    override var numParagraph: Int? = 0,
    override var contentUrl: String? = null, //web que aloja la ficha del vídeo
    override var contentHtml: String? = null, //iframe que incrustado en el account_item nos carga el vídeo
    override var originalContentHtml: String? = null, // iframe original del account_item para trabajar con urls o ids originales
    // videoId/channel
    var videoOrChannelId: String? = null,
    var displayType: DisplayType = DisplayType.VIDEO,
    var cintillo: String? = null, // para mostrar información extra encima del vídeo【cintillo】
    var title: String? = null, // para mostrar información extra encima del vídeo【título】
    var subtitle: String? = null,
    var autor: String? = null,
    var isAutoplay: Boolean = false,
    var provider: String? = null,
    // Si queremos indicar que el programa en directo es esta posición
    var isPosicionPrincipal: Boolean? = false

): ElementWebView(numParagraph, contentUrl, contentHtml) {

    /**
     * Leaves displayType at VIDEO, autoplay off, isPosicionPrincipal false and every other text
     * field null.
     */
    constructor(contentUrl: String?, contentHtml: String?):
            this(0, contentUrl, contentHtml)

    /**
     * Passes null for both originalContentHtml and videoOrChannelId, then sets subtitle and autor
     * by name.
     */
    constructor(contentUrl: String?, contentHtml: String?, subtitle: String?, autor: String?):
       this(0, contentUrl, contentHtml, null, null, subtitle = subtitle, autor = autor)

    constructor(contentUrl: String?,
                contentHtml: String?,
                originalContentHtml: String?,
                subtitle: String?,
                autor: String?):
            this(0, contentUrl, contentHtml, originalContentHtml, null,  subtitle = subtitle, autor = autor)

    /**
     * True when either caption field is non-null; an empty string still counts as set.
     */
    fun hasTitleOrCintillo(): Boolean {
        return title != null || cintillo != null
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if(numParagraph == null) 0 else 1)
        numParagraph?.let { dest.writeInt(it) }
        dest.writeString(contentUrl)
        dest.writeString(contentHtml)
        dest.writeString(originalContentHtml)
        dest.writeString(videoOrChannelId)
        // Writing name rather than label is what lets CREATOR restore the value with valueOf.
        dest.writeString(displayType.name)
        dest.writeString(cintillo)
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeString(autor)
        dest.writeInt(if(isAutoplay) 1 else 0)
        dest.writeString(provider)
        // isPosicionPrincipal takes either one int or two: 0 for null, or else 1 followed by 1 for
        // true or 0 for false.
        dest.writeInt(if(isPosicionPrincipal == null) 0 else 1)
        isPosicionPrincipal?.let { dest.writeInt(if(it) 1 else 0) }
    }

    enum class DisplayType(val label: String) {
        VIDEO("video"),
        CHANNEL("channel");
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ElementWebViewGraph?> = object : Parcelable.Creator<ElementWebViewGraph?> {
            override fun createFromParcel(`in`: Parcel): ElementWebViewGraph {
                // The display type string must be non-null and match an enum name, since it goes
                // through !! and valueOf; a null or unknown name throws here.
                return ElementWebViewGraph(
                    if (`in`.readInt() == 0) null else `in`.readInt(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    DisplayType.valueOf(`in`.readString()!!),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readInt() != 0,
                    `in`.readString(),
                    if (`in`.readInt() != 0) `in`.readInt() != 0 else null
                )
            }

            override fun newArray(size: Int): Array<ElementWebViewGraph?> {
                return arrayOfNulls(size)
            }
        }
    }
}
