/*
 * Holds a ranking as list texts, plus an optional title, images and ladillo sub-elements, at a
 * paragraph position, and moves it across Android Parcels. The String constructor fills texts by
 * pulling each non-empty <li> body out of HTML. Images and ladillos default to null, so their add
 * methods only take effect when non-null lists were passed in. Each optional list is written as a
 * presence int and then its contents, and CREATOR reads them back in the same order.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

import android.os.Parcel
import android.os.Parcelable

import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage

import java.util.regex.Pattern

class ElementRanking(override var numParagraph: Int? = 0
        , var texts: MutableList<String>? = mutableListOf()
        , var title: String? = null
        , var multimediaImages: MutableList<MultimediaImage>? = null
        , var ladillos: MutableList<ElementLadillo>? = null) : ParagraphElement(numParagraph), Parcelable {

    /**
     * Starts from the defaults (empty texts, null images and ladillos) before parsing.
     */
    constructor(text:String?) : this() {
        parseText(text)
    }

    private fun parseText(text:String?) {
        if (text != null && text.isNotEmpty()) {
            // The lazy group stops at the first </li>, so "<li>A</li><li></li><li>B</li>" yields
            // ["A", "B"], with the empty item skipped. Without DOTALL a '.' does not match a line
            // break, so an item spanning lines is not matched.
            val pattern = Pattern.compile("<li>(.*?)</li>")
            val matcher = pattern.matcher(text)
            while (matcher.find()) {
                val lstText = matcher.group(1)
                if (!lstText.isNullOrEmpty()) {
                    // Adds nothing when texts is null.
                    texts?.let { texts_local -> texts_local.add(matcher.group(1) ?: "") }
                }
            }
        }
    }

    /**
     * Null and empty strings are dropped, and so is everything when texts is null.
     */
    fun addText(text: String?) {
        text?.let { text_local ->
            if (!text_local.isEmpty()) {
                texts?.let { texts_local -> texts_local.add(text_local)}
            }
        }
    }

    /**
     * Appends rather than replaces, and does nothing when multimediaImages is null (the default).
     */
    fun setMultimediaImage(image: MultimediaImage) {
        multimediaImages?.let { multimedia_local -> multimedia_local.add(image)}
    }

    /**
     * Appends, and does nothing when ladillos is null (the default).
     */
    fun setLadillo(element: ElementLadillo) {
        ladillos?.let { ladillos_local -> ladillos_local.add(element)}
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.let {
            if (numParagraph == null) it.writeInt(0)
            else {
                it.writeInt(1)
                numParagraph?.let { num_paragraph -> it.writeInt(num_paragraph) }
            }
            // writeStringList keeps null apart from empty, and createStringArrayList in CREATOR
            // returns null for a null list.
            it.writeStringList(texts)
            it.writeString(title)

            // Layout is 0 when absent, or 1, then the count, then each image; writeParcelable also
            // records the class name.
            if (multimediaImages == null) it.writeInt(0)
            else {
                it.writeInt(1)
                multimediaImages?.let { images ->
                    it.writeInt(images.size)
                    for (image in images)  {
                        it.writeParcelable(image, flags)
                    }
                }
            }
            // Ladillos are written inline with no class name, unlike the images above, so the
            // reader must use ElementLadillo.CREATOR rather than readParcelable.
            if (ladillos == null) it.writeInt(0)
            else {
                it.writeInt(1)
                ladillos?.let { ladillos_local ->
                    it.writeInt(ladillos_local.size)
                    for (ladillo in ladillos_local)  {
                        ladillo.writeToParcel(it, flags)
                    }
                }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ElementRanking> = object : Parcelable.Creator<ElementRanking> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel): ElementRanking  {
                val num_paragraph = if(source.readInt() == 0) null else source.readInt()
                val texts = source.createStringArrayList()
                val title = source.readString()
                val existMultimediaImage = source.readInt()
                var multimediaImages: MutableList<MultimediaImage?>? = null
                if (existMultimediaImage != 0) {
                    val countMultimediaImage = source.readInt()
                    multimediaImages = ArrayList(countMultimediaImage)
                    for (i in 0..countMultimediaImage-1) {
                        // The class loader passed here is used to find the MultimediaImage class
                        // named in the stream.
                        multimediaImages.add(source.readParcelable(ElementRanking::class.java.classLoader))
                    }
                }

                var existLadillos = source.readInt() != 0
                var ladillos: MutableList<ElementLadillo>? = null
                if (existLadillos) {
                    val countLadillo = source.readInt()
                    ladillos = ArrayList(countLadillo)
                    for (i in 0..countLadillo-1) {
                        ladillos.add(ElementLadillo.CREATOR.createFromParcel(source))
                    }
                }

                return ElementRanking(num_paragraph, texts, title, multimediaImages as MutableList<MultimediaImage>?, ladillos)
            }

            override fun newArray(size: Int): Array<ElementRanking?> = arrayOfNulls(size)
        }
    }
}
