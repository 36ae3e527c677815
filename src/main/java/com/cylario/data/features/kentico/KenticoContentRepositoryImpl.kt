package com.cylario.data.features.kentico

import com.cylario.core.SquadType
import com.cylario.core.repositories.kentico.KenticoContentRepository
import com.cylario.core.repositories.squad.players.PlayerEntity
import io.reactivex.Single
import com.cylario.core.repositories.kentico.MatchContentEntity
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import java.util.concurrent.ConcurrentHashMap

internal interface KenticoApiService {
    @GET("content/players")
    fun getPlayers(@Query("squad") squad: SquadType): Single<List<PlayerEntity>>

    @GET("content/matches/{id}")
    fun getMatchContent(@Path("id") matchId: String): Single<MatchContentEntity>
}

internal class KenticoContentRepositoryImpl(private val apiService: KenticoApiService) : KenticoContentRepository {

    private val players = ConcurrentHashMap<SquadType, List<PlayerEntity>>()

    override fun getPlayersList(squadType: SquadType, forceRefresh: Boolean): Single<List<PlayerEntity>> =
        players[squadType]?.takeUnless { forceRefresh }?.let { Single.just(it) }
            ?: apiService.getPlayers(squadType).doOnSuccess { players[squadType] = it }

    override fun getMatchContent(matchId: String) = apiService.getMatchContent(matchId)
}
