/*
 * News item that extends NoticiaItem with a guid, a comment count and its blog's title, all kept
 * as strings. In a Parcel these three follow the inherited NoticiaItem fields.
 */
package com.telnoto.marca.datatypes.blogs

import android.os.Parcel
import android.os.Parcelable
import com.telnoto.marca.datatypes.portadilla.copyNoticiaItem
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem

/**
 * A post of a blog, with its guid, its number of comments and the title of its blog.
 */
class PostItem : NoticiaItem() {

    var guid: String? = null

    var numComents: String? = null

    var blogTitle: String? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // The order guid, numComents, blogTitle must match the reads in createFromParcel.
        dest.writeString(guid)
        dest.writeString(numComents)
        dest.writeString(blogTitle)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PostItem> {
            override fun createFromParcel(parcel: Parcel): PostItem = PostItem().apply {
                // NoticiaItem's creator consumes the parent's fields, copyNoticiaItem transfers
                // them into this PostItem, and the parcel is left at guid.
                copyNoticiaItem(NoticiaItem.CREATOR.createFromParcel(parcel), this)
                guid = parcel.readString()
                numComents = parcel.readString()
                blogTitle = parcel.readString()
            }

            override fun newArray(size: Int): Array<PostItem?> = arrayOfNulls(size)
        }
    }
}
