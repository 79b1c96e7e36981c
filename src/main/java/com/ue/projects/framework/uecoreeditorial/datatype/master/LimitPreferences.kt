/*
 * Holds three int limits for sports, competitions and teams, and makes them Parcelable by writing
 * them as three ints.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable

data class LimitPreferences(
    var sports: Int,
    var competitions: Int,
    var teams: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(sports)
        parcel.writeInt(competitions)
        parcel.writeInt(teams)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LimitPreferences> {
        override fun createFromParcel(parcel: Parcel): LimitPreferences {
            // The ints are read back in the order sports, competitions, teams. Their position in
            // the Parcel, not a name, decides which field each one fills.
            return LimitPreferences(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
            ) }

        override fun newArray(size: Int): Array<LimitPreferences?> {
            return arrayOfNulls(size)
        }
    }
}
