/*
 * Defines a CMSItem subclass whose constructor mirrors every overridden property and forwards it
 * to the base class, and which can be flattened into and rebuilt from an Android Parcel.
 * writeToParcel and Creator.createFromParcel form a matched pair: the reader consumes values in
 * exactly the order the writer emits them, so adding, removing or reordering a field must be done
 * in both places at once. Nullable lists and the multimedia map are framed by a presence flag and
 * a count. Strings and the string list rely on Parcel's own null handling. The CREATOR field
 * exposes the Creator where Android's Parcelable machinery expects it.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.cmslist

import android.os.Parcel
import android.os.Parcelable

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem
import com.ue.projects.framework.uecmsparser.datatypes.noticia.RatingCell
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Tag

/**
 * Every property defaults to null, false or an empty collection except type, which defaults to
 * "blank". Values reach CMSItem by name, plus one positional false for the base parameter in that
 * slot, which has no property here and is not parcelled.
 */
class BlankElement(
    override var id: String? = null,
    override var titulo: String? = null,
    override var type: String? = "blank",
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
    override var tags: List<Tag>? = mutableListOf(),
    override var hiddenTags: List<Tag>? = mutableListOf(),
    override var iabTaxonomies: List<String>? = mutableListOf(),
    override var isRedireccion: Boolean = false,
    override var isTipoWeb: Boolean = false,
    override var firmas: List<FirmaItem>? = mutableListOf(),
    override var isLiteVersion: Boolean = false,
    override var link: String? = null,
    override var linkRedireccion: String? = null,
    override var multimedia: Map<String, Multimedia>? = mutableMapOf(),
    override var thumbnailKey: String? = null
) : CMSItem (
    id = id,
    titulo = titulo,
    type = type,
    accessType = accessType,
    cintillo = cintillo,
    entradilla = entradilla,
    publishedAt = publishedAt,
    firstPublishedAt = firstPublishedAt,
    sectionId = sectionId,
    sectionName = sectionName,
    false,
    idApiSportEvent = idApiSportEvent,
    assignedBlock = assignedBlock,
    typeBlock = typeBlock,
    rating = rating,
    patrocinio = patrocinio,
    isPremium = isPremium,
    isSpecial = isSpecial,
    isPreview = isPreview,
    isOmitirCursiva = isOmitirCursiva,
    model = model,
    tags = tags,
    hiddenTags = hiddenTags,
    iabTaxonomies = iabTaxonomies,
    isRedireccion = isRedireccion,
    isTipoWeb = isTipoWeb,
    firmas = firmas,
    isLiteVersion = isLiteVersion,
    link = link,
    linkRedireccion = linkRedireccion,
    multimedia = multimedia,
    thumbnailKey = thumbnailKey
),
    Parcelable {

    // Writes fields in a fixed sequence that createFromParcel replays one-for-one; a single
    // out-of-order write would shift every later read onto the wrong value.
    override fun writeToParcel(dest: Parcel, flags: Int) {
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
        // writeParcelable records a null rating as well as a value, so this nullable field needs
        // no separate presence flag.
        dest.writeParcelable(rating, flags)
        dest.writeString(patrocinio)
        // Booleans travel as ints, 1 for true and 0 for false; the reader treats any non-zero int
        // as true.
        dest.writeInt(if (isPremium) 1 else 0)
        dest.writeInt(if (isSpecial) 1 else 0)
        dest.writeInt(if (isPreview) 1 else 0)
        dest.writeInt(if (isOmitirCursiva) 1 else 0)
        dest.writeString(model)
        // A null list writes just 0, while a list of two tags writes 1, then 2, then both tags.
        // This lets the reader tell null apart from empty, which is written as 1 followed by 0.
        tags?.let { local_tags ->
            dest.writeInt(1)
            dest.writeInt(local_tags.size)
            local_tags.forEach { dest.writeParcelable(it, flags) }
        } ?: dest.writeInt(0)
        hiddenTags?.let { local_tags ->
            dest.writeInt(1)
            dest.writeInt(local_tags.size)
            local_tags.forEach { dest.writeParcelable(it, flags) }
        } ?: dest.writeInt(0)
        // No flag is written here because writeStringList and createStringArrayList carry null and
        // size themselves.
        dest.writeStringList(iabTaxonomies)
        dest.writeInt(if (isRedireccion) 1 else 0)
        dest.writeInt(if (isTipoWeb) 1 else 0)
        // firmas uses the same flag, count and items framing as tags.
        firmas?.let { local_firma ->
            dest.writeInt(1)
            dest.writeInt(local_firma.size)
            local_firma.forEach { dest.writeParcelable(it, flags) }
        } ?: dest.writeInt(0)
        dest.writeInt(if (isLiteVersion) 1 else 0)
        dest.writeString(link)
        dest.writeString(linkRedireccion)
        // Each map entry is written as its key string followed by its Multimedia value, so a
        // one-entry map produces 1, 1, key, value.
        multimedia?.let { local_multimedia ->
            dest.writeInt(1)
            dest.writeInt(local_multimedia.size)
            local_multimedia.forEach {
                kotlin.run {
                    dest.writeString(it.key)
                    dest.writeParcelable(it.value, flags)
                }
            }
        } ?: dest.writeInt(0)
        // thumbnailKey is the last value written and must stay the last one read.
        dest.writeString(thumbnailKey)
    }

    // Rebuilds a BlankElement by calling its constructor with named arguments. These are evaluated
    // in the order they appear, which makes that order the read order, so the argument list must
    // follow writeToParcel exactly.
    class Creator : Parcelable.Creator<BlankElement> {
        /**
         * The suppression covers the casts from collections built with nullable element types to
         * the non-null types the constructor expects; these casts are not checked at run time.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): BlankElement {
            return BlankElement(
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
                rating = parcel.readParcelable(BlankElement::class.java.classLoader),
                patrocinio = parcel.readString(),
                isPremium = parcel.readInt() != 0,
                isSpecial = parcel.readInt() != 0,
                isPreview = parcel.readInt() != 0,
                isOmitirCursiva = parcel.readInt() != 0,
                model = parcel.readString(),
                tags = if (parcel.readInt() == 0) null else {
                    // The count read after the presence flag both presizes the list and fixes how
                    // many elements are read.
                    val size = parcel.readInt()
                    ArrayList<Tag?>(size).apply {
                        repeat(size) {
                            // readParcelable uses this class's class loader to load the class
                            // named in the parcel for each element.
                            add(parcel.readParcelable(BlankElement::class.java.classLoader))
                        }
                    } as List<Tag>
                },
                hiddenTags = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    ArrayList<Tag?>(size).apply {
                        repeat(size) {
                            add(parcel.readParcelable(BlankElement::class.java.classLoader))
                        }
                    } as List<Tag>
                },
                iabTaxonomies = parcel.createStringArrayList(),
                isRedireccion = parcel.readInt() != 0,
                isTipoWeb = parcel.readInt() != 0,
                firmas = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    ArrayList<FirmaItem?>(size).apply {
                        repeat(size) {
                            add(parcel.readParcelable(BlankElement::class.java.classLoader))
                        }
                    } as List<FirmaItem>
                },
                isLiteVersion = parcel.readInt() != 0,
                link = parcel.readString(),
                linkRedireccion = parcel.readString(),
                multimedia = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    // A LinkedHashMap keeps entries in insertion order, so the rebuilt map
                    // iterates in the same order the source map was written.
                    LinkedHashMap<String?, Multimedia?>(size).apply {
                        repeat(size) {
                            put(parcel.readString(), parcel.readParcelable(BlankElement::class.java.classLoader))
                        }
                    } as MutableMap<String, Multimedia>
                },
                thumbnailKey = parcel.readString()
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, as Parcelable.Creator requires
         * when unparcelling arrays.
         */
        override fun newArray(size: Int): Array<BlankElement?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BlankElement> = Creator()
    }
}
