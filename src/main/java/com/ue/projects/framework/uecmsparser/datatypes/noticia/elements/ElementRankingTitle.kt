/*
 * Parcelable paragraph element that holds a ranking title; the one-argument constructor places it
 * at paragraph 0.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

import kotlinx.parcelize.Parcelize

@Parcelize
class ElementRankingTitle(
    override var numParagraph: Int? = 0,
    var title: String? = null
) : ParagraphElement(numParagraph) {
    constructor(title: String?) : this(0, title)
}
