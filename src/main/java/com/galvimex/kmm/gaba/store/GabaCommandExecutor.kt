package com.galvimex.kmm.gaba.store

import com.galvimex.kmm.gaba.base.GabaCmd
import com.galvimex.kmm.gaba.base.ResultDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

interface GabaCommandExecutor<Input> {
    fun execute(scope: CoroutineScope, command: GabaCmd<Input>, dispatcher: ResultDispatcher): Job
    fun wasCancelled(job: Job): Boolean
}

/**
 * Runs each command in its own job of the store's scope; the results of a cancelled job are dropped.
 */
class SimpleExecutor<Input> : GabaCommandExecutor<Input> {
    override fun execute(scope: CoroutineScope, command: GabaCmd<Input>, dispatcher: ResultDispatcher): Job =
        scope.launch { command.execute(dispatcher) }

    override fun wasCancelled(job: Job): Boolean = job.isCancelled
}
