/*
 * Title and subtitle pair of a fact sheet, parcelled by @Parcelize from its primary constructor
 * properties.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

import kotlinx.parcelize.Parcelize

@Parcelize
class ElementFichaTitle(
    override var numParagraph: Int? = 0,
    var title: String? = null,
    var subtitle: String? = null
) : ParagraphElement(numParagraph) {
    /**
     * A two-String call resolves here and sets numParagraph to 0.
     */
    constructor(title: String?, subtitle: String?) : this(0, title, subtitle)
}
