/*
 * Wraps six optional tutorial strings so they can be passed between Android components as a
 * Parcelable; writeToParcel and CREATOR.createFromParcel must handle the fields in the same order,
 * because the fields are read back by position with nothing to mark where one ends.
 */
package com.telnoto.marca.datatypes

import android.os.Parcel
import android.os.Parcelable

data class TutorialItem(
    var pretitle: String? = null,
    var title: String? = null,
    var subtitle: String? = null,
    var imgUrl: String? = null,
    var imgUrl_dark: String? = null,
    var description: String? = null,
) : Parcelable {

    /**
     * Writes the strings in declaration order, and createFromParcel hands its reads to the
     * constructor positionally, so reordering or adding a field here needs the same change there;
     * null fields round-trip as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(pretitle)
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeString(imgUrl)
        dest.writeString(imgUrl_dark)
        dest.writeString(description)
    }

    /**
     * Returning 0 declares no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TutorialItem> {
        override fun createFromParcel(parcel: Parcel): TutorialItem {
            return TutorialItem(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<TutorialItem?> {
            return arrayOfNulls(size)
        }
    }

}
