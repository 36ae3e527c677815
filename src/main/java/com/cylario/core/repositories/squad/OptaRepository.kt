package com.cylario.core.repositories.squad

import com.cylario.core.utils.Optional
import io.reactivex.Single

interface OptaRepository {
    /** The match as the feed has it now; absent when the feed does not know it. */
    fun findMatchResult(competitionId: String, seasonId: String, matchId: String): Single<Optional<MatchItem>>
}
