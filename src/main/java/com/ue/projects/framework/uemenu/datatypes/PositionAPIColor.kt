/*
 * Parcels a qualification position (default -1), an optional qualification type and an optional
 * APIColor, in that fixed order.
 */
package com.ue.projects.framework.uemenu.datatypes

import android.os.Parcel
import android.os.Parcelable

data class PositionAPIColor(
    var qualificationPosition: Int = -1,
    var qualificationType: String? = null,
    var color: APIColor? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeInt(this.qualificationPosition)
        dest.writeString(this.qualificationType)

        // A 0/1 marker precedes the color so the reader knows whether APIColor fields follow;
        // createFromParcel checks it before reading them.
        if (this.color == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.color!!.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<PositionAPIColor> {
        /**
         * Constructor arguments evaluate left to right, so reads follow the write order.
         */
        override fun createFromParcel(parcel: Parcel): PositionAPIColor = PositionAPIColor(
            parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else APIColor.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<PositionAPIColor?> = arrayOfNulls(size)
    }

}
