/*
 * Fetches the all-time general rankings through the repository's API service, as a suspending
 * invoke operator.
 */
package com.galvimex.trivia2.shared.features.results.data.repository

import com.galvimex.trivia2.shared.features.rankings.general.domain.entity.GeneralRanking.RankingPeriod

internal class LoadGeneralRankings(
    private val repository: ResultsRepositoryImpl
) {
    suspend operator fun invoke() = repository.apiService.getGeneralRankings(RankingPeriod.ALL_TIME)
}
