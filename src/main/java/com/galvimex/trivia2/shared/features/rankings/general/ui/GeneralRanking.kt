package com.galvimex.trivia2.shared.features.rankings.general.ui

import com.galvimex.trivia2.shared.features.rankings.general.domain.entity.GeneralRanking.RankingPeriod

/** The general ranking as a screen lists it. */
class GeneralRanking {
    data class Item(val period: RankingPeriod)
}
