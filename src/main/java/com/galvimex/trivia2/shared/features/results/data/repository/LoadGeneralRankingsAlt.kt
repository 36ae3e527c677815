/*
 * Fetches the all-time general rankings through the API service's getGeneralRankingsAlt call, as a
 * suspending invoke operator.
 */
package com.galvimex.trivia2.shared.features.results.data.repository

import com.galvimex.trivia2.shared.features.rankings.general.domain.entity.GeneralRanking.RankingPeriod

internal class LoadGeneralRankingsAlt(
    private val repository: ResultsRepositoryImpl
) {
    suspend operator fun invoke() = repository.apiService.getGeneralRankingsAlt(RankingPeriod.ALL_TIME)
}
