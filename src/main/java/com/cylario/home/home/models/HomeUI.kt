/*
 * UI models for the home feed cells, one subclass per cell kind. Each subclass passes HomeUI the
 * entity a tap opens, or null when the cell opens nothing. HomeUI is sealed, so a new subclass
 * must be added to every exhaustive when over it. The match and pre-match models carry
 * display-ready text, chart values and colours, not raw feed data.
 */
package com.cylario.home.home.models

import com.cylario.core.repositories.home.AdItemEntity
import com.cylario.core.repositories.home.CtaEntity
import com.cylario.core.repositories.home.DoubleNewsItemEntity
import com.cylario.core.repositories.home.GoogleAdItemEntity
import com.cylario.core.repositories.home.HomeItemEntity
import com.cylario.core.repositories.home.HomeMatchBoxEntity
import com.cylario.core.repositories.home.HomeStandingsEntity
import com.cylario.core.repositories.home.TripleNewsItemEntity
import com.cylario.core.repositories.kentico.SocialEntity
import com.cylario.home.home.interactors.models.HomePreMatchEntity
import com.cylario.media.gallery.models.GalleryUI
import com.cylario.media.news.models.NewsUI
import com.cylario.media.video.common.MediaInfoUi
import com.cylario.media.video.common.VideoUI
import com.cylario.squad.matchcenter.flow.mapper.MatchUi
import com.cylario.squad.matchcenter.flow.models.ActiveMatchUi
import com.cylario.squad.rankings.calendar.models.RankingsMatchUI
import com.cylario.squad.rankings.standings.models.StandingsUI
import com.cylario.squad.views.chart.ChartValue
import androidx.annotation.ColorInt

/** A block of the home feed as its cell shows it; itemEntity is what a tap on it opens. */
sealed class HomeUI(val itemEntity: HomeItemEntity?)

/**
 * The media is shown, but the tap target is the separate homeItem.
 */
class TopHomeUi(val media: MediaInfoUi, homeItem: HomeItemEntity) : HomeUI(homeItem)

/**
 * A block shown and opened through its entity alone.
 */
class GenericHomeUi(homeItem: HomeItemEntity) : HomeUI(homeItem)

/**
 * The tap target is the video's own entity.
 */
class HomeVideoUi(val video: VideoUI) : HomeUI(video.entity)

class HomeNewsUi(val layoutType: LayoutType, val news: NewsUI) : HomeUI(news.entity) {
    /**
     * Picks one of three news cell layouts.
     */
    enum class LayoutType { BIG, SMALL, WITH_DESCRIPTION }
}

/**
 * isBanner picks the banner format; the ad itself is also the tap target.
 */
class HomeAdUI(val isBanner: Boolean, val ad: AdItemEntity) : HomeUI(ad)

/**
 * Same as HomeAdUI, but for a Google ad entity.
 */
class HomeGoogleAdUI(val isBanner: Boolean, val ad: GoogleAdItemEntity) : HomeUI(ad)

/**
 * The tap target is the combined two-story entity, not either story's.
 */
class DoubleNewsUI(val first: NewsUI, val second: NewsUI, entity: DoubleNewsItemEntity) : HomeUI(entity)

/**
 * The tap target is the combined three-story entity.
 */
class TripleNewsUI(val first: NewsUI, val second: NewsUI, val third: NewsUI, entity: TripleNewsItemEntity) : HomeUI(entity)

/** The next match: its header, sponsor, the teams' form, the head-to-head chart and the player to watch. */
class HomePreMatchDataUi(
    val preMatch: PreMatchUi,
    val sponsor: HomePreMatchAdUi?,
    val homeForm: TeamRecentMatches,
    val awayForm: TeamRecentMatches,
    val stats: HomePrematchStatUi,
    val matchProgramUrl: String?,
    val isHomeTeamMatch: Boolean,
    val isContentEnabled: Boolean
) : HomeUI(preMatch.entity)

/**
 * Standings arrive as text and are null-able; the entity is what the pre-match cell opens.
 */
class PreMatchUi(val match: MatchUi, val entity: HomePreMatchEntity, val homeStandings: String?, val awayStandings: String?)

/**
 * Only the three chart values are not text; the player image may be null.
 */
class HomePrematchStatUi(
    val win: ChartValue,
    val lose: ChartValue,
    val draw: ChartValue,
    val totalMatches: String,
    val playerName: String,
    val playerStatValue: String,
    val playerStatName: String,
    val playerTotalMatches: String,
    val playerImage: String?
)

/**
 * The sponsor's label and logo URL.
 */
class HomePreMatchAdUi(val label: String, val logo: String)

/**
 * One coloured mark per recent match of a team.
 */
class TeamRecentMatches(val matches: List<RecentMatch>)

/**
 * A resolved colour value, not a resource id.
 */
class RecentMatch(@ColorInt val color: Int)

/** The match being played or just played, with the man-of-the-match vote and the live audio. */
class HomeMatchDataUi(
    val match: ActiveMatchUi,
    val isHomeMatch: Boolean,
    val sponsor: HomePreMatchAdUi?,
    val motmLogo: String?,
    val isMatchReportVisible: Boolean,
    val liveAudioUrl: String?,
    val manOfMatch: Boolean
) : HomeUI(null)

class HomeMatchBoxUi(val playedIndex: Int, entity: HomeMatchBoxEntity, val matches: List<RankingsMatchUI>) : HomeUI(entity)

/**
 * Holds only an image and opens nothing.
 */
class HomeQuoteUi(val imageUrl: String?) : HomeUI(null)

/**
 * The tap target is the call-to-action itself.
 */
class HomeCtaUi(val cta: CtaEntity) : HomeUI(cta)

/**
 * The tap target is the gallery's own entity.
 */
class HomeGalleryUi(val gallery: GalleryUI) : HomeUI(gallery.entity)

/**
 * The tap target is the social entity itself.
 */
class HomeSocialUi(val social: SocialEntity) : HomeUI(social)

/**
 * The table rows, with contentState carried alongside the standings entity.
 */
class HomeStandingsUi(val entity: HomeStandingsEntity, val contentState: String?, val rows: List<StandingsUI>) : HomeUI(entity)

/** A radio stream to play. */
class RadioEntity(val url: String) : HomeItemEntity
