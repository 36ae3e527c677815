package com.cylario.core.repositories.squad

import java.io.Serializable

/** A match of a calendar or match box. */
data class RankingsMatchEntity(val matchItem: MatchItem) : Serializable

/** A row of a league table. */
data class StandingEntity(
    val team: StandingTeamEntity,
    val position: Int,
    val points: Int,
    val played: Int
) : Serializable

data class StandingTeamEntity(val teamId: String, val name: String, val logo: String?) : Serializable
