/*
 * Extends RatingCell with a locale, a price and four float sub-ratings. It parcels the shared
 * name, rating and genre first and the new fields after them.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia

import android.os.Parcel
import android.os.Parcelable

/**
 * The four sub-ratings default to 0f, so an unset score cannot be told apart from a real zero once
 * parcelled.
 */
class RatingGastroCell(
    override val name: String? = null,
    override val rating: Float = 0f,
    override val genre: String? = null,
    val locale: String? = null,
    val price: String? = null,
    val ratingKitchen: Float = 0f,
    val ratingWinery: Float = 0f,
    val ratingService: Float = 0f,
    val ratingDecoration: Float = 0f

) : RatingCell(name, rating, genre), Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<RatingGastroCell> = object : Parcelable.Creator<RatingGastroCell> {
            // The read sequence is string, float, string, string, string, float, float, float,
            // float, matching writeToParcel field for field. A single mismatch shifts every later
            // value into the wrong property.
            override fun createFromParcel(source: Parcel): RatingGastroCell {
                return RatingGastroCell(
                    source.readString(),
                    source.readFloat(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readFloat(),
                    source.readFloat(),
                    source.readFloat(),
                    source.readFloat()
                )
            }

            override fun newArray(size: Int): Array<RatingGastroCell?> {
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
        out.writeString(locale)
        out.writeString(price)
        out.writeFloat(ratingKitchen)
        out.writeFloat(ratingWinery)
        out.writeFloat(ratingService)
        out.writeFloat(ratingDecoration)
    }
}
