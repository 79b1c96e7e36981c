package com.telnoto.marca.datatypes.directos

import com.ue.projects.framework.uecmsparser.datatypes.noticia.Paragraph
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.Comentarista

/**
 * One comment of a live narration.
 */
data class Comentario @JvmOverloads constructor(
    var id: String? = null,
    var texto: MutableList<Paragraph>? = null,
    var hora: String? = null,
    var narrador: Comentarista? = null,
    var icono: String? = null,
    var isDestacado: Boolean = false,
    var isPinned: Boolean = false,
    var type: String? = null,
    var isShowComentarista: Boolean? = null
)
