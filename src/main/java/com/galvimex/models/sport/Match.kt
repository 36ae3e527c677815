/*
 * Namespace object holding the match status and the finer live period, listed in playing order.
 */
package com.galvimex.models.sport

object Match {
    enum class Status { PREMATCH, LIVE, POSTMATCH, POSTPONED, ABANDONED }

    enum class LivePeriod {
        PRE_MATCH, FIRST_HALF, HALF_TIME, SECOND_HALF, FULL_TIME90, EXTRA_FIRST_HALF, EXTRA_HALF_TIME,
        EXTRA_SECOND_HALF, FULL_TIME, SHOOT_OUT, FULL_TIME_PENS
    }
}
