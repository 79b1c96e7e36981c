/*
 * Holds one menu link entry (text, light and dark image URLs with sizes, parent and navigation
 * ids, a webview URL, title, cintillo, url_noticia and an event id) and lets Android pass it
 * through a Parcel. writeToParcel writes the sixteen constructor values in constructor order, and
 * CREATOR.createFromParcel reads them back by position into the primary constructor, so both lists
 * must change together. The two secondary constructors set every image and headline field to null
 * or 0.
 */
package com.ue.projects.framework.uemenu.datatypes

import android.os.Parcel
import android.os.Parcelable

open class SectionLink(
    override val position: Int,
    override val contarParaDFP: Boolean = false,
    open val text: String?,
    val imageUrl: String?,
    val imageHeight: Int,
    val imageWidth: Int,
    val imageUrlDark: String?,
    val imageHeightDark: Int,
    val imageWidthDark: Int,
    open val idParent: String?,
    open val idNav: String?,
    open val urlWebview: String?,
    val title: String?,
    val cintillo: String?,
    val url_noticia: String?,
    open val idEvent:String?
) : CustomView(position, contarParaDFP), Parcelable {

    /**
     * Image sizes are 0, contarParaDFP is false, and text, title and idEvent stay null here.
     */
    constructor(position: Int, idParent: String?, idNav: String?, url_webview: String?) :
            this(position, idParent = idParent, idNav = idNav, urlWebview = url_webview, text = null,
                imageUrl = null, imageHeight = 0, imageWidth = 0, imageUrlDark = null, imageHeightDark = 0, imageWidthDark = 0, title = null, cintillo = null, url_noticia = null, idEvent = null)

    /**
     * Position is fixed at 0, so SectionLink("Home", p, n, u, e).position is 0.
     */
    constructor(text: String, idParent: String?, idNav: String?, url_webview: String?, idEvent: String?) :
            this(position = 0, idParent = idParent, idNav = idNav, urlWebview = url_webview, text = text,
                imageUrl = null, imageHeight = 0, imageWidth = 0, imageUrlDark = null, imageHeightDark = 0, imageWidthDark = 0, title = null,
                cintillo = null, url_noticia = null, idEvent = idEvent)


    /**
     * True when title is null or "", so an entry built by either secondary constructor always
     * returns true.
     */
    fun isImageFullContainer() = title.isNullOrEmpty()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(position)
        // The flag is written as the int 1 or 0, and createFromParcel turns any nonzero int back
        // into true.
        dest.writeInt(if(contarParaDFP) 1 else 0)
        dest.writeString(text)
        dest.writeString(imageUrl)
        dest.writeInt(imageHeight)
        dest.writeInt(imageWidth)
        dest.writeString(imageUrlDark)
        dest.writeInt(imageHeightDark)
        dest.writeInt(imageWidthDark)
        dest.writeString(idParent)
        dest.writeString(idNav)
        dest.writeString(urlWebview)
        dest.writeString(title)
        dest.writeString(cintillo)
        dest.writeString(url_noticia)
        dest.writeString(idEvent)
    }

    companion object CREATOR : Parcelable.Creator<SectionLink> {
        /**
         * Arguments are positional and must follow the write order above, because a read that
         * falls out of step would, for example, put imageUrl into text.
         */
        override fun createFromParcel(parcel: Parcel): SectionLink = SectionLink(
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<SectionLink?> = arrayOfNulls(size)
    }
}
