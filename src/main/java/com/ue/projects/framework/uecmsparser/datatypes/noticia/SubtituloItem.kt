/*
 * Holds cintillo, title and link strings for an item and parcels them as three strings in that
 * order, so the CREATOR can rebuild it.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia

import android.os.Parcel
import android.os.Parcelable
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell

class SubtituloItem(
    var cintillo: String? = null,
    var title: String? = null,
    var link: String? = null
) : CMSCell(), Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SubtituloItem> = object : Parcelable.Creator<SubtituloItem> {
            // Reads cintillo, title and link in write order; any of them may be null and comes
            // back as null.
            override fun createFromParcel(source: Parcel): SubtituloItem {
                return SubtituloItem(
                    source.readString(),
                    source.readString(),
                    source.readString()
                )
            }

            // Returns an array of nulls for the framework to fill.
            override fun newArray(size: Int): Array<SubtituloItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(cintillo)
        out.writeString(title)
        out.writeString(link)
    }
}
