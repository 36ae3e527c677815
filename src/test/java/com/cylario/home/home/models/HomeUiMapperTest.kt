/*
 * Checks the home UI mapper against hand-built home entities, each wrapped in a one-block list.
 * The remote config is loaded before every test, and only then is the mapper resolved from the
 * container. Two helpers build the inputs: one builds an eight-team standings table with the club
 * at a chosen index, and the other builds a pre-match block with the given meeting counts and form
 * string. The expected rows, chart values and form colours then show the rules the mapper draws
 * by.
 */
package com.cylario.home.home.models

import com.cylario.core.repositories.config.CompetitionEntity
import com.cylario.core.repositories.config.ConfigRepository
import com.cylario.core.repositories.config.LocalizedString
import com.cylario.core.repositories.home.HomeEntity
import com.cylario.core.repositories.home.HomeStandingsEntity
import com.cylario.core.repositories.kentico.MatchDescriptionEntity
import com.cylario.core.repositories.squad.MatchItem
import com.cylario.core.repositories.squad.MatchStatus
import com.cylario.core.repositories.squad.MatchTime
import com.cylario.core.repositories.squad.MatchTimeStatus
import com.cylario.core.repositories.squad.PreMatchItem
import com.cylario.core.repositories.squad.PreviousMeetingResults
import com.cylario.core.repositories.squad.Score
import com.cylario.core.repositories.squad.StandingEntity
import com.cylario.core.repositories.squad.StandingTeamEntity
import com.cylario.core.repositories.squad.Team
import com.cylario.core.repositories.squad.players.PlayerToWatchEntity
import com.cylario.data.DataLayerTest
import com.cylario.home.R
import com.cylario.home.home.interactors.models.HomePreMatchEntity
import com.galvimex.kotlin.extensions.getColorInt
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import java.util.Date

/** The rules the home blocks are drawn by; the club is t120, as the remote config says. */
class HomeUiMapperTest : DataLayerTest() {

    /**
     * Assigned in loadConfig only after the config has loaded, so the mapper is resolved with the
     * club already known.
     */
    private lateinit var mapper: HomeUiMapper
    /**
     * Shared by the standings block and the match description, so both refer to the same
     * competition.
     */
    private val competition = CompetitionEntity("c21", "First Division")

    @Before
    fun loadConfig() {
        // blockingAwait holds the test until loading completes, so the mapper never sees a config
        // that is missing.
        get<ConfigRepository>().loadConfig().blockingAwait()
        mapper = get()
    }

    /**
     * Eight rows with positions 1 to 8; the row at clubIndex gets id t120 and every other row gets
     * oN, so exactly one row can be the club's.
     */
    private fun table(clubIndex: Int) = (0 until 8).map {
        val team = if (it == clubIndex) "t120" else "o$it"
        StandingEntity(StandingTeamEntity(team, team, null), it + 1, 60 - it, 30)
    }

    /**
     * Reduces the single mapped block to (position, isHome) pairs, so each test compares only
     * which rows are shown and which one is the club's.
     */
    private fun standings(clubIndex: Int) =
        (mapper.mapHome(listOf(HomeEntity(HomeStandingsEntity(table(clubIndex), null, competition), HomeEntity.LayoutType.STANDINGS))).single() as HomeStandingsUi)
            .rows.map { it.standing.position to it.isHome }

    @Test
    fun theStandingsShowFiveRowsEndingAtTheClubOrTheTopFive() {
        // With the club at index 6 (position 7) the window is positions 3 to 7. With the club at
        // index 2 (position 3), inside the top five, the window stays at 1 to 5 with the club
        // third.
        assertEquals(listOf(3 to false, 4 to false, 5 to false, 6 to false, 7 to true), standings(6))
        assertEquals(listOf(1 to false, 2 to false, 3 to true, 4 to false, 5 to false), standings(2))
    }

    /**
     * Only the two team ids, the meeting counts and the home form vary; every other field of the
     * match and description is filled with neutral values.
     */
    private fun preMatch(home: String, away: String, homeWins: Int, awayWins: Int, homeForm: String): HomePreMatchDataUi {
        fun team(id: String) = Team(id, id, id, null)
        val match = MatchItem(
            "m", "c21", "First Division", team(home), team(away), homeTeamScore = Score(0, 0, null), awayTeamScore = Score(0, 0, null),
            status = MatchStatus.PRE_MATCH, date = Date(0), roundName = "", roundFlag = false, roundId = null, venueName = "", venueId = "",
            matchdayNumber = null, time = MatchTime(MatchTimeStatus.FIXTURE, "", 0)
        )
        val description = MatchDescriptionEntity(
            "m", false, null, null, false, competition, PlayerToWatchEntity("", null, 0, 0, null), null, false, null, false,
            LocalizedString(), LocalizedString()
        )
        // The third meeting count is held at 1 in every case, so only the first two counts differ
        // between the calls.
        val entity = HomePreMatchEntity(PreMatchItem(match, PreviousMeetingResults(homeWins, awayWins, 1), homeForm, null), null, null, description)
        return mapper.mapHome(listOf(HomeEntity(entity, HomeEntity.LayoutType.PRE_MATCH))).single() as HomePreMatchDataUi
    }

    @Test
    fun theChartCountsTheMeetingsFromTheClubsSide() {
        // Both calls pass the same counts 5 and 2; only which side is t120 changes.
        val atHome = preMatch("t120", "t123", homeWins = 5, awayWins = 2, homeForm = "")
        val away = preMatch("t123", "t120", homeWins = 5, awayWins = 2, homeForm = "")
        // With the club at home its wins are the home count, 5, and its losses the away count, 2;
        // when the club is away the two are swapped to 2 and 5.
        assertEquals(listOf(5f, 2f, true), listOf(atHome.stats.win.value, atHome.stats.lose.value, atHome.isHomeTeamMatch))
        assertEquals(listOf(2f, 5f, false), listOf(away.stats.win.value, away.stats.lose.value, away.isHomeTeamMatch))
    }

    @Test
    fun theFormShowsTheLastFiveKnownResults() {
        val context = RuntimeEnvironment.getApplication()
        // Resolves the three colour resources to ints, because the mapped form items carry
        // resolved colours.
        val (win, draw, lose) = listOf(R.color.match_win, R.color.match_draw, R.color.match_lose).map { context.getColorInt(it) }
        // Of the seven letters "WWDLWLD" only the last five, D L W L D, are kept, in the string's
        // own order.
        assertEquals(listOf(draw, lose, win, lose, draw), preMatch("t120", "t123", 0, 0, "WWDLWLD").homeForm.matches.map { it.color })
        // X is not a known result and is dropped, leaving only W and L rather than a row of three.
        assertEquals(listOf(win, lose), preMatch("t120", "t123", 0, 0, "WXL").homeForm.matches.map { it.color })
    }
}
