package com.ue.projects.framework.uecmsparser.datatypes.noticia

import android.os.Parcel
import android.os.Parcelable
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell

/**
 * A summary block of a news item, drawn before the 1-based paragraph it names.
 */
class Sumario(
    var idMultimedia: String? = null,
    var body: String? = null,
    var position: String? = null,
    var paragraph: Int? = 0,
    var size: String? = null,
    var title: String? = null,
    var link: String? = null
) : CMSCell(), Parcelable {

    /**
     * The listener's HTML when one is given; otherwise the title and body in a blockquote.
     */
    fun toHtml(listener: SumariosParserListener?): String =
        listener?.SumarioToHTML(this) ?: "<blockquote>${title ?: ""} ${body ?: ""}</blockquote>"

    companion object CREATOR : Parcelable.Creator<Sumario> {
        override fun createFromParcel(parcel: Parcel) = Sumario(
            parcel.readString(), parcel.readString(), parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(), parcel.readString(), parcel.readString()
        )

        override fun newArray(size: Int): Array<Sumario?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(idMultimedia)
        dest.writeString(body)
        dest.writeString(position)
        // A null paragraph is a lone 0; otherwise 1 then the value.
        paragraph?.let { dest.writeInt(1); dest.writeInt(it) } ?: dest.writeInt(0)
        dest.writeString(size)
        dest.writeString(title)
        dest.writeString(link)
    }
}
