package com.telnoto.marca.datatypes.agenda

import android.os.Parcel
import android.os.Parcelable

/**
 * Objeto AgendaItem
 *
 * Datos necesarios para inicializar una celda de un listado de eventos deportivos.
 *
 * @property nombreDeporte nombre del evento deportivo
 * @property fecha fecha del evento deportivo
 * @property hora hora del evento deportivo
 * @property textoPrincipal nombre del equipo o competidor
 * @property textoAuxiliar nombre del segundo equipo o competidor
 * @property idIcon identificador de la imagen correspondiente al evento deportivo
 *
 * @see writeToParcel
 * @see describeContents
 * @see AgendaItem
 */
class AgendaItem(
    var nombreDeporte: String? = null,
    var fecha: String? = null,
    var hora: String? = null,
    var textoPrincipal: String? = null,
    var textoAuxiliar: String? = null,
    var tV: String? = null,
    var idIcon: String? = null
) : Parcelable {

    /**
     * The seven strings are written in constructor order. createFromParcel reads them back by
     * position, so both sides must change together or values land in the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nombreDeporte)
        parcel.writeString(fecha)
        parcel.writeString(hora)
        parcel.writeString(textoPrincipal)
        parcel.writeString(textoAuxiliar)
        parcel.writeString(tV)
        parcel.writeString(idIcon)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<AgendaItem> {
        override fun createFromParcel(parcel: Parcel): AgendaItem {
            // Reads the strings in the order writeToParcel writes them. A null string comes back
            // as null.
            return AgendaItem(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AgendaItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AgendaItem> = Creator()
    }
}
