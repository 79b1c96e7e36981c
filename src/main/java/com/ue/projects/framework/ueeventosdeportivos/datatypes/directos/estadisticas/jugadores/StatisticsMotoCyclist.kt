/*
 * Holds one rider's results as ten nullable strings, all defaulting to empty, and lets Android
 * move them through a Parcel. Being a data class, it also gets equality, hashing, copy and
 * componentN functions over all ten constructor fields. The parcel stores the values without
 * names: writeToParcel writes them in constructor order and the CREATOR rebuilds the object by
 * passing them back positionally, so both sides and the constructor must keep the same sequence.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.estadisticas.jugadores

import android.os.Parcel
import android.os.Parcelable

data class StatisticsMotoCyclist(var puesto : String? = "", var retiredDistance : String? = "", var tiempo : String? = "",
                                 var tiempoQ1 : String? = "", var tiempoQ2 : String? = "", var tiempoQ3 : String? = "",
                                 var puntos : String? = "", var abandono : String? = "", var boxes :String? = "", var motivo :String? = ""):
    Parcelable {

    companion object{
        const val PUESTO_JSON = "puesto"
        const val PUESTO = "rank"
        const val ABANDONO = "vuelta-abandono"
        const val TIEMPO = "tiempo"
        const val PUNTOS = "puntos"
        const val BOXES = "boxes"
        const val TIEMPO_Q1 = "tiempo-q1"
        const val TIEMPO_Q2 = "tiempo-q2"
        const val TIEMPO_Q3 = "tiempo-q3"
        const val MOTIVO = "estado"


        @JvmField
        val CREATOR: Parcelable.Creator<StatisticsMotoCyclist> = object : Parcelable.Creator<StatisticsMotoCyclist> {
            override fun createFromParcel(parcel: Parcel): StatisticsMotoCyclist {
                // The ten reads map to puesto, retiredDistance, tiempo, tiempoQ1 to tiempoQ3,
                // puntos, abandono, boxes and motivo in that order; a null written for any field
                // comes back as null rather than its empty default.
                return parcel.run {
                    StatisticsMotoCyclist(
                        readString(),
                        readString(),
                        readString(),
                        readString(),
                        readString(),
                        readString(),
                        readString(),
                        readString(),
                        readString(),
                        readString()
                    )
                }
            }

            override fun newArray(size: Int): Array<StatisticsMotoCyclist?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest){
            writeString(puesto)
            writeString(retiredDistance)
            writeString(tiempo)
            writeString(tiempoQ1)
            writeString(tiempoQ2)
            writeString(tiempoQ3)
            writeString(puntos)
            writeString(abandono)
            writeString(boxes)
            writeString(motivo)
        }
    }
}
