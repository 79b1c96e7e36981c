/*
 * Wraps a comment thread's id, commentable flag, total and a nullable list of CommentsItem. Its
 * list-style helpers delegate to items and mostly tolerate a null list by returning null, false or
 * -1. As a Parcelable, writeToParcel and Creator.createFromParcel must walk the fields in the same
 * order, and each item is nested using CommentsItem's own parcel format.
 */
package com.telnoto.marca.datatypes.comentarios

import android.os.Parcel
import android.os.Parcelable

/**
 * Objeto CommentsList
 *
 * Lista de comentarios.
 *
 * @property commentId identificador del comentario
 * @property isCommmentable comentable
 * @property total total de comentarios
 * @property items lista de comentarios
 *
 * @see writeToParcel
 * @see describeContents
 * @see CommentsItem
 */
class CommentsList(
    var commentId: String? = null,
    var isCommmentable: Boolean? = false,
    var total: Int? = 0,
    var items: MutableList<CommentsItem>? = mutableListOf()
) : Parcelable {

    fun add(element: CommentsItem) {
        if (items == null) {
            items = mutableListOf()
        }
        items?.add(element)
    }

    /**
     * Unlike add(element), this does nothing when items is null; an out-of-range index still
     * throws from the underlying list.
     */
    fun add(index: Int, element: CommentsItem) {
        items?.add(index, element)
    }

    fun addAll(elementalist: MutableCollection<CommentsItem>?) {
        if (items == null) {
            items = mutableListOf()
        }

        if (elementalist != null) {
            items?.addAll(elementalist)
        }
    }

    fun addAll(index: Int, elementalist: MutableCollection<CommentsItem>?) {
        if (items == null) {
            items = mutableListOf()
        }
        if (elementalist != null) {
            items?.addAll(index, elementalist)
        }
    }

    /**
     * A null list stays null, so size reports 0 either way.
     */
    fun clear() {
        items?.clear()
    }

    operator fun contains(element: CommentsItem?): Boolean {
        return items?.contains(element) ?: false
    }

    fun indexOf(element: CommentsItem?): Int {
        return items?.indexOf(element) ?: -1
    }

    fun remove(index: Int): CommentsItem? {
        return items?.removeAt(index)
    }

    fun remove(element: CommentsItem?): Boolean {
        return items?.remove(element) ?: false
    }

    fun set(index: Int, element: CommentsItem): CommentsItem? {
        return items?.set(index, element)
    }

    /**
     * Bounds-checked: an index outside 0 until size returns null instead of throwing, which
     * getLast relies on.
     */
    operator fun get(index: Int): CommentsItem? {
        if (items != null && index >= 0 && index < size()) {
            return items?.get(index)
        }
        return null
    }

    /**
     * Returns the last real comment, skipping a trailing progress row: for [A, B, P] with
     * P.isProgress true, size 3 gives get(1) = B. A last row whose isProgress is null is skipped
     * too. A one-row list is handled through get(-1) and an empty list through get(-2), and both
     * return null.
     */
    fun getLast(): CommentsItem? {
        var item = items?.lastOrNull()
        if(item == null || item.isProgress != false) {
            item = get(size() - 2)
        }
        return item
    }

    fun size(): Int {
        return items?.size ?: 0
    }

    // Cada valor anulable va precedido de un indicador 0 (nulo) / 1 (presente)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For commentId "c", isCommmentable true, total null and one item, the written sequence is
        // "c", 1, 1, 0, 1, 1, then that item's fields.
        parcel.writeString(commentId)
        val currentCommentable = isCommmentable
        if (currentCommentable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (currentCommentable) 1 else 0)
        }
        val currentTotal = total
        if (currentTotal == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(currentTotal)
        }
        val currentItems = items
        if (currentItems == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(currentItems.size)
            for (item in currentItems) {
                item.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CommentsList> {
        override fun createFromParcel(parcel: Parcel): CommentsList {
            val commentId = parcel.readString()
            val isCommmentable = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val total = if (parcel.readInt() == 0) null else parcel.readInt()
            // Stays null when the flag is 0, so a null list survives the round trip instead of
            // becoming the constructor's default empty list.
            var items: MutableList<CommentsItem>? = null
            if (parcel.readInt() != 0) {
                val count = parcel.readInt()
                val list = ArrayList<CommentsItem>(count)
                for (i in 0 until count) {
                    list.add(CommentsItem.CREATOR.createFromParcel(parcel))
                }
                items = list
            }
            return CommentsList(commentId, isCommmentable, total, items)
        }

        override fun newArray(size: Int): Array<CommentsList?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommentsList> = Creator()
    }
}
