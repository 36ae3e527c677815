/*
 * Lists a match's events, one line each, with minute, type, player and team. The home team is
 * named when the event's team id equals the home team's id, and the away team otherwise.
 */
package com.cylario.squad.matchcenter.events


import com.cylario.squad.matchcenter.flow.MatchCenterTabFragment
import com.cylario.squad.matchcenter.flow.models.ActiveMatchUi

/** What happened in the match, minute by minute. */
class MatchCenterEventsFragment : MatchCenterTabFragment() {
    override fun lines(match: ActiveMatchUi) = match.matchItem.events.map { event ->
        val team = if (event.teamId == match.matchItem.homeTeam.id) match.match.homeName else match.match.awayName
        // Each line has a null label, and a missing player name prints as empty.
        null to "${event.minute}' ${event.type}: ${event.playerName.orEmpty()} ($team)"
    }

    companion object {
        fun newInstance() = MatchCenterEventsFragment()
    }
}
