/*
 * Decorates a FlowCollector so every emitted value passes through mapOutputEvent before reaching
 * the downstream collector.
 */
package com.galvimex.kmm.gaba.store

import kotlinx.coroutines.flow.FlowCollector

internal class OutputEventMappingCollector(
    private val collector: FlowCollector<Any?>,
    private val mapOutputEvent: (Any?) -> Any?
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        collector.emit(mapOutputEvent.invoke(value))
    }
}
