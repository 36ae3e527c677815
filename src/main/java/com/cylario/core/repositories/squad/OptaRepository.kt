package com.cylario.core.repositories.squad

import com.cylario.core.SquadType
import com.cylario.core.repositories.squad.players.PlayerEntity
import com.cylario.core.utils.Optional
import com.galvimex.domainmodels.soccer.preview.SoccerMatchPreviewEntity
import io.reactivex.Single

/** The match feeds. */
interface OptaRepository {
    /** The match as the feed has it now; absent when the feed does not know it. */
    fun findMatchResult(competitionId: String, seasonId: String, matchId: String): Single<Optional<MatchItem>>

    fun getMatch(matchId: String): Single<MatchItem>

    /** The matches of the squad's competitions, by date. */
    fun getMatches(squadType: SquadType): Single<List<MatchItem>>

    fun getStandings(competitionId: String): Single<List<StandingEntity>>

    /** The match's preview: both teams' recent form and their earlier meetings. */
    fun getMatchPreview(matchId: String): Single<SoccerMatchPreviewEntity>

    /** The player's season statistics. */
    fun getPlayerStats(playerId: String): Single<PlayerEntity>
}
