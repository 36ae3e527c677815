/*
 * Checks how MatchCenterStatUI and MatchCenterShootingStatUI turn two teams' TeamStat values into
 * labels and bar progress. Each case builds a live match that differs only in the home and away
 * stats. It covers normal values, missing stats and zero possession.
 */
package com.cylario.squad.matchcenter.stats.models

import com.cylario.core.repositories.squad.MatchItem
import com.cylario.core.repositories.squad.MatchStatus
import com.cylario.core.repositories.squad.MatchTime
import com.cylario.core.repositories.squad.MatchTimeStatus
import com.cylario.core.repositories.squad.Score
import com.cylario.core.repositories.squad.Team
import com.cylario.core.repositories.squad.TeamStat
import org.junit.Assert.assertEquals
import org.junit.Test
import com.cylario.squad.views.StatValue
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class MatchCenterStatUITest {

    /**
     * Every field but the two TeamStat values is fixed, so only the statistics change the results.
     */
    private fun match(home: TeamStat?, away: TeamStat?) = MatchItem(
        "m", "c", "League", Team("a", "A", "A", null, stat = home), Team("b", "B", "B", null, stat = away),
        homeTeamScore = Score(0, 0, null), awayTeamScore = Score(0, 0, null), status = MatchStatus.LIVE, date = Date(0),
        roundName = "", roundFlag = false, roundId = null, venueName = "", venueId = "", matchdayNumber = null,
        time = MatchTime(MatchTimeStatus.LIVE, "", 0)
    )

    @Test
    fun barsAndSharesComeFromBothTeamsStatistics() {
        val stats = MatchCenterStatUI(match(TeamStat(possessionPercent = 58, duelsWon = 30, corners = 6), TeamStat(possessionPercent = 42, duelsWon = 20, corners = 2)))
        // Possession is shown as the raw percent with a space, and each bar is percent / 100: 58
        // gives 0.58.
        assertEquals(listOf("58 %", "42 %", 0.58f, 0.42f), stats.ballPossession.let { listOf(it.home.toString(), it.away.toString(), it.homeProgress, it.awayProgress) })
        // Duels are shares of the total: 30 / (30 + 20) = 0.6, shown as "60%", and 20 / 50 = 0.4.
        assertEquals(listOf("60%", "40%", 0.6f, 0.4f), stats.duelsWon.let { listOf(it.home.toString(), it.away.toString(), it.homeProgress, it.awayProgress) })
        // Corners 6 and 2 give bars of 6 / 8 = 0.75 and 2 / 8 = 0.25, with plain numbers as
        // labels.
        assertEquals(listOf("6", "2", 0.75f, 0.25f), stats.corners.let { listOf(it.home, it.away, it.homeProgress, it.awayProgress) })

        val none = MatchCenterStatUI(match(null, null))
        // With no stats, possession falls back to an even 50 / 50 split.
        assertEquals(listOf("50 %", "50 %", 0.5f, 0.5f), none.ballPossession.let { listOf(it.home.toString(), it.away.toString(), it.homeProgress, it.awayProgress) })
        // Missing duels give zero labels and empty bars, not an even split.
        assertEquals(listOf("0%", "0%", 0f, 0f), none.duelsWon.let { listOf(it.home.toString(), it.away.toString(), it.homeProgress, it.awayProgress) })
        val zero = MatchCenterStatUI(match(TeamStat(possessionPercent = 0), TeamStat(possessionPercent = 0)))
        // Zero possession on both sides keeps the "0 %" labels but splits the bars evenly, so no
        // bar comes from dividing by a zero total.
        assertEquals(listOf("0 %", "0 %", 0.5f, 0.5f), zero.ballPossession.let { listOf(it.home.toString(), it.away.toString(), it.homeProgress, it.awayProgress) })

        val shots = MatchCenterShootingStatUI(match(TeamStat(totalShots = 10, shotsOnTarget = 6, shotsFromBox = 7), TeamStat(totalShots = 4, shotsOnTarget = 3)))
        // Shots on target 6 and 3 are shares of 9: 6 / 9 and 3 / 9.
        assertEquals(listOf("6", "3", 6 / 9f, 3 / 9f), shots.shotsOnTarget.let { listOf(it.home, it.away, it.homeProgress, it.awayProgress) })
        // Shots from the box are measured against the same team's total shots: 7 / 10 = 0.7.
        assertEquals(StatValue("7", 0.7f), shots.shotsFromBoxHome)
        // Away shots on target are measured against away total shots: 3 / 4 = 0.75.
        assertEquals(StatValue("3", 0.75f), shots.shotsOnTargetAway)
    }
}
