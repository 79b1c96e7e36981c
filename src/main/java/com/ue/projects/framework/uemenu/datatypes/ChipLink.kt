/*
 * A SectionLink subtype holding display text plus optional parent, navigation, webview URL and
 * event ids, which it can carry through a Parcel.
 */
package com.ue.projects.framework.uemenu.datatypes

import android.os.Parcel
import android.os.Parcelable

data class ChipLink(
    override val text: String,
    override val idParent: String?,
    override val idNav: String?,
    override val urlWebview: String?,
    override val idEvent: String?
) : SectionLink(text, idParent, idNav, urlWebview, idEvent) {

    final override fun describeContents(): Int {
        return 0
    }

    final override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(text)
        writeString(idParent)
        writeString(idNav)
        writeString(urlWebview)
        writeString(idEvent)
    }

    companion object CREATOR : Parcelable.Creator<ChipLink> {
        override fun createFromParcel(parcel: Parcel): ChipLink {
            return with(parcel) {
                // Fields come back in the order written: text, idParent, idNav, urlWebview,
                // idEvent. Only text is required, so a null there throws through !!, while the
                // four ids stay nullable.
                ChipLink(readString()!!, readString(), readString(), readString(), readString())
            }
        }

        override fun newArray(size: Int): Array<ChipLink?> {
            return arrayOfNulls(size)
        }
    }
}
