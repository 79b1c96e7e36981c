/*
 * Gson-mapped user preference whose getUrlLogo picks a logo URL: a stored light or dark image URL
 * matching the current theme wins; otherwise a URL is built from apiId by type, and for type "3"
 * the parent's apiId comes from parentSection or from the locally stored preferences.
 */
package com.telnoto.marca.datatypes

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.telnoto.marca.data.services.UserPreferencesUtils
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.ueeventosdeportivos.utils.UEDeportivosUtil

data class UserPreferenceItem(@SerializedName("id") val id: String? = null,
                              @SerializedName("apiId") val apiId: String? = null,
                              @SerializedName("type") val type: String? = null,
                              @SerializedName("name") val name: String? = null,
                              @SerializedName("path") val path: String? = null,
                              @SerializedName("priority") var priority: Int? = null,
                              @SerializedName("imageUrl") val imageUrl: String? = null,
                              @SerializedName("imageAlternativeUrl") val imageUrlDark: String? = null,
                              @SerializedName("favorite") var favorite: Boolean? = null,
                              @SerializedName("parentSection") var parentSection: ParentSection? = null,
                              @SerializedName("parentSubSection") var parentSubSection: List<ParentSection>? = null) {

    fun getUrlLogo(context: Context?) : String?{

        // A stored URL counts only when longer than 3 characters, so a 3-character value falls
        // through to the apiId-based lookup.
        if(!imageUrl.isNullOrEmpty() && imageUrl.length > 3 && !Utils.isDarkTheme(context))
            return imageUrl;

        if(!imageUrlDark.isNullOrEmpty() && imageUrlDark.length > 3 && Utils.isDarkTheme(context))
            return imageUrlDark;

        // Every built URL needs apiId, so without it null is returned whatever the type.
        if(apiId.isNullOrEmpty())
            return null;

        if(type != null && type.equals("2"))
            return UEDeportivosUtil.getUrlLogoCompetition(context, apiId);
        else if(type != null && type.equals("3")){
            // Type "3" needs context both for the URL call and for reading local preferences, so a
            // null context yields null.
            if(context == null)
                return null;
            var parentSectionApiId = this.parentSection?.apiId;
            if(!parentSectionApiId.isNullOrEmpty())
                parentSectionApiId = this.parentSection?.apiId
            else{
                // Without a parent apiId, look the parent up among the locally stored preferences
                val userPreferencesData: MutableList<UserPreferenceItem> = UserPreferencesUtils.getLocalUserPreferences(context);
                // The first match wins: an item whose id equals the parent's id as text, or one
                // sharing the same parent id with a different type; failing both, the item whose
                // id equals the first parentSubSection id.
                val subSectionParent = userPreferencesData.find { it.id == ((this.parentSection?.id?.toString()?:"")) || (it.parentSection?.id == this.parentSection?.id && it.type != this.type) } ?: userPreferencesData.find { it.id == ((this.parentSubSection?.firstOrNull()?.id ?.toString()?:"")) }
                parentSectionApiId = subSectionParent?.apiId;
            }

            // parentSectionApiId can still be null here when no parent item was found.
            return UEDeportivosUtil.getUrlLogoTeam(context, apiId, parentSectionApiId)
        }else return UEDeportivosUtil.getUrlLogoSport(context, apiId)
    }
}
