/*
 * Parcelable holder for one power-ranking row. The two nullable numbers, power and position, are
 * each written as a 0/1 presence flag, followed by the value only when it is present, and CREATOR
 * reads in the same order.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

import android.os.Parcel
import android.os.Parcelable

class PowerRankingItem(
    var power: Double? = null,
    var name: String? = null,
    var image: String? = null,
    var team: String? = null,
    var teamName: String? = null,
    var teamImage: String? = null,
    var position: Int? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (power == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Smart casts do not apply to a var property, so the value is asserted with !! after
            // the null check.
            dest.writeDouble(power!!)
        }
        dest.writeString(name)
        dest.writeString(image);
        dest.writeString(team)
        dest.writeString(teamName)
        dest.writeString(teamImage)
        if (position == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(position!!)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PowerRankingItem> {
            override fun newArray(size: Int): Array<PowerRankingItem?> {
                return arrayOfNulls(size)
            }

            // Example: an item with null power and position 3 is read as int 0, five strings, then
            // int 1 and int 3.
            override fun createFromParcel(source: Parcel): PowerRankingItem {
                return PowerRankingItem(
                    if (source.readInt() == 0) null else source.readDouble(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    if (source.readInt() == 0) null else source.readInt()
                )
            }
        }
    }
}
