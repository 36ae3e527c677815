/*
 * Builds a Next from a state and any number of commands.
 */
package com.galvimex.kmm.gaba.base.next

import com.galvimex.kmm.gaba.base.GabaCmd
import com.galvimex.kmm.gaba.base.Next

fun <S, I> next(state: S, vararg commands: GabaCmd<I>): Next<S, I> = Next(state, commands.toList())
