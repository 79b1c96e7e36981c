/*
 * Holds one player's statistics within a ranking, mapped from JSON by Gson through the
 * SerializedName keys. Every stat is nullable and defaults to null, so keys missing from the
 * payload stay null rather than failing. Besides the stats, it carries a mutable viewType that
 * lets the same type represent rows in different display states.
 */
package com.ue.projects.framework.ueeventosdeportivos.datatypes.statistics

import com.google.gson.annotations.SerializedName

/**
 * Because viewType is a primary-constructor property, it takes part in equals, hashCode and copy.
 * Two ranks with identical stats but NORMAL versus another view type therefore compare unequal. It
 * has no SerializedName, so any JSON mapping uses its field name.
 */
data class Rank(
    @SerializedName("assists")
    val assists: Int? = null,
    @SerializedName("averageAssists")
    val averageAssists: Double? = null,
    @SerializedName("averageGoals")
    val averageGoals: Double? = null,
    @SerializedName("averageGoalsConceded")
    val averageGoalsConceded: Double? = null,
    @SerializedName("averageSuccessPasses")
    val averageSuccessPasses: Double? = null,
    @SerializedName("cards")
    val cards: Int? = null,
    @SerializedName("games")
    val games: Int? = null,
    @SerializedName("goals")
    val goals: Int? = null,
    @SerializedName("goalsConceded")
    val goalsConceded: Int? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("knownName")
    val knownName: String? = null,
    @SerializedName("passes")
    val passes: Int? = null,
    @SerializedName("playerId")
    val playerId: String? = null,
    @SerializedName("playerPosition")
    val playerPosition: PlayerPosition? = null,
    @SerializedName("rankAssists")
    val rankAssists: Int? = null,
    @SerializedName("rankCards")
    val rankCards: Int? = null,
    @SerializedName("rankGoals")
    val rankGoals: Int? = null,
    @SerializedName("rankGoalsConceded")
    val rankGoalsConceded: Int? = null,
    @SerializedName("rankPasses")
    val rankPasses: Int? = null,
    @SerializedName("rankRedCards")
    val rankRedCards: Int? = null,
    @SerializedName("rankSuccessPasses")
    val rankSuccessPasses: Int? = null,
    @SerializedName("redCards")
    val redCards: Int? = null,
    @SerializedName("successPasses")
    val successPasses: Int? = null,
    @SerializedName("teamName")
    val teamName: String? = null,
    @SerializedName("yellowCards")
    val yellowCards: Int? = null,
    @SerializedName("saves")
    val saves: Int? = null,
    @SerializedName("averageSaves")
    val averageSaves: Double? = null,
    @SerializedName("fouls")
    val fouls: Int? = null,
    @SerializedName("onTargetScoringAtt")
    val onTargetScoringAtt: Int? = null,
    @SerializedName("commonName")
    val commonName: String? = null,
    @SerializedName("imageUrlSizes")
    val imageUrlSizes: ImageUrlSizes? = null,

    var viewType: SViewType? = SViewType.NORMAL,
) {
    //Ampliación de constructor para poder diferenciar el estado del objeto
    constructor(sViewType: SViewType):this(){
        // this() resolves to the primary constructor with every default, so the result has all
        // stats null. viewType is first set to NORMAL there and then overwritten here with the
        // given value.
        viewType = sViewType
    }
}
