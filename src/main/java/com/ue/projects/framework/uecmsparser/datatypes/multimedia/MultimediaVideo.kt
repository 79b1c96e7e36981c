/*
 * Models one video item for Android: it holds the video's metadata and passes the shared fields up
 * to the Multimedia constructor. It also works out whether the video is private and which provider
 * serves it. writeToParcel writes every field to a Parcel in a fixed order, and CREATOR reads them
 * back in that same order through the constructor. The two sides must stay in step field by field,
 * or every value after the first mismatch lands in the wrong property.
 */
package com.ue.projects.framework.uecmsparser.datatypes.multimedia

import android.os.Parcel
import android.os.Parcelable

/**
 * createFromParcel passes arguments by position, so the order of these parameters is part of the
 * parcel format. videoProvider sits after privateId here but goes to Multimedia right after
 * hasIcon.
 */
class MultimediaVideo(
    override var numParagraph: Int? = 0,
    override var title: String? = null,
    override var author: String? = null,
    override var position: String? = null,
    override var id: String? = null,
    override var hasIcon: String? = Multimedia.DEFAULT_HASICON_NONE,
    override var privacyStatus: String? = null,
    override var privateId: String? = null,
    @Transient var videoProvider: String? = null,
    var playlist: String? = null,
    var isPublicidad: Boolean? = true,
    var duration: String? = null,
    var publishedAtTimestamp: Long = 0,
    var idFrame: String? = null,
    var categoria: String? = null,
    var videoTags: String? = null,
    var providerId: String? = null,
    var origin: String? = null,
    var urlMediaPro: String? = null,
    var widthMP: Int = 0,
    var heightMP: Int = 0,
    var urlDazn: String? = null,
    var externalUrl: String? = null,
    var externalImg: String? = null,
    var videoOptions: String? = null,
    var channelId: String? = null,
    var autoplay: Boolean = false,
    var isStreaming: Boolean = false,
    var isLiveStream: Boolean = false,
    var isVertical: Boolean = false,
    var isVideoCT: Boolean = false,
    var footer: String? = null,
) : Multimedia(
    numParagraph,
    title,
    author,
    position,
    id,
    hasIcon,
    videoProvider,
    privacyStatus,
    privateId
), Parcelable {

    /**
     * True only when privacyStatus matches "private" in any case and privateId is non-empty. For
     * example, "PRIVATE" with privateId "abc" gives true, but with privateId "" it gives false.
     */
    val isPrivate: Boolean
        get() = !privacyStatus.isNullOrEmpty() &&
                privacyStatus.equals("private", ignoreCase = true) &&
                !privateId.isNullOrEmpty()

    /**
     * providerId wins unless it is null or empty; only then does videoProvider apply. Setting
     * changes only providerId, so setting null or "" makes the getter fall back to videoProvider.
     */
    var provider: String?
        get() = if (providerId.isNullOrEmpty()) {
            videoProvider
        } else {
            providerId
        }
        set(value) {
            providerId = value
        }

    fun getLiveStreamType(): LiveStreamType? {
        // Exact, case-sensitive match on the effective provider: "youtube" gives YOUTUBE, while
        // "YouTube", an unknown name or a null provider gives null.
        return LiveStreamType.values().find {
            it.value == provider
        }
    }

    enum class LiveStreamType(value: String) {
        TWITCH("twitch"),
        YOUTUBE("youtube"),
        VIMEO("vimeo");

        val value = value
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // A nullable Int is written as a presence flag and then the value: null becomes just
            // 0, and 5 becomes 1 then 5. The reader checks the flag before reading a value.
            if (numParagraph == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(numParagraph!!)
            }
            writeString(title)
            writeString(author)
            writeString(position)
            writeString(id)
            writeString(hasIcon)
            writeString(privacyStatus)
            writeString(privateId)
            writeString(videoProvider)
            writeString(playlist)
            // Keeps all three states of the nullable Boolean: null becomes 0, true becomes 1 then
            // 1, and false becomes 1 then 0.
            if (isPublicidad == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt (
                    if (isPublicidad!!) {
                        1
                    } else {
                        0
                    }
                )
            }
            writeString(duration)
            // Written as a long, and the reader must use readLong, or the later fields shift.
            writeLong(publishedAtTimestamp)
            writeString(idFrame)
            writeString(categoria)
            writeString(videoTags)
            writeString(providerId)
            writeString(origin)
            writeString(urlMediaPro)
            // Width and height are written as plain ints because they cannot be null.
            writeInt(widthMP)
            writeInt(heightMP)
            writeString(urlDazn)
            writeString(externalUrl)
            writeString(externalImg)
            writeString(videoOptions)
            writeString(channelId)
            // Non-null Booleans are written as 1 or 0 with no presence flag, and read back as "not
            // 0".
            writeInt(
                if (autoplay) {
                    1
                } else {
                    0
                }
            )
            writeInt(
                if (isStreaming) {
                    1
                } else {
                    0
                }
            )
            writeInt(
                if (isLiveStream) {
                    1
                } else {
                    0
                }
            )
            writeInt(
                if (isVertical) {
                    1
                } else {
                    0
                }
            )
            writeInt(
                if (isVideoCT) {
                    1
                } else {
                    0
                }
            )
            // footer is written last, so it must stay the final read in createFromParcel.
            writeString(footer)
        }
    }

    companion object CREATOR : Parcelable.Creator<MultimediaVideo> {
        override fun createFromParcel(parcel: Parcel): MultimediaVideo {
            // Kotlin evaluates arguments left to right, so each flag is read before its value and
            // the reads follow writeToParcel exactly. A new field must be added at the same
            // position in both places.
            return MultimediaVideo(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()
            )
        }

        /**
         * Returns an array of nulls of the requested size, for the Parcelable framework to fill.
         */
        override fun newArray(size: Int): Array<MultimediaVideo?> {
            return arrayOfNulls(size)
        }
    }
}
