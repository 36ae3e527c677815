package com.galvimex.trivia2.shared.features.rankings.domain.entity

import kotlinx.serialization.Serializable

/** A ranking of contestants, best first; the device's own entry is highlighted. */
@Serializable
data class RankingList(val entries: List<RankingEntry> = emptyList())

@Serializable
data class RankingEntry(val position: Int, val name: String, val score: RankingScore, val isHighlighted: Boolean = false)

@Serializable
data class RankingScore(val points: Int) {
    val isPositive: Boolean get() = points > 0
}
