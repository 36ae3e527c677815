/*
 * Content requests go through a Retrofit service, and the repository passes each one straight
 * through except the player lists, which it caches per squad for the life of the object. The cache
 * is a concurrent map because a list is written in the success callback, on whatever thread the
 * request completes on, and read by later callers.
 */
package com.cylario.data.features.kentico

import com.cylario.core.SquadType
import com.cylario.core.repositories.kentico.KenticoContentRepository
import com.cylario.core.repositories.squad.players.PlayerEntity
import io.reactivex.Single
import com.cylario.core.repositories.kentico.MatchContentEntity
import com.cylario.core.repositories.kentico.MediaEntity
import com.cylario.core.repositories.kentico.NewsCategoryEntity
import com.cylario.core.repositories.kentico.VideoEntity
import com.cylario.core.repositories.kentico.VideoSectionEntity
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import java.util.concurrent.ConcurrentHashMap

internal interface KenticoApiService {
    @GET("content/players")
    fun getPlayers(@Query("squad") squad: SquadType): Single<List<PlayerEntity>>

    @GET("content/matches/{id}")
    fun getMatchContent(@Path("id") matchId: String): Single<MatchContentEntity>

    @GET("content/news")
    fun getNews(): Single<List<NewsCategoryEntity>>

    /**
     * Shares its path with getCategoryVideos; only the query parameter, menu or category, tells
     * the two requests apart.
     */
    @GET("content/videos")
    fun getVideos(@Query("menu") menuId: String): Single<VideoSectionEntity>

    @GET("content/videos")
    fun getCategoryVideos(@Query("category") categoryApi: String): Single<List<VideoEntity>>

    @GET("content/videos/{id}")
    fun getVideo(@Path("id") id: String): Single<VideoEntity>

    @GET("content/galleries")
    fun getGalleries(): Single<List<MediaEntity>>
}

internal class KenticoContentRepositoryImpl(private val apiService: KenticoApiService) : KenticoContentRepository {

    private val players = ConcurrentHashMap<SquadType, List<PlayerEntity>>()

    /**
     * The cached list is served unless forceRefresh is set; otherwise the request runs and its
     * result replaces the entry. Calls made before the first one returns each go to the network,
     * and a failed request leaves any old list in place.
     */
    override fun getPlayersList(squadType: SquadType, forceRefresh: Boolean): Single<List<PlayerEntity>> =
        players[squadType]?.takeUnless { forceRefresh }?.let { Single.just(it) }
            ?: apiService.getPlayers(squadType).doOnSuccess { players[squadType] = it }

    override fun getMatchContent(matchId: String) = apiService.getMatchContent(matchId)

    override fun getNews() = apiService.getNews()

    override fun getVideos(menuId: String) = apiService.getVideos(menuId)

    override fun getCategoryVideos(categoryApi: String) = apiService.getCategoryVideos(categoryApi)

    override fun getVideo(id: String) = apiService.getVideo(id)

    override fun getGalleries() = apiService.getGalleries()
}
