/*
 * Models a pre-match preview. It holds both teams, each side's recent form as win, draw or lose
 * values, and head-to-head totals. It also holds lists of earlier meetings as small matches, each
 * of which always carries a score.
 */
package com.galvimex.domainmodels.soccer.preview

import com.galvimex.domainmodels.common.ScoreEntity
import com.galvimex.domainmodels.soccer.SoccerMatchCompetitionEntity
import com.galvimex.domainmodels.soccer.SoccerTeamEntity
import com.galvimex.domainmodels.soccer.SoccerVenueEntity
import java.util.Date

/**
 * The form lists may be null, but the head-to-head totals and both meeting lists are always
 * present, though a list may be empty.
 */
data class SoccerMatchPreviewEntity(
    val id: String,
    val homeTeam: SoccerTeamEntity,
    val awayTeam: SoccerTeamEntity,
    val date: Date,
    val competition: SoccerMatchCompetitionEntity,
    val venue: SoccerVenueEntity?,
    val homeFormResults: List<SoccerTeamFormValue>?,
    val awayFormResults: List<SoccerTeamFormValue>?,
    val competitionHeadToHeadResults: SoccerTeamPreviousResultStatsEntity,
    val headToHeadResults: SoccerTeamPreviousResultStatsEntity,
    val previousMeetingsSameLeg: List<SoccerSmallMatchEntity>,
    val previousMeetingsAllLegs: List<SoccerSmallMatchEntity>
)

/**
 * Unlike SoccerMatchEntity, this has no status or clock, only teams, date, a non-null score and
 * competition.
 */
data class SoccerSmallMatchEntity(
    val id: String,
    val homeTeam: SoccerTeamEntity,
    val awayTeam: SoccerTeamEntity,
    val date: Date,
    val score: ScoreEntity,
    val competition: SoccerMatchCompetitionEntity
)

enum class SoccerTeamFormValue { WIN, DRAW, LOSE }

/**
 * Totals from one side's view: games won, drawn and lost, and goals scored and conceded.
 */
data class SoccerTeamPreviousResultStatsEntity(
    val wins: Int,
    val draws: Int,
    val loses: Int,
    val goalsFor: Int,
    val goalsAgainst: Int
)
