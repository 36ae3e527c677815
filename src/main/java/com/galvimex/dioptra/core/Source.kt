/*
 * Wraps a stream of any type with an optional start time and play-when-ready flag. Two sources are
 * equal when all three values match, with null matching null, whatever their subclass.
 */
package com.galvimex.dioptra.core

import java.util.Objects

open class Source<S>(
    val stream: S,
    val startTime: Long? = null,
    val playWhenReady: Boolean? = null
) {

    override fun equals(other: Any?): Boolean {
        if (other !is Source<*>) return false
        return stream == other.stream &&
                startTime == other.startTime &&
                playWhenReady == other.playWhenReady
    }

    override fun hashCode(): Int {
        return Objects.hash(stream, startTime, playWhenReady)
    }
}
