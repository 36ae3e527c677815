/*
 * Adds match info to the Opta match, along with shortcuts to each team's id and name that are null
 * when that team is absent.
 */
package com.galvimex.models.opta

class MatchData : BaseMatchOpta() {
    var matchInfo: MatchInfo = MatchInfo()

    val homeTeamId: String? get() = homeTeam?.teamId
    val homeTeamName: String? get() = homeTeam?.name
    val awayTeamId: String? get() = awayTeam?.teamId
    val awayTeamName: String? get() = awayTeam?.name

    class MatchInfo(
        val matchDay: Int = 0,
        val matchType: String? = null
    )
}
