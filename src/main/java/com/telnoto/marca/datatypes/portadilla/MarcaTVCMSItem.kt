package com.telnoto.marca.datatypes.portadilla

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo

/**
 * The Marca TV block of a cover: its videos.
 */
class MarcaTVCMSItem : CMSItem() {

    var videosList: List<MultimediaVideo>? = null
}
