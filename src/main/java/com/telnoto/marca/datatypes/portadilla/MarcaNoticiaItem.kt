/*
 * Turns a parsed NoticiaItem into a MarcaNoticiaItem by copying its properties one by one, adding
 * an isSoportado flag that defaults to true. copyNoticiaItem first calls copyCMSItem for the
 * properties shared by every CMSItem, then assigns the news-specific ones. BlogItem and PostItem
 * also use these two helpers to rebuild themselves from a Parcel, so both helpers decide which
 * data survives parceling.
 */
package com.telnoto.marca.datatypes.portadilla

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem

/**
 * A cover news item with the app's flags: whether the app can show it (soportado).
 */
class MarcaNoticiaItem() : NoticiaItem() {

    /**
     * Defaults to true, including for an item built from a null source.
     */
    var isSoportado: Boolean = true

    /** A copy of the parsed item. */
    constructor(item: NoticiaItem?) : this() {
        // A null source leaves an empty item with only the default flag set instead of throwing.
        if (item == null) return
        // Delegates to the shared helper, so this constructor and PostItem's parcel reading copy
        // the same properties.
        copyNoticiaItem(item, this)
    }
}

/** Copies the fields of a news item. */
internal fun copyNoticiaItem(from: NoticiaItem, to: NoticiaItem) {
    // Base properties come from the shared helper, so this function lists only those NoticiaItem
    // adds.
    copyCMSItem(from, to)
    to.antetitulo = from.antetitulo
    to.codeComments = from.codeComments
    to.ttlComments = from.ttlComments
    to.texto = from.texto
    to.ads = from.ads
    to.ademas = from.ademas
    to.apoyos = from.apoyos
    to.subtitulos = from.subtitulos
    to.sumarios = from.sumarios
    to.multimediaPrincipales = from.multimediaPrincipales
    // Copied as stored rather than recomputed from the multimedia.
    to.hasVideo = from.hasVideo
    to.paragraphsToElementsPositiions = from.paragraphsToElementsPositiions
    to.viewClass = from.viewClass
    to.relatedNews = from.relatedNews
    to.favAvailable = from.favAvailable
    to.urlMostViewed = from.urlMostViewed
    to.urlPlayList = from.urlPlayList
}

/** Copies the fields every CMS item has. */
internal fun copyCMSItem(from: CMSItem, to: CMSItem) {
    // Each property is assigned through the target's setter; a property added to CMSItem is lost
    // in every copy, including parcel-read BlogItem and PostItem objects, unless it is also added
    // to this list.
    to.id = from.id
    to.titulo = from.titulo
    to.type = from.type
    to.accessType = from.accessType
    to.cintillo = from.cintillo
    to.entradilla = from.entradilla
    to.publishedAt = from.publishedAt
    to.firstPublishedAt = from.firstPublishedAt
    to.sectionId = from.sectionId
    to.sectionName = from.sectionName
    to.showTimeLine = from.showTimeLine
    to.idApiSportEvent = from.idApiSportEvent
    to.assignedBlock = from.assignedBlock
    to.typeBlock = from.typeBlock
    to.rating = from.rating
    to.patrocinio = from.patrocinio
    to.isPremium = from.isPremium
    to.isSpecial = from.isSpecial
    to.isPreview = from.isPreview
    to.isOmitirCursiva = from.isOmitirCursiva
    to.model = from.model
    to.tags = from.tags
    to.hiddenTags = from.hiddenTags
    to.iabTaxonomies = from.iabTaxonomies
    to.isRedireccion = from.isRedireccion
    to.isTipoWeb = from.isTipoWeb
    to.firmas = from.firmas
    to.isLiteVersion = from.isLiteVersion
    to.link = from.link
    to.linkRedireccion = from.linkRedireccion
    to.multimedia = from.multimedia
    to.thumbnailKey = from.thumbnailKey
    to.timeLine = from.timeLine
    to.viewType = from.viewType
    to.group = from.group
    to.thumbARatio = from.thumbARatio
    to.isVideoCT = from.isVideoCT
    to.isVertical = from.isVertical
    to.sponsor = from.sponsor
    to.sponsorIntro = from.sponsorIntro
}
