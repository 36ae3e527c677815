package com.synedor.optamapper.soccer

import com.galvimex.domainmodels.common.ScoreEntity
import com.galvimex.models.opta.BaseMatchOpta
import com.galvimex.models.opta.f26.F26Result

/**
 * Scores of a match; a live F26 result, where it has them, wins over the match's own.
 */
class MatchCommonMapper {

    fun mapMatchScore(match: BaseMatchOpta, result: F26Result?): ScoreEntity? =
        ScoreEntity(result?.homeScore ?: match.homeTeamScore, result?.awayScore ?: match.awayTeamScore)

    /** Null unless both penalty scores are known. */
    fun mapMatchPenaltyScore(match: BaseMatchOpta, result: F26Result?): ScoreEntity? {
        val home = result?.homePenaltyScore ?: match.homePenaltyScore ?: return null
        val away = result?.awayPenaltyScore ?: match.awayPenaltyScore ?: return null
        return ScoreEntity(home, away)
    }
}
