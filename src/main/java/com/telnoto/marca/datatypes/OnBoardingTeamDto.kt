/*
 * Maps a team entry of onboarding JSON through Gson and converts it into a generic OnboardingItem
 * of type TEAM. The conversion picks the dark or light logo URL by mode, builds a logo from the
 * team and sport API ids when that URL is unusable, and takes the section from the first
 * competition, else from the sport.
 */
package com.telnoto.marca.datatypes

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.ue.projects.framework.ueeventosdeportivos.datatypes.TypeSportsItem
import com.ue.projects.framework.ueeventosdeportivos.utils.UEDeportivosUtil

data class OnBoardingTeamDto(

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

    @SerializedName("competitions")
    val competitions: List<OnBoardingCompetitionDto>?

) : OnBoardingInterface {

    /**
     * Section id and name fall back separately, so a first competition with an id but a null name
     * pairs its id with the sport's name.
     */
    override fun parseToOnBoardingItem(
        context: Context?,
        alternateEN: Boolean,
        isDarkMode: Boolean
    ): OnboardingItem =
        OnboardingItem(
            id = id,
            name = name,
            path = path,
            priority = priority,
            hasPriority = hasPriority,
            image = getUrlTeamLogo(
                context,
                if (isDarkMode) imageUrlDark else imageUrl,
                sport?.apiId,
                apiId
            ),
            apiId = apiId,
            sectionID = competitions?.firstOrNull()?.id ?: sport?.id,
            section = competitions?.firstOrNull()?.name ?: sport?.name,
            disabled = disabled,
            itemType = TypeSportsItem.TEAM
        )

    private fun getUrlTeamLogo(
        context: Context?,
        url: String?,
        sportApiId: String?,
        teamApiId: String?
    ): String? {
        return when {
            // A URL counts only when longer than three characters, so "abc" with a context falls
            // through; with no context the chosen URL is returned as it is, even null, because the
            // fallback needs a context.
            url?.isNotEmpty() == true && url.length > 3 || context == null -> url
            // The fallback needs both ids, and either one null or empty gives no image.
            sportApiId.isNullOrEmpty() || teamApiId.isNullOrEmpty() -> null
            else -> UEDeportivosUtil.getUrlLogoTeam(context, teamApiId, sportApiId)
        }
    }
}
