/*
 * Wraps a flow so each collection receives values transformed by mapState, through a
 * StateMappingCollector created for each collect call.
 */
package com.galvimex.kmm.gaba.store

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class StateMappingFlow(
    private val flow: Flow<Any?>,
    private val mapState: (Any?) -> Any?
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(StateMappingCollector(collector, mapState))
    }
}
