/*
 * Extends RatingCell with five extra text fields and parcels the three shared fields first,
 * followed by those five, all as strings except rating.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia

import android.os.Parcel
import android.os.Parcelable

/**
 * The overriding vals are passed straight to RatingCell's constructor, so base and subclass hold
 * the same values. Rating defaults to 0f here, although the base constructor requires it.
 */
class RatingCinemaCell(
    override val name: String? = null,
    override val rating: Float = 0f,
    override val genre: String? = null,
    val manager: String? = null,
    val year: String? = null,
    val duration: String? = null,
    val nationality: String? = null,
    val actors: String? = null

) : RatingCell(name, rating, genre), Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<RatingCinemaCell> = object : Parcelable.Creator<RatingCinemaCell> {
            // Reads in write order: name, the rating float, genre, then manager, year, duration,
            // nationality and actors. These are all strings, so swapping two reads would silently
            // put values into the wrong fields.
            override fun createFromParcel(source: Parcel): RatingCinemaCell {
                return RatingCinemaCell(
                    source.readString(),
                    source.readFloat(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString()
                )
            }

            override fun newArray(size: Int): Array<RatingCinemaCell?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeFloat(rating)
        out.writeString(genre)
        out.writeString(manager)
        out.writeString(year)
        out.writeString(duration)
        out.writeString(nationality)
        out.writeString(actors)
    }
}
