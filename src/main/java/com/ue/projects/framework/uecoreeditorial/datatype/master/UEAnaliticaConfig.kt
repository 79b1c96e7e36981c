/*
 * Holds four analytics on/off switches and an optional gfk config, and makes them Parcelable. The
 * write method and the private parcel constructor share one field order. Booleans travel as 1/0
 * ints, and gfk is preceded by a presence int.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable

data class UEAnaliticaConfig(var sendComscore:Boolean = false,
                             var sendGoogle:Boolean = false,
                             var sendOmniture:Boolean = false,
                             var sendCompass:Boolean = false,
                             var gfk:UEGfkConfig? = null) : Parcelable {

    /**
     * Reads follow write order. A 0 gfk marker yields null without reading further, while any
     * other value lets UEGfkConfig.CREATOR consume the nested fields.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            if(parcel.readInt()==0) null else UEGfkConfig.CREATOR.createFromParcel(parcel))

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if(sendComscore) 1 else 0)
        dest.writeInt(if(sendGoogle) 1 else 0)
        dest.writeInt(if(sendOmniture) 1 else 0)
        dest.writeInt(if(sendCompass) 1 else 0)

        if(gfk == null){
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            gfk!!.writeToParcel(dest,flags)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class a static CREATOR field, so the companion itself
     * serves as the Parcelable creator.
     */
    companion object CREATOR : Parcelable.Creator<UEAnaliticaConfig> {
        override fun createFromParcel(parcel: Parcel): UEAnaliticaConfig {
            return UEAnaliticaConfig(parcel)
        }

        override fun newArray(size: Int): Array<UEAnaliticaConfig?> {
            return arrayOfNulls(size)
        }
    }
}
