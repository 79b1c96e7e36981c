/*
 * Extends Multimedia with a graphic string. It overrides the basic fields and forwards
 * numParagraph, title, author, position, id and hasIcon to the parent, while url is overridden but
 * not forwarded; privacy, clip and date fields keep their parent defaults.
 */
package com.ue.projects.framework.uecmsparser.datatypes.multimedia

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class MultimediaGraphic(override var numParagraph: Int? = 0,
                               override var title: String? = null,
                               override var author: String? = null,
                               override var position: String? = null,
                               override var id: String? = null,
                               override var hasIcon: String? = Multimedia.DEFAULT_HASICON_NONE,
                               override var url: String? = null,
                               var graphic: String? = null
) : Multimedia(numParagraph, title, author, position, id, hasIcon), Parcelable
