package com.ue.projects.framework.uecmsparser.datatypes.noticia

import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ParagraphElement

/**
 * A paragraph of a live commentary entry under its older name: the cells it is made of.
 */
class Parrafo(var elements: MutableList<ParagraphElement>? = ArrayList())
