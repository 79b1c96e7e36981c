package com.ue.projects.framework.uecmsparser.datatypes.multimedia

/**
 * Image asset under its older name: titulo and autor are the title and author. Parsed images are
 * MultimediaImage, which extends this.
 */
open class MultimediaImagen(
    numParagraph: Int? = 0,
    title: String? = null,
    author: String? = null,
    position: String? = null,
    id: String? = null,
    hasIcon: String? = Multimedia.DEFAULT_HASICON_NONE
) : Multimedia(numParagraph = numParagraph, title = title, author = author, position = position, id = id, hasIcon = hasIcon) {

    var titulo: String?
        get() = title
        set(value) {
            title = value
        }

    var autor: String?
        get() = author
        set(value) {
            author = value
        }
}
