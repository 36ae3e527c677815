package com.cylario.core.repositories.squad.matchcenter

import java.io.Serializable

/** What opens a match centre; matchCenterType and source are reported to analytics. */
data class MatchCenterArgs(
    val matchId: String,
    val competitionId: String?,
    val initialTab: MatchCenterTab.Type? = null,
    val matchCenterType: String? = null,
    val source: String? = null
) : Serializable

data class MatchCenterTab(val type: Type) {
    enum class Type { LIVE_FEED, HIGHLIGHTS, LINEUPS, STATISTICS, NEWS, VIDEOS, MATCH_INFO, RESULTS, STANDINGS }
}
