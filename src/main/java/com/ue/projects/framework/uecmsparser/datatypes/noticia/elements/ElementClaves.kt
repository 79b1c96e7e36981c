package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage
import kotlinx.parcelize.Parcelize
import java.util.regex.Pattern

/**
 * Key points block: texts[i] is described by subtitles[i] when both come from the markup.
 */
@Parcelize
class ElementClaves(
    override var numParagraph: Int? = 0,
    var title: String? = null,
    var texts: MutableList<String>? = ArrayList(),
    var subtitles: MutableList<String>? = ArrayList(),
    var img: MultimediaImage? = null
) : ParagraphElement(numParagraph) {

    constructor(text: String) : this() {
        val title = Pattern.compile("<h[23][^>]*>(.*?)</h[23]>").matcher(text)
        if (title.find()) this.title = title.group(1)
        val li = Pattern.compile(REGEX_LI).matcher(text)
        while (li.find()) li.group(1)?.takeIf { it.isNotEmpty() }?.let { setText(it) }
    }

    // Markup parsers add one text or subtitle at a time.
    fun setText(text: String) {
        texts?.add(text)
    }

    fun setSubtitle(subtitle: String) {
        subtitles?.add(subtitle)
    }
}
