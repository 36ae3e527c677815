/*
 * Lists both line-ups, home team first. Each team gives a line with its long name as the label,
 * then one unlabelled line per squad player; a team without squadPlayers gets only its name.
 */
package com.cylario.squad.matchcenter.lineups


import com.cylario.squad.matchcenter.flow.MatchCenterTabFragment
import com.cylario.squad.matchcenter.flow.models.ActiveMatchUi

/** Both teams' line-ups. */
class MatchCenterLineupsFragment : MatchCenterTabFragment() {
    override fun lines(match: ActiveMatchUi) = listOf(match.matchItem.homeTeam, match.matchItem.awayTeam).flatMap { team ->
        listOf(team.longName to null) + team.squadPlayers.orEmpty().map { null to it }
    }

    companion object {
        fun newInstance() = MatchCenterLineupsFragment()
    }
}
