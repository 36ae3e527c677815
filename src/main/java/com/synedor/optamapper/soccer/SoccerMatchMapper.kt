/*
 * Converts Opta match feed objects into soccer domain entities: full matches, match previews, and
 * small past-match entries. mapMatchEntity first resolves both teams through
 * SoccerMatchTeamMapper. It then derives a status, and that status decides whether
 * mapMatchInfoEntity asks MatchCommonMapper for scores. When an F26 result is passed, it takes
 * priority over the base match for both the timer and the status. mapMatchPreview combines the
 * teams, venue, form strings and two lists of previous meetings, and feeds each list both to
 * head-to-head tallies and to small-match entities.
 */
package com.synedor.optamapper.soccer

import com.galvimex.domainmodels.common.ScoreEntity
import com.galvimex.domainmodels.soccer.MatchStatusEntity
import com.galvimex.domainmodels.soccer.SoccerMatchCompetitionEntity
import com.galvimex.domainmodels.soccer.SoccerMatchEntity
import com.galvimex.domainmodels.soccer.SoccerMatchInfoEntity
import com.galvimex.domainmodels.soccer.SoccerRoundEntity
import com.galvimex.domainmodels.soccer.SoccerRoundTypeEntity
import com.galvimex.domainmodels.soccer.SoccerTeamEntity
import com.galvimex.domainmodels.soccer.SoccerVenueEntity
import com.galvimex.domainmodels.soccer.preview.SoccerMatchPreviewEntity
import com.galvimex.domainmodels.soccer.preview.SoccerSmallMatchEntity
import com.galvimex.domainmodels.soccer.preview.SoccerTeamFormValue
import com.galvimex.domainmodels.soccer.preview.SoccerTeamPreviousResultStatsEntity
import com.galvimex.domainmodels.utils.hasScore
import com.galvimex.models.opta.BaseMatchOpta
import com.galvimex.models.opta.MatchData
import com.galvimex.models.opta.f2.MatchPreview
import com.galvimex.models.opta.f26.F26Result
import com.galvimex.models.opta.f9.F9MatchData
import com.galvimex.models.sport.Match
import java.util.Date

class SoccerMatchMapper(
    private val teamMapper: SoccerMatchTeamMapper,
    private val timeMapper: SoccerMatchTimeMapper,
    private val matchCommonMapper: MatchCommonMapper
) {

    fun mapMatchEntity(
        match: BaseMatchOpta,
        f26Result: F26Result? = null
    ): SoccerMatchEntity? {
        // A null team from the team mapper aborts the whole mapping, so callers get null rather
        // than a match with a missing side.
        val homeTeam = teamMapper.mapSoccerTeam(match.homeTeam) ?: return null
        val awayTeam = teamMapper.mapSoccerTeam(match.awayTeam) ?: return null
        // Read once here so that whichever timer path runs below works from the same timestamp.
        val now = System.currentTimeMillis()
        // When an F26 result is given, it replaces the base match as the timer source.
        val timer = if (f26Result != null) timeMapper.mapFrom(f26Result, now) else timeMapper.mapFrom(match, now)
        // Status is computed before the match info because it decides whether scores are mapped at
        // all.
        val status = getMatchStatus(match, f26Result)
        // A null match id becomes an empty string, and match.date is taken as epoch milliseconds
        // by Date.
        return SoccerMatchEntity(
            id = match.id ?: "",
            homeTeam = homeTeam,
            awayTeam = awayTeam,
            date = Date(match.date),
            matchStatusEntity = status,
            matchInfo = mapMatchInfoEntity(match, status, f26Result),
            timer = timer
        )
    }

    private fun mapMatchInfoEntity(
        matchData: BaseMatchOpta,
        matchStatus: MatchStatusEntity,
        f26Result: F26Result?
    ): SoccerMatchInfoEntity {
        val competition = SoccerMatchCompetitionEntity(
            id = matchData.competitionId.orEmpty(),
            name = matchData.competitionName.orEmpty()
        )
        // Scores are mapped only for statuses that hasScore accepts; otherwise both score and
        // legScore stay null.
        val hasScore = matchStatus.hasScore()
        val score: ScoreEntity? = if (hasScore) matchCommonMapper.mapMatchScore(matchData, f26Result) else null
        // legScore is filled from the penalty-score mapping, using the same F26 result as the main
        // score.
        val legScore: ScoreEntity? = if (hasScore) matchCommonMapper.mapMatchPenaltyScore(matchData, f26Result) else null
        // MatchData carries its match day inside matchInfo; every other feed type falls back to
        // gameWeek.
        val matchDay = if (matchData is MatchData) matchData.matchInfo.matchDay else matchData.gameWeek
        // Only MatchData and F9MatchData expose a match type. Any other feed gets an empty string,
        // which never equals MATCH_TYPE_REGULAR, so its round type is then decided by roundName.
        val matchType = if (matchData is MatchData) {
            matchData.matchInfo.matchType
        } else if (matchData is F9MatchData) {
            matchData.matchInfo.matchType
        } else ""
        // The round id is the match day as text, so match day 7 gives id "7" and period 7.
        return SoccerMatchInfoEntity(
            round = SoccerRoundEntity(
                id = matchDay.toString(),
                name = matchData.roundName,
                period = matchDay,
                type = mapRoundType(matchType, matchData.roundName, matchDay)
            ),
            venue = mapVenue(matchData),
            competition = competition,
            score = score,
            legScore = legScore
        )
    }

    /**
     * Attendance exists only on F9MatchData and is parsed leniently: "31000" gives 31000, while a
     * null or non-numeric string gives null.
     */
    private fun mapVenue(matchData: BaseMatchOpta?) =
        if (matchData != null) {
            SoccerVenueEntity(
                id = matchData.venueId.orEmpty(),
                name = matchData.venueName,
                city = matchData.city,
                attendance = if (matchData is F9MatchData) matchData.attendance?.toIntOrNull() else null
            )
        } else {
            null
        }

    /**
     * Matches that are regular or have no round name are classified by match day alone: matchDay 5
     * gives MATCH_DAY, and 0 or a negative value gives UNKNOWN. Otherwise roundName must equal a
     * stage constant exactly, including case, so "Semi-Finals" gives SEMI_FINAL but "Semi-finals"
     * gives UNKNOWN.
     */
    fun mapRoundType(matchType: String?, roundName: String?, matchDay: Int): SoccerRoundTypeEntity {
        return if (roundName.isNullOrEmpty() || MATCH_TYPE_REGULAR == matchType) {
            if (matchDay > 0) SoccerRoundTypeEntity.MATCH_DAY else SoccerRoundTypeEntity.UNKNOWN
        } else {
            when (roundName) {
                STAGE_SEMI_FINAL -> SoccerRoundTypeEntity.SEMI_FINAL

                STAGE_ROUND_16 -> SoccerRoundTypeEntity.STAGE_ROUND_16

                STAGE_ROUND_32 -> SoccerRoundTypeEntity.STAGE_ROUND_32

                STAGE_FINAL -> SoccerRoundTypeEntity.FINAL

                STAGE_QUARTER_FINAL -> SoccerRoundTypeEntity.QUARTER_FINAL

                STAGE_ROUND -> SoccerRoundTypeEntity.ROUND

                else -> SoccerRoundTypeEntity.UNKNOWN
            }
        }
    }

    /**
     * Without an F26 result, any status outside the four listed, including null, maps to
     * ABANDONED.
     */
    private fun getMatchStatus(matchData: BaseMatchOpta, result: F26Result? = null): MatchStatusEntity {
        return if (result != null) {
            mapF26Status(result)
        } else {
            when (matchData.status) {
                Match.Status.PREMATCH -> MatchStatusEntity.PRE_MATCH
                Match.Status.LIVE -> MatchStatusEntity.LIVE
                Match.Status.POSTMATCH -> MatchStatusEntity.FINISHED
                Match.Status.POSTPONED -> MatchStatusEntity.POSTPONED
                else -> MatchStatusEntity.ABANDONED
            }
        }
    }

    /**
     * Checks run in order, so a "PreMatch" period wins over any matchStatus. Both "HALFTIME" and
     * "HALF-TIME" count as LIVE. Unrecognised statuses fall back to PRE_MATCH, unlike the base
     * path, which falls back to ABANDONED.
     */
    private fun mapF26Status(result: F26Result) =
        if (result.period == "PreMatch") {
            MatchStatusEntity.PRE_MATCH
        } else if (result.matchStatus == "FULL") {
            MatchStatusEntity.FINISHED
        } else if (result.matchStatus == "LIVE" || result.matchStatus == "HALFTIME" || result.matchStatus == "HALF-TIME") {
            MatchStatusEntity.LIVE
        } else if (result.matchStatus == "POSTPONED") {
            MatchStatusEntity.POSTPONED
        } else {
            MatchStatusEntity.PRE_MATCH
        }

    /**
     * Any missing piece (a null preview, either team, a date of zero or less, or no matchData)
     * yields null.
     */
    fun mapMatchPreview(match: MatchPreview?): SoccerMatchPreviewEntity? {
        if (match == null) return null
        val homeTeam = teamMapper.mapSoccerTeam(match, true) ?: return null
        val awayTeam = teamMapper.mapSoccerTeam(match, false) ?: return null
        if (match.date <= 0) return null
        val matchData = match.matchData ?: return null
        // The preview competition gets only an id; its name is left empty.
        val competition = SoccerMatchCompetitionEntity(
            id = matchData.competitionId.orEmpty(),
            ""
        )
        val previousMeetings = match.previousMeetings.orEmpty()
        // Same-competition meetings come first and meetings from other competitions are appended.
        // The combined list drives both headToHeadResults and previousMeetingsAllLegs.
        val allPreviousMeetings = previousMeetings + match.previousMeetingsOtherComps.orEmpty()
        return SoccerMatchPreviewEntity(
            id = match.id.orEmpty(),
            homeTeam = homeTeam,
            awayTeam = awayTeam,
            date = Date(match.date),
            competition = competition,
            venue = mapVenue(match.matchData),
            homeFormResults = mapFormText(match.homePrevMatches?.formText),
            awayFormResults = mapFormText(match.awayPrevMatches?.formText),
            competitionHeadToHeadResults = mapCompetitionPreviousResults(
                previousMeetings,
                homeTeamId = homeTeam.teamId
            ),
            headToHeadResults = mapCompetitionPreviousResults(
                allPreviousMeetings,
                homeTeamId = homeTeam.teamId
            ),
            previousMeetingsSameLeg = previousMeetings.mapNotNull { mapPreviousMatch(it) },
            previousMeetingsAllLegs = allPreviousMeetings.mapNotNull { mapPreviousMatch(it) }
        )
    }

    fun mapPreviousMatch(matchData: MatchData): SoccerSmallMatchEntity? {
        // Only negative dates are dropped here, so date 0 is kept, unlike mapMatchPreview, which
        // rejects dates of zero or less.
        if (matchData.date < 0) return null
        return SoccerSmallMatchEntity(
            id = matchData.id.orEmpty(),
            homeTeam = SoccerTeamEntity(
                teamId = matchData.homeTeamId.orEmpty(),
                name = matchData.homeTeamName
            ),
            awayTeam = SoccerTeamEntity(
                teamId = matchData.awayTeamId.orEmpty(),
                name = matchData.awayTeamName
            ),
            date = Date(matchData.date),
            score = ScoreEntity(matchData.homeTeamScore, matchData.awayTeamScore),
            competition = SoccerMatchCompetitionEntity(
                id = matchData.competitionId.orEmpty(),
                name = matchData.competitionName.orEmpty()
            )
        )
    }

    // Counts results and goals from the point of view of the team with homeTeamId
    private fun mapCompetitionPreviousResults(allMatches: List<MatchData>, homeTeamId: String?): SoccerTeamPreviousResultStatsEntity {
        var wins = 0
        var draws = 0
        var loses = 0
        var goalsFor = 0
        var goalsAgainst = 0
        allMatches.forEach {
            // Wins and losses depend on which side homeTeamId played in each meeting. For example,
            // a 1-2 meeting in which that team was away adds one win, 2 goals for and 1 against.
            if (it.homeTeamScore > it.awayTeamScore) {
                if (it.homeTeamId == homeTeamId) wins++ else loses++
            } else if (it.homeTeamScore < it.awayTeamScore) {
                if (it.homeTeamId == homeTeamId) loses++ else wins++
            } else {
                draws++
            }
            if (it.homeTeamId == homeTeamId) {
                goalsFor += it.homeTeamScore
                goalsAgainst += it.awayTeamScore
            } else {
                goalsFor += it.awayTeamScore
                goalsAgainst += it.homeTeamScore
            }
        }
        return SoccerTeamPreviousResultStatsEntity(wins, draws, loses, goalsFor, goalsAgainst)
    }

    /**
     * Each 'W', 'D' or 'L' becomes a form value and any other character is skipped, so "WDXL"
     * gives WIN, DRAW, LOSE. A null string gives null and an empty string gives an empty list.
     */
    private fun mapFormText(formText: String?) =
        formText?.mapNotNull {
            when (it) {
                'W' -> SoccerTeamFormValue.WIN
                'D' -> SoccerTeamFormValue.DRAW
                'L' -> SoccerTeamFormValue.LOSE
                else -> null
            }
        }

    /**
     * The stage strings are compared exactly against roundName in mapRoundType; MATCH_TYPE_REGULAR
     * and STAGE_ROUND are also visible outside the class.
     */
    companion object {
        const val MATCH_TYPE_REGULAR = "Regular"
        const val STAGE_ROUND = "Round"
        private const val STAGE_FINAL = "Final"
        private const val STAGE_QUARTER_FINAL = "Quarter-Finals"
        private const val STAGE_SEMI_FINAL = "Semi-Finals"
        private const val STAGE_ROUND_16 = "Round of 16"
        private const val STAGE_ROUND_32 = "Round of 32"

    }
}
