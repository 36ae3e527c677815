/*
 * Fills each home feed page with live match, standings and preview data, one block at a time.
 * getHome loads the page and passes every block to fill, which dispatches on the block's item
 * type. Match descriptions go to match, which reads the match, both teams' standing rows and,
 * before kick-off, the preview. Results keep the page's order, and any block whose fill fails is
 * dropped.
 */
package com.cylario.home.home.interactors

import com.cylario.core.SquadType
import com.cylario.core.repositories.home.HomeEntity
import com.cylario.core.repositories.home.HomeMatchBoxEntity
import com.cylario.core.repositories.home.HomeRepository
import com.cylario.core.repositories.home.HomeStandingsEntity
import com.cylario.core.repositories.kentico.MatchDescriptionEntity
import com.cylario.core.repositories.settings.SettingsRepository
import com.cylario.core.repositories.squad.OptaRepository
import com.cylario.core.repositories.squad.PreMatchItem
import com.cylario.core.repositories.squad.PreviousMeetingResults
import com.cylario.core.repositories.squad.RankingsMatchEntity
import com.cylario.home.home.interactors.models.HomeMatchEntity
import com.cylario.home.home.interactors.models.HomePreMatchEntity
import com.galvimex.domainmodels.soccer.preview.SoccerTeamFormValue
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * The home feed a page at a time, its match blocks filled from the match feeds: the club's match is
 * the next match's block before kick-off, the match block after; the match box holds the men's
 * season; the standings their competition's table. A block whose feed fails is left out.
 */
class HomeInteractor(
    private val homeRepository: HomeRepository,
    private val optaRepository: OptaRepository,
    private val settingsRepository: SettingsRepository
) {
    /**
     * Each fill becomes a Maybe that completes empty on error, so a failed feed drops only its own
     * block; concat runs the blocks one after another in page order, and toList collects what
     * remains. For example, [news, match, standings] with a failing standings feed gives [news,
     * match]. An error from getHome itself fails the whole Single.
     */
    fun getHome(page: Int): Single<List<HomeEntity>> = homeRepository.getHome(page).flatMap { blocks ->
        Maybe.concat(blocks.map { fill(it).toMaybe().onErrorComplete() }).toList()
    }

    /**
     * Match descriptions get a layout chosen by match; match box and standings blocks are rebuilt
     * from fresh feed data but keep their layout type; any other item passes through untouched.
     */
    private fun fill(block: HomeEntity): Single<HomeEntity> = when (val item = block.homeItem) {
        is MatchDescriptionEntity -> match(item)
        is HomeMatchBoxEntity -> optaRepository.getMatches(SquadType.MEN)
            .map { matches -> HomeEntity(HomeMatchBoxEntity(matches.map(::RankingsMatchEntity)), block.layoutType) }
        is HomeStandingsEntity -> optaRepository.getStandings(item.competition.id)
            .map { HomeEntity(HomeStandingsEntity(it, item.contentState, item.competition), block.layoutType) }
        else -> Single.just(block)
    }

    /**
     * The playoff flag on the copy comes from the description and replaces the feed's value.
     */
    private fun match(description: MatchDescriptionEntity): Single<HomeEntity> =
        optaRepository.getMatch(description.matchId.orEmpty()).flatMap { feedMatch ->
            val match = feedMatch.copy(isPlayoff = description.isPlayOff)
            // A standings failure becomes an empty table, so the block still shows without team
            // places; failures of getMatch or the preview still drop the block.
            optaRepository.getStandings(match.competitionId).onErrorReturnItem(emptyList()).flatMap { standings ->
                val home = standings.firstOrNull { it.team.teamId == match.homeTeam.teamId }
                // Each standing is null when that team has no row, and that includes the case
                // where the table call failed.
                val away = standings.firstOrNull { it.team.teamId == match.awayTeam.teamId }
                // Before kick-off a preview is fetched and the PRE_MATCH layout is used; otherwise
                // no preview call is made and the layout is MATCH.
                if (match.isPreMatch) {
                    optaRepository.getMatchPreview(match.id).map { preview ->
                        val meetings = preview.headToHeadResults
                        // The head-to-head counts go in as wins, loses, draws; a team's form
                        // string is null when the preview has no form list for it.
                        val preMatch = PreMatchItem(
                            match,
                            PreviousMeetingResults(meetings.wins, meetings.loses, meetings.draws),
                            preview.homeFormResults?.letters(),
                            preview.awayFormResults?.letters()
                        )
                        HomeEntity(HomePreMatchEntity(preMatch, home, away, description), HomeEntity.LayoutType.PRE_MATCH)
                    }
                } else {
                    // The stream for the current language is looked up, and an empty URL becomes
                    // null, so "no stream" always reaches the UI as null.
                    val liveAudio = description.liveAudioUrl.getValue(settingsRepository.currentLanguage).takeIf { it.isNotEmpty() }
                    Single.just(HomeEntity(HomeMatchEntity(match, home, away, description, liveAudio), HomeEntity.LayoutType.MATCH))
                }
            }
        }

    /**
     * Each form value becomes the first letter of its enum name, joined with no separator; names
     * starting W, W, D give "WWD", and an empty list gives "".
     */
    private fun List<SoccerTeamFormValue>.letters() = joinToString("") { it.name.take(1) }
}
