/*
 * Phases of a seek gesture, each carrying a progress value. Equality and hash use progress only,
 * not the subtype, so Start(0.5f) equals Stop(0.5f), while toString still prints the subtype name,
 * e.g. "Stop=0.5".
 */
package com.galvimex.dioptra.core

sealed class SeekEvent(
    val progress: Float
) {

    class Start(progress: Float) : SeekEvent(progress)
    class Progress(progress: Float) : SeekEvent(progress)
    class Stop(progress: Float) : SeekEvent(progress)

    override fun equals(other: Any?): Boolean {
        if (other !is SeekEvent) return false
        return progress == other.progress
    }

    override fun hashCode(): Int = progress.hashCode()

    override fun toString(): String {
        return javaClass.simpleName + "=" + progress
    }
}
