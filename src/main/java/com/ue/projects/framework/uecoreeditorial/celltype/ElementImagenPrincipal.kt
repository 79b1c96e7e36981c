package com.ue.projects.framework.uecoreeditorial.celltype

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell

/** Main image cell of a detail. */
class ElementImagenPrincipal : CMSCell()
