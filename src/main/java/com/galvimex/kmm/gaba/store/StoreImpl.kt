/*
 * Sends every input through an unbounded channel into one coroutine in scope, which handles the
 * inputs strictly in arrival order. For each input, the event producer and the reducer both see
 * the state from before the update. The event is emitted, then the state is replaced, then the
 * reducer's commands go to commandExecutor. Command results come back in through proceed, tagged
 * with the Job that delivered them, so the executor can mark them as stale.
 */
package com.galvimex.kmm.gaba.store

import com.galvimex.kmm.gaba.base.Next
import com.galvimex.kmm.gaba.base.ResultDispatcher
import com.galvimex.kmm.gaba.createStoreScope
import com.galvimex.kmm.gaba.wrappers.FlowWrapper
import com.galvimex.kmm.gaba.wrappers.StateFlowWrapper
import com.galvimex.kmm.gaba.wrappers.wrap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class StoreImpl<State : Any, OutputEvent : Any, Input : Any>(
    initialState: State,
    initialInputs: List<Input>,
    private val scope: CoroutineScope = createStoreScope(),
    internal val commandExecutor: GabaCommandExecutor<Input> = SimpleExecutor(),
    private val reducer: (State, Input) -> Next<State, Input> = { state, _ -> Next(state, emptyList()) },
    private val outputEventProducer: (State, Input) -> OutputEvent? = { _, _ -> null },
    private val doOnCancel: (CoroutineScope, State) -> Unit = { _, _ -> }
) : Store<State, OutputEvent, Input>() {

    // With replay = 1, a new subscriber gets the latest event, and the unbounded extra buffer
    // keeps emit in the processing loop from suspending.
    private val outputEventsSharedFlow = MutableSharedFlow<OutputEvent>(
        replay = 1,
        extraBufferCapacity = Int.MAX_VALUE
    )
    override val outputEvents: FlowWrapper<OutputEvent> by lazy {
        outputEventsSharedFlow.asSharedFlow().shareIn(scope, SharingStarted.Lazily).wrap()
    }

    private val stateSharedFlow: MutableStateFlow<State> = MutableStateFlow(initialState)
    override val state: StateFlowWrapper<State> = stateSharedFlow.asStateFlow().wrap()

    // The channel is unbounded, so the trySend in proceed never waits on the processing loop.
    private val inputOrderChannel: Channel<InputWithJob<Input>> = Channel(Int.MAX_VALUE)

    init {
        // Process inputs one at a time, in the order they were sent
        scope.launch {
            for (inputWithJob in inputOrderChannel) {
                val job = inputWithJob.job
                // Results from a job that the executor reports as cancelled are skipped; inputs
                // sent by callers carry no job and are always handled.
                if (job != null && commandExecutor.wasCancelled(job)) {
                    continue
                }
                val input = inputWithJob.input
                // Both calls read state.value before it is updated, so each event reflects the
                // state the input arrived in.
                val outputEvent = outputEventProducer.invoke(state.value, input)
                val (newState, commands) = reducer.invoke(state.value, input)
                outputEvent?.let {
                    outputEventsSharedFlow.emit(it)
                }
                if (state.value != newState) {
                    stateSharedFlow.value = newState
                }
                // Commands start only after the new state is published, so their results are
                // reduced against that state or a later one.
                commands.forEach { command ->
                    // Command results come back as inputs tagged with the job that produced them
                    commandExecutor.execute(scope, command, object : ResultDispatcher {
                        override suspend fun invoke(input: Any?) {
                            // The Job of the coroutine that delivers the result is what the
                            // cancellation check above compares against.
                            @Suppress("UNCHECKED_CAST")
                            proceed(InputWithJob(input as Input, currentCoroutineContext()[Job]))
                        }
                    })
                }
            }
        }

        // Enqueue the initial inputs
        for (initialInput in initialInputs) {
            // These are queued from init, so they come before any input a caller sends.
            proceed(initialInput)
        }
    }

    override fun proceed(input: Input) {
        proceed(InputWithJob(input))
    }

    private fun proceed(inputWithJob: InputWithJob<Input>) {
        // Inputs sent after the scope stops being active are dropped.
        if (scope.isActive) {
            inputOrderChannel.trySend(inputWithJob)
        }
    }

    override fun cancel() {
        // doOnCancel receives the latest state and the scope before the scope is cancelled.
        if (scope.isActive) {
            doOnCancel.invoke(scope, state.value)
        }
        scope.cancel()
    }

    private class InputWithJob<Input>(
        val input: Input,
        val job: Job? = null
    )
}
