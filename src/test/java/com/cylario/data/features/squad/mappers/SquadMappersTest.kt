/*
 * Checks three squad mappers taken from the container. The match mapper turns a SoccerMatchEntity
 * into the app's match item, renaming teams from the config. The clock mapper derives the live
 * minute from Opta period data and a given current time. The player stat mapper reads stats by the
 * feed's own labels. The match test pins the default zone to Europe/Rome and restores it in
 * finally, since a TBA kick-off depends on the local calendar day.
 */
package com.cylario.data.features.squad.mappers

import com.cylario.core.SquadType
import com.cylario.core.repositories.config.CompetitionEntity
import com.cylario.core.repositories.config.TeamEntity
import com.cylario.core.repositories.squad.MatchTime
import com.cylario.core.repositories.squad.MatchTimeStatus
import com.cylario.data.DataLayerTest
import com.galvimex.domainmodels.common.ScoreEntity
import com.galvimex.domainmodels.soccer.MatchStatusEntity
import com.galvimex.domainmodels.soccer.SoccerMatchCompetitionEntity
import com.galvimex.domainmodels.soccer.SoccerMatchEntity
import com.galvimex.domainmodels.soccer.SoccerMatchInfoEntity
import com.galvimex.domainmodels.soccer.SoccerMatchTimeEntity
import com.galvimex.domainmodels.soccer.SoccerMatchTimeStatus
import com.galvimex.domainmodels.soccer.SoccerRoundEntity
import com.galvimex.domainmodels.soccer.SoccerRoundTypeEntity
import com.galvimex.domainmodels.soccer.SoccerTeamEntity
import com.galvimex.models.opta.BaseMatchOpta
import com.galvimex.models.opta.f26.F26Result
import com.galvimex.models.opta.f30.F30Player
import com.galvimex.models.opta.f30.F30Team
import com.galvimex.models.sport.Match
import org.junit.Assert.assertEquals
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class SquadMappersTest : DataLayerTest() {

    /**
     * One live final, 2-1 at minute 90 with 3 added, where only the date and the TBA flag vary.
     * Home t120 has an abbreviation; away t121 has a name and a short name.
     */
    private fun match(date: Date, isTba: Boolean) = SoccerMatchEntity(
        "m1", SoccerTeamEntity("t120", "Feed FC", abbreviation = "CYL"), SoccerTeamEntity("t121", "Vela", shortName = "Porto"),
        date, MatchStatusEntity.LIVE,
        SoccerMatchInfoEntity(SoccerRoundEntity("30", "Final", 30, SoccerRoundTypeEntity.FINAL), null,
            SoccerMatchCompetitionEntity("c21", "League"), ScoreEntity(2, 1), null),
        SoccerMatchTimeEntity(SoccerMatchTimeStatus.LIVE, 90, 3), isTba
    )

    @Test
    fun mapsAMatchAndPutsAnUnconfirmedKickOffAt1330UtcOfItsLocalDay() {
        val defaultZone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Rome"))
        try {
            val mapper = get<DomainMatchMapper>()
            val late = Date(1_778_801_400_000) // 2026-05-14 23:30 UTC, already the 15th in Rome
            // The configured team list renames t120 to Cylario, while its abbreviation CYL stays
            // as the short name.
            val item = mapper.mapFrom(CompetitionEntity("c21", "League"), match(late, isTba = true), listOf(TeamEntity("t120", "Cylario")), SquadType.MEN)
            // The Rome calendar day, the 15th, decides the day, not the UTC day, the 14th; the
            // time is then set to 13:30 UTC.
            assertEquals(Date(1_778_851_800_000), item.date) // 2026-05-15 13:30 UTC
            assertEquals("Cylario" to "CYL", item.homeTeam.longName to item.homeTeam.shortName)
            // The away team has no configured entry and is shown by its short name Porto, not by
            // its name Vela.
            assertEquals("Porto", item.awayTeam.longName)
            // Penalties come out as 0 when the score carries none.
            assertEquals(2 to 0, item.homeTeamScore.goals to item.homeTeamScore.penalities)
            assertEquals(MatchTime(MatchTimeStatus.LIVE, "90'+3", 90), item.time)
            assertEquals("Final" to true, item.roundName to item.roundFlag)
            // Without TBA, the date passes through unchanged, here with no configured teams and no
            // squad type.
            assertEquals(late, mapper.mapFrom(CompetitionEntity("c21", "League"), match(late, isTba = false), emptyList(), null).date)
        } finally {
            TimeZone.setDefault(defaultZone)
        }
    }

    @Test
    fun theLiveClockCountsFromThePeriodStartWithAddedTime() {
        val mapper = get<MatchTimeMapper>()
        val now = System.currentTimeMillis()
        // The second half began 47 minutes 30 seconds before now, written in the feed's compact
        // time format with a zone offset.
        val started = SimpleDateFormat("yyyyMMdd'T'HHmmssZ", Locale.US).format(Date(now - 47 * 60_000 - 30_000))
        val secondHalf = BaseMatchOpta().apply {
            livePeriod = Match.LivePeriod.SECOND_HALF
            stats = listOf(BaseMatchOpta.Stat("second_half_start", started))
        }
        // The second half counts from 45, and 47.5 minutes in puts the clock in minute 93, shown
        // as 90 with 3 added.
        assertEquals(MatchTime(MatchTimeStatus.LIVE, "90'+3", 90), mapper.mapFrom(secondHalf, now))
        // With no start stat, a first half shows minute 1.
        assertEquals(MatchTime(MatchTimeStatus.LIVE, "1'", 1), mapper.mapFrom(BaseMatchOpta().apply { livePeriod = Match.LivePeriod.FIRST_HALF }, now))
        // An F26 result with the Half Time period gives HT and minute 0, even though the Opta
        // match passed alongside it is in the second half.
        assertEquals(MatchTime(MatchTimeStatus.HALFTIME, "HT", 0), mapper.mapFrom(F26Result(period = "Half Time"), now, secondHalf))
        secondHalf.livePeriod = Match.LivePeriod.FULL_TIME
        // Full time shows FT at 90, whatever the start stat says.
        assertEquals(MatchTime(MatchTimeStatus.FINISHED, "FT", 90), mapper.mapFrom(secondHalf, now))
    }

    @Test
    fun playerStatsComeFromTheirOwnFeedKeys() {
        // The keys are the feed's exact labels, including the spaces inside the brackets and the
        // trailing space.
        val player = F30Player("p103", 9, "Dario", "Conti", "Forward", mapOf(
            "Total Successful Passes ( Excl Crosses & Corners ) " to 30, "Key Passes (Attempt Assists)" to 7,
            "Successful Short Passes" to 20, "Unsuccessful Short Passes" to 5))
        val entity = get<PlayerStatMapper>().mapFrom(player, F30Team(stats = mapOf("Games Played" to 12)))
        // The short passes figure is successful plus unsuccessful: 20 + 5 = 25.
        assertEquals(listOf(30, 7, 25), entity.stat!!.passes.let { listOf(it.completed, it.keyPasses, it.short) })
        // Matches played comes from the team's stats, not the player's.
        assertEquals(12, entity.clubStats!!.matchesPlayed)
        assertEquals("FORWARD", entity.position.name)
    }
}
