/*
 * Instagram embed holding only its URL, which may be null.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

import kotlinx.parcelize.Parcelize

@Parcelize
class ElementInstagram(var url: String? = null) : ParagraphElement()
