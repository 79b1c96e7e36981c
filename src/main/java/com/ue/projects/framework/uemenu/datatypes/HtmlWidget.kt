package com.ue.projects.framework.uemenu.datatypes

import android.os.Parcel
import android.os.Parcelable

/**
 * The HTML widget to print as a view
 *
 * @param position      The position of this view into the dynamic views
 * @param contarParaDFP Flag to notify that this view has to count in order to insert DFP ads
 * @property identifierOrigen The identifier of the widget to set
 * @property urlMobile             The URL to the HTML resource for phone
 * @property urlTablet             The URL to the HTML resource for tablet
 * @property urlMobileDark             The URL to the HTML resource for phone within the dark mode
 * @property urlTabletDark             The URL to the HTML resource for tablet within the dark mode
 * @property heightMobile             The height of the web view in phones
 * @property heightTablet             The height of the web view in a tablet
 */
data class HtmlWidget(
    override val position: Int,
    override val contarParaDFP: Boolean = false,
    val identifierOrigen: String,
    val urlMobile: String,
    val urlTablet: String,
    val urlMobileDark: String,
    val urlTabletDark: String,
    val heightMobile: Int,
    val heightTablet: Int
) : CustomView(position, contarParaDFP), Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Fields are written in the exact order createFromParcel reads them, so adding, removing or
     * reordering one here needs the same change there.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.position)
        // The flag travels as an int, 1 for true and 0 for false; the reader treats any non-zero
        // value as true.
        dest.writeInt(if (this.contarParaDFP) 1 else 0)
        dest.writeString(this.identifierOrigen)
        dest.writeString(this.urlMobile)
        dest.writeString(this.urlTablet)
        dest.writeString(this.urlMobileDark)
        dest.writeString(this.urlTabletDark)
        dest.writeInt(this.heightMobile)
        dest.writeInt(this.heightTablet)
    }

    companion object CREATOR : Parcelable.Creator<HtmlWidget> {
        /**
         * The strings are read with !!, which holds because writeToParcel only writes the non-null
         * String properties.
         */
        override fun createFromParcel(parcel: Parcel): HtmlWidget = HtmlWidget(
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt()
        )

        override fun newArray(size: Int): Array<HtmlWidget?> = arrayOfNulls(size)
    }

}
