/*
 * Base parcelable type for positioned items carrying the contarParaDFP flag. BlogsWidget and the
 * Bloque widgets override both properties and supply their own writeToParcel and CREATOR, because
 * this CREATOR always rebuilds a plain CustomView.
 */
package com.ue.projects.framework.uemenu.datatypes

import android.os.Parcel
import android.os.Parcelable

open class CustomView (
    open val position: Int,
    open val contarParaDFP:Boolean = false
):Parcelable {
    /**
     * Returns the same value as contarParaDFP, including a subclass's override.
     */
    fun isContarParaDFP(): Boolean{
        return contarParaDFP
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(position)
        writeInt(if (contarParaDFP) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<CustomView> {
        override fun createFromParcel(parcel: Parcel): CustomView {
            return with(parcel) {
                CustomView(readInt(), readInt() != 0)
            }
        }

        override fun newArray(size: Int): Array<CustomView?> {
            return arrayOfNulls(size)
        }
    }
}
