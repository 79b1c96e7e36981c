package com.telnoto.marca.datatypes.portadilla

import com.ue.projects.framework.uecmsparser.datatypes.AlbumItem

/**
 * A cover album with the app's flag of whether it can be shown (soportado).
 */
class MarcaAlbumItem() : AlbumItem() {

    var isSoportado: Boolean = true

    /** A copy of the parsed album. */
    constructor(item: AlbumItem?) : this() {
        if (item == null) return
        copyCMSItem(item, this)
        antetitulo = item.antetitulo
        texto = item.texto
        multimediaPrincipales = item.multimediaPrincipales
        typeAlbum = item.typeAlbum
    }
}
