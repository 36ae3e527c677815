/*
 * Shows the club's other results as one text per match from viewModel.results. Each text is home
 * name, home goals, a dash, away goals and away name, e.g. "Home 2 - 1 Away".
 */
package com.cylario.squad.matchcenter.results

import android.os.Bundle
import android.view.View
import com.cylario.squad.matchcenter.flow.MatchCenterTabFragment

/** The club's results in its other matches. */
class MatchCenterResultsFragment : MatchCenterTabFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showEach(viewModel.results) { matches ->
            matches.map { "${it.homeTeam.longName} ${it.homeTeamScore.goals} - ${it.awayTeamScore.goals} ${it.awayTeam.longName}" }
        }
    }

    companion object {
        fun newInstance() = MatchCenterResultsFragment()
    }
}
