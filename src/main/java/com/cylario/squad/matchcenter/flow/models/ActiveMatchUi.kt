package com.cylario.squad.matchcenter.flow.models

import com.cylario.core.repositories.squad.MatchItem
import com.cylario.squad.matchcenter.flow.mapper.MatchUi

/** The match of a match centre, with the two teams' places in their table. */
data class ActiveMatchUi(
    val match: MatchUi,
    val matchItem: MatchItem,
    val homeStandings: String?,
    val awayStandings: String?
)
