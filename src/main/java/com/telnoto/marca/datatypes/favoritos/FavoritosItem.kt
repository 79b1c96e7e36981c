/*
 * Models a favourites entry as a CMSItem with extra author, media-link, download and video fields,
 * and makes it Parcelable so it can cross Android component boundaries. writeToParcel and
 * Creator.createFromParcel form a matched pair: the reader consumes values in exactly the order
 * the writer emits them, so any field change must be made in both places. Nullable lists, the
 * multimedia map and hasVideo are written as a presence int (1 followed by the contents, or a lone
 * 0 for null). The secondary constructor builds an entry from flat values, and the CREATOR
 * companion field is what the Parcel framework uses to rebuild instances.
 */
package com.telnoto.marca.datatypes.favoritos

import android.os.Parcel
import android.os.Parcelable
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem
import com.ue.projects.framework.uecmsparser.datatypes.noticia.RatingCell
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Tag

/**
 * The eleventh argument passed to CMSItem is the literal false. No constructor parameter sets it
 * and writeToParcel does not write it, so it is false on every instance, including restored ones.
 */
class FavoritosItem(
    // Datos de CMSItem
    override var id: String? = null,
    override var titulo: String? = null,
    override var type: String? = null,
    override var accessType: String? = null,
    override var cintillo: String? = null,
    override var entradilla: String? = null,
    override var publishedAt: String? = null,
    override var firstPublishedAt: String? = null,
    override var sectionId: String? = null,
    override var sectionName: String? = null,
    override var idApiSportEvent: String? = null,
    override var assignedBlock: String? = null,
    override var typeBlock: String? = null,
    override var rating: RatingCell? = null,
    override var patrocinio: String? = null,
    override var isPremium: Boolean = false,
    override var isSpecial: Boolean = false,
    override var isPreview: Boolean = false,
    override var isOmitirCursiva: Boolean = false,
    override var model: String? = null,
    override var tags: List<Tag>? = ArrayList(),
    override var hiddenTags: List<Tag>? = ArrayList(),
    override var iabTaxonomies: List<String>? = ArrayList(),
    override var isRedireccion: Boolean = false,
    override var isTipoWeb: Boolean = false,
    override var firmas: List<FirmaItem>? = ArrayList(),
    override var isLiteVersion: Boolean = false,
    override var link: String? = null,
    override var linkRedireccion: String? = null,
    override var multimedia: Map<String, Multimedia>? = LinkedHashMap(),
    override var thumbnailKey: String? = null,
    // Datos específicos de FavoritosItem
    autor: String? = null,
    autorLoc: String? = null,
    multimediaUrl: String? = null,
    itemUrl: String? = null,
    kalturaId: String? = null,
    downloaded: Boolean = false,
    hasVideo: Boolean? = null
) : CMSItem(
    id,
    titulo,
    type,
    accessType,
    cintillo,
    entradilla,
    publishedAt,
    firstPublishedAt,
    sectionId,
    sectionName,
    false,
    idApiSportEvent,
    assignedBlock,
    typeBlock,
    rating,
    patrocinio,
    isPremium,
    isSpecial,
    isPreview,
    isOmitirCursiva,
    model,
    tags,
    hiddenTags,
    iabTaxonomies,
    isRedireccion,
    isTipoWeb,
    firmas,
    isLiteVersion,
    link,
    linkRedireccion,
    multimedia,
    thumbnailKey
), Parcelable {
    // These extra fields are plain mutable properties seeded from the constructor parameters. They
    // are not part of CMSItem, so writeToParcel serializes them separately after thumbnailKey.
    var autor: String? = autor

    var autorLoc: String? = autorLoc

    var multimediaUrl: String? = multimediaUrl

    var itemUrl: String? = itemUrl

    var kalturaId: String? = kalturaId

    var downloaded: Boolean = downloaded

    // This field has three states: true, false and null. The parcel keeps null distinct from false
    // through its own presence flag.
    var hasVideo: Boolean? = hasVideo

    /**
     * Función auxiliar para verificar si hay vídeo de forma segura
     */
    fun hasVideo(): Boolean {
        // Returns false when hasVideo is null, so callers get a plain Boolean.
        return hasVideo ?: false
    }

    /**
     * Constructor simplificado
     */
    constructor(
        id: String?,
        seccion: String?,
        cintillo: String?,
        titular: String?,
        fecha: String?,
        autor: String?,
        autorLoc: String?,
        multimediaUrl: String?,
        tieneVideo: Int,
        tipoElement: String?,
        itemUrl: String?,
        kalturaId: String?,
        downloaded: Boolean
    ) : this(
        id = id,
        titulo = titular,
        type = tipoElement,
        cintillo = cintillo,
        sectionName = seccion,
        publishedAt = fecha,
        autor = autor,
        autorLoc = autorLoc,
        multimediaUrl = multimediaUrl,
        itemUrl = itemUrl,
        kalturaId = kalturaId,
        downloaded = downloaded,
        hasVideo = tieneVideo == 1
    ) {
        // The primary constructor runs first, then firmas is replaced by a one-element list built
        // from autor and autorLoc. This happens even when both are null. hasVideo is never null on
        // this path: tieneVideo 1 gives true, and any other value, such as 0 or 2, gives false.
        val firma = FirmaItem()
        firma.name = autor
        firma.location = autorLoc
        firmas = arrayListOf(firma)
    }

    //toString
    override fun toString(): String {
        // Only the quoted id is shown. For example, id 123 prints as '123', and a null id prints
        // as 'null'.
        return "'$id'"
    }

    override fun describeContents(): Int {
        // Returning 0 reports no special contents, such as file descriptors, in the written data.
        return 0
    }

    // campos individuales como parcelables
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Every write below must stay in the same order as the reads in createFromParcel. An
        // insertion or swap in only one of them shifts all later values.
        dest.writeString(id)
        dest.writeString(titulo)
        dest.writeString(type)
        dest.writeString(accessType)
        dest.writeString(cintillo)
        dest.writeString(entradilla)
        dest.writeString(publishedAt)
        dest.writeString(firstPublishedAt)
        dest.writeString(sectionId)
        dest.writeString(sectionName)
        dest.writeString(idApiSportEvent)
        dest.writeString(assignedBlock)
        dest.writeString(typeBlock)
        dest.writeParcelable(rating, flags)
        dest.writeString(patrocinio)
        // Booleans are written as 1 or 0, and the reader treats any non-zero int as true.
        dest.writeInt(if (isPremium) 1 else 0)
        dest.writeInt(if (isSpecial) 1 else 0)
        dest.writeInt(if (isPreview) 1 else 0)
        dest.writeInt(if (isOmitirCursiva) 1 else 0)
        dest.writeString(model)

        // tags: null-safe
        tags?.let { list ->
            dest.writeInt(1)
            // Lists use this layout: the flag 1, the size, then each element. For example, two
            // tags produce 1, 2, tag, tag, while a null list writes only 0.
            dest.writeInt(list.size)
            list.forEach { dest.writeParcelable(it, flags) }
        } ?: dest.writeInt(0)

        hiddenTags?.let { list ->
            dest.writeInt(1)
            dest.writeInt(list.size)
            list.forEach { dest.writeParcelable(it, flags) }
        } ?: dest.writeInt(0)

        // writeStringList encodes null on its own. The matching createStringArrayList therefore
        // returns null, and no presence flag is needed here.
        dest.writeStringList(iabTaxonomies)
        dest.writeInt(if (isRedireccion) 1 else 0)
        dest.writeInt(if (isTipoWeb) 1 else 0)

        // firmas: null-safe
        firmas?.let { list ->
            dest.writeInt(1)
            dest.writeInt(list.size)
            list.forEach { dest.writeParcelable(it, flags) }
        } ?: dest.writeInt(0)

        dest.writeInt(if (isLiteVersion) 1 else 0)
        dest.writeString(link)
        dest.writeString(linkRedireccion)

        // multimedia: Map<String, Multimedia>
        multimedia?.let { map ->
            dest.writeInt(1)
            // The map is written as its size followed by key/value pairs in iteration order. The
            // reader rebuilds it as a LinkedHashMap, so that order is kept.
            dest.writeInt(map.size)
            map.forEach { (key, value) ->
                dest.writeString(key)
                dest.writeParcelable(value, flags)
            }
        } ?: dest.writeInt(0)
        dest.writeString(thumbnailKey)
        dest.writeString(autor)
        dest.writeString(autorLoc)
        dest.writeString(multimediaUrl)
        dest.writeString(itemUrl)
        dest.writeString(kalturaId)
        dest.writeInt(if (downloaded) 1 else 0)
        // Boolean? hasVideo
        hasVideo?.let {
            // hasVideo is written as 1 then 1 for true, 1 then 0 for false, and a single 0 for
            // null.
            dest.writeInt(1)
            dest.writeInt(if (it) 1 else 0)
        } ?: dest.writeInt(0)
    }

    // recupera campos del parcelable
    class Creator : Parcelable.Creator<FavoritosItem> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): FavoritosItem {
            // Nested Tag, FirmaItem, RatingCell and Multimedia values are read with this class's
            // class loader.
            val classLoader = FavoritosItem::class.java.classLoader
            return FavoritosItem(
                id = parcel.readString(),
                titulo = parcel.readString(),
                type = parcel.readString(),
                accessType = parcel.readString(),
                cintillo = parcel.readString(),
                entradilla = parcel.readString(),
                publishedAt = parcel.readString(),
                firstPublishedAt = parcel.readString(),
                sectionId = parcel.readString(),
                sectionName = parcel.readString(),
                idApiSportEvent = parcel.readString(),
                assignedBlock = parcel.readString(),
                typeBlock = parcel.readString(),
                rating = parcel.readParcelable<RatingCell>(classLoader),
                patrocinio = parcel.readString(),
                isPremium = parcel.readInt() != 0,
                isSpecial = parcel.readInt() != 0,
                isPreview = parcel.readInt() != 0,
                isOmitirCursiva = parcel.readInt() != 0,
                model = parcel.readString(),
                tags = if (parcel.readInt() == 0) null else List(parcel.readInt()) {
                    // List(size) calls readParcelable exactly size times, which matches the count
                    // written. The cast is unchecked because readParcelable is typed as nullable.
                    parcel.readParcelable<Tag>(classLoader)
                } as List<Tag>,
                hiddenTags = if (parcel.readInt() == 0) null else List(parcel.readInt()) {
                    parcel.readParcelable<Tag>(classLoader)
                } as List<Tag>,
                iabTaxonomies = parcel.createStringArrayList(),
                isRedireccion = parcel.readInt() != 0,
                isTipoWeb = parcel.readInt() != 0,
                firmas = if (parcel.readInt() == 0) null else List(parcel.readInt()) {
                    parcel.readParcelable<FirmaItem>(classLoader)
                } as List<FirmaItem>,
                isLiteVersion = parcel.readInt() != 0,
                link = parcel.readString(),
                linkRedireccion = parcel.readString(),
                multimedia = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    // The map is presized to the written count, and its nullable types match what
                    // readString and readParcelable return. It is then cast to the non-null map
                    // type.
                    val map = LinkedHashMap<String?, Multimedia?>(size)
                    for (i in 0 until size) {
                        map[parcel.readString()] = parcel.readParcelable<Multimedia>(classLoader)
                    }
                    map as Map<String, Multimedia>
                },
                thumbnailKey = parcel.readString(),
                autor = parcel.readString(),
                autorLoc = parcel.readString(),
                multimediaUrl = parcel.readString(),
                itemUrl = parcel.readString(),
                kalturaId = parcel.readString(),
                downloaded = parcel.readInt() != 0,
                hasVideo = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        /**
         * Returns an array of nulls of the requested length, as the Parcelable.Creator contract
         * requires for typed arrays.
         */
        override fun newArray(size: Int): Array<FavoritosItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FavoritosItem> = Creator()
    }
}
