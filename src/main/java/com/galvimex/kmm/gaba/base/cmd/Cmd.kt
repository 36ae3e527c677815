package com.galvimex.kmm.gaba.base.cmd

import com.galvimex.kmm.gaba.base.GabaCmd
import com.galvimex.kmm.gaba.base.ResultDispatcher

typealias Command<I> = GabaCmd<I>

/**
 * A command that runs block and dispatches each input it returns, in order.
 */
fun <I> cmd(block: suspend () -> List<I>): GabaCmd<I> = object : GabaCmd<I> {
    override suspend fun execute(dispatcher: ResultDispatcher) {
        block().forEach { dispatcher.invoke(it) }
    }
}

/**
 * The same command, with each of its results passed through f.
 */
fun <I, R> GabaCmd<I>.map(f: (I) -> R): GabaCmd<R> = object : GabaCmd<R> {
    override suspend fun execute(dispatcher: ResultDispatcher) {
        @Suppress("UNCHECKED_CAST")
        this@map.execute(MappingResultDispatcher(dispatcher) { f(it as I) })
    }
}
