package com.cylario.radio.service.player

import android.support.v4.media.MediaMetadataCompat
import com.cylario.core.radio.TrackEntity

private val STANDARD_KEYS = setOf(
    MediaMetadataCompat.METADATA_KEY_MEDIA_ID, MediaMetadataCompat.METADATA_KEY_TITLE, MediaMetadataCompat.METADATA_KEY_MEDIA_URI
)

/** The session's track: its id, title and address, and any other text entries as its extras. */
fun MediaMetadataCompat.toTrackEntity() = TrackEntity(
    id = getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID).orEmpty(),
    title = getString(MediaMetadataCompat.METADATA_KEY_TITLE),
    url = getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI),
    extras = keySet().filter { it !in STANDARD_KEYS }.mapNotNull { key -> getString(key)?.let { key to it } }.toMap()
)
