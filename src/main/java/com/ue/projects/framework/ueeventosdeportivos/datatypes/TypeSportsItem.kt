/*
 * Classifies sports items as sport, competition or team by a numeric code, and picks a fallback
 * image URL for each kind to match the light or dark theme, using UEDeportivosUtil for both the
 * theme check and the URLs.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes

import android.content.Context

import com.ue.projects.framework.ueeventosdeportivos.utils.UEDeportivosUtil

enum class TypeSportsItem(val value : Int) {
    SPORT(1),
    COMPETITION(2),
    TEAM(3);

    companion object{
        /**
         * Obtiene el item por su valor numérico
         */
        fun getItemByValue(value : String?):TypeSportsItem?{
            // Parses the text to an Int and returns the entry with that value, e.g. "2" gives
            // COMPETITION; null, non-numeric text such as "x", or a number with no entry such as
            // "4" all give null.
            value?.toIntOrNull()?.let { intValue ->
                return TypeSportsItem.entries.firstOrNull { it.value == intValue }
            }
            return null
        }

        /**
         * Obtiene el url de la imagen por defecto según el tipo de item y el tema
         */
        fun getDefaultUrl(context : Context?, itemType : TypeSportsItem?):String{
            // TEAM and a null item both fall through to the generic default pair.
            return when(itemType){
                SPORT -> {
                    if (UEDeportivosUtil.isDarkTheme(context))
                        UEDeportivosUtil.DefaultImages.SPORT_DARK.url
                    else
                        UEDeportivosUtil.DefaultImages.SPORT_LIGHT.url
                }
                COMPETITION -> {
                    if (UEDeportivosUtil.isDarkTheme(context))
                        UEDeportivosUtil.DefaultImages.COMPETITION_DARK.url
                    else
                        UEDeportivosUtil.DefaultImages.COMPETITION_LIGHT.url
                }
                else -> {
                    if (UEDeportivosUtil.isDarkTheme(context))
                        UEDeportivosUtil.DefaultImages.DEFAULT_DARK.url
                    else
                        UEDeportivosUtil.DefaultImages.DEFAULT_LIGHT.url
                }
            }
        }
    }
}
