package com.ue.projects.framework.uecoreeditorial.celltype

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem

/** Signatures cell of a detail with its publication date. */
class ElementFirmas(var firmas: List<FirmaItem>?, var publishedAt: String?) : CMSCell()
