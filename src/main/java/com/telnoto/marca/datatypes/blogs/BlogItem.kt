/*
 * Blog list entry that extends CMSItem with its last post's title, and carries that title through
 * a Parcel after the inherited CMSItem fields.
 */
package com.telnoto.marca.datatypes.blogs

import android.os.Parcel
import android.os.Parcelable
import com.telnoto.marca.datatypes.portadilla.copyCMSItem
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem

/**
 * A blog of the blogs list, with the title of its last post.
 */
class BlogItem : CMSItem() {

    var lastPost: String? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // Written after the parent's fields, so createFromParcel must read it after them too.
        dest.writeString(lastPost)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BlogItem> {
            override fun createFromParcel(parcel: Parcel): BlogItem = BlogItem().apply {
                // The parent creator reads the CMSItem fields first, and copyCMSItem moves them
                // here, leaving the parcel at lastPost.
                copyCMSItem(CMSItem.CREATOR.createFromParcel(parcel), this)
                lastPost = parcel.readString()
            }

            override fun newArray(size: Int): Array<BlogItem?> = arrayOfNulls(size)
        }
    }
}
