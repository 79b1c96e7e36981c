/*
 * Edition holds one edition's settings: service URLs, site and analytics ids, feature flags,
 * carousel block settings and a string map. It can travel between Android components as a
 * Parcelable. writeToParcel writes every field in a fixed order, and the private Parcel
 * constructor reads them back in that same order, so a new field must go at the same position in
 * both. Nullable nested objects and the map are preceded by a 0/1 presence int, and lists by their
 * size. The two carousel properties split typesCarousel by each entry's active flag.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

/**
 * @param showNavBar Si el master permite menú con ficheros de menú de tipo navbar
 * @param logo Url del logo correspondiente a edición
 * @param logoDark Url logo dark correspondiente a edición
 * @param prefijoNoticias El prefijo de noticias
 * @param prefijoDirectos El prefijo de los directos
 * @param widgetOptaConfig Información de configuración para el parseo de los widgets
 */
class Edition(
    var showNavBar: Boolean = false,
    var countryCode: String? = null,
    var countryName: String? = null,
    var languageName: String? = null,
    var urlMenu: String? = null,
    var urlMenuConfig: String? = null,
    var urlMenuNavBar: String? = null,
    var urlAudio: String? = null,
    var urlDfp: String? = null,
    var urlTemas: String? = null,
    var domainPreferences: String? = null,
    var logo: String? = null,
    var logoDark: String? = null,
    var idSite: String? = null,
    var idAnalytic: String? = null,
    var urlUserGeo: String? = null,
    var urlVideoCms: String? = null,
    var urlPublisher: String? = null,
    var urlPublisherThumb: String? = null,
    var urlPublisherThumbCache: String? = null,
    var urlMediaPro: String? = null,
    var urlParser: String? = null,
    var urlNotifServices: String? = null,
    var urlApiDirectoEditorial: String? = null,
    var idNotifications: String? = null,
    var prefijoNoticias: String? = null,
    var prefijoDirectos: String? = null,
    var commentsBaseUrl: String? = null,
    var codCsp: String? = null,
    var widgetOptaConfig: UEWidgetOptaConfig? = null,
    var recommendation: UERecommendation? = null,
    var configuration: Map<String, String>? = null,
    var isUseAtomos: Boolean = false,
    var isUseAtomosAds: Boolean = false,
    var isUseDirectosHibridos: Boolean = false,
    var masterAutores: String? = null,
    var isActiveSignwall: Boolean = false,
    var typesCarousel: MutableList<UEBlockExtraInfo> = mutableListOf(),
    var twitterUser: String? = "",
    var urlTypesBlocks: String? = null,
    var dailymotionPlayerId: String? = "",
    var dailymotionMigrationUrl: String? = "",
    var parentsWithPreferences: ArrayList<Int> = arrayListOf(),
    var hideFiltersTournaments: List<String>? = null
) : Parcelable {

    // A read-only alias of showNavBar that keeps no state of its own; it changes whenever
    // showNavBar is reassigned.
    val isShowNavBar: Boolean
        get() = showNavBar

    // This is rebuilt on every access from typesCarousel in list order, keeping only active
    // entries whose block is non-empty; for entries (a, active), (b, inactive), (null, active) it
    // returns [a].
    val listCarouselTypesIds: List<String>
        get() {
            val carouselIds = mutableListOf<String>()
            typesCarousel.forEach {
                if (!it.block.isNullOrEmpty() && it.active) {
                    // The assertion relies on the isNullOrEmpty check on the same entry just
                    // above.
                    carouselIds.add(it.block!!)
                }
            }
            return carouselIds
        }

    // This is the complement of listCarouselTypesIds for inactive entries; for the example entries
    // it returns [b], while entries with a null or empty block appear in neither list.
    val disabledCarouselTypes: List<String>
        get() {
            val carouselIds = mutableListOf<String>()
            typesCarousel.forEach {
                if (!it.block.isNullOrEmpty() && !it.active) {
                    carouselIds.add(it.block!!)
                }
            }
            return carouselIds
        }

    // Reads must follow writeToParcel's order exactly, since Parcel has no field names; one
    // misplaced read shifts every later value. The suppression covers the unchecked map cast
    // below.
    @Suppress("UNCHECKED_CAST")
    private constructor(parcel: Parcel) : this(
        showNavBar = parcel.readInt() != 0,
        countryCode = parcel.readString(),
        countryName = parcel.readString(),
        languageName = parcel.readString(),
        urlMenu = parcel.readString(),
        urlMenuConfig = parcel.readString(),
        urlMenuNavBar = parcel.readString(),
        urlAudio = parcel.readString(),
        urlDfp = parcel.readString(),
        urlTemas = parcel.readString(),
        domainPreferences = parcel.readString(),
        logo = parcel.readString(),
        logoDark = parcel.readString(),
        idSite = parcel.readString(),
        idAnalytic = parcel.readString(),
        urlUserGeo = parcel.readString(),
        urlVideoCms = parcel.readString(),
        urlPublisher = parcel.readString(),
        urlPublisherThumb = parcel.readString(),
        urlPublisherThumbCache = parcel.readString(),
        urlMediaPro = parcel.readString(),
        urlParser = parcel.readString(),
        urlNotifServices = parcel.readString(),
        urlApiDirectoEditorial = parcel.readString(),
        idNotifications = parcel.readString(),
        prefijoNoticias = parcel.readString(),
        prefijoDirectos = parcel.readString(),
        commentsBaseUrl = parcel.readString(),
        codCsp = parcel.readString(),
        widgetOptaConfig = when (parcel.readInt()) {
            // A marker of 0 means the writer had null; any other value means the nested object's
            // data follows and is read by its own CREATOR.
            0 -> null
            else -> UEWidgetOptaConfig.CREATOR.createFromParcel(parcel)
        },
        recommendation = when(parcel.readInt()) {
            0 -> null
            else -> UERecommendation.CREATOR.createFromParcel(parcel)
        },
        configuration = when (parcel.readInt()) {
            0 -> null
            else -> {
                // The writer puts the entry count right after the presence marker.
                val count = parcel.readInt()
                // Keys and values are stored as read, even when null
                val map = LinkedHashMap<String?, String?>(count)
                // Each entry is read as key then value, matching the writer, and LinkedHashMap
                // keeps the writer's iteration order.
                for (i in 0 until count) {
                    map.put(parcel.readString(), parcel.readString())
                }
                map as Map<String, String>
            }
        },
        isUseAtomos = parcel.readInt() != 0,
        isUseAtomosAds = parcel.readInt() != 0,
        isUseDirectosHibridos = parcel.readInt() != 0,
        masterAutores = parcel.readString(),
        isActiveSignwall = parcel.readInt() != 0,
        typesCarousel = mutableListOf<UEBlockExtraInfo>().apply {
            // The size is read first, then that many entries through the creator obtained from
            // parcelableCreator; a size of 0 gives an empty list.
            repeat(parcel.readInt()) {
                add(parcelableCreator<UEBlockExtraInfo>().createFromParcel(parcel))
            }
        },
        twitterUser = parcel.readString(),
        urlTypesBlocks = parcel.readString(),
        dailymotionPlayerId = parcel.readString(),
        dailymotionMigrationUrl = parcel.readString(),
        parentsWithPreferences = arrayListOf<Int>().apply {
            // This reads a size, then that many ints, mirroring how writeToParcel writes
            // parentsWithPreferences.
            repeat(parcel.readInt()) {
                add(parcel.readInt())
            }
        },
        hideFiltersTournaments = parcel.createStringArrayList()
    )


    // Returns 0, so no special contents such as file descriptors are declared.
    override fun describeContents(): Int {
        return 0
    }

    // Booleans are written as ints, 1 for true and 0 for false, and the constructor turns any
    // nonzero value back into true.
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeInt(if (showNavBar) 1 else 0)
        writeString(countryCode)
        writeString(countryName)
        writeString(languageName)
        writeString(urlMenu)
        writeString(urlMenuConfig)
        writeString(urlMenuNavBar)
        writeString(urlAudio)
        writeString(urlDfp)
        writeString(urlTemas)
        writeString(domainPreferences)
        writeString(logo)
        writeString(logoDark)
        writeString(idSite)
        writeString(idAnalytic)
        writeString(urlUserGeo)
        writeString(urlVideoCms)
        writeString(urlPublisher)
        writeString(urlPublisherThumb)
        writeString(urlPublisherThumbCache)
        writeString(urlMediaPro)
        writeString(urlParser)
        writeString(urlNotifServices)
        writeString(urlApiDirectoEditorial)
        writeString(idNotifications)
        writeString(prefijoNoticias)
        writeString(prefijoDirectos)
        writeString(commentsBaseUrl)
        writeString(codCsp)
        // A presence int comes before the nested object so the reader knows whether to call the
        // nested creator.
        when (widgetOptaConfig) {
            null -> writeInt(0)
            else -> {
                writeInt(1)
                widgetOptaConfig?.writeToParcel(parcel, flags)
            }
        }
        when (recommendation) {
            null -> writeInt(0)
            else -> {
                writeInt(1)
                recommendation?.writeToParcel(parcel, flags)
            }
        }
        when (configuration) {
            null -> writeInt(0)
            else -> {
                writeInt(1)
                // For the map {"a":"1","b":"2"} this writes 1 (present), 2 (size), then "a", "1",
                // "b", "2".
                configuration?.let {
                    writeInt(it.size)
                    for ((key, value) in it) {
                        writeString(key)
                        writeString(value)
                    }
                }
            }
        }
        writeInt(if (isUseAtomos) 1 else 0)
        writeInt(if (isUseAtomosAds) 1 else 0)
        writeInt(if (isUseDirectosHibridos) 1 else 0)
        writeString(masterAutores)
        writeInt(if (isActiveSignwall) 1 else 0)
        // The count must come before the items, because the reader uses it to know how many
        // UEBlockExtraInfo objects to create.
        writeInt(typesCarousel.size)
        typesCarousel.forEach { it.writeToParcel(parcel, flags) }
        writeString(twitterUser)
        writeString(urlTypesBlocks)
        writeString(dailymotionPlayerId)
        writeString(dailymotionMigrationUrl)
        writeInt(parentsWithPreferences.size)
        parentsWithPreferences.forEach { writeInt(it) }
        // writeStringList records a null list distinctly, and createStringArrayList returns null
        // for it, so a null hideFiltersTournaments survives the round trip.
        writeStringList(hideFiltersTournaments)
    }

    // Deserialization is delegated to the private Parcel constructor; newArray returns an array of
    // the requested size filled with nulls.
    class Creator : Parcelable.Creator<Edition> {
        override fun createFromParcel(parcel: Parcel): Edition {
            return Edition(parcel)
        }

        override fun newArray(size: Int): Array<Edition?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android framework looks up when it
         * recreates an Edition from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Edition> = Creator()
    }

}
