/*
 * Turns a live F26 result, or a match's own period and stat times, into a clock of status, minute
 * and added minutes. Each overload picks the period, then either fixes the minute at that period's
 * boundary or counts from its start through running. Regular halves last 45 minutes and extra
 * halves 15, offset by the earlier periods.
 */
package com.synedor.optamapper.soccer

import com.galvimex.domainmodels.soccer.SoccerMatchTimeEntity
import com.galvimex.domainmodels.soccer.SoccerMatchTimeStatus
import com.galvimex.models.opta.BaseMatchOpta
import com.galvimex.models.opta.f26.F26Result
import com.galvimex.models.opta.parseOptaTime
import com.galvimex.models.sport.Match
import kotlin.math.max
import kotlin.math.min

/**
 * The match clock at `now` (epoch milliseconds). A running period counts whole minutes from its
 * start, 1-based; minutes past the period's length are added time. Breaks and ends show the minute
 * reached so far.
 */
class SoccerMatchTimeMapper {

    fun mapFrom(result: F26Result, now: Long): SoccerMatchTimeEntity {
        // Null when parseOptaTime gives no date; running then shows minute 1 of the period.
        val start = parseOptaTime(result.periodStart)?.time
        // Any period name not listed here gives UNKNOWN at minute 0.
        return when (result.period) {
            "PreMatch" -> stopped(SoccerMatchTimeStatus.FIXTURE, 0)
            "First Half" -> running(start, now, 45, 0)
            "Half Time" -> stopped(SoccerMatchTimeStatus.HALFTIME, 45)
            "Second Half" -> running(start, now, 45, 45)
            "Extra First Half" -> running(start, now, 15, 90)
            "Extra Half Time" -> stopped(SoccerMatchTimeStatus.HALFTIME, 105)
            "Extra Second Half" -> running(start, now, 15, 105)
            "Full Time" -> stopped(SoccerMatchTimeStatus.FINISHED, 90)
            "Penalty Shootout" -> stopped(SoccerMatchTimeStatus.SHOOTOUT, 120)
            else -> stopped(SoccerMatchTimeStatus.UNKNOWN, 0)
        }
    }

    fun mapFrom(match: BaseMatchOpta, now: Long): SoccerMatchTimeEntity {
        // Each running period reads its start from the match stat of that name.
        fun start(stat: String) = parseOptaTime(match.getStatByName(stat)?.value)?.time
        return when (match.livePeriod) {
            Match.LivePeriod.PRE_MATCH -> stopped(SoccerMatchTimeStatus.FIXTURE, 0)
            Match.LivePeriod.FIRST_HALF -> running(start("first_half_start"), now, 45, 0)
            Match.LivePeriod.HALF_TIME -> stopped(SoccerMatchTimeStatus.HALFTIME, 45)
            Match.LivePeriod.SECOND_HALF -> running(start("second_half_start"), now, 45, 45)
            // The break before extra time
            Match.LivePeriod.FULL_TIME90 -> stopped(SoccerMatchTimeStatus.HALFTIME, 90)
            Match.LivePeriod.EXTRA_FIRST_HALF -> running(start("first_half_extra_start"), now, 15, 90)
            Match.LivePeriod.EXTRA_HALF_TIME -> stopped(SoccerMatchTimeStatus.HALFTIME, 105)
            Match.LivePeriod.EXTRA_SECOND_HALF -> running(start("second_half_extra_start"), now, 15, 105)
            // Full time always shows minute 90, whether or not extra time was played.
            Match.LivePeriod.FULL_TIME -> stopped(SoccerMatchTimeStatus.FINISHED, 90)
            Match.LivePeriod.SHOOT_OUT, Match.LivePeriod.FULL_TIME_PENS -> stopped(SoccerMatchTimeStatus.SHOOTOUT, 120)
            null -> stopped(SoccerMatchTimeStatus.UNKNOWN, 0)
        }
    }

    /**
     * A stopped clock never carries added time.
     */
    private fun stopped(status: SoccerMatchTimeStatus, minute: Int) = SoccerMatchTimeEntity(status, minute, 0)

    /** Without a known start the period has only begun: minute 1 of it. */
    private fun running(start: Long?, now: Long, length: Int, offset: Int): SoccerMatchTimeEntity {
        // Whole elapsed minutes, floored, plus one; a start still in the future clamps to minute
        // 1. E.g. 47.5 minutes in gives minute 48.
        val minute = if (start == null) 1 else max(((now - start) / 60_000).toInt(), 0) + 1
        // Caps the minute at the period's length and moves the rest to added time: minute 48 of
        // the second half shows 45 + 45 = 90 with 3 added.
        return SoccerMatchTimeEntity(SoccerMatchTimeStatus.LIVE, offset + min(minute, length), max(minute - length, 0))
    }
}
