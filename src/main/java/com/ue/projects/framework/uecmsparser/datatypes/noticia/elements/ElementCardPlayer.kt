package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements

import kotlinx.parcelize.Parcelize

/**
 * Player card snippet. typeCardSnippet "complete" shows the statistics too.
 */
@Parcelize
class ElementCardPlayer(
    var name: String? = null,
    var teamLogo: String? = null,
    var typeCardSnippet: String? = null,
    var position: String? = null,
    var country: String? = null,
    var competitionName: String? = null,
    var image: String? = null,
    var playedGames: String? = null,
    var goals: String? = null,
    var avgGoals: String? = null,
    var number: String? = null,
    var age: String? = null,
    var teamName: String? = null,
    var totalGames: String? = null,
    var yellowCards: String? = null,
    var redCards: String? = null,
    var totalCards: String? = null,
    var avgCards: String? = null,
    var playerMainLink: String? = null,
    var playerStatLink: String? = null,
    var competitorMainLink: String? = null
) : ParagraphElement() {
    /** Older name of typeCardSnippet. */
    fun getmTypeCardSnippet() = typeCardSnippet
}
