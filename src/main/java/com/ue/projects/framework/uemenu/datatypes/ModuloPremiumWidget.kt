package com.ue.projects.framework.uemenu.datatypes

import android.os.Parcel
import android.os.Parcelable

/**
 * The Modulo Premium widget to print as a view
 *
 * @param position      The position of this view into the dynamic views
 * @param contarParaDFP Flag to notify that this view has to count in order to insert DFP ads
 * @property title             The title
 * @property description             The description
 * @property iconUrl             The icon URL
 */
data class ModuloPremiumWidget(
    override val position: Int,
    override val contarParaDFP: Boolean = false,
    val title: String,
    val description: String,
    val iconUrl: String
) : CustomView(position, contarParaDFP), Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The write order must match the read order in createFromParcel. Any field change has to be
     * made in both places.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.position)
        // The flag is stored as 1 or 0, and any non-zero value reads back as true.
        dest.writeInt(if (this.contarParaDFP) 1 else 0)
        dest.writeString(this.title)
        dest.writeString(this.description)
        dest.writeString(this.iconUrl)
    }

    companion object CREATOR : Parcelable.Creator<ModuloPremiumWidget> {
        /**
         * The three strings come from non-null properties, so the !! reads hold for parcels
         * written by writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): ModuloPremiumWidget = ModuloPremiumWidget(
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<ModuloPremiumWidget?> = arrayOfNulls(size)
    }

}
