/*
 * Checks the man-of-the-match repository against the server from DataLayerTest, and its mapper on
 * hand-built responses. The repository test reads a poll, votes, reads the poll again, then waits
 * for the vote to be reported by isVoted. The mapper test covers how shares are rounded and which
 * poll is accepted for a match id. The last test shows that a stopped server gives an empty poll,
 * not an error.
 */
package com.cylario.data.features.man_of_match

import com.cylario.core.repositories.man_of_match.ManOfMatchRepository
import com.cylario.core.repositories.man_of_match.VoteEntity
import com.cylario.core.repositories.squad.players.PlayerEntity
import com.cylario.data.DataLayerTest
import com.cylario.data.features.man_of_match.models.ManOfMatchMapper
import com.cylario.data.features.man_of_match.models.ManOfMatchResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.concurrent.TimeUnit

class ManOfMatchRepositoryImplTest : DataLayerTest() {

    @Test
    fun showsSharesCountsAVoteAndRemembersIt() {
        val repository = get<ManOfMatchRepository>()
        val poll = repository.getPlayers("m1001").blockingGet().get()
        assertEquals(listOf("66.7", "33.3", "0.0"), poll.players.map { it.percentage })
        // The image address is built on the server's base URL, so it follows whatever address the
        // server got for this run.
        assertEquals(server.url + "img/p101-s.png", poll.players[0].imageUrl)
        assertNull(poll.players[2].linkedPlayer)
        assertEquals(VoteEntity(false, null), repository.isVoted("m1001").blockingFirst())

        // The vote is for p103, the player whose count rises from the earlier share to 2 in the
        // next read.
        assertEquals(true, repository.vote("e-22", "m1001", "p103").blockingGet())
        assertEquals(listOf(2, 2, 0), repository.getPlayers("m1001").blockingGet().get().players.map { it.votes })
        // isVoted may emit the earlier, not-voted state first, so only an emission with voted set
        // is awaited, for at most five seconds.
        assertEquals(VoteEntity(true, "p103"), repository.isVoted("m1001").filter { it.voted }.timeout(5, TimeUnit.SECONDS).blockingFirst())
    }

    @Test
    fun onlyALiveOrFixturePollOfTheMatchCountsAndSharesRoundHalfUp() {
        // The poll's match id "m1-m2" names two matches, which the checks below rely on: m1 and m2
        // match it, m3 does not.
        fun poll(status: String?, vararg shares: String) = ManOfMatchResponse("p", "m1-m2", status,
            shares.map { ManOfMatchResponse.Player(it, null, null, null, 1, it, null, "p-$it", null) })
        val mapper = ManOfMatchMapper()
        // Shares round half up to one decimal: 12.44 gives 12.4, 12.45 gives 12.5, 7 gives 7.0,
        // and text that is not a number passes through unchanged.
        assertEquals(listOf("12.4", "12.5", "7.0", "n/a"),
            mapper.mapPlayers(listOf(poll("FIXTURE", "12.44", "12.45", "7", "n/a")), "m2", emptyList()).players.map { it.percentage })
        // A closed poll and one with no status are both dropped, which shows as an empty poll id.
        assertEquals("", mapper.mapPlayers(listOf(poll("closed", "1"), poll(null, "1")), "m2", emptyList()).id)
        assertEquals("", mapper.mapPlayers(listOf(poll("live", "1")), "m3", emptyList()).id)
        // The poll player keyed 9 is linked to the squad entity whose playerId is 9, and takes
        // that entity's id c.
        val linked = mapper.mapPlayers(listOf(poll("live", "9")), "m1", listOf(PlayerEntity(id = "c", playerId = "9")))
        assertEquals("c", linked.players.single().linkedPlayer!!.id)
    }

    @Test
    fun anUnreachableServerGivesAnEmptyPoll() {
        // With the server down, getPlayers still completes with a poll, only with an empty id and
        // no players.
        server.stop()
        val poll = get<ManOfMatchRepository>().getPlayers("m1001").blockingGet().get()
        assertEquals("" to emptyList<Any>(), poll.id to poll.players)
    }
}
