/*
 * Holds a sport record read by Gson. It can become an OnboardingItem tagged as a sport, or a
 * smaller ImageSport that pairs its API id with its light image.
 */
package com.telnoto.marca.datatypes

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.ue.projects.framework.ueeventosdeportivos.datatypes.TypeSportsItem

data class OnBoardingSportDto (

    @SerializedName("id")
    val id: String?,

    @SerializedName("name")
    val name: String?,

    @SerializedName("alternateNames")
    val alternateNames: AlternateNames?,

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

    @SerializedName("hasCompetition")
    val hasCompetition: Boolean = false


): OnBoardingInterface {

    override fun parseToOnBoardingItem(
        context: Context?,
        alternateEN: Boolean,
        isDarkMode: Boolean
    ): OnboardingItem {
        // The English alternate name is used only when asked for and non-empty; otherwise name is
        // used, which may be null. An empty dark image is passed through with no logo fallback.
        // The sport id and name slots are null, and the last slot carries hasCompetition.
        return OnboardingItem(
            id,
            if(alternateEN && !alternateNames?.enEN.isNullOrEmpty()) alternateNames?.enEN else name,
            path,
            priority,
            hasPriority,
            if(isDarkMode) imageUrlDark else imageUrl,
            apiId,
            null,
            null,
            disabled,
            TypeSportsItem.SPORT,
            hasCompetition
        )
    }

    /**
     * Always uses imageUrl, whatever the theme.
     */
    fun parseToImageSport(): ImageSport {
        return ImageSport(
            apiId,
            imageUrl
        )
    }
}
