package com.telnoto.marca.holders.noticias

import com.telnoto.marca.datatypes.directos.Comentario
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ParagraphElement

/**
 * One comment of a live narration as a cell of the editorial live detail.
 */
class UENarrationCMSItem(narration: Comentario?) : ParagraphElement() {
    val comentario: Comentario? = narration
}
