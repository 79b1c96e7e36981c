package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

import kotlinx.parcelize.Parcelize
import java.util.regex.Pattern

/**
 * A quote and its author.
 */
@Parcelize
class ElementCitas(
    override var numParagraph: Int? = 0,
    var texto: String? = null,
    var autor: String? = null
) : ParagraphElement(numParagraph) {

    /**
     * From markup: the first blockquote or p is the quote, the first cite or footer the author.
     */
    constructor(text: String) : this() {
        texto = find(text, "<(?:blockquote|p)[^>]*>(.*?)</(?:blockquote|p)>") ?: text
        autor = find(text, "<(?:cite|footer)[^>]*>(.*?)</(?:cite|footer)>")
    }

    private fun find(text: String, regex: String): String? =
        Pattern.compile(regex, Pattern.DOTALL).matcher(text).let { if (it.find()) it.group(1) else null }

    override fun toString() = texto ?: ""
}
