/*
 * Describes a video track by width, height and bitrate, plus an adaptive flag. Equality and hash
 * use id, these numbers and adaptiveness but ignore params, so tracks differing only in params
 * compare equal.
 */
package com.galvimex.dioptra.core

import java.util.Objects

class VideoTrack(
    id: String?,
    val width: Int,
    val height: Int,
    val bitrate: Int,
    isAdaptive: Boolean,
    params: Map<String, Any?>
) : Track(id, isAdaptive, params) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoTrack) return false
        return id == other.id &&
                width == other.width &&
                height == other.height &&
                isAdaptive == other.isAdaptive &&
                bitrate == other.bitrate
    }

    override fun hashCode(): Int {
        return Objects.hash(id, isAdaptive, width, height, bitrate)
    }

    companion object {
        /**
         * Shared adaptive instance with id "auto" and -1 for width, height and bitrate.
         */
        val AUTO = VideoTrack("auto", -1, -1, -1, true, emptyMap())
    }
}
