/*
 * Holds one text fragment of a news item together with its paragraph number, and turns it into an
 * Android Parcel and back. writeToParcel and CREATOR must keep the same field order: a presence
 * flag for numParagraph, the number itself only when present, then the text.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

import android.os.Parcel
import android.os.Parcelable

/**
 * Texto, fragmento de texto pertenteciente a la noticia.
 */
class ElementTexto internal constructor(override var numParagraph: Int? = 0,
                                        var texto: String? = null):
    ParagraphElement(numParagraph) {
    constructor(text: String): this() {
        this.texto = text
    }

    override fun toString(): String {
        // A null text prints as an empty string, so toString never returns null.
        return this.texto ?: ""
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if(numParagraph == null) 0 else 1)
        numParagraph?.let { dest.writeInt(it) }
        dest.writeString(texto)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ElementTexto?> = object : Parcelable.Creator<ElementTexto?> {
            override fun createFromParcel(`in`: Parcel): ElementTexto {
                return ElementTexto(
                    if (`in`.readInt() == 0) null else `in`.readInt(),
                    `in`.readString()
                )
            }

            override fun newArray(size: Int): Array<ElementTexto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
