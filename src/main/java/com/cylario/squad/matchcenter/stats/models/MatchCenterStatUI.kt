/*
 * Turns a MatchItem into paired home and away rows for possession, duels, interceptions, offsides
 * and corners, each computed once at construction. Possession and duels go through private helpers
 * that handle missing or zero data, while the other three pass raw nullable counts and an icon to
 * calculateDoubleStat.
 */
package com.cylario.squad.matchcenter.stats.models

import com.cylario.core.repositories.squad.MatchItem
import com.cylario.squad.R
import com.cylario.squad.utils.calculateDoubleStat
import com.cylario.squad.utils.calculateDoubleStatProgress
import com.cylario.squad.utils.concatWithTextSize
import com.cylario.squad.utils.formatPercent
import com.cylario.squad.views.DoubleStatValue
import com.galvimex.coreui.utils.extensions.spToPx

data class MatchCenterStatUI(val matchItem: MatchItem) {

    val ballPossession = getPossessionStat()
    val duelsWon = calculateDuels()
    val interceptions = calculateDoubleStat(
        matchItem.homeTeam.stat?.interceptions,
        matchItem.awayTeam.stat?.interceptions,
        R.drawable.ic_stats_interceptions
    )
    val offsides = calculateDoubleStat(
        matchItem.homeTeam.stat?.offsides,
        matchItem.awayTeam.stat?.offsides,
        R.drawable.ic_stats_offside
    )
    val corners = calculateDoubleStat(
        matchItem.homeTeam.stat?.corners,
        matchItem.awayTeam.stat?.corners,
        R.drawable.ic_stats_corner
    )

    private fun getPossessionStat(): DoubleStatValue {
        // A missing stat or percentage counts as 50 for that side.
        val homePossession = matchItem.homeTeam.stat?.possessionPercent ?: 50
        // The away text is 100 minus the home value, while the away bar uses awayPossession: home
        // 60 and away 40 give texts 60 % and 40 % and bars 0.6f and 0.4f.
        val awayPossession = matchItem.awayTeam.stat?.possessionPercent ?: 50
        // Both zero means no data yet: show 0 with an even split of the bars
        return if (homePossession == 0 && awayPossession == 0)
            DoubleStatValue(
                formatPossession(0),
                formatPossession(0),
                0.5f,
                0.5f
            )
        else
            DoubleStatValue(
                formatPossession(homePossession),
                formatPossession(100 - homePossession),
                homePossession / 100f,
                awayPossession / 100f
            )
    }

    /**
     * The number is sized at 36sp and the " %" suffix at 22sp, both converted to pixels.
     */
    private fun formatPossession(value: Int) = concatWithTextSize(
        value.toString(),
        spToPx(36),
        " %",
        spToPx(22)
    )

    private fun calculateDuels(): DoubleStatValue {
        val homeDuelsWon = matchItem.homeTeam.stat?.duelsWon ?: 0
        val awayDuelsWon = matchItem.awayTeam.stat?.duelsWon ?: 0
        // Duels are shared over both teams' wins: home 12 and away 8 give a total of 20, so
        // progress comes from (12, 20) and (8, 20).
        val totalCount = homeDuelsWon + awayDuelsWon
        val homeDuelsProgress = calculateDoubleStatProgress(homeDuelsWon, totalCount)
        val awayDuelsProgress = calculateDoubleStatProgress(awayDuelsWon, totalCount)
        // With no duels the text is a fixed 0% instead of formatting a share of zero; the progress
        // values still come from calculateDoubleStatProgress.
        val homeText = if (totalCount == 0) "0%"
        else formatPercent(homeDuelsProgress, spToPx(10))
        val awayText = if (totalCount == 0) "0%"
        else formatPercent(awayDuelsProgress, spToPx(10))

        return DoubleStatValue(
            homeText,
            awayText,
            homeDuelsProgress,
            awayDuelsProgress,
            R.drawable.ic_stats_duel_won
        )
    }
}
