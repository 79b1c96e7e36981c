/*
 * Carries one cyclist's place, time and points as nullable strings and lets Android pass them
 * through a Parcel, written and read back in the same fixed order: place, then time, then points.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.estadisticas.jugadores

import android.os.Parcel
import android.os.Parcelable

class StatisticsCyclist(var place: String? = null, var time : String? = "", var points : String? = "") :
    Parcelable {

    companion object{
        const val PUESTO = "rank"
        const val TIEMPO = "tiempo"

        @JvmField
        val CREATOR: Parcelable.Creator<StatisticsCyclist> =object: Parcelable.Creator<StatisticsCyclist>{
            override fun createFromParcel(parcel: Parcel): StatisticsCyclist {
                return StatisticsCyclist(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<StatisticsCyclist?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest){
            writeString(place)
            writeString(time)
            writeString(points)
        }
    }
}
