package com.ue.projects.framework.uecoreeditorial.celltype

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell

/** Title cell of a detail, with its cintillo. */
class ElementTitulo(var titulo: String?, var cintillo: String?) : CMSCell()
