/*
 * A CustomView subtype carrying only a position and the contarParaDFP flag. Its own writer and
 * CREATOR let it come back from a Parcel as a BlogsWidget, not as a plain CustomView.
 */
package com.ue.projects.framework.uemenu.datatypes

import android.os.Parcel
import android.os.Parcelable

data class BlogsWidget(
    override val position: Int,
    override val contarParaDFP: Boolean = false
): CustomView(position, contarParaDFP) {
    final override fun describeContents(): Int {
        return 0
    }

    final override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(position)
        // The flag is stored as an int, 1 or 0, and createFromParcel treats any nonzero int as
        // true.
        writeInt(if (contarParaDFP) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<BlogsWidget> {
        override fun createFromParcel(parcel: Parcel): BlogsWidget {
            return with(parcel) {
                BlogsWidget(readInt(), readInt() != 0)
            }
        }

        override fun newArray(size: Int): Array<BlogsWidget?> {
            return arrayOfNulls(size)
        }
    }
}
