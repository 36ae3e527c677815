package com.galvimex.kmm.gaba.base

/**
 * What a reducer returns: the new state and the commands to run.
 */
data class Next<S, I>(val state: S, val commands: List<GabaCmd<I>>)
