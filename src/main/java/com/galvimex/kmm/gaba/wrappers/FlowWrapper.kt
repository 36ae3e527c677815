/*
 * These wrappers delegate collection to the wrapped flow. StateFlowWrapper also reads the current
 * value without collecting.
 */
package com.galvimex.kmm.gaba.wrappers

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Flows as the store hands them out.
 */
class FlowWrapper<T>(private val flow: Flow<T>) : Flow<T> by flow

class StateFlowWrapper<T>(private val flow: StateFlow<T>) : Flow<T> by flow {
    val value: T get() = flow.value
}

fun <T> Flow<T>.wrap(): FlowWrapper<T> = FlowWrapper(this)

fun <T> StateFlow<T>.wrap(): StateFlowWrapper<T> = StateFlowWrapper(this)
