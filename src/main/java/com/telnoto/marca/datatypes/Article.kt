/*
 * Models one news article as read from JSON by Gson and converts it into the CMS item type used
 * elsewhere. Gson fills the fields by their serialized names, with custom adapters for publishedAt
 * and multimedia. parseToCmsItem copies the scalar fields, turns nullable flags into plain
 * booleans and converts each nested list through its element's own conversion method.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.telnoto.marca.datatypes.portadilla.MarcaNoticiaItem
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia
import com.ue.projects.framework.uecmsparser.datatypes.noticia.AdemasItem
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Tag

data class Article(
    @SerializedName("id") var id: String? = null,
    @SerializedName("type") var type: String? = null,
    @SerializedName("assignedBlock") var assignedBlock: String? = null,
    @SerializedName("typeBlock") var typeBlock: String? = null,
    @SerializedName("url") var url: String? = null,
    @SerializedName("titulo") var titulo: String? = null,
    @SerializedName("isPremium") var isPremium: Boolean? = null,
    @SerializedName("tipoAcceso") var tipoAcceso: String? = null,
    @SerializedName("patrocinio") var patrocinio: String? = null,
    @SerializedName("cintillo") var cintillo: String? = null,
    @SerializedName("cintilloUrl") var cintilloUrl: String? = null,
    @SerializedName("entradilla") var entradilla: String? = null,
    @SerializedName("sectionId") var sectionId: String? = null,
    @SerializedName("viewClass") var viewClass: String? = null,
    @SerializedName("seccion") var seccion: String? = null,
    @JsonAdapter(PublishedAtJsonAdapter::class) var publishedAt: String? = null,
    @SerializedName("hasVideo") var hasVideo: Boolean? = null,
    @JsonAdapter(MultimediaJsonAdapter::class) var multimedia: List<MultimediaUserNews>? = ArrayList(),
    @SerializedName("firmas") var firmas: ArrayList<Firma> = arrayListOf(),
    @SerializedName("tags") var tags: ArrayList<Tags> = arrayListOf(),
    @SerializedName("tipoWeb") var tipoWeb: Boolean? = null,
    @SerializedName("idapisportevent") var idapisportevent: String? = null,
    @SerializedName("ademas") var ademas: ArrayList<Ademas> = arrayListOf()
) {
    // Builds a fresh MarcaNoticiaItem on each call, so changing the returned item never touches
    // this article.
    fun parseToCmsItem(): MarcaNoticiaItem {
        val cmsItem = MarcaNoticiaItem()
        cmsItem.id = id
        cmsItem.type = type
        cmsItem.assignedBlock = assignedBlock
        cmsItem.typeBlock = typeBlock
        cmsItem.link = url
        cmsItem.titulo = titulo
        // A flag that is null or false becomes false, so a missing JSON value reads as not
        // premium.
        cmsItem.isPremium = isPremium == true
        cmsItem.accessType = tipoAcceso
        cmsItem.patrocinio = patrocinio
        cmsItem.cintillo = cintillo
        cmsItem.entradilla = entradilla
        cmsItem.sectionId = sectionId
        cmsItem.viewClass = viewClass
        cmsItem.sectionName = seccion
        cmsItem.publishedAt = publishedAt
        cmsItem.hasVideo = hasVideo == true
        // The map comes from parseToListCmsMultimedia with keys "1", "2" and so on, and it is
        // never null, even for a null list.
        cmsItem.multimedia = parseToListCmsMultimedia(multimedia) as Map<String, Multimedia>
        cmsItem.firmas = parseToListCmsFirmas(firmas)
        cmsItem.tags = parseToListCmsTags(tags)
        cmsItem.isTipoWeb = tipoWeb == true
        cmsItem.idApiSportEvent = idapisportevent
        // Copies the converted list into a new list typed for nullable elements, which is the type
        // the CMS item field takes.
        cmsItem.ademas = ArrayList<AdemasItem?>(parseToListCmsAdemas(ademas))
        // Relies on the linked map's insertion order: with three multimedia items the keys are
        // "1", "2", "3" and thumbnailKey is "1". With no items the map is empty and thumbnailKey
        // is null.
        cmsItem.thumbnailKey = cmsItem.multimedia?.keys?.firstOrNull()
        return cmsItem
    }

    // Converts each entry in list order, and an empty list gives an empty result.
    private fun parseToListCmsAdemas(listAdemas: List<Ademas>): ArrayList<AdemasItem> {
        val listCmsAdemas = arrayListOf<AdemasItem>()
        listAdemas.forEach {
            listCmsAdemas.add(it.parseToCmsAdemas())
        }

        return listCmsAdemas
    }

    // Same order-preserving conversion as the ademas list, one Tag per entry.
    private fun parseToListCmsTags(listTags: List<Tags>): ArrayList<Tag> {
        val listCmsTags = arrayListOf<Tag>()
        listTags.forEach {
            listCmsTags.add(it.parseToCmsTags())
        }

        return listCmsTags
    }

    // Keys are the 1-based positions of the items in the list
    private fun parseToListCmsMultimedia(listMultimedia: List<MultimediaUserNews>?): MutableMap<String, Multimedia?> {
        // A linked map keeps insertion order, which the thumbnail key choice depends on.
        val listCmsMultimedia = linkedMapOf<String, Multimedia?>()
        // A null list leaves the map empty. A null element still takes its position key, with a
        // null value.
        listMultimedia?.forEachIndexed { index, multimediaItem ->
            listCmsMultimedia[(index + 1).toString()] = multimediaItem?.parseToCmsMultimedia()
        }

        return listCmsMultimedia
    }

    // Converts each signature in list order.
    private fun parseToListCmsFirmas(listFirma: List<Firma>): ArrayList<FirmaItem> {
        val listCmsFirma = arrayListOf<FirmaItem>()
        listFirma.forEach {
            listCmsFirma.add(it.parseToCmsFirma())
        }

        return listCmsFirma
    }
}
