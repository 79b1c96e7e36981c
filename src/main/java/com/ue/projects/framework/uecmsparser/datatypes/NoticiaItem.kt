/*
 * Holds a parsed news article: the shared CMSItem fields plus body paragraphs, ads, sumarios and
 * related lists, all written to and read from an Android Parcel by hand. The body comes in as raw
 * text through setTexto or setTextoForWeb, which split it on newlines, or through
 * setTextoElements, which turns it into Paragraph elements with ReglasParser rules and
 * Utils.getCells. Both routes rebuild paragraphsToElementsPositiions, which maps each paragraph
 * number to the flat position of its first element. getParagraphBeginning, getParagraphEnding,
 * getElementsArray and getTextoForWebView read that map together with texto, so changes to texto
 * should go through a setter to keep the two in step. writeToParcel and CREATOR must keep exactly
 * the same field order and null markers.
 */
package com.ue.projects.framework.uecmsparser.datatypes

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.SparseArray
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaGraphic
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo
import com.ue.projects.framework.uecmsparser.datatypes.noticia.AdemasItem
import com.ue.projects.framework.uecmsparser.datatypes.noticia.ApoyoItem
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Paragraph
import com.ue.projects.framework.uecmsparser.datatypes.noticia.RatingCell
import com.ue.projects.framework.uecmsparser.datatypes.noticia.SubtituloItem
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Sumario
import com.ue.projects.framework.uecmsparser.datatypes.noticia.SumariosParserListener
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Tag
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementAd
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementBazar
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTexto
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ParagraphElement
import com.ue.projects.framework.uecmsparser.parsers.reglas.ReglasParser
import com.ue.projects.framework.uecmsparser.utils.Utils

open class NoticiaItem(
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
        @Transient override var showTimeLine: Boolean? = false,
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
        @Transient override var tags: List<Tag>? = mutableListOf(),
        @Transient override var hiddenTags: List<Tag>? = mutableListOf(),
        @Transient override var iabTaxonomies: List<String>? = mutableListOf(),
        @Transient override var isRedireccion: Boolean = false,
        @Transient override var isTipoWeb: Boolean = false,
        @Transient override var firmas: List<FirmaItem>? = mutableListOf(),
        @Transient override var isLiteVersion: Boolean = false,
        @Transient override var link: String? = null,
        @Transient override var linkRedireccion: String? = null,
        @Transient override var multimedia: Map<String, Multimedia>? = mutableMapOf(),
        @Transient override var thumbnailKey: String? = null,
        @Transient open var antetitulo: String? = null,
        @Transient open var codeComments: String? = null,
        @Transient open var ttlComments: Int? = 0,
        @Transient open var texto: MutableList<Paragraph?>? = mutableListOf(),
        @Transient open var ads: MutableList<ElementAd?>? = mutableListOf(),
        @Transient open var ademas: MutableList<AdemasItem?>? = mutableListOf(),
        @Transient open var apoyos: MutableList<ApoyoItem?>? = mutableListOf(),
        @Transient open var subtitulos: MutableList<SubtituloItem?>? = mutableListOf(),
        @Transient open var sumarios: MutableList<Sumario?>? = mutableListOf(),
        @Transient open var multimediaPrincipales: MutableList<String>? = mutableListOf(),
        @Transient open var hasVideo: Boolean = false,
        @Transient open var paragraphsToElementsPositiions: HashMap<Int, Int>? = null,
        @Transient open var viewClass: String? = null,
        @Transient open var relatedNews: CMSList? = null,
        @Transient open var favAvailable: Boolean = true,
        @Transient open var urlMostViewed: String? = null,
        @Transient open var urlPlayList: String? = null) : CMSItem(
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
        showTimeLine,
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

    // Walks every element of every paragraph in order and keeps only the ElementBazar entries
    // whose asin and name are both non-empty. Null paragraphs and paragraphs with null elements
    // are skipped. The result is a new list, so changing it does not touch texto.
    open fun getElementBazar(): MutableList<ElementBazar?> {
        val bazar: MutableList<ElementBazar?> = mutableListOf()
        for (paragraph in texto.orEmpty()) {
            val elements = paragraph?.elements
            if (elements != null) {
                for (element in elements) {
                    if (element is ElementBazar) {
                        val elementBazar = element
                        // TextUtils.isEmpty treats null and "" the same, so a bazar element with
                        // either field missing is dropped.
                        if (!TextUtils.isEmpty(elementBazar.asin) && !TextUtils.isEmpty(
                                elementBazar.name
                            )
                        ) {
                            bazar.add(element)
                        }
                    }
                }
            }
        }
        return bazar
    }

    // Joins the raw texto of each paragraph, wrapping each one in p tags and skipping null or
    // empty ones. For paragraphs "a", "" and "b" the result is "<p>a</p><p>b</p>". Sumarios and
    // element structure are ignored.
    val textoComplete: String
        get() {
            var textoString = ""
            for (paragraph in texto.orEmpty()) {
                if (!paragraph?.texto.isNullOrEmpty()) textoString =
                    "$textoString${HTML_P_OPEN}${paragraph?.texto}${HTML_P_CLOSE}"
            }
            return textoString
        }

    // Favourites are offered only when id is non-empty, the type is neither of the two live types
    // in the constants below, and the favAvailable flag is still true. A null type passes both
    // type checks.
    val isFavAvailable: Boolean
        get() = !TextUtils.isEmpty(id) && C_TYPE_LIVE != type && C_TYPE_CHRONICLE != type && favAvailable

    // region Utilidades para el texto de la noticia ********************
    // Devuelve el contenido del texto en formato html con los elementos sumario
    fun getTextoForWebView(sumarioListener: SumariosParserListener?): String {
        // Builds the web-view HTML by putting each paragraph's sumarios before that paragraph.
        val html = StringBuilder()
        // Se juntan los sumarios en un mapa para pintarlos luego.
        val sortedSumarios: SparseArray<MutableList<Sumario?>>? = if (sumarios != null) {
            SparseArray<MutableList<Sumario?>>().apply {
                sumarios?.forEach { sumario ->
                    if (sumario != null) {
                        val paragraphKey = sumario.paragraph ?: 0
                        val paragraphSumarios = get(paragraphKey)
                        if (paragraphSumarios != null) {
                            paragraphSumarios.add(sumario)
                        } else {
                            append(paragraphKey, mutableListOf<Sumario?>(sumario))
                        }
                    }
                }
            }
        } else null
        // Paragraph i (0-based) is preceded by the sumarios keyed i + 1. With two paragraphs, a
        // sumario at paragraph 1 comes before the first, one at 2 before the second, and one at 3
        // at the very end.
        val paragraphCount = getParagraphCount()
        for (i in 0 until paragraphCount) {
            sortedSumarios?.get(i + 1)?.forEach { it?.let { html.append(it.toHtml(sumarioListener)) } }
            getParagraph(i)?.let {
                // A paragraph is written only when its elements list is non-null, but the HTML
                // comes from its texto string, with null written as an empty p element.
                if (it.elements != null) {
                    html.append(HTML_P_OPEN)
                    html.append(it.texto ?: "")
                    html.append(HTML_P_CLOSE)
                }
            }
        }
        // Para el caso en que haya sumarios que añadir al final del comentario
        sortedSumarios?.get(paragraphCount + 1)?.forEach { it?.let { html.append(it.toHtml(sumarioListener)) } }
        return html.toString()
    }

    // Plain-text entry point: the paragraphs are built for the native view rather than for the web
    // view.
    fun setTexto(text: String?) {
        setTexto(text, false)
    }


    // Same split as setTexto, but the third Paragraph argument is passed as false.
    fun setTextoForWeb(text: String?) {
        setTexto(text, true)
    }

    // Cleans whitespace around HTML tags, splits the text into paragraphs at line breaks, and
    // records where each paragraph's elements start.
    private fun setTexto(text: String?, forWebView: Boolean) {
        // Eliminamos los espacios o tabulación delante y detras de tag html
        val textoLimpio = (text ?: "").replace(HTML_REGET_LI.toRegex(), HTML_REGET_REPLACE_2)
            .replace(HTML_REGET_REMOVE_LN.toRegex(), HTML_REGET_REPLACE_1)

        // Drops whitespace before closing tags, then splits on any newline together with
        // surrounding spaces or newlines. For example, "a\n \nb" yields the paragraphs "a" and
        // "b". Null text becomes "" and gives a single empty paragraph.
        val paragraphsArray = textoLimpio.replace(HTML_REGET_TAGS.toRegex(), HTML_REGET_REPLACE_2)
            .split(DEFAULT_TEXT_PARAGRAPH_SEPARATOR.toRegex())
        // Unlike the list-based setTexto, this map gets no extra entry past the last paragraph. So
        // getParagraphBeginning(getParagraphCount()) returns -1 here.
        paragraphsToElementsPositiions = HashMap()
        var paragraphNumber = 0
        var totalElements = 0
        texto = ArrayList()
        for (newParagraph in paragraphsArray) {
            // The post-increment means the first paragraph is number 0.
            val currentNumber = paragraphNumber++
            val auxParagraph = Paragraph(newParagraph, currentNumber, !forWebView)
            (texto as ArrayList<Paragraph?>).add(auxParagraph)
            // Each entry stores the number of elements in all earlier paragraphs. Element counts
            // of 3 and 2 give {0: 0, 1: 3}.
            paragraphsToElementsPositiions?.put(
                currentNumber,
                totalElements
            )
            totalElements += auxParagraph.elementsCount()
        }
    }


    // Formatea el texto con las reglas pasadas como parámetro
    fun setTextoElements(text: String?, rules: String?) {
        // Defaults createParagraph to true and uses no HTML replacements.
        setTextoAndInitParagraph(getTextoElements(text, rules, null, true))
    }

    // A null createParagraph is treated as false further down.
    fun setTextoElements(text: String?, rules: String?, createParagraph: Boolean?) {
        setTextoAndInitParagraph(getTextoElements(text, rules, null, createParagraph))
    }

    // Uses the given HTML replacements with createParagraph set to true.
    fun setTextoElements(
        text: String?,
        rules: String?,
        replacementHtml: Map<String, String>?
    ) {
        setTextoAndInitParagraph(getTextoElements(text, rules, replacementHtml, true))
    }

    // Full overload: the other three forward their defaults through the same getTextoElements and
    // setTextoAndInitParagraph path.
    fun setTextoElements(
        texto: String?,
        reglas: String?,
        replacementHtml: Map<String, String>?,
        createParagraph: Boolean?
    ) {
        setTextoAndInitParagraph(
            getTextoElements(
                texto,
                reglas,
                replacementHtml,
                createParagraph
            )
        )
    }

    // Sin reglas se usan las de "reglas-claro.json"; si falla el parseo, el texto queda en un único elemento
    private fun getTextoElements(
        texto: String?,
        dataReglas: String?,
        replacementHtml: Map<String, String>?,
        createParagraph: Boolean?
    ): MutableList<Paragraph?> {
        // Null text is treated as an empty string, so every path below returns exactly one
        // non-null list.
        val textoNoNull = texto ?: ""
        val paragraphs: MutableList<Paragraph?> = ArrayList()
        var reglasData = dataReglas
        // Rules that are null or empty are replaced by the bundled rules file, loaded through
        // Utils.getResourceFromTestAssets.
        if (reglasData == null || TextUtils.isEmpty(reglasData)) {
            reglasData = Utils.getResourceFromTestAssets(javaClass, "reglas-claro.json")
        }
        val reglas = ReglasParser.parseReglas(reglasData)
        // Only a non-empty rule set is handed to Utils.getCells. A failure there falls back to a
        // single paragraph holding the whole text as one ElementTexto, so the article still shows.
        if (reglas.size > 0) {
            try {
                return Utils.getCells(
                    textoNoNull,
                    reglas,
                    ReglasParser.validacionesHtml,
                    replacementHtml,
                    createParagraph == true
                )
            } catch (e: Exception) {
                e.printStackTrace()
                // This fallback uses the two-argument Paragraph constructor, while the no-rules
                // fallback below passes false explicitly.
                val paragraph = Paragraph("", 0)
                paragraph.elements = mutableListOf<ParagraphElement>(ElementTexto(textoNoNull))
                paragraphs.add(paragraph)
                return paragraphs
            }
        }
        // Reached when the rule set is empty. The same one-paragraph, one-element fallback is
        // used.
        val paragraph = Paragraph("", 0, false)
        paragraph.elements = mutableListOf<ParagraphElement>(ElementTexto(textoNoNull))
        paragraphs.add(paragraph)
        return paragraphs
    }

    // Open so subclasses can change how parsed paragraphs are installed. The base version passes
    // null ads, which clears any ads already set.
    open fun setTextoAndInitParagraph(texto: MutableList<Paragraph?>?) {
        setTexto(texto, null)
    }

    // Guarda para cada párrafo la posición de su primer elemento
    fun setTexto(text: MutableList<Paragraph?>?, ads: MutableList<ElementAd?>?) {
        texto = text
        this.ads = ads
        var paragraphNumber = 0
        var totalElements = 0
        val totalParagraph = text?.size ?: 0
        paragraphsToElementsPositiions = HashMap()
        // Key 0 is always 0. After each paragraph, the next key gets the running total, so the map
        // has getParagraphCount() + 1 entries.
        paragraphsToElementsPositiions?.put(0, 0)
        while (paragraphNumber < totalParagraph) {
            // A null paragraph adds no elements. Counts of 3, 0 and 2 give {0: 0, 1: 3, 2: 3, 3:
            // 5}, and the final key holds the total element count.
            getParagraph(paragraphNumber)?.let { totalElements += it.elementsCount(); }
            paragraphNumber++
            paragraphsToElementsPositiions?.put(paragraphNumber, totalElements)
        }
    }

    // Returns the flat index of the paragraph's first element, or -1 when the map is null or has
    // no such key.
    fun getParagraphBeginning(numParagraph: Int): Int {
        return paragraphsToElementsPositiions?.get(numParagraph) ?: -1
    }

    // Returns the flat index of the paragraph's last element: beginning plus count minus one. A
    // paragraph starting at 3 with 2 elements ends at 4. For an empty paragraph the result is one
    // less than its beginning.
    fun getParagraphEnding(numParagraph: Int): Int {
        val paragraph = getParagraph(numParagraph)
        if (paragraph != null && paragraphsToElementsPositiions != null) {
            // If the map lacks this paragraph's key, the beginning is taken as 0 rather than -1.
            return (paragraphsToElementsPositiions?.get(numParagraph) ?: 0) + paragraph.elementsCount() - 1
        }
        return -1
    }

    fun getParagraphCount(): Int {
        return texto?.size ?: 0
    }

    // Returns null for a negative or out-of-range index instead of throwing, so callers can loop
    // past the end safely.
    fun getParagraph(index: Int): Paragraph? {
        if ((texto?.size ?: 0) > index && index >= 0) {
            return texto?.get(index)
        }
        return null
    }

    // Devuelve el array de elementos de la noticia en orden (sumarios y parrafos)*
    // con los sumarios
    val elementsArray: ArrayList<CMSCell?>
        get() = getElementsArray(true)


    // Devuelve el array de elementos de la noticia en orden (sumarios y parrafos)
    // sin incluir los sumarios
    val elementsArraySinSumarios: ArrayList<CMSCell?>
        get() = getElementsArray(false)

    // Flattens the body into display cells in reading order, with each paragraph's elements
    // optionally preceded by its sumarios. The grouping and i + 1 keying match getTextoForWebView.
    private fun getElementsArray(includeSumarios: Boolean): ArrayList<CMSCell?> {
        val cellArray: ArrayList<CMSCell?> = ArrayList()
        // Se juntan los sumarios en un mapa para pintarlos luego.
        val sortedSumarios: SparseArray<ArrayList<Sumario?>>? = if (includeSumarios && sumarios != null) {
            SparseArray<ArrayList<Sumario?>>().apply {
                sumarios?.forEach { sumario ->
                    if (sumario != null) {
                        val paragraphKey = sumario.paragraph ?: 0
                        val paragraphSumarios = get(paragraphKey)
                        if (paragraphSumarios != null) {
                            paragraphSumarios.add(sumario)
                        } else {
                            // The list is copied into a fresh ArrayList, so later adds to the
                            // group do not affect other lists.
                            append(paragraphKey, ArrayList<Sumario?>(listOf(sumario)))
                        }
                    }
                }
            }
        } else null
        val paragraphCount = getParagraphCount()
        for (i in 0 until paragraphCount) {
            if (includeSumarios) {
                sortedSumarios?.get(i + 1)?.let { cellArray.addAll(it) }
            }
            getParagraph(i)?.let {
                // Paragraphs with null or empty elements contribute nothing, so cell positions
                // match the running totals in paragraphsToElementsPositiions.
                it.elements?.takeIf { it.isNotEmpty() }?.let { cellArray.addAll(it) }
            }
        }

        // Para el caso en que haya sumarios que añadir al final del comentario
        if (includeSumarios) {
            // Sumarios keyed one past the last paragraph are added after all body cells. Keys
            // beyond that, and key 0, are never read.
            sortedSumarios?.get(paragraphCount + 1)?.let { cellArray.addAll(it) }
        }
        return cellArray
    }
    // endregion Utilidades para el texto de la noticia ********************

    // region Utilidades para el multimedia *******************

    // Devuelve un multimedia con imagen principal
    val firstImagePrincipal: Multimedia?
        get() {
            // Follows the order of multimediaPrincipales and returns the first entry that is an
            // image or a graphic. Keys with no entry in the multimedia map, or with other media
            // types, are passed over. Returns null if nothing matches.
            var imageMultimedia: Multimedia? = null
            for (key in multimediaPrincipales.orEmpty()) {
                val candidate = multimedia?.get(key)
                if (candidate is MultimediaImage) {
                    imageMultimedia = candidate
                    break
                } else if (candidate is MultimediaGraphic) {
                    imageMultimedia = candidate
                    break
                }
            }
            return imageMultimedia
        }
    val firstVideoPrincipal: MultimediaVideo?
        get() {
            // Same scan as firstImagePrincipal, but only a MultimediaVideo counts.
            var videoMultimedia: MultimediaVideo? = null
            for (key in multimediaPrincipales.orEmpty()) {
                val candidate = multimedia?.get(key)
                if (candidate is MultimediaVideo) {
                    videoMultimedia = candidate
                    break
                }
            }
            return videoMultimedia
        }

    // Returns the stored hasVideo flag as it is. It is not derived from multimediaPrincipales or
    // from the multimedia map.
    fun hasVideoPrincipal(): Boolean {
        return hasVideo
    }

    // Builds a text dump of every element's toString, with "--" after each element and "-- --"
    // after each paragraph. The paragraph separator is written even for null paragraphs.
    fun printElements(): String {
        val builder = StringBuilder()
        for (paragraph in texto.orEmpty()) {
            if (paragraph != null) {
                val elements = paragraph.elements
                if (elements != null) {
                    for (element in elements) {
                        builder.append(element.toString())
                        builder.append("\n--\n")
                    }
                }
            }
            builder.append("\n-- --\n")
        }
        return builder.toString()
    }

    override fun describeContents(): Int = 0

    // The write order here must match the read order in CREATOR.createFromParcel exactly. Each
    // nullable value or collection is preceded by an int flag: 0 for null, 1 for present.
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
        // showTimeLine has three states, so it needs a presence flag followed by its value.
        if (showTimeLine == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (showTimeLine!!) 1 else 0)
        }
        dest.writeString(idApiSportEvent)
        dest.writeString(assignedBlock)
        dest.writeString(typeBlock)
        // writeParcelable records the concrete class name, which lets readParcelable recreate the
        // right subtype with the given class loader.
        dest.writeParcelable(rating, flags)
        dest.writeString(patrocinio)
        dest.writeInt(if (isPremium) 1 else 0)
        dest.writeInt(if (isSpecial) 1 else 0)
        dest.writeInt(if (isPreview) 1 else 0)
        dest.writeInt(if (isOmitirCursiva) 1 else 0)
        dest.writeString(model)
        // Tag items are non-null, so there is no per-item flag, only a list presence flag and a
        // size.
        if (tags == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(tags!!.size)
            for (tag in tags!!) {
                tag.writeToParcel(dest, flags)
            }
        }
        if (hiddenTags == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(hiddenTags!!.size)
            for (tag in hiddenTags!!) {
                tag.writeToParcel(dest, flags)
            }
        }
        // writeStringList handles a null list itself, and createStringArrayList returns null for
        // it, so no extra flag is needed.
        dest.writeStringList(iabTaxonomies)
        dest.writeInt(if (isRedireccion) 1 else 0)
        dest.writeInt(if (isTipoWeb) 1 else 0)
        if (firmas == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(firmas!!.size)
            for (firma in firmas!!) {
                firma.writeToParcel(dest, flags)
            }
        }
        dest.writeInt(if (isLiteVersion) 1 else 0)
        dest.writeString(link)
        dest.writeString(linkRedireccion)
        // Each entry is written as a key followed by its parcelable value. The reader rebuilds the
        // entries in this iteration order.
        if (multimedia == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(multimedia!!.size)
            for ((key, value) in multimedia!!) {
                dest.writeString(key)
                dest.writeParcelable(value, flags)
            }
        }
        dest.writeString(thumbnailKey)
        dest.writeString(antetitulo)
        dest.writeString(codeComments)
        if (ttlComments == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(ttlComments!!)
        }

        // Items in these nullable lists each get their own 0/1 flag, so null slots survive the
        // round trip and the list keeps its size.
        if (texto == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(texto!!.size)
            for (pg in texto!!) {
                if (pg == null)
                    dest.writeInt(0)
                else {
                    dest.writeInt(1)
                    pg.writeToParcel(dest, flags)
                }
            }
        }

        if (ads == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(ads!!.size)
            for (pg in ads!!) {
                if (pg == null)
                    dest.writeInt(0)
                else {
                    dest.writeInt(1)
                    pg.writeToParcel(dest, flags)
                }
            }
        }

        if (ademas == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(ademas!!.size)
            for (pg in ademas!!) {
                if (pg == null)
                    dest.writeInt(0)
                else {
                    dest.writeInt(1)
                    pg.writeToParcel(dest, flags)
                }
            }
        }


        if (apoyos == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(apoyos!!.size)
            for (pg in apoyos!!) {
                if (pg == null)
                    dest.writeInt(0)
                else {
                    dest.writeInt(1)
                    pg.writeToParcel(dest, flags)
                }
            }
        }

        if (subtitulos == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(subtitulos!!.size)
            for (pg in subtitulos!!) {
                if (pg == null)
                    dest.writeInt(0)
                else {
                    dest.writeInt(1)
                    pg.writeToParcel(dest, flags)
                }
            }
        }

        if (sumarios == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(sumarios!!.size)
            for (pg in sumarios!!) {
                if (pg == null)
                    dest.writeInt(0)
                else {
                    dest.writeInt(1)
                    pg.writeToParcel(dest, flags)
                }
            }
        }

        dest.writeStringList(multimediaPrincipales)
        dest.writeInt(if (hasVideo) 1 else 0)

        // Stored as a size followed by key/value int pairs. Map order does not matter because the
        // reader looks entries up by key.
        if (paragraphsToElementsPositiions == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(paragraphsToElementsPositiions!!.size)
            for ((key, value) in paragraphsToElementsPositiions!!) {
                dest.writeInt(key)
                dest.writeInt(value)
            }
        }

        dest.writeString(viewClass)

        // relatedNews is written directly, without a class name, so the reader always rebuilds it
        // through CMSList.CREATOR.
        if (relatedNews == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            relatedNews!!.writeToParcel(dest, flags)
        }
        dest.writeInt(if (favAvailable) 1 else 0)
        dest.writeString(urlMostViewed)
        dest.writeString(urlPlayList)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NoticiaItem> = object : Parcelable.Creator<NoticiaItem> {
            // Reads fields in the same sequence writeToParcel wrote them. Each presence flag is
            // read before its value, and argument order inside an expression matters: for a map
            // entry, the key is read before the value.
            override fun createFromParcel(source: Parcel): NoticiaItem {
                val id = source.readString()
                val titulo = source.readString()
                val type = source.readString()
                val accessType = source.readString()
                val cintillo = source.readString()
                val entradilla = source.readString()
                val publishedAt = source.readString()
                val firstPublishedAt = source.readString()
                val sectionId = source.readString()
                val sectionName = source.readString()
                // A 0 flag means null. Otherwise the second int is the stored boolean.
                val showTimeLine = if (source.readInt() == 0) null else source.readInt() != 0
                val idApiSportEvent = source.readString()
                val assignedBlock = source.readString()
                val typeBlock = source.readString()
                // The class loader of NoticiaItem is used to resolve the parcelable class name
                // written by writeParcelable.
                val rating = source.readParcelable<RatingCell?>(NoticiaItem::class.java.classLoader)
                val patrocinio = source.readString()
                val isPremium = source.readInt() != 0
                val isSpecial = source.readInt() != 0
                val isPreview = source.readInt() != 0
                val isOmitirCursiva = source.readInt() != 0
                val model = source.readString()
                val tags =
                    if (source.readInt() == 0) null else mutableListOf<Tag>().apply { repeat(source.readInt()) { this.add(Tag.CREATOR.createFromParcel(source)) } }
                val hiddenTags =
                    if (source.readInt() == 0) null else mutableListOf<Tag>().apply { repeat(source.readInt()) { this.add(Tag.CREATOR.createFromParcel(source)) } }
                val iabTaxonomies = source.createStringArrayList()
                val isRedireccion = source.readInt() != 0
                val isTipoWeb = source.readInt() != 0
                val firmas =
                    if (source.readInt() == 0) null else mutableListOf<FirmaItem>().apply { repeat(source.readInt()) { this.add(FirmaItem.CREATOR.createFromParcel(source)) } }
                val isLiteVersion = source.readInt() != 0
                val link = source.readString()
                val linkRedireccion = source.readString()
                @Suppress("UNCHECKED_CAST")
                val multimedia =
                    (if (source.readInt() == 0) null else LinkedHashMap<String?, Multimedia?>().apply { repeat(source.readInt()) { this.put(source.readString(), source.readParcelable(NoticiaItem::class.java.classLoader)) } }) as MutableMap<String, Multimedia>?
                val thumbnailKey = source.readString()
                val antetitulo = source.readString()
                val codeComments = source.readString()
                val ttlComments = if (source.readInt() == 0) null else source.readInt()
                val texto =
                    if (source.readInt() == 0) null else mutableListOf<Paragraph?>().apply { repeat(source.readInt()) { this.add(if (source.readInt() == 0) null else Paragraph.CREATOR.createFromParcel(source)) } }
                val ads =
                    if (source.readInt() == 0) null else mutableListOf<ElementAd?>().apply { repeat(source.readInt()) { this.add(if (source.readInt() == 0) null else ElementAd.CREATOR.createFromParcel(source)) } }
                val ademas =
                    if (source.readInt() == 0) null else mutableListOf<AdemasItem?>().apply { repeat(source.readInt()) { this.add(if (source.readInt() == 0) null else AdemasItem.CREATOR.createFromParcel(source)) } }
                val apoyos =
                    if (source.readInt() == 0) null else mutableListOf<ApoyoItem?>().apply { repeat(source.readInt()) { this.add(if (source.readInt() == 0) null else ApoyoItem.CREATOR.createFromParcel(source)) } }
                val subtitulos =
                    if (source.readInt() == 0) null else mutableListOf<SubtituloItem?>().apply { repeat(source.readInt()) { this.add(if (source.readInt() == 0) null else SubtituloItem.CREATOR.createFromParcel(source)) } }
                val sumarios =
                    if (source.readInt() == 0) null else mutableListOf<Sumario?>().apply { repeat(source.readInt()) { this.add(if (source.readInt() == 0) null else Sumario.CREATOR.createFromParcel(source)) } }
                val multimediaPrincipales = source.createStringArrayList()
                val hasVideo = source.readInt() != 0
                // The restored map is used as it is. It is not recomputed from texto.
                val paragraphsToElementsPositiions = if (source.readInt() == 0) null else hashMapOf<Int, Int>().apply { repeat(source.readInt()) { this.put(source.readInt(), source.readInt()) } }
                val viewClass = source.readString()
                // Matches the flag-then-body layout written for relatedNews.
                val relatedNews = if (source.readInt() == 0) null else CMSList.CREATOR.createFromParcel(source)
                val favAvailable = source.readInt() != 0
                val urlMostViewed = source.readString()
                val urlPlayList = source.readString()
                // The 49 values are passed by position, so their order must follow the constructor
                // parameters exactly.
                return NoticiaItem(id, titulo, type, accessType, cintillo, entradilla, publishedAt, firstPublishedAt, sectionId, sectionName, showTimeLine,
                idApiSportEvent, assignedBlock, typeBlock, rating, patrocinio, isPremium, isSpecial, isPreview, isOmitirCursiva, model,
                tags, hiddenTags, iabTaxonomies, isRedireccion, isTipoWeb, firmas, isLiteVersion,
                link, linkRedireccion, multimedia, thumbnailKey, antetitulo, codeComments, ttlComments, texto,
                ads, ademas, apoyos, subtitulos,
                sumarios, multimediaPrincipales, hasVideo, paragraphsToElementsPositiions, viewClass, relatedNews, favAvailable, urlMostViewed, urlPlayList)
            }

            // Creates an empty array for Parcel to fill with deserialized items.
            override fun newArray(size: Int): Array<NoticiaItem?> = arrayOfNulls(size)
        }
        /**
         * Matches a newline together with any spaces or newlines around it, so blank and
         * whitespace-only lines collapse into one paragraph break.
         */
        private const val DEFAULT_TEXT_PARAGRAPH_SEPARATOR = "(([\n ])*\\n([\n ])*)"

        // region Constantes ***************************************************
        private const val C_TYPE_LIVE = "directo"
        /**
         * Together with C_TYPE_LIVE, this is a type value for which isFavAvailable returns false.
         */
        private const val C_TYPE_CHRONICLE = "cronicadirecto"
        /**
         * Matches an opening tag followed by tabs, newlines or spaces. Replacing the match with
         * group 1 keeps only the tag.
         */
        private const val HTML_REGET_REMOVE_LN = "(<[^/].*?>)([\\t\\n ])*"
        /**
         * Backreference to the first capture group, used in String.replace with a Regex.
         */
        private const val HTML_REGET_REPLACE_1 = "$1"
        /**
         * Matches a li element with the whitespace around it. Group 2 is the li element alone.
         */
        private const val HTML_REGET_LI = "([\\t\\n ])*(<li>.*?</li>)([\\n ])*"
        /**
         * Backreference to the second capture group. It is shared by the li pattern and the
         * closing-tag pattern.
         */
        private const val HTML_REGET_REPLACE_2 = "$2"
        /**
         * Matches whitespace before a closing tag. Group 2 is the tag, so replacing with group 2
         * removes the whitespace.
         */
        private const val HTML_REGET_TAGS = "([\\t\\n ])*(</.*?>)"
        /**
         * Closes each paragraph in textoComplete and getTextoForWebView.
         */
        private const val HTML_P_CLOSE = "</p>"
        /**
         * Opens each paragraph in the same two builders.
         */
        private const val HTML_P_OPEN = "<p>"

        // endregion Constantes ***************************************************
    }
}
