/*
 * Holds the Taboola settings (three flags, eleven nullable strings and two nullable item counts)
 * and lets them travel between Android components as a Parcelable. writeToParcel writes the flags
 * as ints, then the strings, then each count as a presence flag plus value. The private Parcel
 * constructor reads them back in exactly that order, and CREATOR calls it when the framework
 * rebuilds an instance. Adding, removing or moving a field means changing both sides in the same
 * way, or later values are read into the wrong fields.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable

data class UETaboolaConfig(
    var isTaboolaClassic: Boolean = false,
    var usaTaboola: Boolean = false,
    var feedActive: Boolean = false,
    var mode: String?,
    var publisher: String?,
    var publisherEn: String?,
    var targetType: String?,
    var pageType: String?,
    var placement: String?,
    var placementDark: String?,
    var placementFeed: String?,
    var modeSubs: String?,
    var placementSubs: String?,
    var placementSubsDark: String?,
    var numItemsNative: Int?,
    var numItemsNativeFeed: Int?
): Parcelable {
    /**
     * Only the two flags are set here, and note that usaTaboola comes first, the reverse of the
     * primary constructor. feedActive is false, every string is empty rather than null, and both
     * counts are 0, so an instance built this way holds no nulls.
     */
    constructor(usaTaboola: Boolean, isTaboolaClassic: Boolean = false) : this(
        isTaboolaClassic,
        usaTaboola,
        false,
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        0,
        0
    )

    /**
     * Each boolean is rebuilt as true for any nonzero int, which matches the 1 or 0 written by
     * writeToParcel.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        // Each nullable count is preceded by a presence flag
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    ) {
    }

    /**
     * The write order here is the wire format that the private Parcel constructor expects.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isTaboolaClassic) 1 else 0)
        parcel.writeInt(if (usaTaboola) 1 else 0)
        parcel.writeInt(if (feedActive) 1 else 0)
        parcel.writeString(mode)
        parcel.writeString(publisher)
        parcel.writeString(publisherEn)
        parcel.writeString(targetType)
        parcel.writeString(pageType)
        parcel.writeString(placement)
        parcel.writeString(placementDark)
        parcel.writeString(placementFeed)
        parcel.writeString(modeSubs)
        parcel.writeString(placementSubs)
        parcel.writeString(placementSubsDark)
        // A null count takes one int slot (0), while a value takes two, so numItemsNative = 5 is
        // written as 1 then 5.
        numItemsNative.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
        numItemsNativeFeed.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so the framework finds the static CREATOR field it needs to
     * unparcel this type.
     */
    companion object CREATOR : Parcelable.Creator<UETaboolaConfig> {
        override fun createFromParcel(parcel: Parcel): UETaboolaConfig {
            return UETaboolaConfig(parcel)
        }

        override fun newArray(size: Int): Array<UETaboolaConfig?> {
            return arrayOfNulls(size)
        }
    }

}
