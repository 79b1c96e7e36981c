/*
 * Carries three nullable strings through a Parcel, written and read in one fixed order. Being a
 * CMSCell, it can sit in the same list as other cells.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia

import android.os.Parcel
import android.os.Parcelable
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell

/**
 * A related link ("Además") of a news item.
 */
class AdemasItem(
    var titulo: String? = null,
    var enlace: String? = null,
    var cintillo: String? = null
) : CMSCell(), Parcelable {

    /**
     * The companion is named CREATOR so Kotlin emits the static CREATOR field that Android looks
     * up on a Parcelable.
     */
    companion object CREATOR : Parcelable.Creator<AdemasItem> {
        /**
         * Kotlin evaluates arguments in order, so the reads fill titulo, enlace and cintillo.
         */
        override fun createFromParcel(parcel: Parcel) =
            AdemasItem(parcel.readString(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<AdemasItem?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    /**
     * Writes in constructor order; changing one side alone shifts every field read back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(titulo)
        dest.writeString(enlace)
        dest.writeString(cintillo)
    }
}
