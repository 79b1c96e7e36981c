/*
 * Turns a list of user preference items into the request body, with one UserPrefItemRequestDto per
 * item in the same order.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName

data class UserListPrefsRequestDto(
    @SerializedName("preferences")
    val preferences : ArrayList<UserPrefItemRequestDto>?
){
    companion object{
        fun parseListToRequest(pref : List<UserPreferenceItem>) : UserListPrefsRequestDto{
            val userPrefList = ArrayList<UserPrefItemRequestDto>()
            // Items lacking a priority go after the highest one, so priorities 2, 5 and null give
            // the null item 6.
            val maxPriority =  (pref.maxByOrNull { it.priority ?: 0 }?.priority?:0) + 1
            pref.forEach {
                userPrefList.add(UserPrefItemRequestDto(it.type?.toInt()?:0,it.id, it.favorite == true, it.priority?: maxPriority))
            }
            return UserListPrefsRequestDto(userPrefList)
        }
    }
}
