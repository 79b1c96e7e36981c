/*
 * Holds one onboarding choice in nullable, mutable fields and converts between source DTOs and
 * user-preference records. The list parser sorts sport and competition DTOs with a four-key
 * comparator and maps each through its own parseToOnBoardingItem, passing language and theme flags
 * read from the context. It then drops entries whose disabled flag is not false. The preference
 * converter turns the resulting items into UserPreferenceItem records of one numeric type.
 */
package com.telnoto.marca.datatypes

import android.content.Context

import com.ue.projects.framework.uecoreeditorial.utils.LanguageHelper
import com.ue.projects.framework.uecoreeditorial.utils.Utils
import com.ue.projects.framework.ueeventosdeportivos.datatypes.TypeSportsItem

import kotlin.collections.sortedWith
import kotlin.comparisons.compareBy

/**
 * The defaults leave disabled false, so an item passes the list filter unless its conversion sets
 * disabled to true or null.
 */
data class OnboardingItem(
    var id:String? = null,
    var name: String? = null,
    var path: String? = null,
    var priority: Int? = null,
    var hasPriority: Boolean? = false,
    var image: String? = null,
    var apiId : String? = null,
    var sectionID: String? = null,
    var section: String? = null,
    var disabled: Boolean? =false,
    var itemType: TypeSportsItem? = null,
    var hasChildren: Boolean? = false,
){
    companion object {

        /**
         * A null context skips sorting and mapping, so the result is an empty list.
         */
        fun parseToOnBoardingListItem(context: Context?, data: List<OnBoardingInterface>): List<OnboardingItem>{
            val array = ArrayList<OnboardingItem>()
            context?.let { contextIn ->
                val isLocaleEnglish = LanguageHelper.getLanguage(contextIn) == "en"
                // Items without an explicit priority sort last (100); competitions are finally ordered by name
                val sortedData = data.sortedWith(
                    compareBy(
                        {
                            // The first key is the parent sport's priority, used only when that
                            // sport's hasPriority is true; for example, a competition whose sport
                            // has priority 3 gets 3 against 100 for any sport DTO, so it comes
                            // first.
                            if (it is OnBoardingCompetitionDto) {
                                it.sport?.priority.takeIf { priority -> priority != null && it.sport?.hasPriority == true } ?: 100
                            } else {
                                100
                            }

                        },
                        {
                            if (it is OnBoardingCompetitionDto) {
                                // The second key orders competitions that share the same
                                // sport-level key by their own flagged priority.
                                it.priority.takeIf { priority -> priority != null && it.hasPriority == true } ?: 100
                            } else {
                                100
                            }

                        },
                        {
                            // Sport DTOs always tie at 100 on both earlier keys, so this is the
                            // only key that orders them among themselves.
                            if (it is OnBoardingSportDto) {
                                it.priority.takeIf { priority -> priority != null && it.hasPriority == true } ?: 100
                            } else {
                                100
                            }
                        },
                        {
                            // compareBy puts null before non-null, so when earlier keys tie, sport
                            // DTOs (null name) come before competitions.
                            when(it){
                                is OnBoardingCompetitionDto -> {
                                    it.name
                                }
                                else -> null
                            }
                        }
                    )
                )
                sortedData.forEach {
                    // The language flag is computed once, but the dark-theme check runs again for
                    // every item.
                    array.add(it.parseToOnBoardingItem(contextIn, isLocaleEnglish, Utils.isDarkTheme(contextIn)))
                }

            }
            // The check is equality with false, so an item whose disabled is null is also removed.
            return array.filter { it.disabled == false }.toMutableList()

        }

        fun parseToUserPrefList(data: List<OnboardingItem>, type: Int, idFav: String? = null): ArrayList<UserPreferenceItem>{
            val array = ArrayList<UserPreferenceItem>()
            data.forEach {


                // Both image fields get the same URL; favorite is true only when idFav is non-null
                // and equals the item's id.
                array.add(
                    UserPreferenceItem(
                        id = it.id,
                        apiId = it.apiId,
                        type = type.toString(),
                        name = it.name,
                        path = it.path,
                        priority = it.priority,
                        imageUrl = it.image,
                        imageUrlDark = it.image,
                        favorite = idFav?.let { id->
                            id == it.id
                        } ?: false
                    )
                )
            }

            return array
        }
    }
}
