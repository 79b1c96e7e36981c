package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage
import kotlinx.parcelize.Parcelize

/**
 * Fact sheet block: subtitles[i] is the term described by texts[i].
 */
@Parcelize
class ElementFicha(
    override var numParagraph: Int? = 0,
    var title: String? = null,
    var texts: MutableList<String>? = ArrayList(),
    var subtitles: MutableList<String>? = ArrayList(),
    var multimediaImagen: MultimediaImage? = null
) : ParagraphElement(numParagraph) {

    /**
     * Setting a text adds it to texts; reading gives the texts joined by spaces.
     */
    var text: String?
        get() = texts?.joinToString(" ")
        set(value) {
            value?.let { texts?.add(it) }
        }

    fun setSubtitle(subtitle: String) {
        subtitles?.add(subtitle)
    }
}
