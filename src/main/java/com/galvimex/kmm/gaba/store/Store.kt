/*
 * Subclasses supply the state and event flows. mapState and mapOutputEvents derive wrapped, mapped
 * flows from them.
 */
package com.galvimex.kmm.gaba.store

import com.galvimex.kmm.gaba.wrappers.FlowWrapper
import com.galvimex.kmm.gaba.wrappers.StateFlowWrapper
import com.galvimex.kmm.gaba.wrappers.wrap
import kotlinx.coroutines.flow.Flow

/**
 * The lambdas cast each value back to State or OutputEvent, and each result is cast to Flow<R>.
 * This suppression covers those unchecked casts.
 */
@Suppress("UNCHECKED_CAST")
abstract class Store<State : Any, OutputEvent : Any, Input : Any> {
    abstract val outputEvents: FlowWrapper<OutputEvent>
    abstract val state: StateFlowWrapper<State>
    abstract fun proceed(input: Input)
    abstract fun cancel()

    fun <R> mapState(mapState: (State) -> R): FlowWrapper<R> =
        (StateMappingFlow(state) { mapState(it as State) } as Flow<R>).wrap()

    fun <R> mapOutputEvents(mapOutputEvent: (OutputEvent) -> R): FlowWrapper<R> =
        (OutputEventMappingFlow(outputEvents) { mapOutputEvent(it as OutputEvent) } as Flow<R>).wrap()
}
