/*
 * Turns one soccer match record from the domain-model feed into the app's MatchItem for a given
 * competition. mapFrom copies ids and round data, fills scores, venue and date with defaults or
 * adjustments, and hands logo, team-name, round-name and clock-label work to the four injected
 * mappers. The private helpers build each Team and translate the feed's status enums one-to-one.
 * Events, broadcast, live modes, formation and squad players are always set to empty or null.
 */
package com.cylario.data.features.squad.mappers

import com.cylario.core.SquadType
import com.cylario.core.repositories.config.CompetitionEntity
import com.cylario.core.repositories.config.TeamEntity
import com.cylario.core.repositories.squad.MatchItem
import com.cylario.core.repositories.squad.MatchStatus
import com.cylario.core.repositories.squad.MatchTime
import com.cylario.core.repositories.squad.MatchTimeStatus
import com.cylario.core.repositories.squad.Score
import com.cylario.core.repositories.squad.Team
import com.cylario.core.repositories.squad.mappers.MatchTimeLabelMapper
import com.cylario.core.repositories.squad.mappers.RoundNameMapper
import com.galvimex.domainmodels.soccer.MatchStatusEntity
import com.galvimex.domainmodels.soccer.SoccerMatchEntity
import com.galvimex.domainmodels.soccer.SoccerMatchTimeStatus
import com.galvimex.domainmodels.soccer.SoccerTeamEntity
import java.util.Calendar
import java.util.TimeZone

/**
 * Keeps no state between calls beyond the four mappers it is given, so one instance can map any
 * number of matches.
 */
class DomainMatchMapper(
    private val performClubLogosMapper: PerformClubLogosMapper,
    private val teamNamesMapper: TeamNamesMapper,
    private val roundNameMapper: RoundNameMapper,
    private val matchTimeLabelMapper: MatchTimeLabelMapper
) {
    /**
     * teamNames is passed to teamNamesMapper for both sides, and squadType is used only for the
     * round name. A missing score or penalty score becomes 0, so a match with no score yet reads
     * 0–0 rather than null.
     */
    fun mapFrom(
        competition: CompetitionEntity,
        soccerMatch: SoccerMatchEntity,
        teamNames: List<TeamEntity>,
        squadType: SquadType?
    ): MatchItem {
        return MatchItem(
            id = soccerMatch.matchId,
            competitionId = competition.id,
            competitionName = competition.name,
            homeTeam = mapTeam(soccerMatch.homeTeam, teamNames),
            awayTeam = mapTeam(soccerMatch.awayTeam, teamNames),
            events = emptyList(),
            homeTeamScore = Score(goals = soccerMatch.matchInfo.score?.homeScore ?: 0, penalities = soccerMatch.matchInfo.penaltyScore?.homeScore ?: 0, null),
            awayTeamScore = Score(goals = soccerMatch.matchInfo.score?.awayScore ?: 0, penalities = soccerMatch.matchInfo.penaltyScore?.awayScore ?: 0, null),
            status = mapMatchStatus(soccerMatch.matchStatus),
            // Matches without a confirmed kick-off are placed at 13:30 UTC on their day
            date = if (soccerMatch.isTba) {
                // The calendar day is read in the device's default time zone before being rebuilt
                // in UTC. A kick-off stored as 23:30 UTC is read in a UTC+2 zone as 01:30 on the
                // next day, so it becomes 13:30 UTC on that next day.
                Calendar.getInstance().apply {
                    timeInMillis = soccerMatch.date.time
                }.let { originalDate ->
                    Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
                        set(originalDate[Calendar.YEAR], originalDate[Calendar.MONTH], originalDate[Calendar.DAY_OF_MONTH], 13, 30, 0)
                        set(Calendar.MILLISECOND, 0)
                    }.time
                }
            } else {
                soccerMatch.date
            },
            roundName = roundNameMapper.mapFrom(soccerMatch.matchInfo.round.roundType, soccerMatch.matchInfo.round.roundName, soccerMatch.matchInfo.round.roundNumber, squadType),
            roundFlag = roundNameMapper.mapFrom(soccerMatch.matchInfo.round.roundType),
            roundId = soccerMatch.matchInfo.round.roundId,
            venueName = soccerMatch.matchInfo.venue?.name ?: "",
            venueId = soccerMatch.matchInfo.venue?.id ?: "",
            broadcast = null,
            matchdayNumber = soccerMatch.matchInfo.round.roundNumber,
            time = MatchTime(
                status = mapMatchTimeStatus(soccerMatch.matchTime.status),
                label = matchTimeLabelMapper.mapFrom(
                    status = mapMatchTimeStatus(soccerMatch.matchTime.status),
                    minute = soccerMatch.matchTime.mainMinutesValue,
                    additionalMinutes = soccerMatch.matchTime.additionalMinutesValue
                ),
                minute = soccerMatch.matchTime.mainMinutesValue
            ),
            liveMode = null,
            videoLiveMode = null,
            isTba = soccerMatch.isTba
        )
    }

    /**
     * The long name comes from teamNamesMapper, given the team id, the team list and a fallback
     * text. The fallback prefers the feed's shortName and uses name only when shortName is null or
     * empty, so shortName "" with name "Rovers" passes "Rovers". The feed's abbreviation becomes
     * Team.shortName, or "" when null.
     */
    private fun mapTeam(soccerTeamEntity: SoccerTeamEntity, teamNames: List<TeamEntity>): Team {
        return Team(
            id = soccerTeamEntity.teamId,
            longName = teamNamesMapper.mapLongName(soccerTeamEntity.teamId, (soccerTeamEntity.shortName ?: "").ifEmpty { soccerTeamEntity.name ?: "" }, teamNames),
            shortName = soccerTeamEntity.abbreviation ?: "",
            logo = performClubLogosMapper.mapFrom(soccerTeamEntity.teamId),
            formation = null,
            squadPlayers = null
        )
    }

    /**
     * Both status translations are exhaustive when expressions over the feed enums, so a constant
     * added to either enum stops compilation here until it is mapped.
     */
    private fun mapMatchStatus(matchStatus: MatchStatusEntity): MatchStatus {
        return when (matchStatus) {
            MatchStatusEntity.PRE_MATCH -> MatchStatus.PRE_MATCH
            MatchStatusEntity.FINISHED -> MatchStatus.FINISHED
            MatchStatusEntity.LIVE -> MatchStatus.LIVE
            MatchStatusEntity.POSTPONED -> MatchStatus.POSTPONED
            MatchStatusEntity.ABANDONED -> MatchStatus.ABANDONED
        }
    }

    private fun mapMatchTimeStatus(matchTimeStatus: SoccerMatchTimeStatus): MatchTimeStatus {
        return when (matchTimeStatus) {
            SoccerMatchTimeStatus.FINISHED -> MatchTimeStatus.FINISHED
            SoccerMatchTimeStatus.FIXTURE -> MatchTimeStatus.FIXTURE
            SoccerMatchTimeStatus.HALFTIME -> MatchTimeStatus.HALFTIME
            SoccerMatchTimeStatus.SHOOTOUT -> MatchTimeStatus.SHOOTOUT
            SoccerMatchTimeStatus.LIVE -> MatchTimeStatus.LIVE
            SoccerMatchTimeStatus.UNKNOWN -> MatchTimeStatus.UNKNOWN
        }
    }
}
