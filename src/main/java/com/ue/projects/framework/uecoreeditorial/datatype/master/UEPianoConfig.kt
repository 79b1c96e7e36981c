/*
 * Holds piano settings, two boolean switches and an optional list of templates, and carries them
 * across an Android Parcel. The Parcel constructor and writeToParcel must keep the same field
 * order: one int per boolean, then a presence int, and when present a size followed by each
 * template's own fields. getTemplateNameById looks up a title in the held list.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable

data class UEPianoConfig(
        var allowPiano: Boolean,
        var forceHiddenSuscriptor: Boolean,
        var templates: List<UEPianoTemplate>?
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            // presence flag, then size followed by the items
            if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                ArrayList<UEPianoTemplate>(size).also { list ->
                    repeat(size) { list.add(UEPianoTemplate.CREATOR.createFromParcel(parcel)) }
                }
            }) {
    }

    /**
     * Returns the title of the first template whose id equals id; a null or empty id, a null list,
     * no match or a null title all give "". For example, templates [("a","Home")] and id "a" give
     * "Home", while id "b" gives "".
     */
    fun getTemplateNameById(id: String?): String {
        if (id.isNullOrEmpty()) {
            return ""
        }
        return templates?.find { it.id == id }?.title.orEmpty()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with (parcel) {
            writeInt(if (allowPiano) 1 else 0)
            writeInt(if (forceHiddenSuscriptor) 1 else 0)
            val list = templates
            // A null list writes only the 0 flag, so the reader rebuilds null rather than an empty
            // list.
            if (list == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(list.size)
                for (template in list) {
                    template.writeToParcel(this, flags)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UEPianoConfig> {
            override fun createFromParcel(parcel: Parcel): UEPianoConfig {
                return UEPianoConfig(parcel)
            }

            override fun newArray(size: Int): Array<UEPianoConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
