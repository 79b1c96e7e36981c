/*
 * Describes an image asset. The six shared fields go to the MultimediaImagen constructor, while
 * url, clip URLs, width, height, description and type are kept on this class. Width and height
 * default to 0, and hasIcon defaults to DEFAULT_HASICON_NONE.
 */
package com.ue.projects.framework.uecmsparser.datatypes.multimedia

import android.os.Parcelable

/**
 * Defines an image Multimedia asset
 */

class MultimediaImage(override var numParagraph: Int? = 0,
                      override var title: String? = null,
                      override var author: String? = null,
                      override var position: String? = null,
                      override var id: String? = null,
                      override var hasIcon: String? = Multimedia.DEFAULT_HASICON_NONE,
                      override var url: String? = null,
                      override var clipUrls: List<Clip>? = null,
                      var width: Int? = 0,
                      var height: Int? = 0,
                      var description: String? = null,
                      var type: String? = null
) :
        MultimediaImagen(numParagraph = numParagraph, title = title, author = author, position = position,
                id = id, hasIcon = hasIcon), Parcelable {

    /**
     * Builds an image from just a URL. Unlike the primary default, hasIcon is passed as null here,
     * and width and height start at 0.
     */
    constructor(url: String? = null) : this(0, null, null, null, null, null, url, null, 0, 0)
}
