/*
 * Models a live-coverage story as a news item that travels between Android components as a
 * Parcelable, and can be built from a live editorial narration. When built that way, the
 * narration's stream is turned into display paragraphs: intro elements first, then an update
 * button, then the comments, with copies of pinned comments placed just above the button. Two
 * companion helpers share the mutable list res. getLiveParagraphs fills it and
 * getParagraphsToElementsPos then reads it, so they must run in that order for the same narration.
 * writeToParcel and Creator.createFromParcel must keep one identical field order. parseDate
 * accepts two input formats before falling back to the base class.
 */
package com.telnoto.marca.datatypes.noticias

import android.os.Parcel
import android.os.Parcelable
import com.telnoto.marca.R
import com.telnoto.marca.datatypes.directos.Comentario
import com.telnoto.marca.datatypes.directos.DirectoEditorial
import com.telnoto.marca.holders.noticias.UEButtonCMSItem
import com.telnoto.marca.holders.noticias.UENarrationCMSItem
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia
import com.ue.projects.framework.uecmsparser.datatypes.noticia.AdemasItem
import com.ue.projects.framework.uecmsparser.datatypes.noticia.ApoyoItem
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Paragraph
import com.ue.projects.framework.uecmsparser.datatypes.noticia.RatingCell
import com.ue.projects.framework.uecmsparser.datatypes.noticia.SubtituloItem
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Sumario
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Tag
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementAd
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementClaves
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementClavesTitle
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntrevista
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntrevistaTitle
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementFicha
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementFichaTitle
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ParagraphElement
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.Narracion
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

open class DirectoNoticiaItem(

        @Transient override var id: String? = null,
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
        @Transient override var tags: List<Tag>? = arrayListOf(),
        @Transient override var hiddenTags: List<Tag>? = arrayListOf(),
        @Transient override var iabTaxonomies: List<String>? = arrayListOf(),
        @Transient override var isRedireccion: Boolean = false,
        @Transient override var isTipoWeb: Boolean = false,
        @Transient override var firmas: List<FirmaItem>? = arrayListOf(),
        @Transient override var isLiteVersion: Boolean = false,
        @Transient override var link: String? = null,
        @Transient override var linkRedireccion: String? = null,
        @Transient override var multimedia: Map<String, Multimedia>? = linkedMapOf(),

        @Transient override var thumbnailKey: String? = null,

        @Transient override var antetitulo: String? = null,
        @Transient override var codeComments: String? = null,
        @Transient override var ttlComments: Int? = 0,
        @Transient override var texto: MutableList<Paragraph?>? = arrayListOf(),
        @Transient override var ads: MutableList<ElementAd?>? = arrayListOf(),
        @Transient override var ademas: MutableList<AdemasItem?>? = arrayListOf(),
        @Transient override var apoyos: MutableList<ApoyoItem?>? = arrayListOf(),
        @Transient override var subtitulos: MutableList<SubtituloItem?>? = arrayListOf(),
        @Transient override var sumarios: MutableList<Sumario?>? = arrayListOf(),
        @Transient override var multimediaPrincipales: MutableList<String>? = arrayListOf(),

        @Transient override var hasVideo: Boolean = false,

        @Transient override var paragraphsToElementsPositiions: HashMap<Int, Int>? = null,

        @Transient open var narration: Narracion? = null,

        ) : NoticiaItem(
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

        thumbnailKey = thumbnailKey,

        antetitulo = antetitulo,
        codeComments = codeComments,
        ttlComments = ttlComments,
        texto = texto,
        ads = ads,
        ademas = ademas,
        apoyos = apoyos,
        subtitulos = subtitulos,
        sumarios = sumarios,
        multimediaPrincipales = multimediaPrincipales,

        hasVideo = hasVideo,
        paragraphsToElementsPositiions = paragraphsToElementsPositiions

), Parcelable {

    // Kotlin evaluates these arguments in source order, so texto runs getLiveParagraphs and
    // refills the shared res before getParagraphsToElementsPos reads it. Moving
    // paragraphsToElementsPositiions above texto would compute positions from the previous
    // narration's paragraphs. Collections the editorial has no data for are passed as null rather
    // than empty, and type is fixed to "directoeditorial".
    constructor(narration: DirectoEditorial) : this(
            id = narration.id,
            titulo = narration.name,
            cintillo = narration.desc,
            entradilla = narration.entryText,
            sectionId = narration.section,
            type = "directoeditorial",
            tags = null,
            hiddenTags = null,
            iabTaxonomies = null,
            firmas = null,
            multimedia = null,
            ttlComments = null,
            texto = getLiveParagraphs(narration) as MutableList<Paragraph?>,
            ads = null,
            ademas = null,
            apoyos = null,
            subtitulos = narration.subtitles,
            sumarios = null,
            multimediaPrincipales = null,
            paragraphsToElementsPositiions = getParagraphsToElementsPos(),
            narration = narration
    )

    // Returns the date re-rendered in formatOut using the device locale. It tries two input shapes
    // in turn and delegates to the base implementation when dateString is null or neither shape
    // parses.
    override fun parseDate(dateString: String?, formatOut: String?): String {
        if (dateString != null) {
            // The first shape is a weekday-name date with a numeric zone offset, parsed with
            // English names so that parsing does not depend on the device language.
            val sdf = SimpleDateFormat("E, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH)
            // The second shape is an ISO-style timestamp with milliseconds and a literal Z. The Z
            // is quoted rather than parsed, so the zone must be forced to UTC on the next line.
            val sdf2 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
            sdf2.timeZone = TimeZone.getTimeZone("UTC")
            val sdFormat = SimpleDateFormat(formatOut, Locale.getDefault())
            try {
                var date: Date? = null
                // A ParseException from the second attempt is not caught here; it escapes to the
                // outer catch and ends in the base-class fallback.
                try {
                    date = sdf.parse(dateString)
                } catch (e: ParseException) {
                    date = sdf2.parse(dateString)
                }
                if (date != null) {
                    // This sets the time on a fresh Calendar instance that is not kept, so it has
                    // no effect on the returned string.
                    Calendar.getInstance().time = date
                    return sdFormat.format(date)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Reached on null input, on failure of both formats, or when parse returned null.
        return super.parseDate(dateString, formatOut)
    }


    // Counts how many paragraphs the narration's ParagraphElement items form, using the same
    // grouping rule as getLiveParagraphs but ignoring comments. The paragraphs it builds are
    // thrown away. Example: ClavesTitle, Claves, a plain element and FichaTitle gives 3, because
    // the first two merge into one paragraph. A null narration or null comentarios gives 0.
    open fun getIntroElementCount(): Int {
        var counter = 0

        if (narration != null) {
            var paragraph: Paragraph? = null
            var prevItem: Any? = null

            this.narration?.comentarios?.forEach { it ->
                if (it is ParagraphElement) {

                    // A section title followed by its matching body (Claves, Ficha or Entrevista)
                    // stays in one paragraph. prevItem only changes on ParagraphElement items, so
                    // a non-element entry between title and body does not break the pair.
                    if (paragraph != null && (prevItem is ElementClavesTitle && it is ElementClaves
                                    || prevItem is ElementFichaTitle && it is ElementFicha
                                    || prevItem is ElementEntrevistaTitle && it is ElementEntrevista)) {
                        paragraph?.setElements(it)
                    }
                    else {
                        // Any other element opens a new paragraph, and only a new paragraph
                        // increments the count.
                        paragraph = Paragraph(counter = counter)
                        paragraph?.setElements(it)
                        counter++
                    }

                    prevItem = it

                }
            }

        }

        return counter
    }

    // The write order here is the read order in Creator.createFromParcel, field for field. Adding,
    // removing or reordering a write without the matching read shifts every later value. The base
    // class's own parcel writing is not invoked, so every field it holds is written here.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeString(this.titulo)
        dest.writeString(this.type)
        dest.writeString(this.accessType)
        dest.writeString(this.cintillo)
        dest.writeString(this.entradilla)
        dest.writeString(this.publishedAt)
        dest.writeString(this.firstPublishedAt)
        dest.writeString(this.sectionId)
        dest.writeString(this.sectionName)
        dest.writeString(this.idApiSportEvent)
        dest.writeString(this.assignedBlock)
        dest.writeString(this.typeBlock)
        dest.writeParcelable(this.rating, flags)
        dest.writeString(this.patrocinio)
        // Booleans travel as 1 or 0 and are read back as "== 1".
        dest.writeInt(if (this.isPremium) 1 else 0)
        dest.writeInt(if (this.isSpecial) 1 else 0)
        dest.writeInt(if (this.isPreview) 1 else 0)
        dest.writeInt(if (this.isOmitirCursiva) 1 else 0)
        dest.writeString(this.model)
        // Nullable collections use a presence flag, then the size, then each element. A list of
        // two tags writes 1, 2, tag, tag, while a null list writes only 0. This lets null and
        // empty survive the round trip as distinct values.
        if (this.tags == null) {
            dest.writeInt(0)
        }
        else {
            dest.writeInt(1)
            dest.writeInt(this.tags!!.size)
            this.tags!!.forEach {
                dest.writeParcelable(it, flags)
            }
        }
        if (this.hiddenTags == null) {
            dest.writeInt(0)
        }
        else {
            dest.writeInt(1)
            dest.writeInt(this.hiddenTags!!.size)
            this.hiddenTags!!.forEach {
                dest.writeParcelable(it, flags)
            }
        }
        // writeStringList encodes a null list itself and createStringArrayList restores it, so no
        // presence flag is written for the string lists.
        dest.writeStringList(this.iabTaxonomies)
        dest.writeInt(if (this.isRedireccion) 1 else 0)
        dest.writeInt(if (this.isTipoWeb) 1 else 0)
        if (this.firmas == null) {
            dest.writeInt(0)
        }
        else {
            dest.writeInt(1)
            dest.writeInt(this.firmas!!.size)
            this.firmas!!.forEach {
                dest.writeParcelable(it, flags)
            }
        }
        dest.writeInt(if (this.isLiteVersion) 1 else 0)
        dest.writeString(this.link)
        dest.writeString(this.linkRedireccion)
        if (this.multimedia == null) {
            dest.writeInt(0)
        }
        else {
            dest.writeInt(1)
            dest.writeInt(this.multimedia!!.size)
            // Each map entry is written as key then value, and the reader rebuilds a
            // LinkedHashMap, so iteration order is kept.
            this.multimedia!!.entries.forEach {
                dest.writeString(it.key)
                dest.writeParcelable(it.value, flags)
            }
        }
        dest.writeString(this.thumbnailKey)
        dest.writeString(this.antetitulo)
        dest.writeString(this.codeComments)
        // The flag keeps a null comment count distinct from 0.
        if (this.ttlComments == null) {
            dest.writeInt(0)
        }
        else {
            dest.writeInt(1)
            dest.writeInt(this.ttlComments!!)
        }
        if (this.texto == null) {
            dest.writeInt(0)
        }
        else {
            dest.writeInt(1)
            dest.writeInt(this.texto!!.size)
            this.texto!!.forEach {
                dest.writeParcelable(it, flags)
            }
        }
        if (this.ads == null) {
            dest.writeInt(0)
        }
        else {
            dest.writeInt(1)
            dest.writeInt(this.ads!!.size)
            this.ads!!.forEach {
                dest.writeParcelable(it, flags)
            }
        }
        if (this.ademas == null) {
            dest.writeInt(0)
        }
        else {
            dest.writeInt(1)
            dest.writeInt(this.ademas!!.size)
            this.ademas!!.forEach {
                dest.writeParcelable(it, flags)
            }
        }
        if (this.apoyos == null) {
            dest.writeInt(0)
        }
        else {
            dest.writeInt(1)
            dest.writeInt(this.apoyos!!.size)
            this.apoyos!!.forEach {
                dest.writeParcelable(it, flags)
            }
        }
        if (this.subtitulos == null) {
            dest.writeInt(0)
        }
        else {
            dest.writeInt(1)
            dest.writeInt(this.subtitulos!!.size)
            this.subtitulos!!.forEach {
                dest.writeParcelable(it, flags)
            }
        }
        if (this.sumarios == null) {
            dest.writeInt(0)
        }
        else {
            dest.writeInt(1)
            dest.writeInt(this.sumarios!!.size)
            this.sumarios!!.forEach {
                dest.writeParcelable(it, flags)
            }
        }
        dest.writeStringList(this.multimediaPrincipales)
        dest.writeInt(if (this.hasVideo) 1 else 0)
        // Entries are written as key then value. The reader puts them back in a HashMap, where
        // only the mappings matter, not their order.
        if (this.paragraphsToElementsPositiions == null) {
            dest.writeInt(0)
        }
        else {
            dest.writeInt(1)
            dest.writeInt(this.paragraphsToElementsPositiions!!.size)
            this.paragraphsToElementsPositiions!!.entries.forEach {
                dest.writeInt(it.key)
                dest.writeInt(it.value)
            }
        }
        // Written last, matching the final read in the Creator.
        dest.writeParcelable(this.narration, flags)
    }

    // State here is shared by every instance and every call. res is replaced on each
    // getLiveParagraphs run, and pinnedPos is set during that same run.
    companion object {
        /**
         * Holds the paragraphs from the most recent getLiveParagraphs call. It is the only input
         * to getParagraphsToElementsPos.
         */
        var res = mutableListOf<Paragraph>()
        /**
         * Index in res where the update button was inserted. Pinned copies are inserted at this
         * index, which pushes the button down.
         */
        private var pinnedPos = 0

        /**
         * Walks the narration's comentarios once, building paragraphs in display order. Entries
         * that are neither ParagraphElement nor Comentario are skipped. A narration with no
         * comments yields only the intro paragraphs and no button. The same list object is also
         * assigned to res.
         */
        private fun getLiveParagraphs(narration: Narracion)
                = narration.let {
            res = mutableListOf<Paragraph>()
            var paragraph: Paragraph? = null
            var prevItem: Any? = null
            var posCounter = 0
            var buttonAdded = false


            it.comentarios?.forEach { it ->
                if (it is ParagraphElement) {

                    // Same title-and-body merging rule as getIntroElementCount, so the intro
                    // paragraph count here matches that method's result.
                    if (paragraph != null && (prevItem is ElementClavesTitle && it is ElementClaves
                                    || prevItem is ElementFichaTitle && it is ElementFicha
                                    || prevItem is ElementEntrevistaTitle && it is ElementEntrevista)) {
                        paragraph?.setElements(it)
                    }
                    else {
                        paragraph = Paragraph(counter = posCounter)
                        paragraph?.setElements(it)
                        res.add(paragraph ?: return@forEach)
                        posCounter++
                    }

                    prevItem = it

                }
                else if (it is Comentario) {

                    // The update button is inserted once, right before the first comment, so it
                    // separates intro paragraphs from the comment stream.
                    if (!buttonAdded) {
                        // BUTTON UPDATE
                        pinnedPos = res.size

                        // The button carries resource ids for its label and colours, not resolved
                        // values, so resolving them is left to whoever renders the item.
                        val buttonItem = UEButtonCMSItem(
                                text = R.string.actualiza_narracion,
                                textColor = R.color.narracion_directo_text_btn,
                                backColor = R.color.narracion_directo_update_btn)

                        val buttonParagraph = Paragraph(counter = posCounter)
                        buttonParagraph.setElements(buttonItem)
                        res.add(buttonParagraph)
                        posCounter++

                        buttonAdded = true
                    }

                    // A pinned comment is also shown as a copy at the pinned position
                    if (it.isPinned) {
                        // The copy is taken from the pinned original, so the copy stays pinned.
                        val copiedComentario = it.copy()
                        // Wraps the copied comment in a narration item so it can be placed in a
                        // Paragraph like any other element.
                        val pinnedItem = UENarrationCMSItem(narration = copiedComentario)

                        // The pinned paragraph's counter is fixed at 0, whatever its index in res.
                        val pinnedParagraph = Paragraph(counter = 0)
                        pinnedParagraph.setElements(pinnedItem)
                        // Inserting at pinnedPos puts the copy before the button. With intro
                        // paragraphs at 0 and 1, the button at 2 and comment C1 pinned, res
                        // becomes [P0, P1, pinned C1, button]. A second pinned comment would also
                        // go to index 2, above the first.
                        res.add(pinnedPos, pinnedParagraph)
                        // The original keeps its flag, so a later build from the same comment
                        // objects shows the pinned copy again. The original still appears in its
                        // own place further down, shown through an unpinned copy.
                        posCounter++
                    }

                    // Every comment, pinned or not, also appears in stream order. A pinned one is
                    // shown through a copy with its flag cleared, so it is not marked pinned twice
                    // and the original object is left unchanged.
                    val ueNarrationItem = UENarrationCMSItem(narration = if (it.isPinned) it.copy().also { c -> c.isPinned = false } else it)
                    val narrationParagraph = Paragraph(counter = posCounter)
                    narrationParagraph.setElements(ueNarrationItem)
                    res.add(narrationParagraph)
                    posCounter++
                }
            }

            // The let block returns res, so the caller and the companion share one list object.
            res
        }

        /**
         * Maps each paragraph index in res to the index of its first element in the flattened
         * element list. Key numParagraph holds the total element count. For element counts 1, 2, 1
         * the map is {0:0, 1:1, 2:3, 3:4}. An empty res gives {0:0}.
         */
        private fun getParagraphsToElementsPos(): HashMap<Int, Int> {
            val numParagraph = res.size
            val positions = HashMap<Int, Int>(numParagraph)
            var currentPos = 0
            // Paragraph 0 always starts at element 0, even when res is empty.
            positions[0] = 0

            for (i in 0..numParagraph - 1) {
                val paragraph = getParagraph(i)
                // A paragraph with null elements gets no entry at key i+1 and adds nothing to the
                // running total.
                if (paragraph?.elements != null) {
                    currentPos += paragraph?.elements?.size ?: 0
                    positions[i + 1] = currentPos
                }
            }

            return positions
        }

        /**
         * Returns null for an index outside res instead of throwing.
         */
        private fun getParagraph(position: Int): Paragraph? = if (res.size > position && position >= 0) res.get(position) else null

        @JvmField
        val CREATOR: Parcelable.Creator<DirectoNoticiaItem> = Creator()
    }

    // Rebuilds an item by reading the parcel in exactly the order writeToParcel wrote it.
    class Creator : Parcelable.Creator<DirectoNoticiaItem> {
        override fun createFromParcel(parcel: Parcel): DirectoNoticiaItem {

            // Named arguments are still evaluated in the order written, so the order of these
            // reads is what matches the write order, not the order of the constructor's
            // parameters.
            val noticiaItem = DirectoNoticiaItem(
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
                    rating = parcel.readParcelable(DirectoNoticiaItem::class.java.classLoader),
                    patrocinio = parcel.readString(),
                    isPremium = parcel.readInt() == 1,
                    isSpecial = parcel.readInt() == 1,
                    isPreview = parcel.readInt() == 1,
                    isOmitirCursiva = parcel.readInt() == 1,
                    model = parcel.readString(),
                    tags = (if (parcel.readInt() == 1) arrayListOf<Tag>()
                            .apply { repeat(parcel.readInt()) {
                                // Elements of tags, hiddenTags and firmas are asserted non-null
                                // with !!, unlike the nullable-element lists further down.
                                add(parcel.readParcelable(DirectoNoticiaItem::class.java.classLoader)!!)}
                            } else null),
                    hiddenTags = (if (parcel.readInt() == 1) arrayListOf<Tag>()
                            .apply { repeat(parcel.readInt()) {
                                add(parcel.readParcelable(DirectoNoticiaItem::class.java.classLoader)!!)}
                            } else null),
                    iabTaxonomies = parcel.createStringArrayList(),
                    isRedireccion = parcel.readInt() == 1,
                    isTipoWeb = parcel.readInt() == 1,
                    firmas = (if (parcel.readInt() == 1) arrayListOf<FirmaItem>()
                            .apply { repeat(parcel.readInt()) {
                                add(parcel.readParcelable(DirectoNoticiaItem::class.java.classLoader)!!)}
                            } else null),
                    isLiteVersion = parcel.readInt() == 1,
                    link = parcel.readString(),
                    linkRedireccion = parcel.readString(),
                    multimedia = (if (parcel.readInt() == 1) linkedMapOf<String?, Multimedia?>()
                            .apply { repeat(parcel.readInt()) {
                                // Keys and values are read as nullable into a LinkedHashMap and
                                // the map is then cast to the non-null map type the constructor
                                // expects.
                                put(parcel.readString(), parcel.readParcelable(DirectoNoticiaItem::class.java.classLoader))
                            }
                            } as Map<String, Multimedia> else null),
                    thumbnailKey = parcel.readString(),
                    antetitulo = parcel.readString(),
                    codeComments = parcel.readString(),
                    ttlComments = (if (parcel.readInt() == 1) parcel.readInt() else null),
                    texto = (if (parcel.readInt() == 1) arrayListOf<Paragraph?>()
                            .apply { repeat(parcel.readInt()) {
                                add(parcel.readParcelable(DirectoNoticiaItem::class.java.classLoader))}
                            } else null),
                    ads = (if (parcel.readInt() == 1) arrayListOf<ElementAd?>()
                            .apply { repeat(parcel.readInt()) {
                                add(parcel.readParcelable(DirectoNoticiaItem::class.java.classLoader))}
                            } else null),
                    ademas = (if (parcel.readInt() == 1) arrayListOf<AdemasItem?>()
                            .apply { repeat(parcel.readInt()) {
                                add(parcel.readParcelable(DirectoNoticiaItem::class.java.classLoader))}
                            } else null),
                    apoyos = (if (parcel.readInt() == 1) arrayListOf<ApoyoItem?>()
                            .apply { repeat(parcel.readInt()) {
                                add(parcel.readParcelable(DirectoNoticiaItem::class.java.classLoader))}
                            } else null),
                    subtitulos = (if (parcel.readInt() == 1) arrayListOf<SubtituloItem?>()
                            .apply { repeat(parcel.readInt()) {
                                add(parcel.readParcelable(DirectoNoticiaItem::class.java.classLoader))}
                            } else null),
                    sumarios = (if (parcel.readInt() == 1) arrayListOf<Sumario?>()
                            .apply { repeat(parcel.readInt()) {
                                add(parcel.readParcelable(DirectoNoticiaItem::class.java.classLoader))}
                            } else null),
                    multimediaPrincipales = parcel.createStringArrayList(),
                    hasVideo = parcel.readInt() == 1,
                    paragraphsToElementsPositiions = (if (parcel.readInt() == 1) hashMapOf<Int, Int>()
                            .apply { repeat(parcel.readInt()) {
                                // Key then value, matching the pairs written in writeToParcel.
                                put(parcel.readInt(), parcel.readInt())
                            }
                            } else null),
                    narration = parcel.readParcelable(DirectoNoticiaItem::class.java.classLoader)
            )

            return noticiaItem
        }

        /**
         * Returns an array of the requested size with every slot null, as the Parcelable.Creator
         * contract expects.
         */
        override fun newArray(size: Int): Array<DirectoNoticiaItem?> = arrayOfNulls(size)
    }
}
