/*
 * Holds the settings of a flexible menu widget (data source URL, row count, cell design and
 * colours, optional parameters, and title, link and id fields) and lets it be written to and
 * rebuilt from a Parcel. writeToParcel writes the fields in a fixed order, and
 * CREATOR.createFromParcel reads them back in that same order, so any field that is added or moved
 * must change in both places.
 */
package com.ue.projects.framework.uemenu.datatypes

import android.os.Parcel
import android.os.Parcelable

data class FlexWidget(
    override val position: Int,
    override val contarParaDFP: Boolean = false,
    val jsonUrl: String,
    val rows: Int,
    val cellDesign: String,
    val textCellColor: String? = null,
    val bgCellColor: String? = null,
    val params: Map<String, String>?,
    var iconUrl: String? = null,
    var title: String? = null,
    var titleColor: String? = null,
    var titleBgColor: String? = null,
    var link: String? = null,
    var linkUrl: String? = null,
    var linkColor: String? = null,
    var idParent: String? = null,
    var idNav: String? = null
) : CustomView(position, contarParaDFP), Parcelable {
    /**
     * Leaves the nine title, link and id fields null; unlike the primary constructor,
     * contarParaDFP and params have no default here and must be given.
     */
    constructor(
        position: Int,
        contarParaDFP: Boolean,
        jsonUrl: String,
        rows: Int,
        cellDesign: String,
        textCellColor: String? = null,
        bgCellColor: String? = null,
        params: Map<String, String>?
    ) : this(
        position,
        contarParaDFP,
        jsonUrl,
        rows,
        cellDesign,
        textCellColor,
        bgCellColor,
        params,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(position)
        // The Boolean is stored as 1 or 0, and the reader treats any non-zero value as true.
        dest.writeInt(if (contarParaDFP) 1 else 0)
        dest.writeString(jsonUrl)
        dest.writeInt(rows)
        dest.writeString(cellDesign)
        dest.writeString(textCellColor)
        dest.writeString(bgCellColor)
        // A map of {"a" to "b"} is written as 1, 1, "a", "b": the presence flag, the entry count,
        // then each key followed by its value.
        if (params == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(params.size)
            params.forEach {
                dest.writeString(it.key)
                dest.writeString(it.value)
            }
        }
        // These strings come after the map entries, so the reader must consume every entry before
        // it reaches them.
        dest.writeString(iconUrl)
        dest.writeString(title)
        dest.writeString(titleColor)
        dest.writeString(titleBgColor)
        dest.writeString(link)
        dest.writeString(linkUrl)
        dest.writeString(linkColor)
        dest.writeString(idParent)
        dest.writeString(idNav)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FlexWidget> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): FlexWidget {
            // Values are read in the order they were written; jsonUrl and cellDesign use !!, so a
            // null in those positions throws.
            return FlexWidget(
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                // A leading flag tells a null map apart from an empty one
                if (parcel.readInt() == 0) null
                else parcel.readInt().run {
                    // The count sets the initial capacity and how many key, value pairs are read,
                    // and the unchecked cast lets the String? entries stand as Map<String,
                    // String>.
                    LinkedHashMap<String?, String?>(this).apply {
                        repeat(this@run) { put(parcel.readString(), parcel.readString()) }
                    } as Map<String, String>
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }
        override fun newArray(size: Int): Array<FlexWidget?> {
            return arrayOfNulls(size)
        }
    }
}
