package com.cylario.core.repositories.home

import com.cylario.core.repositories.config.CompetitionEntity
import com.cylario.core.repositories.kentico.NewsEntity
import com.cylario.core.repositories.squad.RankingsMatchEntity
import com.cylario.core.repositories.squad.StandingEntity
import io.reactivex.Single
import java.io.Serializable

/** Anything the home feed shows. */
interface HomeItemEntity : Serializable

/** One block of the home feed: an item and the layout it takes. */
class HomeEntity(val homeItem: HomeItemEntity?, val layoutType: LayoutType) {
    enum class LayoutType {
        TOP_ARTICLE, SINGLE_BIG, SINGLE_SMALL, SINGLE_BIG_SUB, DOUBLE_SMALL_NEWS, TRIPLE_NEWS, BANNER, AD_BANNER,
        BIG_BOX, AD_BIGBOX, PRE_MATCH, MATCH, MATCH_BOX, QUOTE, CTA, PHOTO_GALLERY, SOCIAL, STANDINGS, UNKNOWN
    }
}

/** The club's own banner, opening url. */
class AdItemEntity(val layoutType: String, val url: String) : HomeItemEntity

/** An ad-manager slot. */
class GoogleAdItemEntity(val adUnitId: String) : HomeItemEntity

class CtaEntity(val layoutType: String, val isSso: Boolean, val url: String) : HomeItemEntity

class DoubleNewsItemEntity(val first: NewsEntity, val second: NewsEntity) : HomeItemEntity

class TripleNewsItemEntity(val first: NewsEntity, val second: NewsEntity, val third: NewsEntity) : HomeItemEntity

class HomeMatchBoxEntity(val matches: List<RankingsMatchEntity>?) : HomeItemEntity

/** A full-screen ad: tag is its ad unit, shown for duration seconds. */
class HomePopUpEntity(val tag: String, val duration: Int) : HomeItemEntity

class HomeStandingsEntity(
    val standings: List<StandingEntity>,
    val contentState: String?,
    val competition: CompetitionEntity
) : HomeItemEntity

class QuoteEntity(val imageUrl: String?) : HomeItemEntity

enum class PlayerStatKey { TOTAL_SHOTS, GOALS, GOAL_ASSISTS, DUELS_WON, SAVES_MADE }

/** The home feed of the content server, page by page from 0; an empty page is past the end. */
interface HomeRepository {
    fun getHome(page: Int): Single<List<HomeEntity>>
}
