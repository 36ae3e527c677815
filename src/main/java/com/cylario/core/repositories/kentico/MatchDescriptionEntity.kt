/*
 * Bundles one match's display settings into a single immutable value that can serve as a home
 * item: sponsor links, report and ticket flags, localized ticket text and a live audio link.
 */
package com.cylario.core.repositories.kentico

import com.cylario.core.repositories.config.CompetitionEntity
import com.cylario.core.repositories.config.LocalizedString
import com.cylario.core.repositories.home.HomeItemEntity
import com.cylario.core.repositories.squad.players.PlayerToWatchEntity

/**
 * Data class, so equality and copy() cover every field; only matchId, the sponsor and program URLs
 * and ticketsUrl may be null.
 */
data class MatchDescriptionEntity(
    val matchId: String?,
    val isPlayOff: Boolean,
    val gameSponsorUrl: String?,
    val mvpSponsorUrl: String?,
    val showMatchReport: Boolean,
    val competitionEntity: CompetitionEntity,
    val playerToWatch: PlayerToWatchEntity,
    val matchProgramUrl: String?,
    val isTicketsButtonActive: Boolean,
    val ticketsUrl: LocalizedString?,
    val showTicketsPopup: Boolean,
    val ticketsMessage: LocalizedString,
    val liveAudioUrl: LocalizedString
) : HomeItemEntity
