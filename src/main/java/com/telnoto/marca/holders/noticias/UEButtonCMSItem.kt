package com.telnoto.marca.holders.noticias

import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ParagraphElement

/**
 * Button cell of a live narration: text, text colour and background colour are resource ids.
 */
class UEButtonCMSItem(val text: Int, val textColor: Int, backColor: Int) : ParagraphElement() {
    val bgColor: Int = backColor
}
