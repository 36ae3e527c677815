/*
 * Defines a feature as functions a store calls: initial state and inputs, a reducer, an event
 * producer and an optional cancel hook.
 */
package com.galvimex.kmm.gaba.base

import kotlinx.coroutines.CoroutineScope

interface Feature<State, Input, Event> {
    fun getInitialState(): State
    fun getInitialInputs(): List<Input>
    fun produceEvent(state: State, input: Input): Event?
    fun reduce(state: State, input: Input): Next<State, Input>
    fun doOnCancel(scope: CoroutineScope, state: State) {}
}
