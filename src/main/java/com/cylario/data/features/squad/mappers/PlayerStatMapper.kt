/*
 * Builds a PlayerEntity from an Opta F30 player and the F30 team it belongs to. Nearly every
 * figure is fetched with getStatIntValue under a literal stat name. The short-pass and long-pass
 * totals are sums of their successful and unsuccessful counts. The team contributes only its games
 * played, and the position text is translated to PlayerPosition. Fields the feed does not supply
 * here, such as nickname, injury status, average rating and playedForThisTeam, are set to null.
 */
package com.cylario.data.features.squad.mappers

import com.cylario.core.repositories.squad.players.CardsStatEntity
import com.cylario.core.repositories.squad.players.GoalsStatEntity
import com.cylario.core.repositories.squad.players.PassesStatEntity
import com.cylario.core.repositories.squad.players.PlayerEntity
import com.cylario.core.repositories.squad.players.PlayerPosition
import com.cylario.core.repositories.squad.players.PlayerStatEntity
import com.cylario.core.repositories.squad.players.ShotsStatEntity
import com.cylario.core.repositories.squad.players.TeamStatEntity
import com.galvimex.models.opta.f30.F30Player
import com.galvimex.models.opta.f30.F30Team

/**
 * Has no fields or constructor dependencies, so a mapping depends only on the two F30 objects
 * passed in.
 */
class PlayerStatMapper {
    /**
     * The stat names are passed exactly as written, inner and trailing spaces included, so editing
     * a string changes which stat is requested. matchesStats takes the player's "Games Played",
     * while clubStats.matchesPlayed takes the team's value under the same name.
     */
    fun mapFrom(player: F30Player, team: F30Team): PlayerEntity {
        // The short and long pass totals count attempts, not completions: 20 successful plus 5
        // unsuccessful short passes give short = 25. cards.total reads only the yellow-card count,
        // and red cards go separately into redCards. totalLongBalls and successfulLongBalls are
        // filled from the launch and cross-and-corner stats named beside them.
        return PlayerEntity(
            id = player.playerId,
            number = player.shirtNumber,
            firstName = player.firstName,
            lastName = player.lastName,
            nickname = null,
            stat = PlayerStatEntity(
                goals = GoalsStatEntity(
                    total = player.getStatIntValue("Goals"),
                    withRightFoot = player.getStatIntValue("Right Foot Goals"),
                    withLeftFoot = player.getStatIntValue("Left Foot Goals"),
                    withHead = player.getStatIntValue("Headed Goals"),
                    insideArea = player.getStatIntValue("Goals from Inside Box"),
                    outsideArea = player.getStatIntValue("Goals from Outside Box"),
                    conceded = player.getStatIntValue("Goals Conceded")
                ),
                shots = ShotsStatEntity(
                    total = player.getStatIntValue("Total Shots"),
                    onGoal = player.getStatIntValue("Shots On Target ( inc goals )"),
                    offGoalBarPost = player.getStatIntValue("Shots Off Target (inc woodwork)"),
                    defended = player.getStatIntValue("Blocked Shots")
                ),
                passes = PassesStatEntity(
                    total = player.getStatIntValue("Total Passes"),
                    completed = player.getStatIntValue("Total Successful Passes ( Excl Crosses & Corners ) "),
                    short = player.getStatIntValue("Successful Short Passes") + player.getStatIntValue("Unsuccessful Short Passes"),
                    long = player.getStatIntValue("Successful Long Passes") + player.getStatIntValue("Unsuccessful Long Passes"),
                    keyPasses = player.getStatIntValue("Key Passes (Attempt Assists)")
                ),
                cards = CardsStatEntity(
                    total = player.getStatIntValue("Yellow Cards"),
                    redCards = player.getStatIntValue("Total Red Cards")
                ),
                playedMinutes = player.getStatIntValue("Time Played"),
                goalsAssists = player.getStatIntValue("Goal Assists"),
                matchesStats = player.getStatIntValue("Games Played"),
                tackles = player.getStatIntValue("Total Tackles"),
                successfulTackles = player.getStatIntValue("Tackles Won"),
                clearances = player.getStatIntValue("Total Clearances"),
                blocked = player.getStatIntValue("Blocks"),
                duels = player.getStatIntValue("Duels"),
                successfulDuels = player.getStatIntValue("Duels won"),
                cleansheets = player.getStatIntValue("Clean Sheets"),
                successfulDribbles = player.getStatIntValue("Successful Dribbles"),
                totalLongBalls = player.getStatIntValue("Successful Launches"),
                successfulLongBalls = player.getStatIntValue("Successful Crosses & Corners"),
                saves = player.getStatIntValue("Saves Made"),
                punches = player.getStatIntValue("Punches"),
                catches = player.getStatIntValue("Catches"),
                recoveries = player.getStatIntValue("Recoveries"),
                fouls = player.getStatIntValue("Total Fouls Conceded"),
                foulsWon = player.getStatIntValue("Total Fouls Won"),
                touches = player.getStatIntValue("Touches")
            ),
            clubStats = TeamStatEntity(
                matchesPlayed = team.getStatIntValue("Games Played")
            ),
            injuryStatus = null,
            position = mapPositionType(player.position ?: ""),
            averageRating = null,
            playedForThisTeam = null
        )
    }

    /**
     * Compares the feed's role text exactly and case-sensitively. As a result, "defender", the
     * empty string the caller passes for a null position, and any other text all map to UNKNOWN.
     */
    private fun mapPositionType(position: String): PlayerPosition {
        return when (position) {
            "Defender" -> PlayerPosition.DEFENDER
            "Forward" -> PlayerPosition.FORWARD
            "Goalkeeper" -> PlayerPosition.GOALKEEPER
            "Midfielder" -> PlayerPosition.MIDFIELDER
            else -> PlayerPosition.UNKNOWN
        }
    }
}
