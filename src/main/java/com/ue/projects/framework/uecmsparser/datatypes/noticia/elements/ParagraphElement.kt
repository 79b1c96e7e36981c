/*
 * Base paragraph element of a parsed news body, plus a factory that turns one HTML fragment into
 * the matching element subtype. newInstance picks the type from the fragment's opening tag and,
 * for aside, snippet, section, blockquote and figure, from its class attribute. Anything it does
 * not recognise becomes ElementTexto, and the factory then stamps the paragraph number onto the
 * result. The base element parcels only numParagraph.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage

import java.util.regex.Pattern

open class ParagraphElement(
    @Transient
    open var numParagraph: Int? = 0
) : CMSCell(), Parcelable {

    override fun describeContents() = 0;

    /**
     * Writes 0 for a null number, or 1 followed by the value, so 5 becomes the ints 1, 5. CREATOR
     * relies on this flag to know whether a second int follows.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        val paragraph = numParagraph
        if (paragraph == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(paragraph);
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ParagraphElement> {
            override fun newArray(size: Int): Array<ParagraphElement?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(source: Parcel): ParagraphElement {
                return ParagraphElement(if (source.readInt() == 0) null else source.readInt())
            }
        }

        // Keys de la metadata
        private const val KEY_OPEN_H2 = "<h2"
        private const val KEY_OPEN_H3 = "<h3"
        private const val KEY_OPEN_IMG = "<img"
        private const val KEY_OPEN_FIGURE = "<figure"
        private const val KEY_OPEN_BLOCKQUOTE = "<blockquote"
        private const val KEY_OPEN_IFRAME = "<iframe"
        private const val KEY_OPEN_ASIDE = "<aside"
        private const val KEY_OPEN_SNIPPED = "<snippet"
        const val KEY_OPEN_SECTION = "<section"
        private const val KEY_OPEN_OL = "<ol"
        private const val KEY_OPEN_UL = "<ul"

        private const val KEY_S1 = "$1"

        // Subkeys aside
        private const val CLAVES_KEY = "claves"
        private const val GLOSSARY_KEY = "glosario"
        private const val RANKING_KEY = "ranking"
        private const val FICHA_KEY = "ficha"
        private const val INTERVIEW_KEY = "interview"
        private const val ENTREVISTA_KEY = "entrevista"
        private const val ENTREVISTAS_KEY = "entrevistas"
        private const val CITE_KEY = "citas"

        private const val DAILYMOTION = "dailymotion"
        private const val TWITTER_TWEET_KEY = "twitter-tweet"
        private const val MULTIMEDIA_ITEM_KEY = "multimedia-item"

        // Expresiones regulares
        private const val REGEX_CLASS = "<(\\w+) class=\"(\\w+)\".*?>.*"
        private const val REGEX_IMG = "<img.*?src=[\"]*([^\"]*)"
        private const val REGEX_FIGURE = "<figure class=\"(.*?)\".*?>.*"
        private const val REGEX_BLOCKQUOTE = "<blockquote class=\"(.*?)\".*?>.*"
        private const val REGEX_TWITTER = "<a href=\"https://twitter\\.com/(.*?)/status/(.*?)\""

        const val REGEX_LI = "<li>(.*?)</li>"

        /**
         * Branches use case-sensitive prefix checks tried top to bottom, and the first match wins.
         * The dailymotion test must precede the general iframe branch, which turns every other
         * iframe into ElementYoutube.
         */
        fun newInstance(text: String, numParagraph: Int): ParagraphElement {
            val element = when {
                text.startsWith(KEY_OPEN_H3) || text.startsWith(KEY_OPEN_H2) -> ElementLadillo(text)
                text.startsWith(KEY_OPEN_IFRAME) && text.contains(DAILYMOTION) -> ElementDailymotion(text)
                text.startsWith(KEY_OPEN_IFRAME) -> ElementYoutube(text)
                text.startsWith(KEY_OPEN_UL) -> ElementUList(text)
                text.startsWith(KEY_OPEN_OL) -> ElementOList(text)
                text.startsWith(KEY_OPEN_ASIDE) ||
                        text.startsWith(KEY_OPEN_SNIPPED) ||
                        text.startsWith(KEY_OPEN_SECTION) -> {
                    // The class attribute value (second group) selects the element type
                    val aside = REGEX_CLASS.toRegex().replace(text, "\$2")

                    // The replace swaps the matched tag-and-rest for the class value, so a
                    // one-line <aside class="claves" id="k">… yields claves. If class is not the
                    // first attribute or its value has a hyphen or space, nothing matches and the
                    // unchanged text falls through to ElementTexto. Because . stops at line
                    // breaks, text after a newline also survives and blocks an exact key match.
                    when {
                        TextUtils.equals(aside, CLAVES_KEY) -> ElementClaves(text)
                        TextUtils.equals(aside, GLOSSARY_KEY) -> ElementGlosario(text)
                        TextUtils.equals(aside, RANKING_KEY) -> ElementRanking(text)
                        TextUtils.equals(aside, FICHA_KEY) -> ElementFicha().apply { this.text = text }
                        TextUtils.equals(aside, INTERVIEW_KEY) ||
                                TextUtils.equals(aside, ENTREVISTA_KEY) ||
                                TextUtils.equals(aside, ENTREVISTAS_KEY) -> ElementEntrevista(text)

                        TextUtils.equals(aside, CITE_KEY) -> ElementCitas(text)

                        else -> ElementTexto(text)
                    }
                }

                text.startsWith(KEY_OPEN_BLOCKQUOTE) -> {
                    val blockquote = REGEX_BLOCKQUOTE.toRegex().replace(text, KEY_S1)

                    when {
                        // Only the exact class value twitter-tweet qualifies. The id is everything
                        // between /status/ and the closing quote, so .../status/123?ref=x gives
                        // 123?ref=x. Without such a link the blockquote stays plain text.
                        TextUtils.equals(blockquote, TWITTER_TWEET_KEY) -> {
                            val reg = Pattern.compile(REGEX_TWITTER)
                            val matcher = reg.matcher(text)
                            if (matcher.find()) {
                                //retrieve tweetID
                                ElementTwitterTweet(matcher.group(2))
                            } else {
                                ElementTexto(text)
                            }

                        }
                        else -> ElementTexto(text)
                    }
                }

                text.startsWith(KEY_OPEN_FIGURE) -> {
                    val figure = REGEX_FIGURE.toRegex().replace(text, KEY_S1)

                    when {
                        // contains is used, so a class list holding multimedia-item qualifies. If
                        // REGEX_FIGURE does not match, figure is the whole text, and the word
                        // anywhere in it still selects MultimediaImage.
                        figure.contains(MULTIMEDIA_ITEM_KEY) ->
                            MultimediaImage(parseImgTag(text))
                        else -> ElementTexto(text)
                    }
                }


                text.startsWith(KEY_OPEN_IMG) -> {
                    MultimediaImage(parseImgTag(text))
                }

                else -> ElementTexto(text)
            }

            // This runs after construction, so it overrides any number a subtype constructor set,
            // such as ElementYoutube's default 0.
            element.numParagraph = numParagraph

            return element
        }

        /**
         * Returns the first src value after an <img anywhere in the text, so <img alt="a"
         * src="/p.jpg"> gives /p.jpg. Empty text or no match yields null, which is passed to
         * MultimediaImage as is.
         */
        private fun parseImgTag(text: String): String? {
            if (text.isEmpty()) return null

            val srcTag = Pattern.compile(REGEX_IMG).matcher(text)

            if (srcTag.find()) {
                return srcTag.group(1)
            }

            return null
        }
    }
}
