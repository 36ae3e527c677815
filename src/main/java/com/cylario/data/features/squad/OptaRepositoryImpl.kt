/*
 * Joins the Retrofit feed calls with the mappers. A single match zips the feed's match with its
 * live result, and a squad's matches are fetched for each of its competitions in the config and
 * then merged. Previews and player statistics go through their own mappers, and standings pass
 * through as sent. Every mapping reads the config provider when it runs, for the squad type,
 * competition and team names.
 */
package com.cylario.data.features.squad

import com.cylario.core.SquadType
import com.cylario.core.repositories.config.CompetitionEntity
import com.cylario.core.repositories.config.ConfigProvider
import com.cylario.core.repositories.config.findSquadType
import com.cylario.core.repositories.squad.MatchEvent
import com.cylario.core.repositories.squad.MatchItem
import com.cylario.core.repositories.squad.OptaRepository
import com.cylario.core.repositories.squad.StandingEntity
import com.cylario.core.repositories.squad.Team
import com.cylario.core.repositories.squad.TeamStat
import com.cylario.core.repositories.squad.players.PlayerEntity
import com.cylario.core.utils.Optional
import com.cylario.data.features.squad.mappers.DomainMatchMapper
import com.cylario.data.features.squad.mappers.PlayerStatMapper
import com.galvimex.domainmodels.soccer.preview.SoccerMatchPreviewEntity
import com.galvimex.models.opta.MatchData
import com.galvimex.models.opta.f2.MatchPreview
import com.galvimex.models.opta.f26.F26Result
import com.galvimex.models.opta.f30.F30Player
import com.galvimex.models.opta.f30.F30Team
import com.synedor.optamapper.soccer.SoccerMatchMapper
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The match feeds: matches, live results, tables and players' season statistics. */
internal interface OptaApiService {
    @GET("feeds/matches")
    fun getMatches(@Query("competition") competitionId: String): Single<List<MatchData>>

    @GET("feeds/matches/{id}")
    fun getMatch(@Path("id") matchId: String): Single<MatchData>

    /** The match's live result, when it is being played: a list of one, or none. */
    @GET("feeds/live/{id}")
    fun getLive(@Path("id") matchId: String): Single<List<F26Result>>

    @GET("feeds/standings")
    fun getStandings(@Query("competition") competitionId: String): Single<List<StandingEntity>>

    @GET("feeds/previews/{id}")
    fun getPreview(@Path("id") matchId: String): Single<MatchPreview>

    @GET("feeds/players/{id}")
    fun getPlayerStats(@Path("id") playerId: String): Single<PlayerStats>

    class PlayerStats(val player: F30Player, val team: F30Team)
}

/**
 * Turns the feeds into the app's matches: the feed's match and its live result go through the
 * Opta mapper, then the club's names, logos and rounds through the domain mapper; the events,
 * line-ups and team statistics come along from the feed.
 */
internal class OptaRepositoryImpl(
    private val apiService: OptaApiService,
    private val soccerMatchMapper: SoccerMatchMapper,
    private val domainMatchMapper: DomainMatchMapper,
    private val playerStatMapper: PlayerStatMapper,
    private val configProvider: ConfigProvider
) : OptaRepository {

    /**
     * Any error, whether from either request or from mapping, is turned into Optional.of(null), so
     * this Single does not fail.
     */
    override fun findMatchResult(competitionId: String, seasonId: String, matchId: String): Single<Optional<MatchItem>> =
        getMatch(matchId).map { Optional.of(it) }.onErrorReturn { Optional.of(null) }

    /**
     * Both requests must succeed, and an empty live list gives a null live result.
     */
    override fun getMatch(matchId: String): Single<MatchItem> =
        apiService.getMatch(matchId).zipWith(apiService.getLive(matchId)) { match, live -> toMatchItem(match, live.firstOrNull()) }

    /**
     * merge emits each competition's list as it arrives, so the flattened matches are sorted by
     * date to give a stable order. One failed request fails the whole list, and a squad with no
     * competitions gives an empty list. Live results are not fetched here.
     */
    override fun getMatches(squadType: SquadType): Single<List<MatchItem>> =
        Single.merge(configProvider.config.getCompetitions(squadType).map { apiService.getMatches(it.id) })
            .toList()
            .map { lists -> lists.flatten().map { toMatchItem(it, null) }.sortedBy { it.date } }

    override fun getStandings(competitionId: String) = apiService.getStandings(competitionId)

    /**
     * A null preview from the mapper becomes an error of the Single through requireNotNull.
     */
    override fun getMatchPreview(matchId: String): Single<SoccerMatchPreviewEntity> =
        apiService.getPreview(matchId).map { requireNotNull(soccerMatchMapper.mapMatchPreview(it)) }

    override fun getPlayerStats(playerId: String): Single<PlayerEntity> =
        apiService.getPlayerStats(playerId).map { playerStatMapper.mapFrom(it.player, it.team) }

    private fun toMatchItem(match: MatchData, live: F26Result?): MatchItem {
        val config = configProvider.config
        // The squad type comes from the competition id, and the competition is looked up among
        // that squad's competitions. Failing that, one is built from the feed's own id and name,
        // each empty when missing.
        val squadType = findSquadType(config, match.competitionId)
        val competition = config.getCompetitions(squadType).find { it.id == match.competitionId }
            ?: CompetitionEntity(match.competitionId.orEmpty(), match.competitionName.orEmpty())
        // A match the mapper returns null for fails the whole request, or the whole list in
        // getMatches.
        val entity = requireNotNull(soccerMatchMapper.mapMatchEntity(match, live)) { "Match ${match.id} has no teams" }
        val item = domainMatchMapper.mapFrom(competition, entity, config.teamNames, squadType)
        // The copy replaces the domain mapper's events, line-ups and team statistics with the
        // feed's values.
        return item.copy(
            events = match.events.map { MatchEvent(it.type, it.minute, it.teamId, it.playerName) },
            homeTeam = item.homeTeam.withFeed(match.homeTeam),
            awayTeam = item.awayTeam.withFeed(match.awayTeam)
        )
    }

    private fun Team.withFeed(team: com.galvimex.models.opta.Team?): Team {
        // Without a feed team or its stats, only the line-up is set (null when the team is
        // missing) and the mapper's stat stays. Otherwise each statistic is read from the stats
        // map by its feed key, and a missing key leaves that statistic null.
        val stats = team?.stats ?: return copy(squadPlayers = team?.lineup)
        return copy(
            squadPlayers = team.lineup,
            stat = TeamStat(
                totalShots = stats["total_scoring_att"],
                shotsOnTarget = stats["ontarget_scoring_att"],
                shotsOffTarget = stats["shot_off_target"],
                shotsBlocked = stats["blocked_scoring_att"],
                shotsFromBox = stats["attempts_ibox"],
                shotsOutBox = stats["attempts_obox"],
                interceptions = stats["interception"],
                offsides = stats["total_offside"],
                corners = stats["won_corners"],
                possessionPercent = stats["possession_percentage"],
                duelsWon = stats["duel_won"]
            )
        )
    }
}
