/*
 * Holds four nullable contact strings and carries them between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor use the same field order, and CREATOR uses that
 * constructor to rebuild instances.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable

data class UEUsuarioContactoConfig(
    var atencionCliente: String?,
    var atencionClienteCC: String?,
    var equipoMoviles: String?,
    var faqUrl: String?
): Parcelable {

    /**
     * All four fields are strings, so if this order ever differs from writeToParcel the values are
     * silently swapped instead of failing.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(atencionCliente)
        parcel.writeString(atencionClienteCC)
        parcel.writeString(equipoMoviles)
        parcel.writeString(faqUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UEUsuarioContactoConfig> {
        override fun createFromParcel(parcel: Parcel): UEUsuarioContactoConfig {
            return UEUsuarioContactoConfig(parcel)
        }

        override fun newArray(size: Int): Array<UEUsuarioContactoConfig?> {
            return arrayOfNulls(size)
        }
    }

}
