/*
 * Holds an embedded tweet as an id and a paragraph number, and moves both through a Parcel. The id
 * property strips parameters after '?' only when it is read. writeToParcel sends mId as it stands
 * at that moment.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

import android.os.Parcel
import android.os.Parcelable

/**
 * Tweet, tweet o video de Twitter.
 */
class ElementTwitterTweet(override var numParagraph: Int? = 0, private var mId: String? = null)
    : ParagraphElement(numParagraph), Parcelable {

    /**
     * Constructor.
     * @param idPlusParams la id de Elezeta con posibles parámetros separados con '?'.
     */
    constructor(idPlusParams: String): this() {
        this.id = idPlusParams
    }

    /**
     * Splits on '?' and keeps the first piece in mId, so "987?s=20" reads as "987" now and
     * afterwards. An empty first piece, as in "?s=20", leaves mId alone.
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
        // A 0 marks a null numParagraph and no number follows; createFromParcel relies on this
        // flag to know whether to read one more int.
        dest.writeInt(if(numParagraph == null) 0 else 1)
        numParagraph?.let { dest.writeInt(it) }
        dest.writeString(mId)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ElementTwitterTweet?> = object : Parcelable.Creator<ElementTwitterTweet?> {
            override fun createFromParcel(`in`: Parcel): ElementTwitterTweet {
                return ElementTwitterTweet(
                    if (`in`.readInt() == 0) null else `in`.readInt(),
                    `in`.readString()
                )
            }

            override fun newArray(size: Int): Array<ElementTwitterTweet?> {
                return arrayOfNulls(size)
            }
        }
    }
}
