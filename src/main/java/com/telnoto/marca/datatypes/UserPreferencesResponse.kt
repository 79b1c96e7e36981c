/*
 * Gson-mapped response holding a nullable list of UserPreferenceItem entries plus a nil field.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName

data class UserPreferencesResponse(@SerializedName("nil") val nil: String?,
                                   @SerializedName("preferences") val preferences: List<UserPreferenceItem>?)
