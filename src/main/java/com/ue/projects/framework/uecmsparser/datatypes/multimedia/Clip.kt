/*
 * Describes one media clip as a parcelable object, with secondary constructors that fill the
 * fields they omit with null.
 */
package com.ue.projects.framework.uecmsparser.datatypes.multimedia

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class Clip(var size: Int? = null,
           var url: String? = null,
           var name: String? = null,
           var squareUrl: String? = null,
           var w: Int? = null,
           var h: Int? = null
) : Parcelable {

    /**
     * Takes name before url, whereas the primary constructor takes url before name; size stays
     * null.
     */
    constructor(name: String?, url: String?, squaredUrl: String?, w: Int?, h: Int?):
            this (null, url, name, squaredUrl, w, h)

    /**
     * Sets name to an empty string rather than null.
     */
    constructor(url: String?, w: Int?, h: Int?):
            this(null, url, "", null, w, h)

    constructor(size: Int?, url: String?):
            this(size, url, null, null, null, null)

}
