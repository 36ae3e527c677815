package com.cylario.core.repositories.man_of_match

import com.cylario.core.repositories.squad.players.PlayerEntity
import com.cylario.core.utils.Optional
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import java.io.Serializable

interface ManOfMatchRepository {
    /** The poll of the match, with each player's vote share. */
    fun getPlayers(matchId: String): Single<Optional<ManOfMatchResponseEntity>>

    /** Votes for the poll's player id, and remembers on the device that the match was voted. */
    fun vote(id: String, matchId: String, playerId: String): Single<Boolean>

    fun addVote(matchId: String, playerId: String): Completable

    fun isVoted(matchId: String): Flowable<VoteEntity>
}

data class ManOfMatchResponseEntity(
    val id: String,
    val match: String,
    val status: String,
    val players: List<ManOfMatchPlayerEntity>
)

data class ManOfMatchPlayerEntity(
    val id: String,
    val firstName: String,
    val lastName: String,
    val knownName: String,
    val votes: Int,
    val percentage: String,
    val motmId: String,
    val providerId: String,
    val number: String,
    val linkedPlayer: PlayerEntity?,
    val imageUrl: String?,
    val imageUrlBackground: String?
) : Serializable

/** Whether the device voted in a match, and for which player. */
data class VoteEntity(val voted: Boolean, val playerId: String?)
