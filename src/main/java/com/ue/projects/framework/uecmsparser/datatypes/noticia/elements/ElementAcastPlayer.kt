/*
 * Wraps an audio player URL into a small HTML page with a fixed-height iframe, so a web view can
 * show it as a paragraph element. The Parcel format writes a presence flag, then the paragraph
 * number only when it is present, then both strings.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

import android.os.Parcel
import android.os.Parcelable

class ElementAcastPlayer(
        override var numParagraph: Int? = 0,
        override var contentUrl: String? = null,
        override var contentHtml: String? = null
) : ElementWebView(numParagraph, contentUrl), Parcelable {

    /**
     * Keeps only the generated page. contentUrl is passed as null and numParagraph as 0, and
     * contentHtml is null when the URL is null or empty.
     */
    constructor(contentUrl: String?) : this(0, null,
            createHtmlContentFromUrl(contentUrl) )

    companion object CREATOR : Parcelable.Creator<ElementAcastPlayer> {

        override fun createFromParcel(parcel: Parcel): ElementAcastPlayer {
            return ElementAcastPlayer(parcel)
        }

        override fun newArray(size: Int): Array<ElementAcastPlayer?> {
            return arrayOfNulls(size)
        }

        // Puts the URL unescaped into the iframe src. trimIndent strips the shared leading
        // whitespace of the template.
        fun createHtmlContentFromUrl(contentUrl: String?): String? {
            if (contentUrl == null || contentUrl.isEmpty()) return null
            return """
                <!DOCTYPE html>
                <html>
                <head>
                	<meta charset="utf-8">
                	<meta name="viewport" content="width=device-width, initial-scale=1">
                	<title></title>
                </head>
                <body>
                <iframe src="$contentUrl" width="100%" height="185" frameborder="0" scrollbar="no" style="width:100%;height:185px;overflow:hidden"></iframe>
                </body>
                </html>
            """.trimIndent()
        }
    }

    /**
     * The first int is a flag: 0 means numParagraph was null and no value follows, otherwise the
     * next int is the number. This mirrors writeToParcel.
     */
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (numParagraph == null) 0 else 1)
        numParagraph?.let { dest.writeInt(it) }
        dest.writeString(contentUrl)
        dest.writeString(contentHtml)
    }
}
