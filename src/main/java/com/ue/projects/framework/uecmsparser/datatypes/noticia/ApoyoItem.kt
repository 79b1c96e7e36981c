/*
 * Carries three nullable strings through a Parcel, written and read in one fixed order. Being a
 * CMSCell, it can sit in the same list as other cells.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia

import android.os.Parcel
import android.os.Parcelable
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell

/**
 * A supporting link ("apoyo") of a news item.
 */
class ApoyoItem(
    var titulo: String? = null,
    var enlace: String? = null,
    var descripcion: String? = null
) : CMSCell(), Parcelable {

    /**
     * The companion is named CREATOR so Kotlin emits the static CREATOR field that Android looks
     * up on a Parcelable.
     */
    companion object CREATOR : Parcelable.Creator<ApoyoItem> {
        override fun createFromParcel(parcel: Parcel) =
            ApoyoItem(parcel.readString(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<ApoyoItem?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    /**
     * The order titulo, enlace, descripcion must match the argument order in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(titulo)
        dest.writeString(enlace)
        dest.writeString(descripcion)
    }
}
