package com.galvimex.dioptra.core

/**
 * What the caller asks the playback to do.
 */
enum class PlaybackState { PLAY, PAUSE, STOP }
