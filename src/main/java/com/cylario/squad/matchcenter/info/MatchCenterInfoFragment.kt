package com.cylario.squad.matchcenter.info


import com.cylario.squad.matchcenter.flow.MatchCenterTabFragment
import com.cylario.squad.matchcenter.flow.models.ActiveMatchUi

/** Where and when the match is played, and in which competition and round. */
class MatchCenterInfoFragment : MatchCenterTabFragment() {
    override fun lines(match: ActiveMatchUi) = with(match.matchItem) {
        listOf(competitionName, roundName, match.match.date, venueName).filter { it.isNotEmpty() }.map { null to it }
    }

    companion object {
        fun newInstance() = MatchCenterInfoFragment()
    }
}
