/*
 * Holds a CMS block that can contain child CMSItems. Its titulo, type, assignedBlock and link are
 * passed up to the CMSItem constructor. The child items, their IDs, the extra data and the style
 * stay on the block itself. @Parcelize generates the Parcelable code from the primary constructor.
 */
package com.ue.projects.framework.uecmsparser.datatypes

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Defines a [CMSItem]
 * which can hold sub CMSItems items
 */

@Parcelize
data class UEBlock(@Transient override var titulo: String? = null,
                   @Transient override var type: String? = null,
                   @Transient override var assignedBlock: String? = null,
                   @Transient override var link: String? = null,
                   @Transient var linkText: String? = null,
                   @Transient var items: List<CMSItem>? = mutableListOf(),
                   @Transient var itemsSize: Int? = -1,
                   @Transient val extra: BlockExtra? = null,
                   @Transient val itemsID: List<String>? = mutableListOf(),
                   @Transient var style: BlockStyle? = null) :
        CMSItem(titulo = titulo, type = type, assignedBlock = assignedBlock, link = link), Parcelable {

    /**
     * Stores blockName as assignedBlock, so items stays an empty list and itemsSize stays at -1.
     */
    constructor(blockName: String?, type: String?, extra: BlockExtra?) : this(assignedBlock = blockName, type = type, extra = extra)
    /**
     * Builds a block from an existing list of children, leaving type, extra and style null.
     */
    constructor(assignedBlock: String?, elements: List<CMSItem>?) : this(assignedBlock = assignedBlock, items = elements)

}
