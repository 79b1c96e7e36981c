/*
 * Detail cell holding the apoyos list; the list and its entries may both be null.
 */
package com.ue.projects.framework.uecoreeditorial.celltype

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell
import com.ue.projects.framework.uecmsparser.datatypes.noticia.ApoyoItem

class ElementApoyos(var apoyos: List<ApoyoItem?>?) : CMSCell()
