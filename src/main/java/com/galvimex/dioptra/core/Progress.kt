package com.galvimex.dioptra.core

/**
 * Position and duration of the current media, in milliseconds.
 */
data class Progress(val position: Long, val duration: Long)
