/*
 * Bundles a login switch and three optional ints as a Parcelable. Each nullable int takes one slot
 * when null and two when set, so the reader must consume the flags exactly as the writer emitted
 * them.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable

data class UELoginConfig(var activateLogin:Boolean=false, var universe:Int?, var control:Int?, var minTime:Int?):Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if(activateLogin)1 else 0)
        // Each nullable value: presence flag (1) followed by the value, or a single 0 when null
        dest.writeInt(universe?.let { dest.writeInt(1); it } ?: 0)
        dest.writeInt(control?.let { dest.writeInt(1); it } ?: 0)
        dest.writeInt(minTime?.let { dest.writeInt(1); it } ?: 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UELoginConfig> {
            override fun createFromParcel(parcel: Parcel): UELoginConfig {
                // Kotlin evaluates the arguments left to right, which keeps the reads in write
                // order. For example, universe null, control 5 and minTime null are written after
                // the switch as 0, 1, 5, 0 and read back as null, 5, null.
                return UELoginConfig(
                    parcel.readInt()!=0,
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt())
            }

            override fun newArray(size: Int): Array<UELoginConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
