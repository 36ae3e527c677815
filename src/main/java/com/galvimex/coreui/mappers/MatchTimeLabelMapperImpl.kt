/*
 * Builds the text for a match's time from its status and minutes, reading the half-time, full-time
 * and penalties words from string resources.
 */
package com.galvimex.coreui.mappers

import com.cylario.core.repositories.squad.MatchTimeStatus
import com.cylario.core.repositories.squad.mappers.EventTypeMapper
import com.cylario.core.repositories.squad.mappers.MatchTimeLabelMapper
import com.cylario.core.utils.ResourceProvider
import com.galvimex.coreui.R

/** The clock label: 67', 90'+3, or the break or end of play. */
class MatchTimeLabelMapperImpl(private val resourceProvider: ResourceProvider) : MatchTimeLabelMapper {
    override fun mapFrom(status: MatchTimeStatus, minute: Int, additionalMinutes: Int): String = when (status) {
        // Added minutes show only when positive: minute 45 with 2 added gives 45'+2, and with 0
        // added gives 45'.
        MatchTimeStatus.LIVE -> if (additionalMinutes > 0) "$minute'+$additionalMinutes" else "$minute'"
        MatchTimeStatus.HALFTIME -> resourceProvider.getString(R.string.match_time_half_time)
        MatchTimeStatus.FINISHED -> resourceProvider.getString(R.string.match_time_full_time)
        MatchTimeStatus.SHOOTOUT -> resourceProvider.getString(R.string.match_time_penalties)
        // Fixtures and unknown states get an empty string.
        MatchTimeStatus.FIXTURE, MatchTimeStatus.UNKNOWN -> ""
    }
}

class EventTypeMapperImpl(@Suppress("unused") private val resourceProvider: ResourceProvider) : EventTypeMapper
