package com.galvimex.models.opta.f26

import com.galvimex.models.opta.BaseMatchOpta
import com.galvimex.models.opta.parseOptaTime
import java.util.Date

/**
 * A live result from the F26 feed. periodStart is when the current period began.
 */
class F26Result(
    val period: String? = null,
    val matchStatus: String? = null,
    val periodStart: String? = null,
    val homeScore: Int? = null,
    val awayScore: Int? = null,
    val homePenaltyScore: Int? = null,
    val awayPenaltyScore: Int? = null
) {
    /** The start of the current period, or the match's kick-off when the feed gives none. */
    fun parseTimestamp(match: BaseMatchOpta): Date = parseOptaTime(periodStart) ?: Date(match.date)
}
