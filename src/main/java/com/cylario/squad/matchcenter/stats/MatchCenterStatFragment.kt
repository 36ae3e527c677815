/*
 * Builds the statistics tab's lines from the active match. Each line pairs a label from resources
 * with a value that MatchCenterStatUI or MatchCenterShootingStatUI derive from the match item.
 * General figures come first, then shot counts, then per-team shot locations and the away team's
 * shot shares, whose labels carry the team's name.
 */
package com.cylario.squad.matchcenter.stats

import com.cylario.squad.R
import com.cylario.squad.matchcenter.flow.MatchCenterTabFragment
import com.cylario.squad.matchcenter.flow.models.ActiveMatchUi
import com.cylario.squad.matchcenter.stats.models.MatchCenterShootingStatUI
import com.cylario.squad.matchcenter.stats.models.MatchCenterStatUI

/** Both teams' statistics, side by side, and each team's shots. */
class MatchCenterStatFragment : MatchCenterTabFragment() {
    override fun lines(match: ActiveMatchUi): List<Pair<String?, Any?>> {
        val stats = MatchCenterStatUI(match.matchItem)
        val shots = MatchCenterShootingStatUI(match.matchItem)
        // Only total shots is formatted here, as a text of home then away, e.g. 12 and 7 as "12 -
        // 7"; the other values pass on as the two models give them.
        return listOf(
            getString(R.string.stats_possession) to stats.ballPossession,
            getString(R.string.stats_duels_won) to stats.duelsWon,
            getString(R.string.stats_interceptions) to stats.interceptions,
            getString(R.string.stats_offsides) to stats.offsides,
            getString(R.string.stats_corners) to stats.corners,
            getString(R.string.stats_total_shots) to "${shots.totalShotsHome} - ${shots.totalShotsAway}",
            getString(R.string.stats_shots_on_target) to shots.shotsOnTarget,
            getString(R.string.stats_shots_off_target) to shots.shotsOffTarget,
            getString(R.string.stats_shots_blocked) to shots.shotsBlocked,
            getString(R.string.stats_from_box, match.match.homeName) to shots.shotsFromBoxHome,
            getString(R.string.stats_outside_box, match.match.homeName) to shots.shotsOutsideBoxHome,
            getString(R.string.stats_from_box, match.match.awayName) to shots.shotsFromBoxAway,
            getString(R.string.stats_outside_box, match.match.awayName) to shots.shotsOutsideBoxAway,
            getString(R.string.stats_on_target_share, match.match.awayName) to shots.shotsOnTargetAway,
            getString(R.string.stats_off_target_share, match.match.awayName) to shots.shotsOffTargetAway,
            getString(R.string.stats_blocked_share, match.match.awayName) to shots.shotsBlockedAway
        )
    }

    companion object {
        fun newInstance() = MatchCenterStatFragment()
    }
}
