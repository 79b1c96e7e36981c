/*
 * Holds a named item with a numeric rating and a genre, and parcels them as string, float, string.
 * Subclasses override the three properties, pass them to this constructor, and write their own
 * extra fields after the same three.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia

import android.os.Parcel
import android.os.Parcelable
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell

open class RatingCell(
    open val name: String? = null,
    open val rating: Float,
    open val genre: String? = null

) : CMSCell(), Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<RatingCell> = object : Parcelable.Creator<RatingCell> {
            // Rebuilds only a base RatingCell, so a parcel written by a subclass must be read with
            // that subclass's own CREATOR.
            override fun createFromParcel(source: Parcel): RatingCell {
                return RatingCell(
                    source.readString(),
                    source.readFloat(),
                    source.readString()
                )
            }

            override fun newArray(size: Int): Array<RatingCell?> {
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
    }
}
