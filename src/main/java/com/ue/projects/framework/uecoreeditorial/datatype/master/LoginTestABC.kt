/*
 * Holds a string and two optional int limits and passes them through a Parcel. Each nullable int
 * is preceded by a presence flag.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable

data class LoginTestABC(
    var csp: String?,
    var limitAB: Int?,
    var limitBC: Int?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(csp)
        // A null limit writes only 0, while a set limit writes 1 and then the value. So limitAB
        // null and limitBC 5 give csp, 0, 1, 5.
        if(limitAB == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(limitAB!!)
        }
        if(limitBC == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(limitBC!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoginTestABC> {
        override fun createFromParcel(parcel: Parcel): LoginTestABC {
            // Kotlin evaluates arguments left to right, so each flag is read before its value, and
            // the 0 case reads no value.
            return LoginTestABC(
                    parcel.readString(),
                    if(parcel.readInt() == 0) null else parcel.readInt(),
                    if(parcel.readInt() == 0) null else parcel.readInt()
            ) }

        override fun newArray(size: Int): Array<LoginTestABC?> {
            return arrayOfNulls(size)
        }
    }
}
