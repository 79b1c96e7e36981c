/*
 * Extends RatingCell with company and interpreter text fields and parcels name, rating, genre,
 * company and interpreter in that order.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia

import android.os.Parcel
import android.os.Parcelable

class RatingMusicCell(
    override val name: String? = null,
    override val rating: Float = 0f,
    override val genre: String? = null,
    val company: String? = null,
    val interpreter: String? = null

) : RatingCell(name, rating, genre), Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RatingMusicCell> = object : Parcelable.Creator<RatingMusicCell> {
            // Must read exactly as writeToParcel writes: the three shared fields, then company,
            // then interpreter. For example, a cell with a null company and a set interpreter
            // reads back with company still null.
            override fun createFromParcel(source: Parcel): RatingMusicCell {
                return RatingMusicCell(
                    source.readString(),
                    source.readFloat(),
                    source.readString(),
                    source.readString(),
                    source.readString()
                )
            }

            override fun newArray(size: Int): Array<RatingMusicCell?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the base fields itself instead of calling the RatingCell method, which keeps one flat
     * layout for the CREATOR above to read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeFloat(rating)
        out.writeString(genre)
        out.writeString(company)
        out.writeString(interpreter)
    }
}
