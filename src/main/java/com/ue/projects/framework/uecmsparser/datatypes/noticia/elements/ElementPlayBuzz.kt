/*
 * Holds one PlayBuzz embed placed at a paragraph position, with its id and two display flags, and
 * moves it across Android Parcels. writeToParcel and CREATOR must keep the same field order:
 * paragraph presence flag and value, id, share flag, info flag.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

import android.os.Parcel
import android.os.Parcelable

class ElementPlayBuzz(override var numParagraph: Int? = 0
        , var playBuzzId: String? = null
        , var isShowShare: Boolean = false
        , var isShowInfo: Boolean = false
) : ParagraphElement(numParagraph), Parcelable {
    /**
     * Returns the raw template with its three %s slots still unfilled; in attribute order they
     * take the id, the share flag and the info flag.
     */
    val htmlStatic:String
        get() = "<script>(function(d,s,id){var js,fjs=d.getElementsByTagName(s)[0];if(d.getElementById(id))return;js=d.createElement(s);js.id=id;js.src='https://embed.playbuzz.com/sdk.js';fjs.parentNode.insertBefore(js,fjs);}(document,'script','playbuzz-sdk'));</script><div class=\"playbuzz\" data-id=\"%s\" data-show-share=\"%s\" data-show-info=\"%s\"></div>"

    /**
     * Sets numParagraph to 0 and leaves both flags false.
     */
    constructor(playBuzzId:String?) : this(0, playBuzzId)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // numParagraph goes out as a presence int and then the value only if present, so 3 writes
        // 1 then 3 and null writes just 0; CREATOR reads the second int only when the first is
        // non-zero.
        dest.let { it ->
            if (numParagraph == null) it.writeInt(0)
            else {
                it.writeInt(1)
                numParagraph?.let { num_paragraph -> it.writeInt(num_paragraph) }
            }
            it.writeString(playBuzzId)
            // Booleans travel as 1 or 0 and are read back as != 0.
            it.writeInt((if (isShowShare) 1 else 0))
            it.writeInt((if (isShowInfo) 1 else 0))
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ElementPlayBuzz> = object : Parcelable.Creator<ElementPlayBuzz> {
            override fun createFromParcel(source: Parcel): ElementPlayBuzz =
                    ElementPlayBuzz(if(source.readInt() == 0) null else source.readInt()
                            , source.readString()
                            , source.readInt() != 0
                            , source.readInt() != 0)

            override fun newArray(size: Int): Array<ElementPlayBuzz?> = arrayOfNulls(size)
        }
    }
}
