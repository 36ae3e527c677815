package com.galvimex.models.opta

import com.galvimex.models.sport.Match
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A match as the Opta feeds give it. Dates are epoch milliseconds; stats hold named values such as
 * the start of each period ("first_half_start", in the feed's time format).
 */
open class BaseMatchOpta {
    var id: String? = null
    var date: Long = 0
    var homeTeam: Team? = null
    var awayTeam: Team? = null
    var homeTeamScore: Int = 0
    var awayTeamScore: Int = 0
    var homePenaltyScore: Int? = null
    var awayPenaltyScore: Int? = null
    var competitionId: String? = null
    var competitionName: String? = null
    var gameWeek: Int = 0
    var roundName: String? = null
    var venueId: String? = null
    var venueName: String? = null
    var city: String? = null
    var status: Match.Status? = null
    var livePeriod: Match.LivePeriod? = null
    var stats: List<Stat> = emptyList()
    var events: List<Event> = emptyList()

    fun getStatByName(name: String): Stat? = stats.firstOrNull { it.type == name }

    class Stat(val type: String, val value: String?)

    /** Something that happened in the match: a goal, a card, a substitution. */
    class Event(val type: String, val minute: Int, val teamId: String?, val playerName: String?)
}

/**
 * Reads a time as the feeds write it, e.g. "20240512T184500+0000"; null when absent or malformed.
 */
fun parseOptaTime(text: String?): Date? =
    text?.let { runCatching { SimpleDateFormat("yyyyMMdd'T'HHmmssZ", Locale.US).parse(it) }.getOrNull() }
