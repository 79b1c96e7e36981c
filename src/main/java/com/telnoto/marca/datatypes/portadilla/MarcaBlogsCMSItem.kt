package com.telnoto.marca.datatypes.portadilla

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.uecmsparser.datatypes.CMSList

/**
 * The blogs block of a cover: its link and, once loaded, the list of blogs.
 */
class MarcaBlogsCMSItem : CMSItem() {

    var isSoportado: Boolean = false

    var blogsList: CMSList? = null
}
