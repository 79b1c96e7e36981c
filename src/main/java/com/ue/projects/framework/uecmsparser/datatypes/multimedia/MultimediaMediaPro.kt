/*
 * Describes a media asset that carries an advertising flag, duration, publish timestamp, frame ID,
 * category, tags, provider and graphic. Only the six shared fields reach the Multimedia
 * constructor, while url and the remaining fields are held on this class.
 */
package com.ue.projects.framework.uecmsparser.datatypes.multimedia

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class MultimediaMediaPro(override var numParagraph: Int? = 0,
                        override var title: String? = null,
                        override var author: String? = null,
                        override var position: String? = null,
                        override var id: String? = null,
                        override var hasIcon: String? = Multimedia.DEFAULT_HASICON_NONE,
                        override var url: String? = null,
                        var isPublicidad: Boolean = true,
                        var duration: String? = null,
                        var publishedAtTimestamp: Long = 0,
                        var idFrame: String? = null,
                        var categoria: String? = null,
                        var videoTags: String? = null,
                        var provider: String? = null,
                        var type: String? = null,
                        var videoData: Array<String?>,
                        var graphic: String? = null) :
        Multimedia(numParagraph = numParagraph, title = title, author = author, position = position,
                id = id, hasIcon = hasIcon), Parcelable
