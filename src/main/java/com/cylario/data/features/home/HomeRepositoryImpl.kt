/*
 * The Retrofit service fetches one page of the feed as a list that may contain nulls, and getHome
 * strips them. map then walks the rest by index, asks layoutOf for the layout of the item at that
 * index, and builds each block either from a run of news through news or from one item through
 * entity. Standings and matches look up their competition in whatever config the provider holds at
 * mapping time, so standings whose competition is missing there are dropped, and matches get a
 * bare competition.
 */
package com.cylario.data.features.home

import com.cylario.core.repositories.config.CompetitionEntity
import com.cylario.core.repositories.config.ConfigProvider
import com.cylario.core.repositories.config.LocalizedString
import com.cylario.core.repositories.home.AdItemEntity
import com.cylario.core.repositories.home.CtaEntity
import com.cylario.core.repositories.home.DoubleNewsItemEntity
import com.cylario.core.repositories.home.GoogleAdItemEntity
import com.cylario.core.repositories.home.HomeEntity
import com.cylario.core.repositories.home.HomeEntity.LayoutType
import com.cylario.core.repositories.home.HomeItemEntity
import com.cylario.core.repositories.home.HomeMatchBoxEntity
import com.cylario.core.repositories.home.HomePopUpEntity
import com.cylario.core.repositories.home.HomeRepository
import com.cylario.core.repositories.home.HomeStandingsEntity
import com.cylario.core.repositories.home.QuoteEntity
import com.cylario.core.repositories.home.TripleNewsItemEntity
import com.cylario.core.repositories.kentico.MatchDescriptionEntity
import com.cylario.core.repositories.kentico.MediaEntity
import com.cylario.core.repositories.kentico.NewsEntity
import com.cylario.core.repositories.kentico.SocialEntity
import com.cylario.core.repositories.kentico.VideoEntity
import com.cylario.core.repositories.squad.players.PlayerToWatchEntity
import com.cylario.data.features.home.models.HomeAdItem
import com.cylario.data.features.home.models.HomeAdManagerItem
import com.cylario.data.features.home.models.HomeCtaItem
import com.cylario.data.features.home.models.HomeItem
import com.cylario.data.features.home.models.HomeMatchboxItem
import com.cylario.data.features.home.models.HomeNewsItem
import com.cylario.data.features.home.models.HomePhotoGalleryItem
import com.cylario.data.features.home.models.HomePopUpAdItem
import com.cylario.data.features.home.models.HomeQuoteItem
import com.cylario.data.features.home.models.HomeSocialItem
import com.cylario.data.features.home.models.HomeStandingsItem
import com.cylario.data.features.home.models.HomeVideoItem
import com.cylario.data.features.home.models.MatchDescriptionItem
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

internal interface HomeApiService {
    @GET("content/home")
    fun getHome(@Query("page") page: Int): Single<List<HomeItem?>>
}

/**
 * The content server's home feed as the app's blocks. An item's layout is its first layout option,
 * else its kind's; consecutive news of a double or triple layout make one block. A match, the match
 * box and the standings come as what the feed says of them, for the home screen to fill from the
 * match feeds. Items the app cannot show are left out.
 */
internal class HomeRepositoryImpl(private val apiService: HomeApiService, private val configProvider: ConfigProvider) : HomeRepository {

    /**
     * Nulls are removed before grouping, so they never fill a slot of a double or triple block.
     */
    override fun getHome(page: Int): Single<List<HomeEntity>> = apiService.getHome(page).map { map(it.filterNotNull()) }

    private fun map(items: List<HomeItem>): List<HomeEntity> {
        val blocks = mutableListOf<HomeEntity>()
        var index = 0
        while (index < items.size) {
            val layout = layoutOf(items[index])
            // The layout decides how many items the block consumes: two for a double, three for a
            // triple, and one for every other layout.
            val size = when (layout) {
                LayoutType.DOUBLE_SMALL_NEWS -> 2
                LayoutType.TRIPLE_NEWS -> 3
                else -> 1
            }
            // The window starts at the current item and holds at most size items, and anything
            // that is not news is skipped, so the count can fall short. For example, with six
            // items and a triple layout at index 4, only two items remain, giving two news.
            val news = items.drop(index).take(size).mapNotNull { (it as? HomeNewsItem)?.let(::news) }
            val entity = when (size) {
                // A block is made only when the window holds exactly the expected number of news;
                // otherwise entity is null and the whole window is lost, because the index still
                // moves past it.
                2 -> news.takeIf { it.size == 2 }?.let { DoubleNewsItemEntity(it[0], it[1]) }
                3 -> news.takeIf { it.size == 3 }?.let { TripleNewsItemEntity(it[0], it[1], it[2]) }
                else -> entity(items[index])
            }
            entity?.let { blocks += HomeEntity(it, layout) }
            // Example: for double news, news, quote, items 0 and 1 give a double block, then index
            // 2 gives a quote block, and the loop ends at 3.
            index += size
        }
        return blocks
    }

    private val HomeItem.layoutName get() = layoutType?.value?.firstOrNull()?.name

    /**
     * The first option's name is matched against the enum names ignoring case; an unknown or
     * missing name falls back to the item's kind. For the ad manager, that fallback tests the
     * layout name, else the system type: one ending in banner, such as ad_banner, gives AD_BANNER,
     * and none gives AD_BIGBOX.
     */
    private fun layoutOf(item: HomeItem): LayoutType =
        LayoutType.values().firstOrNull { it.name.equals(item.layoutName, ignoreCase = true) } ?: when (item) {
            is HomeQuoteItem -> LayoutType.QUOTE
            is HomeCtaItem -> LayoutType.CTA
            is HomeAdItem -> if (item.system?.type == "ad_banner") LayoutType.BANNER else LayoutType.BIG_BOX
            is HomeAdManagerItem -> if ((item.layoutName ?: item.system?.type).orEmpty().endsWith("banner")) LayoutType.AD_BANNER else LayoutType.AD_BIGBOX
            is HomeSocialItem -> LayoutType.SOCIAL
            is HomeMatchboxItem -> LayoutType.MATCH_BOX
            is HomeStandingsItem -> LayoutType.STANDINGS
            is MatchDescriptionItem -> LayoutType.MATCH
            is HomePhotoGalleryItem -> LayoutType.PHOTO_GALLERY
            is HomePopUpAdItem -> LayoutType.UNKNOWN
            else -> LayoutType.SINGLE_SMALL
        }

    private fun news(item: HomeNewsItem) = NewsEntity(
        item.system?.id.orEmpty(), item.system?.type, item.layoutName, item.isPremium == true, item.title, item.subtitle,
        item.category, item.date, item.imageUrl, item.body, shareUrl = item.shareUrl
    )

    /**
     * Searches the competitions of every squad in the config and returns the first one with the
     * same id; if none matches, the result is null.
     */
    private fun competition(id: String?): CompetitionEntity? =
        configProvider.config.squads.flatMap { it.competitions }.firstOrNull { it.id == id }

    /**
     * Items lacking what their block needs give null and are dropped by map. These are a CTA or ad
     * without url, an ad manager item without unit id, a pop-up that is inactive or has no tag,
     * standings whose competition is not in the config, a match without id, and any kind not
     * listed.
     */
    private fun entity(item: HomeItem): HomeItemEntity? {
        val id = item.system?.id.orEmpty()
        val type = item.system?.type
        return when (item) {
            is HomeNewsItem -> news(item)
            is HomeVideoItem -> VideoEntity(id, type, item.layoutName, item.isPremium == true, item.dailyMotionId, item.category, item.title, item.imageUrl, item.date, item.videoUrl)
            is HomePhotoGalleryItem -> MediaEntity(id, type, item.layoutName, item.isPremium == true, item.title, item.date, item.images.orEmpty())
            is HomeCtaItem -> item.url?.let { CtaEntity(item.layoutName ?: type.orEmpty(), item.isSso == true, it) }
            is HomeQuoteItem -> QuoteEntity(item.imageUrl)
            is HomeAdItem -> item.url?.let { AdItemEntity(item.layoutName ?: type.orEmpty(), it) }
            is HomeAdManagerItem -> item.adUnitId?.let(::GoogleAdItemEntity)
            is HomeSocialItem -> SocialEntity(item.url)
            is HomePopUpAdItem -> item.tag?.takeIf { item.isActive == true }?.let { HomePopUpEntity(it, item.duration ?: 0) }
            is HomeMatchboxItem -> HomeMatchBoxEntity(null)
            is HomeStandingsItem -> competition(item.competitionId)?.let { HomeStandingsEntity(emptyList(), item.contentState, it) }
            is MatchDescriptionItem -> item.matchId?.let {
                // Missing parts are filled in rather than dropping the match: a competition with
                // the feed's id and an empty name, a placeholder player, and empty localized
                // strings.
                MatchDescriptionEntity(
                    it, item.isPlayOff == true, item.gameSponsorUrl, item.mvpSponsorUrl, item.showMatchReport == true,
                    competition(item.competitionId) ?: CompetitionEntity(item.competitionId.orEmpty(), ""),
                    item.playerToWatch ?: PlayerToWatchEntity("", null, 0, 0, null), item.matchProgramUrl,
                    item.isTicketsButtonActive == true, item.ticketsUrl, item.showTicketsPopup == true,
                    item.ticketsMessage ?: LocalizedString(), item.liveAudioUrl ?: LocalizedString()
                )
            }
            else -> null
        }
    }
}
