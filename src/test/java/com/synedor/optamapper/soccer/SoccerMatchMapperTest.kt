/*
 * Tests SoccerMatchMapper, which is made of the team, time and common mappers and turns feed match
 * data into domain match and preview entities. It also tests the team mapper on its own. A helper
 * builds a finished 2–1 MatchData between two fixed teams, and each test overrides the fields it
 * varies.
 */
package com.synedor.optamapper.soccer

import com.galvimex.domainmodels.common.ScoreEntity
import com.galvimex.domainmodels.soccer.MatchStatusEntity
import com.galvimex.domainmodels.soccer.SoccerMatchCompetitionEntity
import com.galvimex.domainmodels.soccer.SoccerMatchTimeEntity
import com.galvimex.domainmodels.soccer.SoccerMatchTimeStatus
import com.galvimex.domainmodels.soccer.SoccerRoundEntity
import com.galvimex.domainmodels.soccer.SoccerRoundTypeEntity
import com.galvimex.domainmodels.soccer.SoccerTeamEntity
import com.galvimex.domainmodels.soccer.SoccerVenueEntity
import com.galvimex.domainmodels.soccer.preview.SoccerSmallMatchEntity
import com.galvimex.domainmodels.soccer.preview.SoccerTeamFormValue
import com.galvimex.domainmodels.soccer.preview.SoccerTeamPreviousResultStatsEntity
import com.galvimex.models.opta.MatchData
import com.galvimex.models.opta.Team
import com.galvimex.models.opta.f15.F15Team
import com.galvimex.models.opta.f2.MatchPreview
import com.galvimex.models.opta.f26.F26Result
import com.galvimex.models.sport.Match
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SoccerMatchMapperTest {

    private val mapper = SoccerMatchMapper(SoccerMatchTeamMapper(), SoccerMatchTimeMapper(), MatchCommonMapper())
    private val home = Team("t1", "Cylario")
    private val away = Team("t2", "Rivals")

    private fun match(id: String = "m1", status: Match.Status? = Match.Status.POSTMATCH, homeGoals: Int = 2, awayGoals: Int = 1,
                      homeTeam: Team? = home, awayTeam: Team? = away, competition: String = "c1") = MatchData().apply {
        this.id = id
        date = 1_000
        this.homeTeam = homeTeam
        this.awayTeam = awayTeam
        homeTeamScore = homeGoals
        awayTeamScore = awayGoals
        competitionId = competition
        // The name follows the id, so competition "c2" is named "League c2"; the date 1_000
        // reappears below as Date(1_000).
        competitionName = "League $competition"
        matchInfo = MatchData.MatchInfo(matchDay = 7, matchType = "Regular")
        roundName = "Final"
        venueId = "v1"
        venueName = "Stadium"
        this.status = status
    }

    @Test
    fun mapsAMatchFromTheFeed() {
        val entity = mapper.mapMatchEntity(match())!!
        assertEquals("m1", entity.id)
        assertEquals(SoccerTeamEntity("t1", "Cylario"), entity.homeTeam)
        assertEquals(SoccerTeamEntity("t2", "Rivals"), entity.awayTeam)
        assertEquals(MatchStatusEntity.FINISHED, entity.matchStatusEntity)
        assertEquals(ScoreEntity(2, 1), entity.matchInfo.score)
        // A regular match is a match day, whatever its round name
        assertEquals(SoccerRoundEntity("7", "Final", 7, SoccerRoundTypeEntity.MATCH_DAY), entity.matchInfo.round)
        assertEquals(SoccerVenueEntity("v1", "Stadium", null, null), entity.matchInfo.venue)

        // A match not yet played is expected to have no score, a null status to count as
        // abandoned, and a missing away team to make the whole match unmappable.
        assertNull(mapper.mapMatchEntity(match(status = Match.Status.PREMATCH))!!.matchInfo.score)
        assertEquals(MatchStatusEntity.ABANDONED, mapper.mapMatchEntity(match(status = null))!!.matchStatusEntity)
        assertNull(mapper.mapMatchEntity(match(awayTeam = null)))
    }

    @Test
    fun aLiveResultOverridesStatusScoreAndClock() {
        // 601 000 ms is ten minutes and one second. SimpleDateFormat uses the JVM's default zone,
        // and Z writes that zone's offset, so the text names the instant unambiguously. Ten
        // minutes into the second half is expected to show as minute 56, second 0.
        val tenMinutesAgo = SimpleDateFormat("yyyyMMdd'T'HHmmssZ", Locale.US).format(Date(System.currentTimeMillis() - 601_000))
        val live = F26Result(period = "Second Half", matchStatus = "LIVE", periodStart = tenMinutesAgo, homeScore = 3, awayScore = 3)
        // The base match is PREMATCH, so the LIVE status, the 3–3 score and the clock can only
        // come from the live result.
        val entity = mapper.mapMatchEntity(match(status = Match.Status.PREMATCH), live)!!
        assertEquals(MatchStatusEntity.LIVE, entity.matchStatusEntity)
        assertEquals(ScoreEntity(3, 3), entity.matchInfo.score)
        assertEquals(SoccerMatchTimeEntity(SoccerMatchTimeStatus.LIVE, 56, 0), entity.matchTime)

        val unknown = F26Result(period = "Other", matchStatus = "SUSPENDED")
        // An unrecognised live status is expected to give PRE_MATCH even over a POSTMATCH match,
        // so a live result replaces the status whatever it says.
        assertEquals(MatchStatusEntity.PRE_MATCH, mapper.mapMatchEntity(match(), unknown)!!.matchStatusEntity)
    }

    @Test
    fun roundTypeComesFromTheExactRoundName() {
        // Matching is exact: only "Semi-Finals" gives SEMI_FINAL, while lowercase and null names
        // give UNKNOWN.
        assertEquals(SoccerRoundTypeEntity.SEMI_FINAL, mapper.mapRoundType("Cup", "Semi-Finals", 3))
        assertEquals(SoccerRoundTypeEntity.UNKNOWN, mapper.mapRoundType("Cup", "semi-finals", 3))
        assertEquals(SoccerRoundTypeEntity.UNKNOWN, mapper.mapRoundType(null, null, 0))
    }

    @Test
    fun mapsAPreviewWithFormAndPreviousMeetings() {
        fun preview(date: Long) = MatchPreview(
            id = "pv", date = date, homeTeamId = "t1", homeTeamName = "Cylario", awayTeamId = "t2", awayTeamName = "Rivals",
            matchData = match(), homePrevMatches = MatchPreview.PrevMatches("WDXL"),
            previousMeetings = listOf(match(id = "p1")),
            previousMeetingsOtherComps = listOf(match(id = "p2", homeTeam = away, awayTeam = home, homeGoals = 3, awayGoals = 0, competition = "c2"))
        )
        val entity = mapper.mapMatchPreview(preview(5_000))!!
        assertEquals(SoccerMatchCompetitionEntity("c1", ""), entity.competition)
        // "WDXL" maps to three values, so the X is expected to be skipped. No away form was given,
        // so that list is null rather than empty.
        assertEquals(listOf(SoccerTeamFormValue.WIN, SoccerTeamFormValue.DRAW, SoccerTeamFormValue.LOSE), entity.homeFormResults)
        assertNull(entity.awayFormResults)
        // The numbers fit t1's record read as wins, draws, losses, goals for and goals against.
        // The same competition holds only p1, a 2–1 home win. All meetings add p2, a 0–3 loss
        // away, giving goals for 2 + 0 = 2 and goals against 1 + 3 = 4.
        assertEquals(SoccerTeamPreviousResultStatsEntity(1, 0, 0, 2, 1), entity.competitionHeadToHeadResults)
        assertEquals(SoccerTeamPreviousResultStatsEntity(1, 0, 1, 2, 4), entity.headToHeadResults)
        // The same-leg list holds only p1, and p2 comes second among all legs, with its own teams,
        // date, score and competition name.
        assertEquals(listOf("p1"), entity.previousMeetingsSameLeg.map { it.id })
        assertEquals(
            SoccerSmallMatchEntity("p2", SoccerTeamEntity("t2", "Rivals"), SoccerTeamEntity("t1", "Cylario"), Date(1_000),
                ScoreEntity(3, 0), SoccerMatchCompetitionEntity("c2", "League c2")),
            entity.previousMeetingsAllLegs[1]
        )
        // A preview with date 0 is expected to map to null.
        assertNull(mapper.mapMatchPreview(preview(0)))
    }

    @Test
    fun teamMapperFillsAMissingIdExceptInPreviews() {
        val teamMapper = SoccerMatchTeamMapper()
        // A Team or F15Team with a null id maps to an empty id, while a preview's team keeps null.
        // The cast to Team? picks the Team overload, which gives null for null.
        assertEquals(SoccerTeamEntity("", "Cylario"), teamMapper.mapSoccerTeam(Team(null, "Cylario")))
        assertNull(teamMapper.mapSoccerTeam(null as Team?))
        assertEquals(SoccerTeamEntity(null, "Rivals"), teamMapper.mapSoccerTeam(MatchPreview(awayTeamName = "Rivals"), false))
        assertEquals(SoccerTeamEntity("", "Rivals"), teamMapper.mapSoccerTeam(F15Team(null, "Rivals")))
    }
}
