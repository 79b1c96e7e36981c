/*
 * Represents an album content item: it extends CMSItem with a lead-in headline, a list of
 * paragraphs, keys of the main media and an album type, and it can be sent through an Android
 * Parcel. getFirstImagePrincipal picks the main image from multimediaPrincipales and multimedia.
 * getParagraph and getElementsArray read the paragraphs with bounds and null checks. writeToParcel
 * and the private Parcel constructor mirror each other field by field, and CREATOR calls that
 * constructor. Any field added to one side must be added to the other at the same position, or
 * every later read is shifted.
 */
package com.ue.projects.framework.uecmsparser.datatypes

import android.os.Parcel
import android.os.Parcelable

import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaGraphic
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Paragraph
import com.ue.projects.framework.uecmsparser.datatypes.noticia.RatingCell
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Tag

/**
 * Each inherited property is passed straight to CMSItem, except the eleventh superclass argument,
 * which is always false here. The last four properties are specific to albums and are open.
 * Collections default to empty lists or an empty LinkedHashMap rather than null, and typeAlbum is
 * non-null with "default" as its default.
 */
open class AlbumItem(@Transient override var id: String? = null,
                     @Transient override var titulo: String? = null,
                     @Transient override var type: String? = null,
                     @Transient override var accessType: String? = null,
                     @Transient override var cintillo: String? = null,
                     @Transient override var entradilla: String? = null,
                     @Transient override var publishedAt: String? = null,
                     @Transient override var firstPublishedAt: String? = null,
                     @Transient override var sectionId: String? = null,
                     @Transient override var sectionName: String? = null,
                     @Transient override var idApiSportEvent: String? = null,
                     @Transient override var assignedBlock: String? = null,
                     @Transient override var typeBlock: String? = null,
                     @Transient override var rating: RatingCell? = null,
                     @Transient override var patrocinio: String? = null,
                     @Transient override var isPremium: Boolean = false,
                     @Transient override var isSpecial: Boolean = false,
                     @Transient override var isPreview: Boolean = false,
                     @Transient override var isOmitirCursiva: Boolean = false,
                     @Transient override var model: String? = null,
                     @Transient override var tags: List<Tag>? = ArrayList(),
                     @Transient override var hiddenTags: List<Tag>? = ArrayList(),
                     @Transient override var iabTaxonomies: List<String>? = ArrayList(),
                     @Transient override var isRedireccion: Boolean = false,
                     @Transient override var isTipoWeb: Boolean = false,
                     @Transient override var firmas: List<FirmaItem>? = ArrayList(),
                     @Transient override var isLiteVersion: Boolean = false,
                     @Transient override var link: String? = null,
                     @Transient override var linkRedireccion: String? = null,
                     @Transient override var multimedia: Map<String, Multimedia>? = LinkedHashMap(),
                     @Transient override var thumbnailKey: String? = null,
                     @Transient open var antetitulo: String? = null,
                     @Transient open var texto: List<Paragraph?>? = ArrayList(),
                     @Transient open var multimediaPrincipales: List<String>? = ArrayList(),
                     @Transient open var typeAlbum: String = "default") : CMSItem(id,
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
        thumbnailKey), Parcelable {

    // Scans every key in multimediaPrincipales, and when several point to an image or graphic, the
    // first match is kept. The match is then removed from multimedia by its own
    // id. A second call therefore returns a different item or null. The removal only happens when
    // that id is also its map key.
    fun getFirstImagePrincipal(): Multimedia? {
        // Example: with multimediaPrincipales ["a","b"], where "a" maps to a MultimediaGraphic and
        // "b" to a MultimediaImage, the result is the graphic under "a". A key with no entry in
        // multimedia yields null, which is neither type, so it is skipped.
        var imagenPrincipal: Multimedia? = null
        this.multimediaPrincipales?.forEach {
            val primaria = multimedia?.get(it)
            if (imagenPrincipal == null && (primaria is MultimediaImage || primaria is MultimediaGraphic)) {
                imagenPrincipal = primaria
            }
        }

        if (imagenPrincipal != null) {
            // The !! is needed because imagenPrincipal is changed inside the lambda, so Kotlin
            // cannot smart-cast it. minus builds a new map and assigns it, rather than removing
            // from the existing map.
            multimedia = multimedia?.minus(imagenPrincipal!!.id ?: "")
        }

        return imagenPrincipal
    }

    // A null texto counts as zero paragraphs, so getElementsArray then returns an empty list.
    private fun getParagraphCount() : Int {
        return this.texto?.size ?: 0
    }

    fun getParagraph(index: Int) : Paragraph? {
        // Returns null for a negative index, for an index at or past the end, and for a null entry
        // in texto. For example, with three paragraphs, index 3 gives null.
        return if ((this.texto?.size ?: 0) > index && index >= 0) {
            this.texto?.get(index)
        } else {
            null
        }
    }

    // Concatenates the elements of every paragraph in paragraph order. It builds a new list on
    // each call, so changing the result does not touch texto.
    fun getElementsArray() : ArrayList<CMSCell> {
        val elements : ArrayList<CMSCell> = ArrayList()
        for (i in 0 until this.getParagraphCount()) {
            val paragraph = this.getParagraph(i)
            // This comparison is true only when elements is non-null and non-empty. When the
            // paragraph itself is null, the left side is null and the branch is skipped.
            if (paragraph?.elements?.isNullOrEmpty() == false) {
                elements.addAll(paragraph?.elements!!)
            }
        }
        return elements
    }

    // Reads the fields in the same order writeToParcel writes them
    @Suppress("UNCHECKED_CAST")
    private constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(AlbumItem::class.java.classLoader),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString(),
            if (parcel.readInt() == 0) null else ArrayList<Tag>().also { list ->
                val size = parcel.readInt()
                // Lists are encoded as a 0 or 1 null flag, then the size, then each item written
                // by its own writeToParcel. The items are therefore rebuilt with the type's
                // CREATOR directly.
                list.ensureCapacity(size)
                for (i in 0 until size) {
                    list.add(Tag.CREATOR.createFromParcel(parcel))
                }
            },
            if (parcel.readInt() == 0) null else ArrayList<Tag>().also { list ->
                val size = parcel.readInt()
                list.ensureCapacity(size)
                for (i in 0 until size) {
                    list.add(Tag.CREATOR.createFromParcel(parcel))
                }
            },
            parcel.createStringArrayList(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else ArrayList<FirmaItem>().also { list ->
                val size = parcel.readInt()
                list.ensureCapacity(size)
                for (i in 0 until size) {
                    list.add(FirmaItem.CREATOR.createFromParcel(parcel))
                }
            },
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else LinkedHashMap<String?, Multimedia?>().also { map ->
                val size = parcel.readInt()
                // Each entry is read as a key string followed by a parcelable. AlbumItem's class
                // loader is used to resolve the concrete Multimedia subclass whose name was
                // recorded on write.
                repeat (size) {
                    map.put(parcel.readString(), parcel.readParcelable(AlbumItem::class.java.classLoader))
                }
            } as MutableMap<String, Multimedia>?,
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else ArrayList<Paragraph?>().also { list ->
                val size = parcel.readInt()
                repeat (size) {
                    // Every paragraph has its own 0/1 flag, so null entries inside texto come back
                    // as nulls at the same positions.
                    list.add(if (parcel.readInt() == 0) null else Paragraph.CREATOR.createFromParcel(parcel))
                }
            },
            parcel.createStringArrayList(),
            parcel.readString()!!)

    // The write order here is the contract that the Parcel constructor reads back. Each nullable
    // list or map is preceded by a presence flag, and each boolean is written as an int.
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
        // writeParcelable records the class name with the data, which lets readParcelable in the
        // constructor pick the right class. It also handles a null rating.
        dest.writeParcelable(rating, flags)
        dest.writeString(patrocinio)
        dest.writeInt(if (isPremium) 1 else 0)
        dest.writeInt(if (isSpecial) 1 else 0)
        dest.writeInt(if (isPreview) 1 else 0)
        dest.writeInt(if (isOmitirCursiva) 1 else 0)
        dest.writeString(model)
        // A 0 flag marks a null list, which is read back as null, not as an empty list. A non-null
        // empty list writes 1 and then size 0.
        if (tags == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(tags!!.size)
            // Tags are written inline with no class name, which matches the Tag.CREATOR reads on
            // the other side.
            tags!!.forEach { tag -> tag.writeToParcel(dest, flags) }
        }
        if (hiddenTags == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(hiddenTags!!.size)
            hiddenTags!!.forEach { tag -> tag.writeToParcel(dest, flags) }
        }
        dest.writeStringList(iabTaxonomies)
        dest.writeInt(if (isRedireccion) 1 else 0)
        dest.writeInt(if (isTipoWeb) 1 else 0)
        if (firmas == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(firmas!!.size)
            firmas!!.forEach { firma -> firma.writeToParcel(dest, flags) }
        }
        dest.writeInt(if (isLiteVersion) 1 else 0)
        dest.writeString(link)
        dest.writeString(linkRedireccion)
        if (multimedia == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(multimedia!!.size)
            // Entries are written in the map's iteration order, as key then item. The constructor
            // rebuilds them into a LinkedHashMap, which keeps that order.
            multimedia?.forEach { (id, item) ->
                dest.writeString(id)
                dest.writeParcelable(item, flags)
            }
        }
        dest.writeString(thumbnailKey)
        dest.writeString(antetitulo)
        if (texto == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(texto!!.size)
            // Each paragraph is written as a 0 flag if it is null, or as a 1 flag followed by its
            // data.
            texto?.forEach {
                if (it == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    it.writeToParcel(dest, flags)
                }

            }
        }
        dest.writeStringList(multimediaPrincipales)
        // typeAlbum is non-null, so the constructor's readString()!! holds for parcels written by
        // this method.
        dest.writeString(typeAlbum)
    }

    // Returning 0 means the parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Because the companion object is named CREATOR and implements Parcelable.Creator, the Android
    // framework finds it when it unparcels an AlbumItem.
    companion object CREATOR : Parcelable.Creator<AlbumItem> {
        override fun createFromParcel(parcel: Parcel): AlbumItem {
            return AlbumItem(parcel)
        }

        /**
         * Returns an array filled with nulls of the requested size, for the framework to fill in.
         */
        override fun newArray(size: Int): Array<AlbumItem?> {
            return arrayOfNulls(size)
        }
    }
}
