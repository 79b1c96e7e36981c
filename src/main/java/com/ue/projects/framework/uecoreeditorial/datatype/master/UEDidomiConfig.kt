/*
 * Carries consent-dialog texts, a day count and a csp string as a Parcelable. The parcel holds
 * only values in sequence, with no names, so writeToParcel and CREATOR.createFromParcel must keep
 * the same field order.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable

data class UEDidomiConfig(var textCancel:String?,
                          var textAccept:String?,
                          var textAcceptScreenLock:String?,
                          var textCancelSubs:String?,
                          var textAcceptSubs:String?,
                          var textVendors:String?,
                          var daysAccessRegister:Int?,
                          var csp:String?): Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(textCancel)
        dest.writeString(textAccept)
        dest.writeString(textAcceptScreenLock)
        dest.writeString(textCancelSubs)
        dest.writeString(textAcceptSubs)
        dest.writeString(textVendors)
        // Presence flag (1) followed by the value, or a single 0 when null
        dest.writeInt(daysAccessRegister?.let { dest.writeInt(1); it } ?: 0)
        dest.writeString(csp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UEDidomiConfig> {
            override fun createFromParcel(parcel: Parcel): UEDidomiConfig {
                // Reads back in write order. For the day count, the first readInt is the flag, and
                // the value is read only when that flag is nonzero.
                return UEDidomiConfig(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString())
            }

            override fun newArray(size: Int): Array<UEDidomiConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
