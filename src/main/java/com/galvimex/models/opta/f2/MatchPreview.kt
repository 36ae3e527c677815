package com.galvimex.models.opta.f2

import com.galvimex.models.opta.MatchData

/**
 * A match preview from the F2 feed: the match, both teams' recent form and their earlier meetings.
 */
class MatchPreview(
    val id: String? = null,
    val date: Long = 0,
    val homeTeamId: String? = null,
    val homeTeamName: String? = null,
    val awayTeamId: String? = null,
    val awayTeamName: String? = null,
    val matchData: MatchData? = null,
    val homePrevMatches: PrevMatches? = null,
    val awayPrevMatches: PrevMatches? = null,
    val previousMeetings: List<MatchData>? = null,
    val previousMeetingsOtherComps: List<MatchData>? = null
) {
    /** formText holds one letter per recent match: W, D or L. */
    class PrevMatches(val formText: String? = null)
}
