/*
 * Three enums describing a match: its overall status, the state of its clock, and the kind of
 * round.
 */
package com.galvimex.domainmodels.soccer

enum class MatchStatusEntity { PRE_MATCH, LIVE, FINISHED, POSTPONED, ABANDONED }

enum class SoccerMatchTimeStatus { FIXTURE, LIVE, HALFTIME, SHOOTOUT, FINISHED, UNKNOWN }

enum class SoccerRoundTypeEntity {
    MATCH_DAY, ROUND, STAGE_ROUND_32, STAGE_ROUND_16, QUARTER_FINAL, SEMI_FINAL, FINAL, UNKNOWN
}
