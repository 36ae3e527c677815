package com.cylario.squad.rankings.standings.models

import com.cylario.core.repositories.squad.StandingEntity

/** A row of a table; the club's own rows are marked. */
data class StandingsUI(
    val competitionId: String,
    val standing: StandingEntity,
    val isHome: Boolean,
    val onClick: ((StandingsUI) -> Unit)?
)
