package com.galvimex.domainmodels.soccer

import com.galvimex.domainmodels.common.ScoreEntity
import java.util.Date

/**
 * A match. The mappers that build it and those that read it name some members differently, so
 * those members answer to both names.
 */
data class SoccerMatchEntity(
    val id: String,
    val homeTeam: SoccerTeamEntity,
    val awayTeam: SoccerTeamEntity,
    val date: Date,
    val matchStatusEntity: MatchStatusEntity,
    val matchInfo: SoccerMatchInfoEntity,
    val timer: SoccerMatchTimeEntity,
    val isTba: Boolean = false
) {
    val matchId get() = id
    val matchStatus get() = matchStatusEntity
    val matchTime get() = timer
}

/** legScore holds the penalty shoot-out score. */
data class SoccerMatchInfoEntity(
    val round: SoccerRoundEntity,
    val venue: SoccerVenueEntity?,
    val competition: SoccerMatchCompetitionEntity,
    val score: ScoreEntity?,
    val legScore: ScoreEntity?
) {
    val penaltyScore get() = legScore
}

data class SoccerRoundEntity(
    val id: String,
    val name: String?,
    val period: Int,
    val type: SoccerRoundTypeEntity
) {
    val roundId get() = id
    val roundName get() = name
    val roundNumber: Int? get() = period
    val roundType get() = type
}

/** The clock: minutes of the regular time played, and minutes added on top of them. */
data class SoccerMatchTimeEntity(
    val status: SoccerMatchTimeStatus,
    val mainMinutesValue: Int,
    val additionalMinutesValue: Int
)

data class SoccerVenueEntity(val id: String, val name: String?, val city: String?, val attendance: Int?)

data class SoccerMatchCompetitionEntity(val id: String, val name: String)

data class SoccerTeamEntity(
    val teamId: String?,
    val name: String?,
    val shortName: String? = null,
    val abbreviation: String? = null
)
