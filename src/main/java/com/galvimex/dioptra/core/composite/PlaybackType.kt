/*
 * Names which of two playbacks is meant: LOCAL or REMOTE.
 */
package com.galvimex.dioptra.core.composite

enum class PlaybackType { LOCAL, REMOTE }
