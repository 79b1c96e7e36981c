package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

import kotlinx.parcelize.Parcelize

/**
 * One question and its answer of an interview.
 */
@Parcelize
class ElementEntrevistaPreguntaRespuesta(
    override var numParagraph: Int? = 0,
    var question: String? = null,
    var answer: String? = null
) : ParagraphElement(numParagraph) {
    constructor(question: String?, answer: String?) : this(0, question, answer)
}
