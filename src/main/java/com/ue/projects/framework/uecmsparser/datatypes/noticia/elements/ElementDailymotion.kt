package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

import kotlinx.parcelize.Parcelize
import java.util.regex.Pattern

/**
 * Dailymotion video, built from its id or from an iframe or URL.
 */
@Parcelize
class ElementDailymotion(
    override var numParagraph: Int? = 0,
    var url: String? = null,
    var width: Int = 0,
    var height: Int = 0,
    var videoId: String? = null,
    var autoplay: Boolean = false
) : ParagraphElement(numParagraph) {

    /**
     * An iframe gives width, height and src; plain text is taken as the URL. The id is the path
     * segment after "/video/", when there is one.
     */
    constructor(texto: String?) : this() {
        val src = texto?.let { Pattern.compile("src=\"(.*?)\"").matcher(it) }
        url = if (src != null && src.find()) src.group(1) else texto
        texto?.let {
            Pattern.compile("width=\"(\\d+)\"").matcher(it).let { m -> if (m.find()) width = m.group(1)!!.toInt() }
            Pattern.compile("height=\"(\\d+)\"").matcher(it).let { m -> if (m.find()) height = m.group(1)!!.toInt() }
        }
        url?.let { Pattern.compile("/video/([^/?#&\"]+)").matcher(it) }?.let { if (it.find()) videoId = it.group(1) }
    }
}
