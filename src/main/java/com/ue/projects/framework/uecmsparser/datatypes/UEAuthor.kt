/*
 * Author profile record with name, image, role texts, contact and social handles and optional
 * tags, carried through an Android Parcel. writeToParcel writes the eleven strings, then the tag
 * list. createFromParcel reads them back in the same order, so both must change together. Each tag
 * is written by its own writeToParcel and read inline by Tag.CREATOR with no marker per item, so
 * Tag's reader and writer must use the same fields, or every later tag is misread.
 */
package com.ue.projects.framework.uecmsparser.datatypes

import android.os.Parcel
import android.os.Parcelable

import com.ue.projects.framework.uecmsparser.datatypes.noticia.Tag

data class UEAuthor(
    val name: String?,
    val image: String?,
    val position: String?,
    val localization: String?,
    val intro: String?,
    val text: String?,
    val lang: String?,
    val mail: String?,
    val twitter: String?,
    val linkedIn: String?,
    val instagram: String?,
    val tags: List<Tag>?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeString(position)
        parcel.writeString(localization)
        parcel.writeString(intro)
        parcel.writeString(text)
        parcel.writeString(lang)
        parcel.writeString(mail)
        parcel.writeString(twitter)
        parcel.writeString(linkedIn)
        parcel.writeString(instagram)
        // A leading 0 marks a null list, 1 a list followed by its size and items
        if (tags == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size comes before the items so the reader knows how many tags to read and can
            // presize its list.
            parcel.writeInt(tags.size)
            tags.forEach { tag ->
                tag.writeToParcel(parcel, flags)
            }
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UEAuthor> {
        override fun createFromParcel(parcel: Parcel): UEAuthor {
            val name: String? = parcel.readString()
            val image: String? = parcel.readString()
            val position: String? = parcel.readString()
            val localization: String? = parcel.readString()
            val intro: String? = parcel.readString()
            val text: String? = parcel.readString()
            val lang: String? = parcel.readString()
            val mail: String? = parcel.readString()
            val twitter: String? = parcel.readString()
            val linkedIn: String? = parcel.readString()
            val instagram: String? = parcel.readString()
            // Example: two tags are written as 1, 2, then each tag's fields. The reader sees flag
            // 1 and size 2, then calls Tag.CREATOR twice.
            val tags: ArrayList<Tag>? = if (parcel.readInt() == 0) null else {
                val tagsSize = parcel.readInt()
                ArrayList<Tag>(tagsSize).also { array ->
                    (0 until tagsSize).forEach { _ ->
                        array.add(Tag.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            // The arguments follow the constructor's order, which matches the order in which the
            // fields were read.
            return UEAuthor(name, image, position, localization, intro, text, lang, mail, twitter, linkedIn, instagram, tags)
        }

        override fun newArray(size: Int): Array<UEAuthor?> {
            return arrayOfNulls(size)
        }
    }

}
