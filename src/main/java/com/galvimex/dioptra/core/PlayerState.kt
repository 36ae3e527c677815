package com.galvimex.dioptra.core

/**
 * What the playback reports it is doing.
 */
enum class PlayerState { IDLE, BUFFERING, PLAYING, PAUSED, ENDED, ERROR }
