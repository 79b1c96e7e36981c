/*
 * JW Player video reference by id, with a title.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

import kotlinx.parcelize.Parcelize

@Parcelize
class ElementJWPlayer(
    var videoId: String? = null,
    var title: String? = null
) : ParagraphElement()
