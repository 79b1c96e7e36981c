/*
 * Ordered variant of ElementList, built from a list of texts or from markup.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

/**
 * Ordered list.
 */
class ElementOList(numParagraph: Int? = 0, texts: MutableList<String>? = ArrayList()) : ElementList(numParagraph, texts) {

    constructor(text: String?) : this() {
        // Parses through a temporary ElementList and copies its items in; null text leaves the
        // list empty.
        text?.let { ElementList(it).texts?.let { items -> texts?.addAll(items) } }
    }

    fun setText(text: String) = addText(text)
}
