package com.telnoto.marca.datatypes.comentarios

import android.os.Parcel
import android.os.Parcelable

/**
 * Objeto CommentsItem
 *
 * Contiene los datos de los comentarios asociados a una noticia.
 *
 * @property id identificador del comentario
 * @property order orden secuencial del comentario
 * @property user nombre del usuario
 * @property avatar imagen asociada con el usuario
 * @property body comentario
 * @property date fecha de publicación del comentario
 * @property time hora de publicación del comentario
 * @property references lista de comentarios de referencia
 * @property positiveVotes número de votos positivos asociados a un comentario
 * @property negativeVotes número de votos negativos asociados a un comentario
 * @property isProgress progreso
 * @property isPositiveVoted positiveVoted
 *
 * @see writeToParcel
 * @see describeContents
 * @see CommentsItem
 */
class CommentsItem(
    var id: String? = null,
    var order: Int? = 0,
    var user: String? = null,
    var avatar: String? = null,
    var body: String? = null,
    var date: String? = null,
    var time: String? = null,
    var references: MutableList<CommentsReferencesItem>? = null,
    var positiveVotes: String? = null,
    var negativeVotes: String? = null,
    var isProgress: Boolean? = false,
    var isPositiveVoted: Boolean? = false
) : Parcelable {

    // Cada valor anulable va precedido de un indicador 0 (nulo) / 1 (presente)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // The local copy lets the null check smart-cast the mutable property.
        val currentOrder = order
        if (currentOrder == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(currentOrder)
        }
        parcel.writeString(user)
        parcel.writeString(avatar)
        parcel.writeString(body)
        parcel.writeString(date)
        parcel.writeString(time)
        val currentReferences = references
        if (currentReferences == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count comes before the entries so the reader knows how many to read. Entries
            // carry no null flag of their own.
            parcel.writeInt(currentReferences.size)
            for (item in currentReferences) {
                // Each reference uses its own writeToParcel layout, so changing
                // CommentsReferencesItem changes this stream.
                item.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(positiveVotes)
        parcel.writeString(negativeVotes)
        val currentProgress = isProgress
        if (currentProgress == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A Boolean takes up to two ints: true writes 1,1, false writes 1,0, and null writes a
            // single 0.
            parcel.writeInt(if (currentProgress) 1 else 0)
        }
        val currentPositiveVoted = isPositiveVoted
        if (currentPositiveVoted == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (currentPositiveVoted) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CommentsItem> {
        /**
         * Fields must be read in exactly the order writeToParcel writes them. Any mismatch shifts
         * every later value.
         */
        override fun createFromParcel(parcel: Parcel): CommentsItem {
            val id = parcel.readString()
            // The flag is read first, and the value only when the flag is non-zero, matching the
            // single 0 written for null.
            val order = if (parcel.readInt() == 0) null else parcel.readInt()
            val user = parcel.readString()
            val avatar = parcel.readString()
            val body = parcel.readString()
            val date = parcel.readString()
            val time = parcel.readString()
            val references: MutableList<CommentsReferencesItem>? = if (parcel.readInt() == 0) {
                null
            } else {
                val count = parcel.readInt()
                val list = ArrayList<CommentsReferencesItem>(count)
                for (i in 0 until count) {
                    // Reads each reference inline with its own creator, consuming exactly the ints
                    // and strings it wrote.
                    list.add(CommentsReferencesItem.CREATOR.createFromParcel(parcel))
                }
                list
            }
            val positiveVotes = parcel.readString()
            val negativeVotes = parcel.readString()
            val isProgress = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val isPositiveVoted = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            return CommentsItem(id, order, user, avatar, body, date, time, references, positiveVotes, negativeVotes, isProgress, isPositiveVoted)
        }

        override fun newArray(size: Int): Array<CommentsItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommentsItem> = Creator()
    }
}
