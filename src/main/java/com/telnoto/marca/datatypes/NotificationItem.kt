/*
 * Holds a notification entry that Gson maps from JSON and that nests child entries of the same
 * type, forming a tree. It implements Parcelable so that the whole tree can be written to a Parcel
 * and rebuilt from it. writeToParcel and createFromParcel must read and write the same fields in
 * the same order.
 */
package com.telnoto.marca.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class NotificationItem(
    @SerializedName("id") var id: String? = null,
    @SerializedName("apiId") var apiId: String? = null,
    @SerializedName("category") var category: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("items") var items: List<NotificationItem>? = null
) : Parcelable {

    // Items are written as a presence flag, then the size and each item in turn
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(apiId)
        parcel.writeString(category)
        parcel.writeString(name)
        // The local copy lets the mutable property be smart-cast to non-null below.
        val items = items
        if (items == null) {
            // A 0 flag lets the reader restore null, while an empty list writes 1 and then 0, so
            // the two cases stay apart.
            parcel.writeInt(0)
            return
        }
        parcel.writeInt(1)
        parcel.writeInt(items.size)
        for (item in items) {
            // Each child writes its own fields and subtree before the next sibling, so the tree is
            // stored depth first.
            item.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotificationItem> {
        override fun createFromParcel(parcel: Parcel): NotificationItem {
            val id = parcel.readString()
            val apiId = parcel.readString()
            val category = parcel.readString()
            val name = parcel.readString()
            // This read order must match the write order exactly, or every later field will be
            // misread.
            val items = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val list = ArrayList<NotificationItem>(size)
                for (i in 0 until size) {
                    // For example, a root with two children, the first holding one grandchild,
                    // reads the ints 1,2 and then child one's strings, 1,1, the grandchild's
                    // strings, 0, child two's strings, 0.
                    list.add(createFromParcel(parcel))
                }
                list
            }
            return NotificationItem(id, apiId, category, name, items)
        }

        override fun newArray(size: Int): Array<NotificationItem?> {
            return arrayOfNulls(size)
        }
    }
}
