/*
 * Carries a name, a type id and a category id through an Android Parcel, writing and reading the
 * three strings in the same order.
 */
package com.ue.projects.framework.uemenu.datatypes

import android.os.Parcel
import android.os.Parcelable

data class StatisticsConfig(val name: String, val idType: String, val idCategory: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(idType)
        dest.writeString(idCategory)
    }

    companion object CREATOR : Parcelable.Creator<StatisticsConfig> {
        /**
         * The !! holds for parcels written by writeToParcel, because all three fields are
         * non-null.
         */
        override fun createFromParcel(parcel: Parcel): StatisticsConfig =
            StatisticsConfig(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int): Array<StatisticsConfig?> = arrayOfNulls(size)
    }
}
