/*
 * Parcelable survey whose shown state is kept outside the object, in PersistentData under the key
 * prefix plus id, so every copy with the same id shares that state.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.ue.projects.framework.uecoreeditorial.utils.PersistentData

/** A survey offered in the listed sections until it has been shown once. */
data class UESurvey(val id: String?, val sections: List<String>, val url: String?) : Parcelable {

    /**
     * A string template turns a null id into the text null, so all surveys without an id share one
     * key.
     */
    fun isShowed(context: Context) = PersistentData.getBool(context, SHOWED_PREFIX + id)

    fun markAsShowed(context: Context) = PersistentData.setBool(context, SHOWED_PREFIX + id, true)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeStringList(sections)
        parcel.writeString(url)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<UESurvey> {
        private const val SHOWED_PREFIX = "survey_showed_"

        override fun createFromParcel(parcel: Parcel) =
            UESurvey(parcel.readString(), parcel.createStringArrayList() ?: arrayListOf(), parcel.readString())

        override fun newArray(size: Int): Array<UESurvey?> = arrayOfNulls(size)
    }
}
