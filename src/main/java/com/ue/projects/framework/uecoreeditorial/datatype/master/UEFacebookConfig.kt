/*
 * Holds an app id and a client token as a Parcelable. writeToParcel stores the two nullable
 * strings in order and createFromParcel reads them back in that same order, so changing the order
 * on one side would swap the fields.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable

data class UEFacebookConfig(var appId:String?, var clientToken:String?):Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(appId)
        dest.writeString(clientToken)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UEFacebookConfig> {
            override fun createFromParcel(parcel: Parcel): UEFacebookConfig {
                return UEFacebookConfig(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<UEFacebookConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
