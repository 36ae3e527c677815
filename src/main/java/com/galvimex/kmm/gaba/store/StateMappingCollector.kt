/*
 * Decorates a FlowCollector so every emitted state passes through mapState before reaching the
 * downstream collector.
 */
package com.galvimex.kmm.gaba.store

import kotlinx.coroutines.flow.FlowCollector

internal class StateMappingCollector(
    private val collector: FlowCollector<Any?>,
    private val mapState: (Any?) -> Any?
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        collector.emit(mapState.invoke(value))
    }
}
