/*
 * Describes an audio track by label, language, channel count and sample rate, and always passes
 * false as adaptive to Track. Equality and hash use id, adaptiveness and these fields but ignore
 * params, so tracks differing only in params compare equal.
 */
package com.galvimex.dioptra.core

import java.util.Objects

class AudioTrack(
    id: String?,
    val label: String?,
    val lang: String?,
    val channelCount: Int,
    val sampleRate: Int,
    params: Map<String, Any?>
) : Track(id, false, params) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AudioTrack) return false

        return id == other.id &&
                isAdaptive == other.isAdaptive &&
                label == other.label &&
                lang == other.lang &&
                channelCount == other.channelCount &&
                sampleRate == other.sampleRate
    }

    override fun hashCode(): Int {
        return Objects.hash(id, isAdaptive, label, lang, channelCount, sampleRate)
    }
}
