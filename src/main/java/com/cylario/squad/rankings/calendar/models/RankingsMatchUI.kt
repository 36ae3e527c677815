package com.cylario.squad.rankings.calendar.models

import com.cylario.core.repositories.squad.RankingsMatchEntity
import com.cylario.squad.matchcenter.flow.mapper.MatchUi

/** A match of a calendar: as shown, and as the feed gave it. */
data class RankingsMatchUI(val match: MatchUi, val entity: RankingsMatchEntity)
