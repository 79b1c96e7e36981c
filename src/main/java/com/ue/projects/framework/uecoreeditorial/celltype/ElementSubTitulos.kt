/*
 * Detail cell holding the subtitulos items, as a non-null list.
 */
package com.ue.projects.framework.uecoreeditorial.celltype

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell
import com.ue.projects.framework.uecmsparser.datatypes.noticia.SubtituloItem

class ElementSubTitulos(var subtitulos: List<SubtituloItem>) : CMSCell()
