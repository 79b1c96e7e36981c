/*
 * Holds an embedded TikTok item as an id plus a paragraph number, and parcels both. The id getter
 * trims any part after '?', but writeToParcel writes the backing field as is. So the parcelled
 * form depends on whether id was read before the write.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

import android.os.Parcel
import android.os.Parcelable

/**
 * TikTok, tweet o video de Tiktok.
 */
class ElementTiktok(override var numParagraph: Int? = 0, private var mId: String? = null)
    : ParagraphElement(numParagraph), Parcelable {

    /**
     * Constructor.
     * @param idPlusParams la id de Elezeta con posibles parámetros separados con '?'.
     */
    constructor(idPlusParams: String): this() {
        this.id = idPlusParams
    }

    /**
     * Reading cuts at the first '?' and stores the result back into mId, e.g. "123?lang=es"
     * becomes "123". If the text starts with '?', the first piece is empty and the value stays
     * unchanged.
     */
    var id: String?
        get() {
            mId?.let {
                val splitResult = mId?.split("?")
                if(!splitResult.isNullOrEmpty() && splitResult[0].isNotEmpty())
                {
                    mId = splitResult[0]
                }
            }

            return mId
        }
        set(value) {mId = value}

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if(numParagraph == null) 0 else 1)
        numParagraph?.let { dest.writeInt(it) }
        dest.writeString(mId)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ElementTiktok?> = object : Parcelable.Creator<ElementTiktok?> {
            override fun createFromParcel(`in`: Parcel): ElementTiktok {
                return ElementTiktok(
                    if (`in`.readInt() == 0) null else `in`.readInt(),
                    `in`.readString()
                )
            }

            override fun newArray(size: Int): Array<ElementTiktok?> {
                return arrayOfNulls(size)
            }
        }
    }
}
