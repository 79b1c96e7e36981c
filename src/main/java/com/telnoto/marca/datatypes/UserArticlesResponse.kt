/*
 * Holds one Gson-mapped user-preference entry and its article list, and converts it into app
 * structures. getUrlLogo picks an icon URL from the entry's own image, its type and its parent
 * section. createCMSListMenuItem builds a "tabs" MenuItem holding one "noticias" child that shares
 * its ids, name and icon. parseNewsToCmsList maps cts through each Article's parseToCmsItem.
 */
package com.telnoto.marca.datatypes

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.telnoto.marca.data.services.UserPreferencesUtils
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.ueeventosdeportivos.utils.UEDeportivosUtil
import com.ue.projects.framework.uemenu.datatypes.MenuItem

data class UserArticlesResponse(
        @SerializedName("id")
        val id: String?,
        @SerializedName("apiId")
        val apiId: String?,
        @SerializedName("type")
        val type: String?,
        @SerializedName("name")
        val name: String?,
        @SerializedName("path")
        val path: String?,
        @SerializedName("imageUrl")
        val imageUrl: String?,
        @SerializedName("favorite")
        val favorite: Boolean?,
        @SerializedName("parentSection")
        var parentSection: ParentSection? = null,
        @SerializedName("cts")
        var cts: MutableList<Article>?,
) {
    /**
     * Checks in order: an imageUrl longer than 3 characters wins; otherwise a missing apiId gives
     * null; type "2" uses the competition helper; type "3" needs a non-null context (else null)
     * and passes a parent apiId to the team helper; any other type uses the sport helper.
     */
    fun getUrlLogo(context: Context?): String? =
            if (!imageUrl.isNullOrEmpty() && imageUrl.length > 3) imageUrl
            else if (apiId.isNullOrEmpty()) null
            else if (type == "2") UEDeportivosUtil.getUrlLogoCompetition(context, apiId)
            else if (type == "3") if (context != null) UEDeportivosUtil.getUrlLogoTeam(context,
                        apiId,
                        parentSection?.apiId.let {
                            // When the parent section has no apiId, searches the stored user
                            // preferences for one and uses its apiId, which stays null if nothing
                            // matches.
                            if (it.isNullOrEmpty()) UserPreferencesUtils.getLocalUserPreferences(context)
                                    .find {
                                        // Matches an entry whose id equals the parent section id
                                        // as a string ("" when absent), or one under the same
                                        // parent section with a different type.
                                        it.id == (parentSection?.id?.toString() ?: "") || (it.parentSection?.id == parentSection?.id && it.type != type)
                                    }
                                    ?.apiId
                            else parentSection?.apiId
                        }) else null
            else UEDeportivosUtil.getUrlLogoSport(context, apiId)

    /**
     * A null cts yields an empty list rather than null; item order is kept.
     */
    fun parseNewsToCmsList(): ArrayList<CMSItem> = cts?.mapTo(ArrayList()) { it.parseToCmsItem() }
            ?: ArrayList()

    fun createCMSListMenuItem(context: Context, jsonUrl: String): MenuItem {
        val item = MenuItem()
        val cmsListItem = MenuItem()
        // Strips the JSON markers to build ids, e.g. "/json/a/b.json" gives "a/b", then ids
        // "tabs_a_b" and "portadilla_a_b"; a null path gives "tabs_".
        val sectionPath =
                path?.replace("/json/", "")?.replace(".json", "")
                        ?: ""
        item.apply {
            actionType = "tabs"
            elementType = 15
            id = "tabs_${sectionPath.replace("/", "_")}"
            userPrefId = this@UserArticlesResponse.id
            userPrefType = this@UserArticlesResponse.type?.toIntOrNull()
            name = this@UserArticlesResponse.name
            titleNav = "${this@UserArticlesResponse.name}_OK"
            apiId = this@UserArticlesResponse.apiId
            // Other types leave icono unset.
            if (this@UserArticlesResponse.type == "2" || this@UserArticlesResponse.type == "3") icono = getUrlLogo(context)
        }
        cmsListItem.apply {
            actionType = "noticias"
            elementType = 15
            adModel = "portadilla"
            id = "portadilla_${sectionPath.replace("/", "_")}"
            userPrefId = this@UserArticlesResponse.id
            userPrefType = this@UserArticlesResponse.type?.toIntOrNull()
            name = this@UserArticlesResponse.name
            apiId = this@UserArticlesResponse.apiId
            if (this@UserArticlesResponse.type == "2" || this@UserArticlesResponse.type == "3") icono = getUrlLogo(context)
            idAnalitica = "$sectionPath/noticias"
            // Replaces every "/json" and ".json", so "/json/a/b.json" becomes "/a/b.html".
            urlWeb = jsonUrl.replace("/json", "").replace(".json", ".html")
            urlJSON = jsonUrl
        }
        item.add(cmsListItem)
        return item
    }
}
