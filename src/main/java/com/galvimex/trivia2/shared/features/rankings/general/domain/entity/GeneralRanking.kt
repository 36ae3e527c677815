package com.galvimex.trivia2.shared.features.rankings.general.domain.entity

/** The ranking of all contestants over a period. */
class GeneralRanking {
    enum class RankingPeriod(val path: String) {
        ALL_TIME("all-time")
    }
}
