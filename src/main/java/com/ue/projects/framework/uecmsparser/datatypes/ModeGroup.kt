/*
 * Holds a group's title, link, mode and three optional lists, and moves them through an Android
 * Parcel. writeToParcel writes the three strings, then positions, then cellTypes and aspectRatio.
 * CREATOR.createFromParcel reads them back in exactly that order, so any field added or moved must
 * change both sides together.
 */
package com.ue.projects.framework.uecmsparser.datatypes

import android.os.Parcel
import android.os.Parcelable

class ModeGroup(
        var title: String? = null,
        var link: String? = null,
        var mode: String? = null,
        var positions: ArrayList<Int>? = null,
        var cellTypes: ArrayList<String>? = null,
        var aspectRatio: ArrayList<String>? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(link)
        parcel.writeString(mode)
        // A leading 0 marks a null list, 1 a list followed by its size and items
        if (positions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            positions?.let {
                parcel.writeInt(it.size)
                it.forEach {
                    parcel.writeInt(it)
                }
            }
        }
        // writeStringList records a null list by itself, so no extra flag is written for cellTypes
        // or aspectRatio.
        parcel.writeStringList(cellTypes)
        parcel.writeStringList(aspectRatio)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ModeGroup> {
        override fun createFromParcel(parcel: Parcel): ModeGroup {
            val title: String? = parcel.readString()
            val link: String? = parcel.readString()
            val mode: String? = parcel.readString()
            val positions: ArrayList<Int>? =
                    if (parcel.readInt() == 0) null else {
                        // Example: positions [3, 7] is written as 1, 2, 3, 7; the reader sees flag
                        // 1 and size 2, then reads 3 and 7.
                        val positionsSize = parcel.readInt()
                        ArrayList<Int>(positionsSize).also { array ->
                            (0 until positionsSize).forEach {
                                array.add(parcel.readInt())
                            }
                        }
                    }
            // Yields null when the writer passed a null list, keeping null apart from empty.
            val cellTypes: ArrayList<String>? = parcel.createStringArrayList()
            val aspectRatio: ArrayList<String>? = parcel.createStringArrayList()
            return ModeGroup(title, link, mode, positions, cellTypes, aspectRatio)
        }

        /**
         * The returned array holds only nulls for the caller to fill.
         */
        override fun newArray(size: Int): Array<ModeGroup?> {
            return arrayOfNulls(size)
        }
    }

}
