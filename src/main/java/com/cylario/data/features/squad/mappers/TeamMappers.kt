package com.cylario.data.features.squad.mappers

import com.cylario.core.repositories.config.TeamEntity

/** A team's crest, kept by the content server under the team's id. */
class PerformClubLogosMapper(private val baseUrl: String) {
    fun mapFrom(teamId: String?): String? = teamId?.takeIf { it.isNotEmpty() }?.let { "${baseUrl}logos/$it.png" }
}

/** The name the config gives the team, or else the feed's. */
class TeamNamesMapper {
    fun mapLongName(teamId: String?, name: String, teamNames: List<TeamEntity>): String =
        teamNames.firstOrNull { it.id == teamId }?.name ?: name
}
