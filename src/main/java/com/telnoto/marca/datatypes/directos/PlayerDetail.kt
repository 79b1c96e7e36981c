package com.telnoto.marca.datatypes.directos

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The data of a line-up player shown in the player detail screen.
 */
@Parcelize
class PlayerDetail(
    var name: String? = null,
    var shirtNumber: String? = null,
    var height: String? = null,
    var weight: String? = null,
    var age: Int = 0,
    var dateOfBirth: String? = null,
    var nationality: String? = null,
    var powerRanking: Double? = null,
    var mainColor: String? = null,
    var secondColor: String? = null,
    var shieldUrl: String? = null,
    var isLeave: Boolean = false,
    var substitutionName: String? = null,
    var goals: String? = null,
    var ownGoals: String? = null,
    var totalShots: String? = null,
    var onTargetShots: String? = null,
    var passes: String? = null,
    var failPasses: String? = null,
    var totalFouls: String? = null,
    var ownFouls: String? = null,
    var yellowCards: String? = null,
    var redCards: String? = null,
    var playedTime: String? = null,
    var saves: String? = null,
    var clearances: String? = null
) : Parcelable
