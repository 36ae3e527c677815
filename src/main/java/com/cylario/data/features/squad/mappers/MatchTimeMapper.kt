/*
 * Works out a soccer match's clock status, label and minute from Opta data along two routes. The
 * first mapFrom reads the match's live period and the stored start of its latest started period.
 * The second reads an F26 result's period text and its timestamp. Both end in createMatchTime,
 * which for live play counts minutes since the period start, caps them at the period length, adds
 * earlier periods' minutes and asks matchTimeLabelMapper for the label. Every other status gets a
 * fixed minute.
 */
package com.cylario.data.features.squad.mappers

import com.cylario.core.repositories.settings.SettingsRepository
import com.cylario.core.repositories.squad.MatchTime
import com.cylario.core.repositories.squad.MatchTimeStatus
import com.cylario.core.repositories.squad.mappers.MatchTimeLabelMapper
import com.galvimex.models.opta.BaseMatchOpta
import com.galvimex.models.opta.f26.F26Result
import com.galvimex.models.sport.Match
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

class MatchTimeMapper(
    private val matchTimeLabelMapper: MatchTimeLabelMapper,
    settingsRepository: SettingsRepository
) {
    /**
     * Parses stat values written as yyyyMMdd'T'HHmmss followed by a numeric zone offset. Its
     * locale is taken from the language setting once, when the mapper is built.
     */
    private val parser = SimpleDateFormat("yyyyMMdd'T'HHmmssZ", Locale(settingsRepository.currentLanguage))

    fun mapFrom(match: BaseMatchOpta, now: Long): MatchTime {
        val periodLength = when (match.livePeriod) {
            Match.LivePeriod.FIRST_HALF, Match.LivePeriod.SECOND_HALF -> 45
            Match.LivePeriod.EXTRA_FIRST_HALF, Match.LivePeriod.EXTRA_SECOND_HALF -> 15
            else -> 0
        }
        // Holds the minutes played before the current period. For non-live statuses this becomes
        // the reported minute: FULL_TIME gives 90 and FULL_TIME_PENS gives 120.
        val minutesBeforePeriod = when (match.livePeriod) {
            Match.LivePeriod.EXTRA_FIRST_HALF, Match.LivePeriod.FULL_TIME, Match.LivePeriod.FULL_TIME90 -> 90
            Match.LivePeriod.EXTRA_SECOND_HALF -> 105
            Match.LivePeriod.FULL_TIME_PENS -> 120
            Match.LivePeriod.SECOND_HALF -> 45
            else -> 0
        }
        val status = when (match.livePeriod) {
            Match.LivePeriod.PRE_MATCH -> MatchTimeStatus.FIXTURE
            Match.LivePeriod.FIRST_HALF -> MatchTimeStatus.LIVE
            Match.LivePeriod.EXTRA_FIRST_HALF -> MatchTimeStatus.LIVE
            Match.LivePeriod.EXTRA_HALF_TIME -> MatchTimeStatus.HALFTIME
            Match.LivePeriod.SECOND_HALF -> MatchTimeStatus.LIVE
            Match.LivePeriod.EXTRA_SECOND_HALF -> MatchTimeStatus.LIVE
            Match.LivePeriod.FULL_TIME90 -> MatchTimeStatus.HALFTIME
            Match.LivePeriod.SHOOT_OUT -> MatchTimeStatus.SHOOTOUT
            Match.LivePeriod.FULL_TIME_PENS -> MatchTimeStatus.SHOOTOUT
            Match.LivePeriod.HALF_TIME -> MatchTimeStatus.HALFTIME
            Match.LivePeriod.FULL_TIME -> MatchTimeStatus.FINISHED
            else -> MatchTimeStatus.UNKNOWN
        }
        // Start of the latest period that has begun, most recent first
        val values = listOf("second_half_extra_start", "first_half_extra_start", "second_half_start", "first_half_start").map {
            match.getStatByName(it)?.value
        }
        // A stat value that does not fit the parser's pattern makes SimpleDateFormat.parse throw
        // ParseException, which is not caught here.
        val timeInMillis = values.filterNotNull().firstOrNull()?.let {
            parser.parse(it)?.time
        }
        // With no start time, now is passed as the start and zero lengths are used, so a LIVE
        // status shows minute 1 and any other status shows minute 0.
        return if (timeInMillis == null) {
            createMatchTime(status, now, now, 0, 0)
        } else {
            createMatchTime(status, now, timeInMillis, periodLength, minutesBeforePeriod)
        }
    }

    fun mapFrom(f26Result: F26Result, now: Long, match: BaseMatchOpta): MatchTime {
        // PreMatch and Abandoned are checked first and give UNKNOWN at minute 0. Any period text
        // not listed below counts as LIVE. "Full Time" reports minute 0 here, because its offset
        // falls to the else branch.
        return if (listOf("PreMatch", "Abandoned").contains(f26Result.period)) {
            createMatchTime(MatchTimeStatus.UNKNOWN, now, now, 0, 0)
        } else {
            createMatchTime(
                timeStatus = when (f26Result.period) {
                    "Half Time" -> MatchTimeStatus.HALFTIME
                    "Full Time" -> MatchTimeStatus.FINISHED
                    "Extra Half Time" -> MatchTimeStatus.HALFTIME
                    "Penalty Shootout" -> MatchTimeStatus.SHOOTOUT
                    else -> MatchTimeStatus.LIVE
                },
                now = now,
                matchTime = f26Result.parseTimestamp(match).time,
                duration = when (f26Result.period) {
                    "First Half" -> 45
                    "Second Half" -> 45
                    "Extra First Half" -> 15
                    "Extra Second Half" -> 15
                    else -> 0
                },
                extraDuration = when (f26Result.period) {
                    "Second Half" -> 45
                    "Extra First Half" -> 90
                    "Extra Second Half" -> 105
                    else -> 0
                }
            )
        }
    }

    private fun createMatchTime(
        timeStatus: MatchTimeStatus,
        now: Long,
        matchTime: Long,
        duration: Int,
        extraDuration: Int
    ): MatchTime {
        if (timeStatus != MatchTimeStatus.LIVE) {
            return MatchTime(timeStatus, matchTimeLabelMapper.mapFrom(timeStatus, 0, 0), extraDuration)
        }
        // Elapsed time is floored to whole minutes, clamped at zero when the start lies in the
        // future, then made one-based: 9.5 minutes after the start gives minute 10.
        val minute = max(((now - matchTime) / 1000 / 60).toInt(), 0) + 1
        // In the second half (duration 45, extraDuration 45), 50.5 elapsed minutes give minute 51.
        // The label then gets 90 plus 51 % 45 = 6 added minutes, and the returned minute is 90.
        // Without a duration, nothing is capped.
        return if (duration != 0) {
            // Minutes beyond the period length are shown as added time
            MatchTime(timeStatus, matchTimeLabelMapper.mapFrom(timeStatus, extraDuration + min(duration, minute), if (minute >= duration) minute % duration else 0), extraDuration + min(duration, minute))
        } else {
            MatchTime(timeStatus, matchTimeLabelMapper.mapFrom(timeStatus, extraDuration + minute, 0), extraDuration + minute)
        }
    }
}
