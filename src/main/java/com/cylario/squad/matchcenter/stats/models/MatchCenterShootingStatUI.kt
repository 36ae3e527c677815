/*
 * Builds the shooting figures for one match from a MatchItem, each as display text plus a bar
 * value, all computed once while the properties initialize. A changed match therefore needs a new
 * instance, and as a data class its equality rests on matchItem alone. Two denominators are used:
 * the paired DoubleStatValue rows divide by the sum of both teams' counts, while the single-team
 * StatValue rows divide by that team's own totalShots.
 */
package com.cylario.squad.matchcenter.stats.models

import com.cylario.core.repositories.squad.MatchItem
import com.cylario.squad.utils.calculateProgress
import com.cylario.squad.utils.getAsInt
import com.cylario.squad.views.DoubleStatValue
import com.cylario.squad.views.StatValue

data class MatchCenterShootingStatUI(private val matchItem: MatchItem) {

    /**
     * Plain text with no bar; these totals are the denominators the single-team rows below divide
     * by.
     */
    val totalShotsHome = getAsInt(matchItem.homeTeam.stat?.totalShots).toString()
    val totalShotsAway = getAsInt(matchItem.awayTeam.stat?.totalShots).toString()
    /**
     * These three hold both teams. Each bar's share is taken over the combined home plus away
     * count, so the two bars split one whole.
     */
    val shotsOnTarget = DoubleStatValue(
        getAsInt(matchItem.homeTeam.stat?.shotsOnTarget).toString(),
        getAsInt(matchItem.awayTeam.stat?.shotsOnTarget).toString(),
        calculateProgress(
            getAsInt(matchItem.homeTeam.stat?.shotsOnTarget),
            getAsInt(matchItem.homeTeam.stat?.shotsOnTarget) + getAsInt(matchItem.awayTeam.stat?.shotsOnTarget)
        ),
        calculateProgress(
            getAsInt(matchItem.awayTeam.stat?.shotsOnTarget),
            getAsInt(matchItem.homeTeam.stat?.shotsOnTarget) + getAsInt(matchItem.awayTeam.stat?.shotsOnTarget)
        )
    )
    /**
     * Same shape as shotsOnTarget, with the shared total rebuilt from both sides: home 3 and away
     * 1 pass (3, 4) and (1, 4) to calculateProgress.
     */
    val shotsOffTarget = DoubleStatValue(
        getAsInt(matchItem.homeTeam.stat?.shotsOffTarget).toString(),
        getAsInt(matchItem.awayTeam.stat?.shotsOffTarget).toString(),
        calculateProgress(
            getAsInt(matchItem.homeTeam.stat?.shotsOffTarget),
            getAsInt(matchItem.homeTeam.stat?.shotsOffTarget) + getAsInt(matchItem.awayTeam.stat?.shotsOffTarget)
        ),
        calculateProgress(
            getAsInt(matchItem.awayTeam.stat?.shotsOffTarget),
            getAsInt(matchItem.homeTeam.stat?.shotsOffTarget) + getAsInt(matchItem.awayTeam.stat?.shotsOffTarget)
        )
    )
    val shotsBlocked = DoubleStatValue(
        getAsInt(matchItem.homeTeam.stat?.shotsBlocked).toString(),
        getAsInt(matchItem.awayTeam.stat?.shotsBlocked).toString(),
        calculateProgress(
            getAsInt(matchItem.homeTeam.stat?.shotsBlocked),
            getAsInt(matchItem.homeTeam.stat?.shotsBlocked) + getAsInt(matchItem.awayTeam.stat?.shotsBlocked)
        ),
        calculateProgress(
            getAsInt(matchItem.awayTeam.stat?.shotsBlocked),
            getAsInt(matchItem.homeTeam.stat?.shotsBlocked) + getAsInt(matchItem.awayTeam.stat?.shotsBlocked)
        )
    )
    /**
     * Away-only rows measure each outcome against the away side's own totalShots, not both teams,
     * so 4 on target from 10 away shots passes 4 and 10 to calculateProgress whatever the home
     * side did.
     */
    val shotsOnTargetAway = StatValue(
        getAsInt(matchItem.awayTeam.stat?.shotsOnTarget).toString(),
        calculateProgress(
            getAsInt(matchItem.awayTeam.stat?.shotsOnTarget),
            getAsInt(matchItem.awayTeam.stat?.totalShots)
        )
    )
    val shotsOffTargetAway = StatValue(
        getAsInt(matchItem.awayTeam.stat?.shotsOffTarget).toString(),
        calculateProgress(
            getAsInt(matchItem.awayTeam.stat?.shotsOffTarget),
            getAsInt(matchItem.awayTeam.stat?.totalShots)
        )
    )
    val shotsBlockedAway = StatValue(
        getAsInt(matchItem.awayTeam.stat?.shotsBlocked).toString(),
        calculateProgress(
            getAsInt(matchItem.awayTeam.stat?.shotsBlocked),
            getAsInt(matchItem.awayTeam.stat?.totalShots)
        )
    )

    /**
     * The box split compares inside against outside for one team: home totalShots 10, shotsFromBox
     * 7 and shotsOutBox 3 give calls with (7, 10) and (3, 10).
     */
    val shotsFromBoxHome = StatValue(
        getAsInt(matchItem.homeTeam.stat?.shotsFromBox).toString(),
        calculateProgress(
            getAsInt(matchItem.homeTeam.stat?.shotsFromBox),
            getAsInt(matchItem.homeTeam.stat?.totalShots)
        )
    )
    val shotsOutsideBoxHome = StatValue(
        getAsInt(matchItem.homeTeam.stat?.shotsOutBox).toString(),
        calculateProgress(
            getAsInt(matchItem.homeTeam.stat?.shotsOutBox),
            getAsInt(matchItem.homeTeam.stat?.totalShots)
        )
    )

    val shotsFromBoxAway = StatValue(
        getAsInt(matchItem.awayTeam.stat?.shotsFromBox).toString(),
        calculateProgress(
            getAsInt(matchItem.awayTeam.stat?.shotsFromBox),
            getAsInt(matchItem.awayTeam.stat?.totalShots)
        )
    )
    val shotsOutsideBoxAway = StatValue(
        getAsInt(matchItem.awayTeam.stat?.shotsOutBox).toString(),
        calculateProgress(
            getAsInt(matchItem.awayTeam.stat?.shotsOutBox),
            getAsInt(matchItem.awayTeam.stat?.totalShots)
        )
    )
}
