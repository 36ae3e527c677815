/*
 * Builds the man-of-match player list by zipping the API players with the men's squad content list
 * and passing both through ManOfMatchMapper; if either source fails, it returns a mapped result
 * with no match data instead of an error. A vote is sent to the API first, and only after a
 * successful response is it recorded locally through the DAO on bgScheduler. isVoted then streams
 * that local record for a match.
 */
package com.cylario.data.features.man_of_match

import com.cylario.core.SquadType
import com.cylario.core.repositories.kentico.KenticoContentRepository
import com.cylario.core.repositories.man_of_match.ManOfMatchRepository
import com.cylario.core.repositories.man_of_match.ManOfMatchResponseEntity
import com.cylario.core.repositories.man_of_match.VoteEntity
import com.cylario.core.utils.Optional
import com.cylario.data.database.ManOfMatchDao
import com.cylario.data.database.entities.ManOfMatchData
import com.cylario.data.features.man_of_match.models.ManOfMatchMapper
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles

internal class ManOfMatchRepositoryImpl(
    private val apiService: ManOfMatchApiService,
    private val manOfMatchMapper: ManOfMatchMapper,
    private val bgScheduler: Scheduler,
    private val dao: ManOfMatchDao,
    private val kenticoContentRepository: KenticoContentRepository
) : ManOfMatchRepository {

    override fun getPlayers(matchId: String): Single<Optional<ManOfMatchResponseEntity>> =
        Singles.zip(
            apiService.getPlayers(),
            kenticoContentRepository.getPlayersList(SquadType.MEN, true)
        ).map { (players, playersList) ->
            Optional.of(manOfMatchMapper.mapPlayers(players, matchId, playersList))
        }.onErrorReturn {
            // With empty inputs the mapper finds no entry, so this yields empty id, match, status
            // and players. The Optional is still present.
            Optional.of(manOfMatchMapper.mapPlayers(listOf(), matchId, listOf()))
        }

    override fun vote(id: String, matchId: String, playerId: String): Single<Boolean> =
        apiService.vote(id).map {
            // The local insert is subscribed here but not awaited. Its outcome does not change the
            // emitted true.
            addVote(matchId, playerId).subscribe()
            true
        }

    override fun addVote(matchId: String, playerId: String): Completable =
        asCompletable {
            // Rows are always stored with voted set to true.
            dao.insert(ManOfMatchData(matchId, playerId, true))
        }

    override fun isVoted(matchId: String): Flowable<VoteEntity> =
        dao.get(matchId).map { list ->
            val data = list.firstOrNull()
            // Only the first row counts. An empty list means not voted, with a null player.
            VoteEntity(data?.voted ?: false, data?.player)
        }

    /**
     * The delegate runs on bgScheduler each time the returned Completable is subscribed.
     */
    private fun asCompletable(delegate: () -> Unit): Completable =
        Completable.fromAction { delegate() }.subscribeOn(bgScheduler)

}
