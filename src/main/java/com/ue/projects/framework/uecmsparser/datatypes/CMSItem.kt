/*
 * Models one content item from a CMS: metadata, tags, bylines, a multimedia map keyed by id,
 * timeline comments and display flags. It converts its raw publication strings into formatted text
 * or epoch milliseconds by trying several date patterns in turn. It answers type, section and
 * multimedia questions by comparing stored strings. It is passed between Android components
 * through a hand-written Parcel format, so writeToParcel and CREATOR.createFromParcel must write
 * and read every field in the same order with the same null-flag convention.
 */
package com.ue.projects.framework.uecmsparser.datatypes

import android.os.Parcel
import android.os.Parcelable
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Group
import com.ue.projects.framework.uecmsparser.datatypes.noticia.RatingCell
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Tag
import com.ue.projects.framework.uecmsparser.datatypes.noticia.TimelineComment
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Every property is open, so subclasses can override it. Most backing fields carry the JVM
 * transient marker, which only matters to serializers that honour it. The five plain properties
 * timeLine, viewType, group, thumbARatio and isVideoCT do not carry it. The Parcel format below
 * writes all of them anyway.
 */
@Suppress("unused")
open class CMSItem(
    @Transient open var id: String? = null,
    @Transient open var titulo: String? = null,
    @Transient open var type: String? = null,
    @Transient open var accessType: String? = null,
    @Transient open var cintillo: String? = null,
    @Transient open var entradilla: String? = null,
    @Transient open var publishedAt: String? = null,
    @Transient open var firstPublishedAt: String? = null,
    @Transient open var sectionId: String? = null,
    @Transient open var sectionName: String? = null,
    @Transient open var showTimeLine: Boolean? = false,
    @Transient open var idApiSportEvent: String? = null,
    @Transient open var assignedBlock: String? = null,
    @Transient open var typeBlock: String? = null,
    @Transient open var rating: RatingCell? = null,
    @Transient open var patrocinio: String? = null,
    @Transient open var isPremium: Boolean = false,
    @Transient open var isSpecial: Boolean = false,
    @Transient open var isPreview: Boolean = false,
    @Transient open var isOmitirCursiva: Boolean = false,
    @Transient open var model: String? = null,
    @Transient open var tags: List<Tag>? = ArrayList(),
    @Transient open var hiddenTags: List<Tag>? = ArrayList(),
    @Transient open var iabTaxonomies: List<String>? = ArrayList(),
    @Transient open var isRedireccion: Boolean = false,
    @Transient open var isTipoWeb: Boolean = false,
    @Transient open var firmas: List<FirmaItem>? = ArrayList(),
    @Transient open var isLiteVersion: Boolean = false,
    @Transient open var link: String? = null,
    @Transient open var linkRedireccion: String? = null,
    @Transient open var multimedia: Map<String, Multimedia>? = LinkedHashMap(),
    @Transient open var thumbnailKey: String? = null,
    var timeLine: List<TimelineComment> = emptyList(),
    var viewType: String? = null,
    var group: Group? = null,
    var thumbARatio: String? = null,
    var isVideoCT: Boolean = false,
    @Transient open var isVertical: Boolean = false,
    @Transient open var sponsor: String? = null,
    @Transient open var sponsorIntro: String? = null
) : Parcelable {

    /**
     * Whether the app has checked the availability of the timeline attached to this item
     */
    var timelineStatus = TimeLineStatus.PENDING

    // Type constants are compared with exact, case-sensitive equality by isNewsType and
    // isNativeOrBranded, so a CMS value differing only in case does not match.
    companion object {

        // Content types
        const val ITEM_TYPE_NOTICIA = "noticia"
        const val ITEM_TYPE_ALBUM = "album"
        const val ITEM_TYPE_BLOGPOST = "blogpost"
        const val ITEM_TYPE_OPINION = "opinion"
        const val ITEM_TYPE_CRITICA_MUSIC = "criticamusica"
        const val ITEM_TYPE_CRITICA_CINE = "criticacine"
        const val ITEM_TYPE_CRONICA = "cronica"

        const val ITEM_TYPE_VIDEO = "video"
        const val ITEM_TYPE_LIVESTREAM = "livestream"
        const val ITEM_TYPE_DIRECTO = "directo"
        const val ITEM_TYPE_DIRECTO_MOTOR = "directomotor"
        const val ITEM_TYPE_DIRECTO_TENIS = "directotenis"
        const val ITEM_TYPE_DIRECTO_BALONCESTO = "directobaloncesto"
        const val ITEM_TYPE_DIRECTO_EDITORIAL = "directoeditorial"
        const val ITEM_TYPE_CRONICA_DIRECTO = "cronicadirecto"
        const val ITEM_TYPE_CRITICA_GASTRO = "criticagastro"
        const val ITEM_TYPE_NATIVE = "native"
        const val ITEM_TYPE_BRANDED = "branded"
        const val ITEM_TYPE_VIDEOCT = "videoct"

        // Special content types
        const val ITEM_TYPE_LAST_HOUR = "Última hora"

        // Formats of dates and other string formated metrics
        const val FORMAT_E_DD_MMM_YYYY_HH_MM_SS_Z = "E, dd MMM yyyy HH:mm:ss Z"
        /**
         * Second pattern tried by both parseDate and getTimestamp, only after the day-name pattern
         * above throws.
         */
        const val FORMAT_YYYY_MM_DD_T_HH_MM_SS_Z = "yyyy-MM-dd'T'HH:mm:ssZ"
        /**
         * Last resort in getTimestamp only. The pattern has no zone field, so the text is read in
         * the device's default time zone, after its fraction has been cut to three digits.
         */
        const val FORMAT_YYYY_MM_DD__HH_MM_SS_Z = "yyyy-MM-dd HH:mm:ss.SSSSSS"
        /**
         * Default output pattern of getFormatPublishedAt.
         */
        const val FORMAT_DD_MM_YYYY = "dd/MM/yyyy"

        // Access type
        const val ACCESS_TYPE_SIGNWALL = "signwall"

        // Aspect Ratio of the assets and multimedia
        const val ASP_RAT_1_1 = "1:1"

        // Different keys to get the ratings values into the CMSItem
        const val KEY_RATINGS_KITCHEN = "valoracionCocina"
        const val KEY_RATINGS_WINERY = "valoracionBodega"
        const val KEY_RATINGS_SERVICE = "valoracionServicio"
        const val KEY_RATINGS_DECORATION = "valoracionDecoracion"
        const val KEY_RATINGS = "valoracion"
        const val KEY_NAME = "nombre"
        const val KEY_DURATION = "duracion"
        const val KEY_PRICE = "precio"
        const val KEY_GENRE = "genero"
        const val KEY_YEAR = "anio"
        const val KEY_PLACE = "localidad"
        const val KEY_NATIONALITY = "nacionalidad"
        const val KEY_COMPANY = "discografica"
        const val KEY_MANAGER = "director"
        const val KEY_ACTORS = "interpretes"
        const val KEY_INTERPRETER = "artista"

        /**
         * JvmField exposes this as a static field named CREATOR, the name the Android Parcelable
         * mechanism looks up to rebuild a CMSItem.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<CMSItem> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): CMSItem {
                // Arguments follow constructor parameter order and each read mirrors one write in
                // writeToParcel. Adding or reordering a property without changing both sides makes
                // every later read consume the wrong bytes. For nullable Booleans and lists, a
                // leading int 0 means null, and any other value means the content follows.
                return CMSItem(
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
                    if(parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readParcelable<RatingCell?>(
                        CMSItem::class.java.classLoader
                    ),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString(),
                    if(parcel.readInt() == 0) null else {
                        // Tags are rebuilt through Tag.CREATOR directly because writeToParcel
                        // writes each tag body without a class name. The count comes right after
                        // the non-null flag.
                        val size = parcel.readInt()
                        val list = ArrayList<Tag>(size)
                        for (i in 0 until size) list.add(Tag.CREATOR.createFromParcel(parcel))
                        list
                    },
                    if(parcel.readInt() == 0) null else {
                        // Same layout as tags, read into hiddenTags.
                        val size = parcel.readInt()
                        val list = ArrayList<Tag>(size)
                        for (i in 0 until size) list.add(Tag.CREATOR.createFromParcel(parcel))
                        list
                    },
                    parcel.createStringArrayList(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    if(parcel.readInt() == 0) null else {
                        // Bylines use the same flag, count and raw-body layout as tags.
                        val size = parcel.readInt()
                        val list = ArrayList<FirmaItem>(size)
                        for (i in 0 until size) list.add(FirmaItem.CREATOR.createFromParcel(parcel))
                        list
                    },
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else {
                        // Values were written with writeParcelable, which records the concrete
                        // class. readParcelable therefore restores subclasses such as
                        // MultimediaVideo, which hasLivestream depends on.
                        val size = parcel.readInt()
                        // LinkedHashMap keeps entries in the order they were written, which is the
                        // source map's iteration order.
                        val map = LinkedHashMap<String?, Multimedia?>(size)
                        for (i in 0 until size) {
                            map[parcel.readString()] =
                                parcel.readParcelable<Multimedia?>(CMSItem::class.java.classLoader)
                        }
                        // The unchecked cast only relabels the nullable key and value types; no
                        // entry is inspected.
                        map as Map<String, Multimedia>
                    },
                    parcel.readString(),
                    run {
                        // timeLine is non-nullable, so the writer sends no null flag here, only
                        // the count followed by the bodies.
                        val size = parcel.readInt()
                        val list = ArrayList<TimelineComment>(size)
                        for (i in 0 until size) list.add(TimelineComment.CREATOR.createFromParcel(parcel))
                        list
                    },
                    parcel.readString(),
                    if(parcel.readInt() == 0) null else Group.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString()
                )
            }

            // Used when Android reads an array of these items. The slots start as null.
            override fun newArray(size: Int): Array<CMSItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Get a formatted string of the field [publishedAt] given by the parameter format
     * @param format The format will be use to build the string
     * @return The same literal field [publishedAt] formatter as the parameter format indicates
     */
    fun getFormatPublishedAt(format:String = FORMAT_DD_MM_YYYY): String {
        // A null publishedAt yields an empty string; unparseable text comes back unchanged.
        return parseDate(this.publishedAt, format)
    }

    /**
     * Get the [publishedAt] as a time stamp
     * @return the timestamp as long that represents the date of the field [publishedAt]
     */
    fun getPublishedAtTimestamp(): Long {
        // Returns 0 when publishedAt is null or matches none of the three patterns.
        return getTimestamp(this.publishedAt)
    }

    /**
     * Get a formatted string of the field [firstPublishedAt] given by the parameter format
     * @param format The format will be use to build the string
     * @return The same literal field [firstPublishedAt] formatter as the parameter format indicates
     */
    fun getFirstPublishedAt(format:String): String {
        // Same behaviour as getFormatPublishedAt, but with no default output pattern.
        return parseDate(firstPublishedAt, format)
    }

    /**
     * Get the field [firstPublishedAt] as a time stamp
     * @return the timestamp as long that represents the date of the field [firstPublishedAt]
     */
    fun getFirstPublishedAtTimestamp(): Long {
        // Same behaviour as getPublishedAtTimestamp, applied to firstPublishedAt.
        return getTimestamp(this.firstPublishedAt)
    }

    /**
     * Parse a string that represents a date and output a string in a given format
     * @param dateString The string representing the date to be parsed
     * @param formatOut This parameters take a string with the desired format to be applied to the string dateString
     *                   for convert it into a formatted string date
     * @return The string dateString in the format formatOut (if any)
     */
    protected open fun parseDate(dateString: String?, formatOut: String?): String {
        // Returning an empty string instead of null lets callers display the result directly.
        if (null == dateString) return ""
        var date: Date?
        var returnDate = dateString
        // Parsing uses an English locale so that day and month names in the input are recognised
        // whatever the device language is.
        val formatter = SimpleDateFormat(
            FORMAT_E_DD_MMM_YYYY_HH_MM_SS_Z, Locale.ENGLISH
        )
        val formatterSDK26 = SimpleDateFormat(
            FORMAT_YYYY_MM_DD_T_HH_MM_SS_Z, Locale.ENGLISH
        )
        // Output uses the device locale, so any month or day names requested in formatOut appear
        // in the user's language. This formatter is built outside the try, so an invalid pattern
        // is not caught here.
        val out = SimpleDateFormat(formatOut, Locale.getDefault())
        try {
            // A ParseException from the first pattern falls through to the second. If the second
            // also throws, the outer catch logs it and returnDate keeps the input text.
            try {
                date = formatter.parse(dateString)
            } catch (e: ParseException) {
                date = formatterSDK26.parse(dateString)
            }

            if (date != null) {
                val cal = Calendar.getInstance()
                cal.setTime(date)
                // With formatOut dd/MM/yyyy, an input carrying an explicit offset is rendered as
                // day/month/year in the device time zone. Near midnight the shown day can
                // therefore differ from the one written in the input.
                returnDate = out.format(date)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // After any failure this is the original string, so raw unparseable values reach the
        // caller.
        return returnDate
    }

    /**
     * Calculate the time stamp representing the date given by the parameter
     * @param dateString String representing the date to be converted
     * @return Hte timestamp format of the parameter dateString
     */
    private fun getTimestamp(dateString: String?): Long {
        // Stays null when the input is null or every pattern fails, which the return turns into 0.
        var date: Date? = null
        if (null != dateString) {
            val formatter = SimpleDateFormat(
                FORMAT_E_DD_MMM_YYYY_HH_MM_SS_Z, Locale.ENGLISH
            )
            val formatterSDK26 = SimpleDateFormat(
                FORMAT_YYYY_MM_DD_T_HH_MM_SS_Z, Locale.ENGLISH
            )
            val formatterUncon = SimpleDateFormat(
                FORMAT_YYYY_MM_DD__HH_MM_SS_Z, Locale.ENGLISH
            )
            try {
                try {
                    // Patterns are tried in a fixed order: day-name form, then ISO form with
                    // offset, then the space-separated form with a fraction.
                    date = formatter.parse(dateString)
                } catch (e: ParseException) {
                    try {
                        date = formatterSDK26.parse(dateString)
                    } catch (e1: ParseException) {
                        // SimpleDateFormat reads S as a count of milliseconds, so six digits would
                        // be taken as that many milliseconds. The regex keeps only the first
                        // three, so ".123456" becomes ".123", meaning 123 ms. A fraction of three
                        // or fewer digits is left as it is.
                        date =
                            formatterUncon.parse(dateString.replace(Regex("(\\.\\d{3})\\d+"), "$1"))
                    }

                }

            } catch (e: Exception) {
                // Also catches a ParseException thrown by the third pattern inside the inner catch
                // block, leaving date null.
                e.printStackTrace()
            }

        }
        // Epoch milliseconds, with 0 standing for missing or unparseable input.
        return date?.time ?: 0
    }

    // Case-insensitive, so "ABC" matches a sectionId of "abc". A null sectionId always gives
    // false.
    fun isThisSection(section: String) = sectionId?.equals(section, true) == true

    // Case-insensitive. It is false when either this item's cintillo or the argument is null, so
    // two nulls do not match.
    fun isThisCintillo(cintillo: String?) = this.cintillo?.equals(cintillo, true) == true

    // Null when the map is null or has no entry for the id.
    fun findMultimediaById(id: String?) = multimedia?.get(id)

    // Recomputed on each access, so it follows later changes to thumbnailKey or multimedia.
    val thumbnail get() = findMultimediaById(thumbnailKey)

    fun hasMultimedia() = multimedia.isNullOrEmpty().not()

    // True only if some entry is a MultimediaVideo flagged as a live stream. Other multimedia
    // kinds are ignored.
    fun hasLivestream(): Boolean {
        // An empty or null map returns false before any iteration.
        if (!hasMultimedia()) return false
        multimedia?.let {
            for ((_, mmd) in it) {
                if (mmd is MultimediaVideo) {
                    if (mmd.isLiveStream) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * The news and the native notices (never the blog ones) should be read as "news", and this
     * [CMSItem] could be processed as one of them.
     * @return True if this [CMSItem] should be processed as news, False otherwise
     */
    fun isNewsType(): Boolean {
        // Exact, case-sensitive match against three types: "noticia", "native" or "branded" give
        // true; "opinion", "blogpost" and null give false.
        return ITEM_TYPE_NOTICIA == type || ITEM_TYPE_NATIVE == type || ITEM_TYPE_BRANDED == type
    }

    /**
     * Get the type of this item, or the given default type (empty if null) when it has none.
     * @return The real and literal type of this item into an CMS.
     */
    fun getContentType(defaultType: String? = null) =
        if (type.isNullOrEmpty()) (defaultType ?: "") else type ?: ""

    // Same as isNewsType minus "noticia".
    fun isNativeOrBranded() = ITEM_TYPE_NATIVE == type || ITEM_TYPE_BRANDED == type

    // Case-sensitive substring test, so "block-gold" is true, "Gold" is false and a null
    // assignedBlock is false.
    fun isGold() = assignedBlock?.contains("gold", false) ?: false

    // No file descriptors are written, so no content flags are reported.
    override fun describeContents() = 0

    // Writes fields in exactly the order CREATOR reads them. timelineStatus is not written, so a
    // restored item starts again at PENDING.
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
        // Nullable Boolean: a 0 flag alone for null, otherwise a 1 followed by the value.
        if (showTimeLine == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (showTimeLine == true) 1 else 0)
        }
        dest.writeString(idApiSportEvent)
        dest.writeString(assignedBlock)
        dest.writeString(typeBlock)
        // writeParcelable records the class name and handles null itself, so no separate flag is
        // needed.
        dest.writeParcelable(rating, flags)
        dest.writeString(patrocinio)
        dest.writeInt(if (isPremium) 1 else 0)
        dest.writeInt(if (isSpecial) 1 else 0)
        dest.writeInt(if (isPreview) 1 else 0)
        dest.writeInt(if (isOmitirCursiva) 1 else 0)
        dest.writeString(model)
        // Each tag body is written without a class name, so every element must be read back as a
        // plain Tag.
        if (tags == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(tags!!.size)
            for (t in tags!!) {
                t.writeToParcel(dest, flags)
            }
        }
        if (hiddenTags == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(hiddenTags!!.size)
            for (ht in hiddenTags!!) {
                ht.writeToParcel(dest, flags)
            }
        }
        // writeStringList writes -1 for null and createStringArrayList turns that back into null,
        // so no separate flag is written.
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
        // Per entry, the key string is written before the value parcelable, in the map's iteration
        // order.
        if (multimedia == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(multimedia!!.size)
            for (entry in multimedia!!.entries) {
                dest.writeString(entry.key)
                dest.writeParcelable(entry.value, flags)
            }
        }
        dest.writeString(thumbnailKey)
        // An empty timeline writes only the count 0.
        dest.writeInt(timeLine.size)
        for (tcm in timeLine) {
            tcm.writeToParcel(dest, flags)
        }
        dest.writeString(viewType)
        // The group body follows only when the flag is 1.
        if (group == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            group!!.writeToParcel(dest, flags)
        }
        // The trailing fields mirror the last five constructor arguments read in CREATOR.
        dest.writeString(thumbARatio)
        dest.writeInt(if (isVideoCT) 1 else 0)
        dest.writeInt(if (isVertical) 1 else 0)
        dest.writeString(sponsor)
        dest.writeString(sponsorIntro)
    }

}
