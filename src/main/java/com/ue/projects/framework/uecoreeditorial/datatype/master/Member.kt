/*
 * Holds a name and key string pair that can be passed between Android components inside a Parcel.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable

data class Member(
    var name: String?,
    var key: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(key)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Member> {
        override fun createFromParcel(parcel: Parcel): Member {
            // Rebuilds a Member by reading name and then key, matching the order writeToParcel
            // used. A null that was written comes back as null.
            return Member(
                    parcel.readString(),
                    parcel.readString()
            ) }

        override fun newArray(size: Int): Array<Member?> {
            return arrayOfNulls(size)
        }
    }
}
