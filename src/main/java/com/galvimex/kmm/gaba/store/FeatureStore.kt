package com.galvimex.kmm.gaba.store

import com.galvimex.kmm.gaba.base.Feature

/** The store that runs this feature: its initial state and inputs, reducer, events and cancel. */
fun <State : Any, Input : Any, Event : Any> Feature<State, Input, Event>.createStore(): Store<State, Event, Input> = StoreImpl(
    getInitialState(),
    getInitialInputs(),
    reducer = ::reduce,
    outputEventProducer = ::produceEvent,
    doOnCancel = ::doOnCancel
)
