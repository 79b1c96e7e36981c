/*
 * DAZN video reference with three nullable strings and no paragraph number.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

import kotlinx.parcelize.Parcelize

@Parcelize
class ElementDazn(
    var url: String? = null,
    var videoId: String? = null,
    var playerId: String? = null
) : ParagraphElement()
