/*
 * Base element for embedded web content: a URL, the HTML to embed and the unparsed original HTML,
 * each optional, plus a paragraph number. Its fields are open so subclasses can override them and
 * pass them back up through this constructor. Subclasses replace writeToParcel and CREATOR with
 * their own layouts. A parcel written by one class must therefore be read by that same class's
 * CREATOR.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

import android.os.Parcel
import android.os.Parcelable

/**
 * Valla, que no es más que un iframe.
 */
open class ElementWebView internal constructor(override var numParagraph: Int? = 0,
                                               open var contentUrl: String? = null,
                                               open var contentHtml: String? = null,
                                               open var originalContentHtml: String? = null)
    : ParagraphElement(numParagraph), Parcelable {

    /**
     * Constructor.
     * @param contentHtml el código HTML a incrustar.
     * @param originalContentHtml el código HTML original original sin parsear.
     */
    constructor(contentUrl: String?, contentHtml: String?, originalContentHtml: String? = null):
        this(0, contentUrl, contentHtml, originalContentHtml)

    /**
     * Same as the three-argument form, but leaves originalContentHtml null.
     */
    constructor(contentUrl: String?,
                contentHtml: String?):
        this(0, contentUrl, contentHtml, null)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the paragraph flag and value, then URL, HTML and original HTML; CREATOR reads them
     * back in this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if(numParagraph == null) 0 else 1)
        numParagraph?.let { dest.writeInt(it) }
        dest.writeString(contentUrl)
        dest.writeString(contentHtml)
        dest.writeString(originalContentHtml)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ElementWebView?> = object : Parcelable.Creator<ElementWebView?> {
            override fun createFromParcel(`in`: Parcel): ElementWebView {
                return ElementWebView(
                    if (`in`.readInt() == 0) null else `in`.readInt(),
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString()
                )
            }

            override fun newArray(size: Int): Array<ElementWebView?> {
                return arrayOfNulls(size)
            }
        }
    }
}
