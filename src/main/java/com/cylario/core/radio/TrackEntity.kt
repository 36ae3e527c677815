package com.cylario.core.radio

import java.io.Serializable

enum class PlayerState {
    STATE_NONE, STATE_CONNECTING, STATE_BUFFERING, STATE_PLAYING, STATE_PAUSED, STATE_STOPPED, STATE_ERROR
}

/**
 * A stream the radio plays. A match's live audio names the match in its extras.
 */
data class TrackEntity(
    val id: String,
    val title: String? = null,
    val url: String? = null,
    val extras: Map<String, String> = emptyMap()
) : Serializable

val TrackEntity.competitionId: String? get() = extras["competitionId"]
val TrackEntity.seasonId: String? get() = extras["seasonId"]
val TrackEntity.matchId: String? get() = extras["matchId"]

/**
 * The track the music service is to play next.
 */
class TrackSource {
    var track: TrackEntity? = null
}
