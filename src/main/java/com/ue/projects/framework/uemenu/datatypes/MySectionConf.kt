/*
 * Carries a tab limit, a per-section item limit and a list of per-section overrides, flattening
 * them into a Parcel and back; the reader must consume fields in the exact order the writer emits
 * them.
 */
package com.ue.projects.framework.uemenu.datatypes

import android.os.Parcel
import android.os.Parcelable

class MySectionConf(
    val maxTabs: Int,
    val maxItemBySection: Int,
    val customMaxItemsBySection: List<CustomSizeSection>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(maxTabs)
        dest.writeInt(maxItemBySection)
        // The count tells createFromParcel how many entries follow; an empty list writes 0 and
        // restores as empty.
        dest.writeInt(this.customMaxItemsBySection.size)
        this.customMaxItemsBySection.forEach { it.writeToParcel(dest, flags) }
    }

    companion object CREATOR : Parcelable.Creator<MySectionConf> {
        override fun createFromParcel(parcel: Parcel): MySectionConf {

            val maxTabs = parcel.readInt()
            val maxItemBySection = parcel.readInt()

            val listSize = parcel.readInt()
            val customMaxItemsBySection = ArrayList<CustomSizeSection>(listSize)
            for (i in 0 until listSize) {
                // Each call reads one entry from the current parcel position.
                val customSizeSection = CustomSizeSection.createFromParcel(parcel)
                customMaxItemsBySection.add(customSizeSection)
            }

            return MySectionConf(maxTabs, maxItemBySection, customMaxItemsBySection)
        }

        override fun newArray(size: Int): Array<MySectionConf?> = arrayOfNulls(size)
    }


}
