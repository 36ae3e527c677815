/*
 * Wraps a flow so each collection receives values transformed by mapOutputEvent, through an
 * OutputEventMappingCollector created for each collect call.
 */
package com.galvimex.kmm.gaba.store

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class OutputEventMappingFlow(
    private val flow: Flow<Any?>,
    private val mapOutputEvent: (Any?) -> Any?
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(OutputEventMappingCollector(collector, mapOutputEvent))
    }
}
