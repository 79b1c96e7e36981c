/*
 * Builds image URLs for sports, competitions and teams, and picks light or dark variants from a
 * stored theme preference or the system night mode. isDarkTheme feeds the competition and sport
 * URL builders. getUrlByApiOrType and competitionIconUrl sit on top of them and fall back to
 * TypeSportsItem defaults or DefaultImages entries. Sport ids are mapped to image names by prefix
 * checks against UEDeportivosCodes, in three slightly different naming tables. changeVisibility is
 * a separate helper that swaps views with a fade in and fade out.
 */
package com.ue.projects.framework.ueeventosdeportivos.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.preference.PreferenceManager
import com.ue.projects.framework.ueeventosdeportivos.R
import com.ue.projects.framework.ueeventosdeportivos.conf.UEDeportivosCodes
import com.ue.projects.framework.ueeventosdeportivos.datatypes.TypeSportsItem

object UEDeportivosUtil {

    /**
     * Each URL template takes one %s for the file name, and the _DARK constants are picked when
     * isDarkTheme returns true.
     */
    private const val URL_LOGO_API_COMPETITION =
        "https://cdn.example/assets/sports/tournaments/lm/png/144x144/%s.png"
    private const val URL_LOGO_API_COMPETITION_DARK =
        "https://cdn.example/assets/sports/tournaments/dm/png/144x144/%s.png"

    private const val URL_LOGO_API_SPORT =
        "https://cdn.example/assets/sports/sports/lm/png/144x144/%s.png"
    private const val URL_LOGO_API_SPORT_DARK =
        "https://cdn.example/assets/sports/sports/dm/png/144x144/%s.png"

    /**
     * These values are stored under the SYSTEMTHEME preference key, and isDarkTheme treats any
     * value other than THEME_LIGHT or THEME_DARK like THEME_AUTO.
     */
    const val THEME_AUTO = 0
    const val THEME_DARK = 1
    const val THEME_LIGHT = 2

    const val SYSTEMTHEME = "system_theme"

    @JvmStatic
    fun isDarkTheme(context: Context?): Boolean {
        return context?.let {
            // Reads the default shared preferences, where a missing key yields THEME_AUTO, which
            // follows the night mode bit of the current configuration. A null context gives false,
            // so callers get light URLs.
            when (PreferenceManager.getDefaultSharedPreferences(it)
                .getInt(SYSTEMTHEME, THEME_AUTO)) {
                THEME_LIGHT -> false
                THEME_DARK -> true
                else -> {
                    (it.resources.configuration.uiMode
                            and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                }
            }
        } ?: false
    }

    /**
     * Fades in the view to show and fades out the views to hide, setting them to Gone.
     * If the animation fails, the views to hide are set to Gone directly.
     */
    fun changeVisibility(context: Context?, toShow: View?, vararg toHide: View?) {
        context?.let { _context ->
            val shortAnimTime = try {
                _context.resources?.getInteger(android.R.integer.config_shortAnimTime)
            } catch (e: Exception) {
                300
            }

            try {
                toShow?.apply {
                    // The view is made visible before fading so the alpha animation can be seen;
                    // the fade only shows if its alpha was below 1 when this was called.
                    this.visibility = View.VISIBLE
                    this.animate().setDuration(shortAnimTime?.toLong() ?: 0)
                        .alpha(1f).setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                this@apply.visibility = View.VISIBLE
                            }
                        })
                }

                // Views to hide keep their visibility while fading and only become GONE in
                // onAnimationEnd, so they occupy space for the whole animation.
                toHide.forEach { view ->
                    view?.animate()?.setDuration(shortAnimTime?.toLong() ?: 0)
                        ?.alpha(0f)
                        ?.setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                view.visibility = View.GONE
                            }
                        })
                }
            } catch (e: Exception) {
                // If starting any animation throws, the views to hide are set GONE at once, and
                // toShow keeps whatever visibility it already had.
                toHide.forEach {
                    it?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Changes the url to the next format:
     * - .../assets/sports/tournaments/lm/png/144x144/{apiId}.png
     */
    fun getUrlLogoCompetition(context: Context?, idApi: String?): String {
        val template =
            if (isDarkTheme(context)) URL_LOGO_API_COMPETITION_DARK else URL_LOGO_API_COMPETITION
        // A null id fills the slot with an empty string rather than failing.
        return String.format(template, idApi ?: "")
    }


    /**
     * Changes the url to the next format:
     * - ".../assets/sports/sports/lm/png/144x144/{sport}.png"
     * - Being sport according to id_api
     * @param context If is null uses lightTheme url by default
     * @param idApi Api id of the sport, if null the football icon url is returned
     * @return The generated url
     */
    fun getUrlLogoSport(context: Context?, idApi: String?): String {
        val template = if (isDarkTheme(context)) URL_LOGO_API_SPORT_DARK else URL_LOGO_API_SPORT
        // The id is reduced to a sport icon name by prefix, so a null or unmatched id yields the
        // football icon.
        return String.format(template, getSportIconName(idApi ?: ""))
    }

    /**
     * Generates url depending of the type of elements
     * @param context Context to generate the url
     * @param apiId Id of the item to generate your url
     * @param itemType the type of element that is required to obtain the image
     * @return Generated url
     */
    fun getUrlByApiOrType(context: Context?, apiId: String?, itemType: TypeSportsItem): String {
        // Null or empty ids skip URL building. Only COMPETITION and SPORT have API-based URLs, and
        // every other type uses the TypeSportsItem default.
        return if (apiId.isNullOrEmpty()) {
            TypeSportsItem.getDefaultUrl(context, itemType)
        } else {
            when (itemType) {
                TypeSportsItem.COMPETITION -> getUrlLogoCompetition(context, apiId)
                TypeSportsItem.SPORT -> getUrlLogoSport(context, apiId)
                else -> TypeSportsItem.getDefaultUrl(context, itemType)
            }
        }

    }

    /**
     * Returns the name of the icon used in the url
     * @param idApi is the api id of the target sport
     * @note Soccer in 01, Basketball in 02, ...
     */
    fun getSportIconName(idApi: String): String {
        // Branches are tested in order and the first prefix match wins, so if one code were a
        // prefix of another, the earlier branch would take it. Unmatched ids, including empty
        // ones, fall back to football.
        return when {
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_FUTBOL) -> "football"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_MOTOR) -> "motor-sports"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_TENIS) -> "tennis"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_BASKET) -> "basketball"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_NFL) -> "american-football"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_CICLISMO) -> "cycling"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_FUTBOL_SALA) -> "indoor-football"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_BALONMANO) -> "handball"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_VOLLEY) -> "volleyball"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_RUGBY) -> "rugby"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_BASEBALL) -> "baseball"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_WATERPOLO) -> "waterpolo"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_HOCKEY_PATINES) -> "roller-hockey"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_HOCKEY_HIERBA) -> "grass-hockey"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_TENIS_MESA) -> "table-tennis"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_HOCKEY_HIELO) -> "ice-hockey"
            else -> "football"
        }
    }

    fun getUrlLogoTeam(context: Context, apiId: String, sportApiId: String? = UEDeportivosCodes.TYPE_SPORT_FUTBOL): String {
        // Fills the url_logo_team string resource with the sport folder name and then the team id,
        // and a null sport id is treated as football.
        return context.getString(
            R.string.url_logo_team,
            getSportFolderName(sportApiId ?: UEDeportivosCodes.TYPE_SPORT_FUTBOL),
            apiId
        )
    }


    /**
     * Same prefix table as getSportIconName, except that basketball maps to basket; this is the
     * name getUrlLogoTeam inserts.
     */
    fun getSportFolderName(idApi: String): String {
        return when {
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_FUTBOL) -> "football"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_MOTOR) -> "motor-sports"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_TENIS) -> "tennis"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_BASKET) -> "basket"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_NFL) -> "american-football"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_CICLISMO) -> "cycling"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_FUTBOL_SALA) -> "indoor-football"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_BALONMANO) -> "handball"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_VOLLEY) -> "volleyball"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_RUGBY) -> "rugby"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_BASEBALL) -> "baseball"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_WATERPOLO) -> "waterpolo"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_HOCKEY_PATINES) -> "roller-hockey"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_HOCKEY_HIERBA) -> "grass-hockey"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_TENIS_MESA) -> "table-tennis"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_HOCKEY_HIELO) -> "ice-hockey"
            else -> "football"
        }
    }

    /**
     * Naming variant with underscores and field_hockey. It has no motor or tennis branches, so
     * those ids reach the football default unless they start with a listed code.
     */
    fun getSportFolderNameForCompetitorEvents(idApi: String): String {
        return when {
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_FUTBOL) -> "football"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_BASKET) -> "basketball"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_NFL) -> "american_football"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_CICLISMO) -> "cycling"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_FUTBOL_SALA) -> "indoor_football"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_BALONMANO) -> "handball"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_VOLLEY) -> "volleyball"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_RUGBY) -> "rugby"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_BASEBALL) -> "baseball"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_WATERPOLO) -> "waterpolo"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_HOCKEY_PATINES) -> "roller_hockey"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_HOCKEY_HIERBA) -> "field_hockey"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_TENIS_MESA) -> "table_tennis"
            idApi.startsWith(UEDeportivosCodes.TYPE_SPORT_HOCKEY_HIELO) -> "ice_hockey"
            else -> "football"
        }
    }

    /**
     * Fixed fallback images in light and dark pairs; competitionIconUrl uses the COMPETITION pair
     * for friendly matches.
     */
    enum class DefaultImages(val url: String) {
        SPORT_LIGHT("https://cdn.example/deporte/polideportivo/onboarding/img/default/lm/png/sport.png"),
        SPORT_DARK("https://cdn.example/deporte/polideportivo/onboarding/img/default/dm/png/sport.png"),
        COMPETITION_LIGHT("https://cdn.example/deporte/polideportivo/onboarding/img/default/lm/png/tournament.png"),
        COMPETITION_DARK("https://cdn.example/deporte/polideportivo/onboarding/img/default/dm/png/tournament.png"),
        DEFAULT_LIGHT("https://cdn.example/deporte/polideportivo/onboarding/img/default/lm/png/logo.png"),
        DEFAULT_DARK("https://cdn.example/deporte/polideportivo/onboarding/img/default/dm/png/logo.png")
    }

    @JvmStatic
    fun isFriendlyMatch(id: String?): Boolean {
        // Only exact matches against these four codes count.
        val competitionId = arrayListOf("0111", "0112", "0214", "0215")
        if (id != null && id.contains("_")) {
            // For an id with an underscore, only the part after the first underscore is compared.
            // For example, "abc_0214" gives "0214", which is listed, so the result is true, while
            // "0214_abc" gives "abc" and false. Without an underscore, the whole id must equal a
            // listed code.
            val id_link = id.split("_")[1]
            return competitionId.contains(id_link)
        } else {
            return (id != null && competitionId.contains(id))
        }
    }

    fun competitionIconUrl(
        ctx: Context?,
        competitionId: String?,
        preferredUrl: String? = null,
        itemType: TypeSportsItem = TypeSportsItem.COMPETITION
    ): String {
        val isFriendlyMatch = UEDeportivosUtil.isFriendlyMatch(competitionId)
        // Order sets priority: a friendly match always gets the default competition image, even
        // over preferredUrl. A non-blank preferredUrl wins next, and otherwise the URL is built
        // from the id and itemType.
        val url = when {
            isFriendlyMatch -> {
                if (isDarkTheme(ctx)) DefaultImages.COMPETITION_DARK.url
                else DefaultImages.COMPETITION_LIGHT.url
            }
            !preferredUrl.isNullOrBlank() -> {
                preferredUrl
            }
            else -> {
                getUrlByApiOrType(ctx, competitionId, itemType)
            }
        }
        return url
    }

    fun getSportID(id: String?): String {
        // Returns the text before the first underscore, so "abc_123" gives "abc". Ids without an
        // underscore come back whole, and null or empty ids give an empty string.
        return if (id.isNullOrEmpty()) id ?: "" else id.split("_")[0]
    }


}
