/*
 * Holds an embedded video taken from an iframe-style HTML fragment. The text constructor reads
 * width, height and src from the markup and, when src is an http(s) URL matching REG_YOUTUBE, also
 * extracts videoId. It is one of the subtypes ParagraphElement.newInstance creates, and its parcel
 * write and read orders must stay in step.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

import android.os.Parcel
import android.os.Parcelable

import java.util.regex.Pattern

class ElementYoutube(
    override var numParagraph: Int? = 0,
    var url: String? = null,
    var width: Int = 0,
    var height: Int = 0,
    var videoId: String? = null,
    var autoplay: Boolean = false
) : ParagraphElement(numParagraph), Parcelable {

    /** numParagraph under its older name. */
    var numParrafo: Int?
        get() = numParagraph
        set(value) {
            numParagraph = value
        }

    /**
     * this() runs first, so any attribute parseText does not find keeps its default of 0, null or
     * false.
     */
    constructor(texto: String) : this() {
        parseText(texto)
    }

    constructor(url: String?, id: String?, width: Int, height: Int) : this(
        0,
        url,
        width,
        height,
        id,
        false
    )

    /**
     * Only the first width, height and src attributes count. A width or height of word characters
     * that is not a number, such as "auto", is read as 0.
     */
    private fun parseText(texto: String) {
        val widthText = Pattern.compile("width=\"(\\w+)\"").matcher(texto)
        val heightText = Pattern.compile("height=\"(\\w+)\"").matcher(texto)
        val srcTag = Pattern.compile("src=\"(.*?)\"").matcher(texto)

        if (widthText.find()) {
            width = widthText.group(1)?.toIntOrNull() ?: 0
        }
        if (heightText.find()) {
            height = heightText.group(1)?.toIntOrNull() ?: 0
        }
        if (srcTag.find()) {
            url = srcTag.group(1)

            val reg = Pattern.compile(REG_YOUTUBE, Pattern.CASE_INSENSITIVE)
            val youtubeMatcher = reg.matcher(java.lang.String.valueOf(url))

            if (youtubeMatcher.matches()) {
                videoId = youtubeMatcher.group(1)
            }
        }
    }

    override fun describeContents() = 0

    /**
     * The layout is a presence flag for numParagraph (0 means null, 1 is followed by the value),
     * then url, width, height, videoId, and autoplay as 0 or 1.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        val paragraph = numParagraph
        if (paragraph == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(paragraph)
        }

        dest.writeString(url)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeString(videoId)
        dest.writeInt(if (autoplay) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ElementYoutube> {
            override fun newArray(size: Int): Array<ElementYoutube?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(source: Parcel): ElementYoutube {
                // Kotlin evaluates arguments left to right, so these reads consume the parcel in
                // the order writeToParcel wrote it. The first flag decides whether a second int is
                // read for numParagraph.
                return ElementYoutube(
                    if (source.readInt() == 0) null else source.readInt(),
                    source.readString(),
                    source.readInt(),
                    source.readInt(),
                    source.readString(),
                    source.readInt() != 0
                )
            }
        }

        const val REG_YOUTUBE =
            "^https?://.*(?:youtu.be/|v/|u/\\w/|embed/|watch?v=)([^#&?]*).*\$" // Expresión regular para obtener ID youtube.
    }
}
