package com.telnoto.marca.datatypes.comentarios

import android.os.Parcel
import android.os.Parcelable

/**
 * Objeto CommentsReferencesItem
 *
 * Datos asociados a un comentario.
 *
 * @property order orden secuencial del comentario
 * @property body comentario
 *
 * @see writeToParcel
 * @see describeContents
 * @see CommentsReferencesItem
 */
class CommentsReferencesItem(
    var order: String? = null,
    var body: String? = null
) : Parcelable {

    /**
     * CommentsItem writes these two strings inline for each reference. Adding or reordering fields
     * here changes CommentsItem's parcel format too.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(order)
        parcel.writeString(body)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CommentsReferencesItem> {
        override fun createFromParcel(parcel: Parcel): CommentsReferencesItem {
            // Arguments are evaluated left to right, so order and then body are read in the order
            // they were written.
            return CommentsReferencesItem(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<CommentsReferencesItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommentsReferencesItem> = Creator()
    }
}
