/*
 * The lead paragraph as one nullable string, parcelled by @Parcelize.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

import kotlinx.parcelize.Parcelize

/**
 * The lead paragraph of a news item.
 */
@Parcelize
class ElementEntradilla(
    override var numParagraph: Int? = 0,
    var entradilla: String? = null
) : ParagraphElement(numParagraph) {

    /**
     * A single String argument resolves here, since the primary constructor starts with Int?.
     */
    constructor(entradilla: String?) : this(0, entradilla)

    /**
     * Null gives "", so concatenation never prints "null".
     */
    override fun toString() = entradilla ?: ""
}
