/*
 * Turns home-feed entities into screen models and then into recycler cells, in two passes that run
 * in that order: mapHome first, then mapCells on its result. mapHome sends each HomeEntity through
 * mapEntity, which picks a model by layoutType and the concrete item type. Entities it cannot map
 * are dropped, so the output can be shorter than the input. mapCells then picks one Cell per
 * model, keeping the order, and passes the caller's click listeners and prefs to the cells. Both
 * passes use the configured home-team ids (through isHomeMatch) to mark the club's own team in
 * matches, pre-match stats and standings.
 */
package com.cylario.home.home.models

import android.content.Context

import com.cylario.core.SquadType
import com.cylario.core.prefs.PrefsUtils
import com.cylario.core.repositories.config.ConfigProvider
import com.cylario.core.repositories.home.AdItemEntity
import com.cylario.core.repositories.home.CtaEntity
import com.cylario.core.repositories.home.DoubleNewsItemEntity
import com.cylario.core.repositories.home.GoogleAdItemEntity
import com.cylario.core.repositories.home.HomeEntity
import com.cylario.core.repositories.home.HomeItemEntity
import com.cylario.core.repositories.home.HomeMatchBoxEntity
import com.cylario.core.repositories.home.HomeStandingsEntity
import com.cylario.core.repositories.home.PlayerStatKey
import com.cylario.core.repositories.home.QuoteEntity
import com.cylario.core.repositories.home.TripleNewsItemEntity
import com.cylario.core.repositories.kentico.MediaEntity
import com.cylario.core.repositories.kentico.NewsEntity
import com.cylario.core.repositories.kentico.SocialEntity
import com.cylario.core.repositories.kentico.VideoEntity
import com.cylario.core.utils.ResourceProvider
import com.cylario.home.R
import com.cylario.home.home.cells.DoubleNewsCell
import com.cylario.home.home.cells.HomeAdBannerCell
import com.cylario.home.home.cells.HomeAdBigboxCell
import com.cylario.home.home.cells.HomeBannerCell
import com.cylario.home.home.cells.HomeBigboxCell
import com.cylario.home.home.cells.HomeCells
import com.cylario.home.home.cells.HomeCtaCell
import com.cylario.home.home.cells.HomeGalleryCell
import com.cylario.home.home.cells.HomeMatchCell
import com.cylario.home.home.cells.HomeMatchboxCell
import com.cylario.home.home.cells.HomeMediaDescriptionCell
import com.cylario.home.home.cells.HomeNewsBigCell
import com.cylario.home.home.cells.HomeNewsCell
import com.cylario.home.home.cells.HomePreMatchCell
import com.cylario.home.home.cells.HomeQuoteCell
import com.cylario.home.home.cells.HomeSocialCell
import com.cylario.home.home.cells.HomeStandingsCell
import com.cylario.home.home.cells.HomeVideoCell
import com.cylario.home.home.cells.TopHomeCell
import com.cylario.home.home.cells.TripleNewsCell
import com.cylario.home.home.interactors.models.HomeMatchEntity
import com.cylario.home.home.interactors.models.HomePreMatchEntity
import com.cylario.media.gallery.models.GalleryUIMapper
import com.cylario.media.news.models.NewsUIMapper
import com.cylario.media.video.category.models.VideoUIMapper
import com.cylario.media.video.common.MediaInfoUi
import com.cylario.media.video.common.ThumbnailType
import com.cylario.squad.matchcenter.flow.mapper.MatchCenterStandingsMapper
import com.cylario.squad.matchcenter.flow.mapper.MatchUiMapper
import com.cylario.squad.matchcenter.flow.models.ActiveMatchUi
import com.cylario.squad.rankings.calendar.models.RankingsMatchUI
import com.cylario.squad.rankings.standings.models.StandingsUI
import com.cylario.squad.views.chart.ChartValue
import com.galvimex.components.adapter.recycler.data.Cell
import com.galvimex.components.adapter.recycler.holder.ClickItem
import com.galvimex.kotlin.extensions.getColorInt

/**
 * Has no mutable state of its own. Every result is built from the injected mappers, providers and
 * config at call time, so one instance can be reused across feed refreshes.
 */
class HomeUiMapper(
    private val context: Context,
    private val videoUIMapper: VideoUIMapper,
    private val newsUIMapper: NewsUIMapper,
    private val resourceProvider: ResourceProvider,
    private val configProvider: ConfigProvider,
    private val standingsMapper: MatchCenterStandingsMapper,
    private val matchUiMapper: MatchUiMapper,
    private val galleryUIMapper: GalleryUIMapper
) {

    /**
     * Returns true when teamId equals the configured home-team id of any of the three squads (MEN,
     * WOMEN or YOUTH). A match is counted as "ours" whichever squad is playing.
     */
    private fun isHomeMatch(teamId: String) = configProvider.config.getHomeTeamId(SquadType.MEN) == teamId
            || configProvider.config.getHomeTeamId(SquadType.WOMEN) == teamId
            || configProvider.config.getHomeTeamId(SquadType.YOUTH) == teamId

    /**
     * Any entity for which mapEntity returns null is left out without a placeholder. Callers must
     * not assume the output indexes line up with the input.
     */
    fun mapHome(entities: List<HomeEntity>): List<HomeUI> = entities.mapNotNull { mapEntity(it) }

    fun mapCells(
        viewStates: List<HomeUI>,
        newsClickListener: (NewsEntity) -> Unit,
        prefs: PrefsUtils,
        clickListener: (ClickItem<*>) -> Unit
    ): List<Cell<*>> {
        // Gives exactly one cell per view state, in the same order. A state type that mapCell does
        // not handle throws instead of being skipped.
        return viewStates.map {
            mapCell(it, newsClickListener, clickListener, prefs)
        }
    }

    /**
     * Returns null to drop an entity. A layout whose branch casts the item to the wrong type
     * throws ClassCastException instead. Only TOP_ARTICLE, DOUBLE_SMALL_NEWS, TRIPLE_NEWS and
     * STANDINGS can return null after this point.
     */
    private fun mapEntity(entity: HomeEntity): HomeUI? {
        // An entity without an item is dropped before any layout is looked at, whatever its
        // layoutType.
        val homeItem = entity.homeItem ?: return null

        return when (entity.layoutType) {
            HomeEntity.LayoutType.TOP_ARTICLE -> {
                // The elvis applies to the whole when, so an item that is not video, news or
                // gallery drops the entity. So does any of those three mappers returning null.
                val media: MediaInfoUi = when (homeItem) {
                    is VideoEntity -> videoUIMapper.mapVideo(homeItem, ThumbnailType.HOME)
                    is NewsEntity -> newsUIMapper.mapNews(homeItem, ThumbnailType.HOME)
                    is MediaEntity -> galleryUIMapper.mapGallery(homeItem, ThumbnailType.HOME)
                    else -> null
                } ?: return null
                TopHomeUi(media, homeItem)
            }

            // Unlike the checked branches, this cast assumes the item is a NewsEntity. Any other
            // type throws here, and the entity is not dropped.
            HomeEntity.LayoutType.SINGLE_BIG -> newsUIMapper.mapNews(
                homeItem as NewsEntity,
                ThumbnailType.VERTICAL
            ).let { HomeNewsUi(HomeNewsUi.LayoutType.BIG, it) }

            // Video and news get dedicated models. Any other item type falls back to
            // GenericHomeUi, so this branch never drops the entity.
            HomeEntity.LayoutType.SINGLE_SMALL -> mapSingleItem(homeItem)
            HomeEntity.LayoutType.SINGLE_BIG_SUB -> newsUIMapper.mapNews(
                homeItem as NewsEntity,
                ThumbnailType.VERTICAL
            ).let { HomeNewsUi(HomeNewsUi.LayoutType.WITH_DESCRIPTION, it) }

            // For the double and triple layouts, an item of the wrong type gives null and the
            // entity is dropped.
            HomeEntity.LayoutType.DOUBLE_SMALL_NEWS -> mapDoubleItem(homeItem)
            HomeEntity.LayoutType.TRIPLE_NEWS -> mapTripleItem(homeItem)
            // The boolean is the banner flag. mapCell reads it to choose a banner cell (true) or a
            // big-box cell (false) for both ad kinds.
            HomeEntity.LayoutType.BANNER -> HomeAdUI(true, homeItem as AdItemEntity)
            HomeEntity.LayoutType.AD_BANNER -> HomeGoogleAdUI(true, homeItem as GoogleAdItemEntity)
            HomeEntity.LayoutType.BIG_BOX -> HomeAdUI(false, homeItem as AdItemEntity)
            HomeEntity.LayoutType.AD_BIGBOX -> HomeGoogleAdUI(false, homeItem as GoogleAdItemEntity)
            HomeEntity.LayoutType.PRE_MATCH -> mapHomePreMatch(homeItem as HomePreMatchEntity)
            // Standings are left null for playoff matches. isPlayoff is nullable, so a null value
            // is treated as not a playoff and standings are mapped.
            HomeEntity.LayoutType.MATCH -> homeItem.let {
                homeItem as HomeMatchEntity
                val match = matchUiMapper.mapFrom(homeItem.match)
                // isHomeMatch is checked against the match's home team only. A match where the
                // club plays away gets false here.
                HomeMatchDataUi(
                    ActiveMatchUi(
                        match,
                        homeItem.match,
                        if (homeItem.match.isPlayoff == true) null else standingsMapper.mapStandings(
                            homeItem.homeStanding
                        ),
                        if (homeItem.match.isPlayoff == true) null else
                            standingsMapper.mapStandings(
                                homeItem.awayStanding
                            )
                    ),
                    isHomeMatch(homeItem.match.homeTeam.teamId),
                    homeItem.sponsorLogo.toSponsorAd(),
                    homeItem.motmLogo,
                    homeItem.isMatchReportVisible,
                    homeItem.liveAudioUrl,
                    homeItem.manOfMatch
                )
            }

            // Example: four matches, two of them no longer pre-match, gives playedIndex 1. With no
            // matches, or a null list, it is -1.
            HomeEntity.LayoutType.MATCH_BOX -> (homeItem as HomeMatchBoxEntity).let { matchBox ->
                // number of matches no longer in pre-match state, minus one
                val playedIndex = (matchBox.matches?.count { !it.matchItem.isPreMatch } ?: 0) - 1
                HomeMatchBoxUi(
                    playedIndex,
                    matchBox,
                    matchBox.matches?.map {
                        // Each row keeps both the mapped match and the source item, so a cell can
                        // read either.
                        RankingsMatchUI(matchUiMapper.mapFrom(it.matchItem), it)
                    } ?: emptyList()
                )
            }

            HomeEntity.LayoutType.QUOTE -> HomeQuoteUi(
                (homeItem as QuoteEntity).imageUrl
            )

            HomeEntity.LayoutType.CTA -> HomeCtaUi(homeItem as CtaEntity)
            HomeEntity.LayoutType.PHOTO_GALLERY -> HomeGalleryUi(galleryUIMapper.mapGallery(homeItem as MediaEntity))
            HomeEntity.LayoutType.SOCIAL -> HomeSocialUi(homeItem as SocialEntity)
            // Without a home-team row, indexOfFirst returns -1 and the first five rows are used.
            HomeEntity.LayoutType.STANDINGS -> (homeItem as HomeStandingsEntity).run {
                // Example: with the home team at index 7, subList(3, 8) returns rows 3 to 7, and
                // the home team is last. Any index below 5 uses take(5), which already includes
                // that row.
                val index = standings.indexOfFirst { item ->
                    isHomeMatch(item.team.teamId)
                }
                // five rows ending at the home team, or the first five
                val result = when {
                    index < 5 -> standings.take(5)
                    else -> standings.subList(index - 4, index + 1)
                }

                // An empty standings list gives an empty result. The entity is then dropped
                // instead of showing an empty table.
                if (result.isNotEmpty()) {
                    HomeStandingsUi(
                        this,
                        contentState,
                        result.map {
                            StandingsUI(
                                competition.id,
                                it,
                                isHomeMatch(it.team.teamId),
                                null
                            )
                        }
                    )
                } else {
                    null
                }
            }
            else -> GenericHomeUi(homeItem)
        }
    }

    /**
     * Win and lose chances are taken from the club's side. If the configured team is not the home
     * team, the away-win count becomes the win chance and the home-win count becomes the lose
     * chance.
     */
    private fun mapHomePreMatch(item: HomePreMatchEntity): HomePreMatchDataUi {
        // A null homeTeamId becomes an empty string, which matches a configured id only if that id
        // is empty too.
        val isHomeTeamMatch = isHomeMatch(item.prematch.homeTeamId.orEmpty())
        val winChance = when (isHomeTeamMatch) {
            true -> item.prematch.previousMeetingResults.homeTeamWin
            else -> item.prematch.previousMeetingResults.awayTeamWin
        }
        val loseChance = when (isHomeTeamMatch) {
            true -> item.prematch.previousMeetingResults.awayTeamWin
            else -> item.prematch.previousMeetingResults.homeTeamWin
        }

        // The chart uses three slices: win in red, lose in gold, draw in warm grey. Total matches
        // and the player-to-watch figures are passed as strings for display.
        return HomePreMatchDataUi(
            PreMatchUi(
                matchUiMapper.mapFrom(item.prematch),
                item,
                if (item.prematch.isPlayoff == true) null else standingsMapper.mapStandings(item.homeStandings),
                if (item.prematch.isPlayoff == true) null else standingsMapper.mapStandings(item.awayStanding)
            ),
            item.sponsorLogo.toSponsorAd(),
            item.prematch.homeForm.mapTeamRecentMatches(),
            item.prematch.awayForm.mapTeamRecentMatches(),
            HomePrematchStatUi(
                ChartValue(winChance.toFloat(), resourceProvider.getColor(R.color.app_red)),
                ChartValue(loseChance.toFloat(), resourceProvider.getColor(R.color.app_gold)),
                ChartValue(
                    item.prematch.previousMeetingResults.draw.toFloat(),
                    resourceProvider.getColor(R.color.app_warm_grey)
                ),
                item.prematch.previousMeetingResults.totalMatches.toString(),
                item.player.name,
                item.player.statValue.toString(),
                mapStatName(item.player.statKey),
                item.player.totalMatches.toString(),
                item.player.playerImage
            ),
            item.matchProgramUrl,
            isHomeTeamMatch,
            item.isContentEnabled
        )
    }

    /**
     * A null key, or a key not listed here, gives an empty label, not an error.
     */
    private fun mapStatName(playerStat: PlayerStatKey?) = when (playerStat) {
        PlayerStatKey.TOTAL_SHOTS -> resourceProvider.getString(R.string.home_match_total_shots)
        PlayerStatKey.GOALS -> resourceProvider.getString(R.string.home_match_playertowatch_goals)
        PlayerStatKey.GOAL_ASSISTS -> resourceProvider.getString(R.string.home_match_playertowatch_goalassists)
        PlayerStatKey.DUELS_WON -> resourceProvider.getString(R.string.home_match_playertowatch_duelswon)
        PlayerStatKey.SAVES_MADE -> resourceProvider.getString(R.string.home_match_playertowatch_savesmade)
        else -> ""
    }

    /**
     * A null or empty logo string means no sponsor model at all. Otherwise the logo is paired with
     * the localized sponsor caption.
     */
    private fun String?.toSponsorAd(): HomePreMatchAdUi? {
        return if (!isNullOrEmpty()) {
            HomePreMatchAdUi(resourceProvider.getString(R.string.home_match_sponsor), this)
        } else {
            null
        }
    }

    /**
     * Only the last five characters of the form string are used. Example: "WWDLWL" becomes
     * "WDLWL". Characters other than W, D and L are dropped, so the list can hold fewer than five
     * entries.
     */
    private fun String?.mapTeamRecentMatches(): TeamRecentMatches {
        return TeamRecentMatches(
            this.orEmpty().takeLast(5)
                .mapNotNull { mapTeamForm(it) }
        )
    }

    /**
     * Each form letter is mapped to a resolved colour int (win, draw or lose) through the context.
     * Any other character returns null.
     */
    private fun mapTeamForm(result: Char): RecentMatch? {
        return when (result) {
            'W' -> R.color.match_win
            'D' -> R.color.match_draw
            'L' -> R.color.match_lose
            else -> null
        }?.run { RecentMatch(context.getColorInt(this)) }
    }

    /**
     * Video items use the default thumbnail. News items use the horizontal thumbnail and the SMALL
     * layout.
     */
    private fun mapSingleItem(homeItem: HomeItemEntity): HomeUI {
        return when {
            homeItem is VideoEntity -> HomeVideoUi(videoUIMapper.mapVideo(homeItem))
            homeItem is NewsEntity -> HomeNewsUi(
                HomeNewsUi.LayoutType.SMALL,
                newsUIMapper.mapNews(
                    homeItem,
                    ThumbnailType.HORIZONTAL
                )
            )
            else -> GenericHomeUi(homeItem)
        }
    }

    /**
     * Both stories get the DOUBLE_NEWS thumbnail, and the source item is kept with them.
     */
    private fun mapDoubleItem(item: HomeItemEntity): HomeUI? {
        return when (item) {
            is DoubleNewsItemEntity -> DoubleNewsUI(
                newsUIMapper.mapNews(
                    item.first,
                    ThumbnailType.DOUBLE_NEWS
                ),
                newsUIMapper.mapNews(
                    item.second,
                    ThumbnailType.DOUBLE_NEWS
                ),
                item
            )
            else -> null
        }
    }

    /**
     * The first story gets the horizontal thumbnail and the other two get the DOUBLE_NEWS
     * thumbnail. Any other item type returns null.
     */
    private fun mapTripleItem(item: HomeItemEntity): HomeUI? {
        return when (item) {
            is TripleNewsItemEntity -> TripleNewsUI(
                newsUIMapper.mapNews(
                    item.first,
                    ThumbnailType.HORIZONTAL
                ),
                newsUIMapper.mapNews(
                    item.second,
                    ThumbnailType.DOUBLE_NEWS
                ),
                newsUIMapper.mapNews(
                    item.third,
                    ThumbnailType.DOUBLE_NEWS
                ),

                item
            )
            else -> null
        }
    }

    /**
     * Branch order matters. The checks with isBanner must come before the plain HomeAdUI and
     * HomeGoogleAdUI checks, or every ad would fall into the big-box cell.
     */
    private fun mapCell(
        homeUI: HomeUI,
        newsClickListener: (NewsEntity) -> Unit,
        clickListener: (ClickItem<*>) -> Unit,
        prefs: PrefsUtils
    ): Cell<*> {
        return when {
            homeUI is TopHomeUi -> TopHomeCell(homeUI, clickListener)
            homeUI is GenericHomeUi -> HomeCells(homeUI, clickListener)
            homeUI is HomeVideoUi -> HomeVideoCell(homeUI, clickListener)
            homeUI is HomeAdUI && homeUI.isBanner -> HomeBannerCell(homeUI, clickListener)
            homeUI is HomeAdUI -> HomeBigboxCell(homeUI, clickListener)
            // Only the Google ad cells receive prefs.
            homeUI is HomeGoogleAdUI && homeUI.isBanner -> HomeAdBannerCell(
                homeUI,
                clickListener,
                prefs
            )
            homeUI is HomeGoogleAdUI -> HomeAdBigboxCell(homeUI, clickListener, prefs)
            // This inner when covers every HomeNewsUi layout, so each news model gets a cell.
            homeUI is HomeNewsUi -> when (homeUI.layoutType) {
                HomeNewsUi.LayoutType.BIG -> HomeNewsBigCell(homeUI, clickListener)
                HomeNewsUi.LayoutType.SMALL -> HomeNewsCell(homeUI, clickListener)
                HomeNewsUi.LayoutType.WITH_DESCRIPTION -> HomeMediaDescriptionCell(
                    homeUI,
                    clickListener
                )
            }
            // The double and triple cells get the news-entity listener, set after construction,
            // instead of the general ClickItem listener.
            homeUI is DoubleNewsUI -> DoubleNewsCell(homeUI).apply {
                this.clickListener = newsClickListener
            }
            homeUI is TripleNewsUI -> TripleNewsCell(homeUI).apply {
                this.clickListener = newsClickListener
            }
            // The pre-match, match and match-box cells are built without any click listener from
            // this mapper.
            homeUI is HomePreMatchDataUi -> HomePreMatchCell(homeUI)
            homeUI is HomeMatchDataUi -> HomeMatchCell(homeUI)
            homeUI is HomeMatchBoxUi -> HomeMatchboxCell(homeUI)
            homeUI is HomeQuoteUi -> HomeQuoteCell(homeUI, clickListener)
            homeUI is HomeCtaUi -> HomeCtaCell(homeUI, clickListener)
            homeUI is HomeGalleryUi -> HomeGalleryCell(homeUI, clickListener)
            homeUI is HomeStandingsUi -> HomeStandingsCell(homeUI, clickListener)
            // Any HomeUI type not matched above ends in the throw, so a new model type needs a
            // branch here. Otherwise mapCells fails for the whole list.
            homeUI is HomeSocialUi -> HomeSocialCell(homeUI, clickListener)
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
