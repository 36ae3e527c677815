package com.galvimex.kmm.gaba

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * A store's own scope: one failing command does not cancel the others.
 */
fun createStoreScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
