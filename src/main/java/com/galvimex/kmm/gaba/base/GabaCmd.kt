package com.galvimex.kmm.gaba.base

/**
 * A command a reducer asks for: it runs outside the reducer and hands its results back as inputs.
 */
interface GabaCmd<out I> {
    suspend fun execute(dispatcher: ResultDispatcher)
}
