package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

import kotlinx.parcelize.Parcelize
import java.util.regex.Pattern

/**
 * Interview block. It is never stored in a paragraph itself: its title and question/answer
 * entries are added one by one (see Paragraph.setElements).
 */
@Parcelize
class ElementEntrevista(
    override var numParagraph: Int? = 0,
    var entrevistas: MutableList<ParagraphElement>? = ArrayList()
) : ParagraphElement(numParagraph) {

    /**
     * From markup: an h2/h3 becomes the title, and each dt is paired with the next dd.
     */
    constructor(text: String) : this() {
        val title = Pattern.compile("<h[23][^>]*>(.*?)</h[23]>", Pattern.DOTALL).matcher(text)
        if (title.find()) entrevistas?.add(ElementEntrevistaTitle(title.group(1)))
        val dt = Pattern.compile("<dt>(.*?)</dt>", Pattern.DOTALL).matcher(text)
        val dd = Pattern.compile("<dd>(.*?)</dd>", Pattern.DOTALL).matcher(text)
        while (dt.find() && dd.find()) entrevistas?.add(ElementEntrevistaPreguntaRespuesta(dt.group(1), dd.group(1)))
    }
}
