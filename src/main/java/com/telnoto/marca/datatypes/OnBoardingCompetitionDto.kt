/*
 * Holds a competition record read by Gson and turns it into an OnboardingItem tagged as a
 * competition. It uses the dark image when dark mode is on and the light image otherwise. If the
 * chosen image is missing, it builds a logo URL from the API id instead. From the nested sport,
 * only the id and name are copied into the item.
 */
package com.telnoto.marca.datatypes

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.ue.projects.framework.ueeventosdeportivos.datatypes.TypeSportsItem
import com.ue.projects.framework.ueeventosdeportivos.utils.UEDeportivosUtil

data class OnBoardingCompetitionDto (

    @SerializedName("id")
    val id: String?,

    @SerializedName("name")
    val name: String?,

    @SerializedName("imageUrl")
    val imageUrl: String?,

    @SerializedName("imageAlternativeUrl")
    val imageUrlDark: String?,

    @SerializedName("apiId")
    val apiId: String?,

    @SerializedName("disabled")
    val disabled: Boolean?,

    @SerializedName("__v")
    val version: Int?,

    @SerializedName("path")
    val path: String?,

    @SerializedName("priority")
    val priority: Int?,

    @SerializedName("hasPriority")
    val hasPriority: Boolean = false,

    @SerializedName("sport")
    val sport: OnBoardingSportDto?,

    @SerializedName("hasTeams")
    val hasTeams: Boolean = false,


    ): OnBoardingInterface {


    /**
     * The argument order must match OnboardingItem's constructor. The sport id and name are null
     * when no sport is present.
     */
    override fun parseToOnBoardingItem(context: Context?, alternateEN: Boolean, isDarkMode: Boolean): OnboardingItem {

        return OnboardingItem(
            id,
            name,
            path,
            priority,
            hasPriority,
            getUrlCompetitionLogo(context, if(isDarkMode) imageUrlDark else imageUrl, apiId),
            apiId,
            sport?.id,
            sport?.name,
            disabled,
            TypeSportsItem.COMPETITION,
            hasTeams
        )
    }

    // Falls back to the logo built from the API id when no image URL is given
    private fun getUrlCompetitionLogo(context: Context?, url: String?, apiId: String?): String? {
        return when {
            // Any non-empty URL wins. In dark mode, an empty imageUrlDark does not fall back to
            // imageUrl; it goes to the API-id logo instead.
            url.isNullOrEmpty().not() -> {
                url
            }
            // To build a logo, both a context and a non-empty apiId are needed; with a context but
            // no apiId the result is null. Without a context, the empty or null url is returned
            // unchanged.
            context != null -> {
                if (apiId.isNullOrEmpty().not()) {
                    // The isNullOrEmpty check above ensures apiId is non-null here.
                    UEDeportivosUtil.getUrlLogoCompetition(context, apiId!!)
                } else null
            }
            else -> url
        }
    }
}
