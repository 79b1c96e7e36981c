/*
 * Gson model mapping the JSON key goals to a nullable CompetitorsTeams value.
 */
package com.telnoto.marca.datatypes

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ScoreDetails (

    @field:SerializedName("goals")
    val competitorsTeams: CompetitorsTeams?

)
