/*
 * Models a player and the statistics the match feed reports for them. PlayerEntity nests
 * PlayerStatEntity, which groups goals, shots, passes and cards into their own classes beside flat
 * counters, and TeamStatEntity, which gives the count of matches played. Every class here is
 * Serializable, so it can be put in an Intent or Bundle extra. PlayerToWatchEntity pairs a name
 * with one chosen statistic and its value.
 */
package com.cylario.core.repositories.squad.players

import com.cylario.core.repositories.home.PlayerStatKey
import java.io.Serializable

/**
 * A player. id is the content server's, playerId the match feed's; the feed's statistics come with
 * stat and clubStats.
 */
data class PlayerEntity(
    val id: String? = null,
    val number: Int = 0,
    val firstName: String? = null,
    val lastName: String? = null,
    val nickname: String? = null,
    val stat: PlayerStatEntity? = null,
    val clubStats: TeamStatEntity? = null,
    val injuryStatus: String? = null,
    val position: PlayerPosition = PlayerPosition.UNKNOWN,
    val averageRating: Double? = null,
    val playedForThisTeam: Boolean? = null,
    val playerId: String = id.orEmpty(),
    val systemName: String? = null,
    val playerImage: PlayerImageEntity? = null,
    val biography: String? = null
) : Serializable

/**
 * Two sizes of the player's photo; either may be null.
 */
data class PlayerImageEntity(val small: String?, val medium: String?) : Serializable

/**
 * UNKNOWN is PlayerEntity's default position.
 */
enum class PlayerPosition { GOALKEEPER, DEFENDER, MIDFIELDER, FORWARD, UNKNOWN }

/**
 * Every counter is a non-null Int, so an instance needs all of its values, and a player without
 * statistics has PlayerEntity.stat null instead. Totals sit beside their successful part (duels
 * and successfulDuels), so any share taken from them must handle a total of 0.
 */
data class PlayerStatEntity(
    val goals: GoalsStatEntity,
    val shots: ShotsStatEntity,
    val passes: PassesStatEntity,
    val cards: CardsStatEntity,
    val playedMinutes: Int,
    val goalsAssists: Int,
    val matchesStats: Int,
    val tackles: Int,
    val successfulTackles: Int,
    val clearances: Int,
    val blocked: Int,
    val duels: Int,
    val successfulDuels: Int,
    val cleansheets: Int,
    val successfulDribbles: Int,
    val totalLongBalls: Int,
    val successfulLongBalls: Int,
    val saves: Int,
    val punches: Int,
    val catches: Int,
    val recoveries: Int,
    val fouls: Int,
    val foulsWon: Int,
    val touches: Int
) : Serializable

data class GoalsStatEntity(
    val total: Int,
    val withRightFoot: Int,
    val withLeftFoot: Int,
    val withHead: Int,
    val insideArea: Int,
    val outsideArea: Int,
    val conceded: Int
) : Serializable

data class ShotsStatEntity(val total: Int, val onGoal: Int, val offGoalBarPost: Int, val defended: Int) : Serializable

data class PassesStatEntity(val total: Int, val completed: Int, val short: Int, val long: Int, val keyPasses: Int) : Serializable

data class CardsStatEntity(val total: Int, val redCards: Int) : Serializable

/**
 * Carried by PlayerEntity.clubStats.
 */
data class TeamStatEntity(val matchesPlayed: Int) : Serializable

/** The player the club picks to watch in a match, with the stat that picks them. */
data class PlayerToWatchEntity(
    val name: String,
    val statKey: PlayerStatKey?,
    val statValue: Int,
    val totalMatches: Int,
    val playerImage: String?
) : Serializable
