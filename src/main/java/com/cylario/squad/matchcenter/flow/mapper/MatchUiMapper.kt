/*
 * Turns repository matches and table rows into display values. MatchUiMapper builds the MatchUi
 * used by the match header and rows, and chooses the score and status text by match status.
 * MatchCenterStandingsMapper formats a team's place line for the header. It also wraps table rows
 * for the table tab and marks each row whose team is in homeTeamIds.
 */
package com.cylario.squad.matchcenter.flow.mapper

import com.cylario.core.repositories.squad.MatchItem
import com.cylario.core.repositories.squad.MatchStatus
import com.cylario.core.repositories.squad.PreMatchItem
import com.cylario.core.repositories.squad.StandingEntity
import com.cylario.core.utils.ResourceProvider
import com.cylario.squad.R
import com.cylario.squad.rankings.standings.models.StandingsUI
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

/** A match as its header and its rows show it. */
data class MatchUi(
    val id: String,
    val homeName: String,
    val awayName: String,
    val homeLogo: String?,
    val awayLogo: String?,
    val score: String,
    val status: String,
    val date: String,
    val roundName: String
) : Serializable

class MatchUiMapper(private val resourceProvider: ResourceProvider) {

    fun mapFrom(preMatch: PreMatchItem): MatchUi = mapFrom(preMatch.match)

    /** The score once the match has one; the kick-off time before it, the clock during it. */
    fun mapFrom(match: MatchItem): MatchUi {
        // Only live and finished matches show goals; pre-match, postponed and abandoned ones show
        // "-".
        val hasScore = match.status == MatchStatus.LIVE || match.status == MatchStatus.FINISHED
        // Penalty scores are added only when the two counts sum above zero. Goals 1 and 1 with
        // penalities 4 and 3 give "1 - 1 (4 - 3)", while 2 and 1 with 0 and 0 give "2 - 1".
        val penalties = match.homeTeamScore.penalities + match.awayTeamScore.penalities
        return MatchUi(
            id = match.id,
            homeName = match.homeTeam.longName,
            awayName = match.awayTeam.longName,
            homeLogo = match.homeTeam.logo,
            awayLogo = match.awayTeam.logo,
            score = if (!hasScore) "-" else "${match.homeTeamScore.goals} - ${match.awayTeamScore.goals}" +
                if (penalties > 0) " (${match.homeTeamScore.penalities} - ${match.awayTeamScore.penalities})" else "",
            status = when (match.status) {
                // Before kick-off the status is the kick-off time as 24-hour hours and minutes, in
                // the device locale.
                MatchStatus.PRE_MATCH -> SimpleDateFormat("HH:mm", Locale.getDefault()).format(match.date)
                // During the match the status is the match clock's label as the repository gives
                // it.
                MatchStatus.LIVE -> match.time.label
                MatchStatus.FINISHED -> resourceProvider.getString(R.string.match_status_finished)
                MatchStatus.POSTPONED -> resourceProvider.getString(R.string.match_status_postponed)
                MatchStatus.ABANDONED -> resourceProvider.getString(R.string.match_status_abandoned)
            },
            date = SimpleDateFormat("EEE d MMM yyyy", Locale.getDefault()).format(match.date),
            roundName = match.roundName
        )
    }
}

/** A team's place in its table, as the match header and the table tab show it. */
class MatchCenterStandingsMapper(private val resourceProvider: ResourceProvider) {

    /**
     * A null standing gives null, which MatchView's join leaves out. Otherwise the localized
     * pattern receives the position and then the points.
     */
    fun mapStandings(standing: StandingEntity?): String? = standing?.let {
        resourceProvider.getString(R.string.standings_position).format(it.position, it.points)
    }

    /**
     * Each row keeps the competition id and a flag for whether its team is in homeTeamIds; the
     * last StandingsUI argument is null here.
     */
    fun mapTable(competitionId: String, standings: List<StandingEntity>, homeTeamIds: Collection<String>) =
        standings.map { StandingsUI(competitionId, it, it.team.teamId in homeTeamIds, null) }
}
