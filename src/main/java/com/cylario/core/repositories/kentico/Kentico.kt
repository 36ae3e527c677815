package com.cylario.core.repositories.kentico

import com.cylario.core.SquadType
import com.cylario.core.analytics.VideoSource
import com.cylario.core.repositories.config.LocalizedString
import com.cylario.core.repositories.deepLinks.DeepLinkEntity
import com.cylario.core.repositories.home.HomeItemEntity
import com.cylario.core.repositories.squad.players.PlayerEntity
import io.reactivex.Single
import java.io.Serializable

/** The club's content server. */
interface KenticoContentRepository {
    /** The squad's players; forceRefresh skips the copy kept from an earlier call. */
    fun getPlayersList(squadType: SquadType, forceRefresh: Boolean): Single<List<PlayerEntity>>

    /** The news, videos and highlights of a match. */
    fun getMatchContent(matchId: String): Single<MatchContentEntity>

    /** The news, by category. */
    fun getNews(): Single<List<NewsCategoryEntity>>

    /** A video section of the drawer: its top video and its categories' videos. */
    fun getVideos(menuId: String): Single<VideoSectionEntity>

    fun getCategoryVideos(categoryApi: String): Single<List<VideoEntity>>

    fun getVideo(id: String): Single<VideoEntity>

    /** The photo galleries. */
    fun getGalleries(): Single<List<MediaEntity>>
}

data class NewsCategoryEntity(val category: KenticoCategoryEntity, val news: List<NewsEntity>)

data class VideoByCategoryEntity(val category: KenticoCategoryEntity, val videos: List<VideoEntity>)

data class VideoSectionEntity(val topVideo: VideoEntity?, val categories: List<VideoByCategoryEntity>)

data class MatchContentEntity(
    val news: List<NewsEntity> = emptyList(),
    val videos: List<VideoEntity> = emptyList(),
    val highlights: List<VideoEntity> = emptyList()
)

data class NewsEntity(
    val id: String,
    val type: String?,
    val layoutType: String?,
    val isPremium: Boolean = false,
    val title: String? = null,
    val subtitle: String? = null,
    val category: String? = null,
    val date: Long? = null,
    val imageUrl: String? = null,
    val body: String? = null,
    val videoUrl: String? = null,
    val gallery: List<String>? = null,
    val shareUrl: String? = null
) : HomeItemEntity

data class VideoEntity(
    val id: String,
    val type: String?,
    val layoutType: String?,
    val isPremium: Boolean = false,
    val dailyMotionId: String? = null,
    val category: String? = null,
    val title: String? = null,
    val imageUrl: String? = null,
    val date: Long? = null,
    val videoUrl: String? = null
) : HomeItemEntity

/** A photo gallery. */
data class MediaEntity(
    val id: String,
    val type: String?,
    val layoutType: String?,
    val isPremium: Boolean = false,
    val title: String? = null,
    val date: Long? = null,
    val images: List<String> = emptyList()
) : HomeItemEntity

data class SocialEntity(val url: String?) : HomeItemEntity

data class KenticoCategoryEntity(val api: String?, val localizedString: LocalizedString?) : Serializable

/** Opens the news list of NewsDetailsRepository at position. */
data class NewsDetailArgs(val position: Int, val newsId: String?) : Serializable

/** The news list the details screen pages through. */
class NewsDetailsRepository {
    var newsList: List<NewsEntity> = emptyList()
}

/** A playlist to play: a category's videos from a position, or the video a deep link names. */
data class VideoPlaylistArgs(
    val videosByCategory: List<VideoEntity>? = null,
    val currentVideoPosition: Int = 0,
    val deepLinkVideoEntity: DeepLinkEntity? = null,
    val videoSource: VideoSource? = null
) : Serializable
