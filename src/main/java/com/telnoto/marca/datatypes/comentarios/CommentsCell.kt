package com.telnoto.marca.datatypes.comentarios

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell

/**
 * The comments button cell of a news detail.
 */
class CommentsCell(val urlNews: String?) : CMSCell()
