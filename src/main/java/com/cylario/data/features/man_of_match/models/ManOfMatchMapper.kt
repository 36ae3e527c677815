/*
 * Selects the first API entry whose match text contains the given match id and whose status is
 * "live" or "fixture", ignoring case. It turns that entry's players into entities and links each
 * one to a squad player whose playerId appears within its providerId. Nullable fields fall back to
 * empty strings or 0. When no entry qualifies, the result has empty id, match, status and player
 * list.
 */
package com.cylario.data.features.man_of_match.models

import com.cylario.core.repositories.man_of_match.ManOfMatchPlayerEntity
import com.cylario.core.repositories.man_of_match.ManOfMatchResponseEntity
import com.cylario.core.repositories.squad.players.PlayerEntity
import java.math.BigDecimal
import java.util.Locale

internal class ManOfMatchMapper {

    /**
     * Statuses are lowercased before comparison, so "LIVE" and "Live" both match LIVE.
     */
    enum class Status(val value: String) {
        LIVE("live"), FIXTURE("fixture")
    }

    fun mapPlayers(
        manOfMatchResponse: List<ManOfMatchResponse>,
        matchId: String,
        configPlayers: List<PlayerEntity>
    ): ManOfMatchResponseEntity {
        // The match check uses substring containment, not equality. If several entries qualify,
        // only the first in list order is used.
        val matchPlayerData = manOfMatchResponse.find {
            it.match?.contains(matchId) == true &&
                    ((it.status
                        ?: String())
                        .lowercase(Locale.getDefault()) == Status.LIVE.value
                    ||
                    (it.status ?: String()).lowercase(Locale.getDefault()) == Status.FIXTURE.value)
        }

        // A config player is linked when its playerId appears inside providerId; without one,
        // linkedPlayer and both image URLs stay null.
        val players = matchPlayerData?.players?.map { player ->
            val configPlayer = configPlayers.find { configPlayer ->
                (player.providerId ?: String()).contains(configPlayer.playerId)
            }
            // Numeric percentages are rounded half-up to one decimal, for example "12.25" becomes
            // "12.3" and "50" becomes "50.0". Non-numeric text is kept unchanged, and null becomes
            // an empty string.
            val percentage = player.percentage?.toDoubleOrNull()
            val percentageConverted = if (percentage != null) {
                BigDecimal.valueOf(percentage).setScale(1, BigDecimal.ROUND_HALF_UP).toDouble().toString()
            } else player.percentage ?: String()
            ManOfMatchPlayerEntity(
                id = player.id ?: String(),
                firstName = player.firstname ?: String(),
                lastName = player.lastname ?: String(),
                knownName = player.knownname ?: String(),
                votes = player.votes ?: 0,
                percentage = percentageConverted,
                motmId = player.motmId ?: String(),
                providerId = player.providerId ?: String(),
                number = player.number ?: String(),
                linkedPlayer = configPlayer,
                imageUrl = configPlayer?.playerImage?.small,
                imageUrlBackground = configPlayer?.playerImage?.medium
            )
        }
        // If no entry was selected, players is null here and becomes an empty list.
        return ManOfMatchResponseEntity(
            id = matchPlayerData?.id.orEmpty(),
            match = matchPlayerData?.match.orEmpty(),
            status = matchPlayerData?.status.orEmpty(),
            players = players.orEmpty()
        )
    }
}
