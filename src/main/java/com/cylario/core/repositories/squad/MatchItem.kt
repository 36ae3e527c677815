package com.cylario.core.repositories.squad

import java.io.Serializable
import java.util.Date

/**
 * A match as the app shows it. Scores default to 0-0 when the feed has none.
 */
data class MatchItem(
    val id: String,
    val competitionId: String,
    val competitionName: String,
    val homeTeam: Team,
    val awayTeam: Team,
    val events: List<MatchEvent> = emptyList(),
    val homeTeamScore: Score,
    val awayTeamScore: Score,
    val status: MatchStatus,
    val date: Date,
    val roundName: String,
    val roundFlag: Boolean,
    val roundId: String?,
    val venueName: String,
    val venueId: String,
    val broadcast: String? = null,
    val matchdayNumber: Int?,
    val time: MatchTime,
    val liveMode: String? = null,
    val videoLiveMode: String? = null,
    val isTba: Boolean = false,
    val isPlayoff: Boolean? = null
) : Serializable {
    val isPreMatch: Boolean get() = status == MatchStatus.PRE_MATCH
    val matchStatus: MatchStatus get() = status
}

/** One event of a match's live feed, at a minute of play. */
data class MatchEvent(val type: String, val minute: Int, val teamId: String?, val playerName: String?) : Serializable

data class Team(
    val id: String?,
    val longName: String,
    val shortName: String,
    val logo: String?,
    val formation: String? = null,
    val squadPlayers: List<String>? = null,
    val stat: TeamStat? = null
) : Serializable {
    val teamId: String get() = id.orEmpty()
}

/** A team's match statistics, each null until the feed has it. */
data class TeamStat(
    val totalShots: Int? = null,
    val shotsOnTarget: Int? = null,
    val shotsOffTarget: Int? = null,
    val shotsBlocked: Int? = null,
    val shotsFromBox: Int? = null,
    val shotsOutBox: Int? = null,
    val interceptions: Int? = null,
    val offsides: Int? = null,
    val corners: Int? = null,
    val possessionPercent: Int? = null,
    val duelsWon: Int? = null
) : Serializable

/** penalities is the shoot-out score; aggregate the two legs' total, where there is one. */
data class Score(val goals: Int, val penalities: Int, val aggregate: Int?) : Serializable

enum class MatchStatus { PRE_MATCH, LIVE, FINISHED, POSTPONED, ABANDONED }

data class MatchTime(val status: MatchTimeStatus, val label: String, val minute: Int) : Serializable

enum class MatchTimeStatus { FIXTURE, LIVE, HALFTIME, SHOOTOUT, FINISHED, UNKNOWN }

/** A match before kick-off, with the teams' earlier meetings and recent form (one letter a match: W, D or L). */
data class PreMatchItem(
    val match: MatchItem,
    val previousMeetingResults: PreviousMeetingResults,
    val homeForm: String?,
    val awayForm: String?
) : Serializable {
    val homeTeamId: String? get() = match.homeTeam.id
    val isPlayoff: Boolean? get() = match.isPlayoff
}

/** The earlier meetings, counted from the home team's side. */
data class PreviousMeetingResults(val homeTeamWin: Int, val awayTeamWin: Int, val draw: Int) : Serializable {
    val totalMatches: Int get() = homeTeamWin + awayTeamWin + draw
}
