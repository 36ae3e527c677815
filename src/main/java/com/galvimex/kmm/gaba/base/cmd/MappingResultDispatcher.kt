/*
 * Forwards each result to the wrapped dispatcher after transforming it with f, so results arrive
 * converted.
 */
package com.galvimex.kmm.gaba.base.cmd

import com.galvimex.kmm.gaba.base.ResultDispatcher

internal class MappingResultDispatcher(
    private val dispatcher: ResultDispatcher,
    private val f: (Any?) -> Any?
) : ResultDispatcher {
    override suspend fun invoke(input: Any?) {
        dispatcher.invoke(f.invoke(input))
    }
}
