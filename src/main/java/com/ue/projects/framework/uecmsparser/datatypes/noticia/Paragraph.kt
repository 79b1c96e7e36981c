package com.ue.projects.framework.uecmsparser.datatypes.noticia

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntrevista
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ParagraphElement
import java.util.regex.Pattern

/**
 * Clase con la información de un bloque de texto de una noticia
 */
class Paragraph  constructor(
    var numParagraph: Int? = 0,
    var texto: String? = null,
     var elements: MutableList<ParagraphElement>? = mutableListOf()
) : Parcelable {

    /**
     * Passes null elements to the primary constructor and then replaces it, so this overload
     * always starts with an empty mutable list, never null.
     */
    constructor(counter: Int?) : this(counter,null,null){
        elements = mutableListOf()
    }

    /**
     * Método constructor de la clase.
     *
     * @param text   Cadena de texto del bloque
     * @param nParagraph Número del párrafo de una noticia
     */
    constructor(text: String?, nParagraph: Int) : this(nParagraph,text){

        // Splits the text straight away. numParagraph is already set by the primary constructor,
        // and the splitter needs it for every element it creates.
        elements = diviceBySpecialElements(text)
    }

    constructor(text: String?, nParagraph: Int, withElements: Boolean) : this(nParagraph,text){
        // When withElements is false, the empty list from the primary constructor's default is
        // kept.
        elements = if(withElements)diviceBySpecialElements(text) else elements
    }

    /**
     * The order here fixes the regex group numbers built in diviceBySpecialElements, because each
     * tag uses three groups.
     */
    private val specialTags = arrayOf(
        "section",
        "iframe",
        "ul",
        "ol",
        "blockquote",
        "h2",
        "h3",
        "img",
        "figure",
        "snippet",
        "aside"
    )

    /**
     * Método que devuelve un array con los elementos especiales que contiene el texto:
     * <section>
     * <iframe>
     * <ul>
     * <ol>
     * <blockquote>
     * <h2>
     * <h3>
     * <img>
     * <figure>
     * <snippet>
     * <aside>
     *
     * @param text Cadena con el texto que contiene una noticia.
     * @return ArrayList con los elementos especiales enviados en la cadena (ParagraphElement)
     */
    private fun diviceBySpecialElements(text: String?): ArrayList<ParagraphElement> {
        val elementos = ArrayList<ParagraphElement>()
        // A null text becomes the string "null", which matches nothing. The trailing check then
        // adds nothing, so null yields an empty list.
        val textoVerificacion = text.toString()
        val finder = StringBuilder()
        // Each alternative has three groups: "(<(tag))", "(tag)" and "(<\/\N>)". N points back at
        // the tag-name group: 2 for section, 5 for iframe, 8 for ul. This forces the closing tag
        // to match the opening one.
        var num = 2
        for (i in specialTags.indices) {
            if (i != 0) finder.append("|")
            finder.append(String.format("(<(%s)).*?(<\\/\\%d>)", specialTags[i], num))
            num = num + 3
        }
        val pattern = Pattern.compile(finder.toString())
        val matcher = pattern.matcher(textoVerificacion)
        var finalIndex = 0
        while (matcher.find()) {
            val indexStart = matcher.start()
            // Text between two special elements becomes its own element, unless it holds only
            // whitespace or control characters.
            if (finalIndex != indexStart) {
                val txtOmitted = text?.substring(finalIndex, indexStart) ?: ""
                if (!TextUtils.isEmpty(txtOmitted.trim { it <= ' ' })) elementos.add(
                    ParagraphElement.newInstance(txtOmitted, numParagraph!!)
                )
            }
            val elementTag = matcher.group()
            elementos.add(ParagraphElement.newInstance(elementTag, numParagraph!!))
            finalIndex = matcher.end()
        }
        //Miramos si tenemos texto al final de todo, en caso de que lo hubiera lo añadiremos
        if (finalIndex != (text?.length ?: -1)) {
            val txtOmitted = text?.substring(finalIndex) ?: ""
            if (!TextUtils.isEmpty(txtOmitted.trim { it <= ' ' })) elementos.add(
                ParagraphElement.newInstance(txtOmitted, numParagraph!!)
            )
        }
        return elementos
    }

    /**
     * Añade un elemento especial a la lista de elementos del párrafo.
     *
     * @param element Elemento especial a añadir a la lista (ParagraphElement)
     */
    fun setElements(element: ParagraphElement?) {
        // An interview element is not stored itself. Its entrevistas entries are added one by one.
        // Nothing is added while elements is null.
        when(element){
            is ElementEntrevista -> {
                val list = element.entrevistas
                if (list != null && elements != null) {
                    elements?.addAll(list)
                }
            }
            else -> {
                if (element != null) {
                    elements?.add(element)
                }
            }
        }
    }

    override fun toString(): String {
        val buffer = StringBuilder()
        elements?.let { elements ->
            for (pe: ParagraphElement in elements) {
                buffer.append(pe.toString())
            }
        }
        return buffer.toString()
    }

    fun elementsCount(): Int {
        return elements?.size ?: 0
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A 0/1 flag comes before the nullable numParagraph and before the nullable list, so null
        // survives the round trip. createFromParcel must read the same sequence.
        if(numParagraph == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(numParagraph ?: -1)
        }
        out.writeString(texto)
        if(elements == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Writes the size first and then each element. The reader sizes its list from this
            // count.
            out.writeInt(elements?.size ?: 0)
            for (parcelable: ParagraphElement in elements ?: emptyList()) {
                out.writeParcelable(parcelable, flags)
            }
        }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Paragraph> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel): Paragraph {
                var nParagraph:Int? = null
                val hasNParagraph = source.readInt() != 0
                if(hasNParagraph){
                    nParagraph = source.readInt()
                }
                val texto = source.readString()
                var list:MutableList<ParagraphElement?>? = null
                val hasList = source.readInt() != 0
                if(hasList){
                    list = MutableList<ParagraphElement?>(source.readInt()) {
                        // Entries can come back null even though the list is then cast to a
                        // non-null element type.
                        source.readParcelable<ParagraphElement>(Paragraph::class.java.getClassLoader())
                    }
                }
                // Uses the primary constructor, so elements come from the parcel and are not
                // derived again from texto.
                return Paragraph(
                    nParagraph,
                    texto,
                    list as MutableList<ParagraphElement>?
                )
            }

            override fun newArray(size: Int): Array<Paragraph?> {
                return arrayOfNulls(size)
            }
        }
    }
}
