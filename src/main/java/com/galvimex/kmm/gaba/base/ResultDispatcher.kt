package com.galvimex.kmm.gaba.base

/**
 * Receives each result a command produces, as an input for the store.
 */
interface ResultDispatcher {
    suspend fun invoke(input: Any?)
}
