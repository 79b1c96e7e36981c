/*
 * Holds one JSON object as Gson maps it by each @SerializedName key, so a property name can differ
 * from its key, as idD reads "_id" and subOnOff reads "subOff". Every property is nullable, so a
 * key missing from the JSON leaves its property null. The one shape carries team details such as
 * names, country and images, and also player-event fields such as match time, cards and
 * substitutions.
 */
package com.telnoto.marca.datatypes

import com.google.gson.annotations.SerializedName

data class Team (
    @SerializedName("id")
    val id: String?,

    @SerializedName("_id")
    val idD: String?,

    @SerializedName("subScore")
    val subScore: String?,

    @SerializedName("totalScore")
    val totalScore: String?,

    @SerializedName("date")
    val date: String?,

    @SerializedName("matchTime")
    val matchTime: Int?,

    @SerializedName("period")
    val period: Group?,

    @SerializedName("playerCommonName")
    val playerCommonName: String?,

    @SerializedName("playerFullName")
    val playerFullName: String?,

    @SerializedName("playerId")
    val playerId: String?,

    @SerializedName("type")
    val type: Type?,

    @SerializedName("abbName")
    val abbName: String?,

    @SerializedName("commonName")
    val commonName: String?,

    @SerializedName("country")
    val country: String?,

    @SerializedName("fullName")
    val fullName: String?,

    @SerializedName("sham")
    val sham: Boolean?,

    @SerializedName("imageUrl")
    val imageUrl: String?,

    @SerializedName("imageUrlSizes")
    val imageUrlSizes: ImageUrlSizes?,

    @SerializedName("images")
    val images: Images?,

    @SerializedName("redCards")
    val redCards: List<Card>?,

    @SerializedName("yellowCards")
    val yellowCards: List<Card>?,

    @SerializedName("subOff")
    val subOnOff: SubOnOff?,

    @SerializedName("subOn")
    val subOn: SubOnOff?
)
