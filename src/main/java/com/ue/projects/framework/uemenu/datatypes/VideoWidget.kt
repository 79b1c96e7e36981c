/*
 * Holds a video widget's settings (video id, provider, autoplay flag and three margins) on top of
 * the position and flag that CustomView already carries. It implements Parcelable so the widget
 * can be written to and rebuilt from an Android Parcel. writeToParcel and CREATOR.createFromParcel
 * must handle the same fields in the same order.
 */
package com.ue.projects.framework.uemenu.datatypes

import android.os.Parcel
import android.os.Parcelable

/**
 * Class that describes a video widget.
 *
 */
data class VideoWidget(
        override val position: Int,
        override val contarParaDFP: Boolean = false,
        val videoId: String,
        val videoProvider: String,
        val autoplay: Boolean,
        val horizontalMargin: Int,
        val topMargin: Int,
        val bottomMargin: Int) : CustomView(position, contarParaDFP), Parcelable {

    /**
     * Booleans are written as the ints 1 or 0, and the field order here must stay in step with the
     * constructor arguments read in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(position)
        parcel.writeInt(if (contarParaDFP) 1 else 0)
        parcel.writeString(videoId)
        parcel.writeString(videoProvider)
        parcel.writeInt(if (autoplay) 1 else 0)
        parcel.writeInt(horizontalMargin)
        parcel.writeInt(topMargin)
        parcel.writeInt(bottomMargin)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoWidget> {
        override fun createFromParcel(parcel: Parcel): VideoWidget {
            // Any non-zero int reads back as true, and the readString()!! calls throw if the
            // parcel holds a null string.
            return VideoWidget(
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt())
        }

        override fun newArray(size: Int): Array<VideoWidget?> {
            return arrayOfNulls(size)
        }
    }
}
