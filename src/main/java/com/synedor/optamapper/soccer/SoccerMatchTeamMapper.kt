/*
 * Builds SoccerTeamEntity values from three sources: an Opta team, one side of a match preview, or
 * an F15 team. For Team and F15Team, a null team id becomes an empty string. The preview path
 * passes its ids through unchanged.
 */
package com.synedor.optamapper.soccer

import com.galvimex.domainmodels.soccer.SoccerTeamEntity
import com.galvimex.models.opta.Team
import com.galvimex.models.opta.f15.F15Team
import com.galvimex.models.opta.f2.MatchPreview

class SoccerMatchTeamMapper {

    fun mapSoccerTeam(team: Team?): SoccerTeamEntity? =
        if (team != null) {
            SoccerTeamEntity(teamId = team.teamId.orEmpty(), name = team.name)
        } else {
            null
        }

    /**
     * isHome selects both the id and the name from the same preview, so the two always belong to
     * one side.
     */
    fun mapSoccerTeam(match: MatchPreview?, isHome: Boolean) =
        if (match != null) {
            SoccerTeamEntity(
                teamId = if (isHome) match.homeTeamId else match.awayTeamId,
                name = if (isHome) match.homeTeamName else match.awayTeamName
            )
        } else {
            null
        }

    fun mapSoccerTeam(team: F15Team) =
        SoccerTeamEntity(teamId = team.teamId.orEmpty(), name = team.name)

}
