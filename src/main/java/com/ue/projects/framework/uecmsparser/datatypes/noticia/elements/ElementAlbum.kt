package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage
import kotlinx.parcelize.Parcelize

/**
 * One photo of an album, with its 0-based position among the album's photos.
 */
@Parcelize
class ElementAlbum(
    var multimediaImagen: MultimediaImage? = null,
    var position: Int = 0
) : ParagraphElement()
