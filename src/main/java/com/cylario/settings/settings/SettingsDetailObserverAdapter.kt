/*
 * Wraps a Kotlin function as a LiveData Observer that forwards each value to it. Equality and
 * hashing go through the wrapped function, so two wrappers of the same function compare equal.
 */
package com.cylario.settings.settings

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class SettingsDetailObserverAdapter(private val function: (Any?) -> Unit) :
    Observer<Any?>, FunctionAdapter {
    override fun equals(other: Any?): Boolean =
        other is Observer<*> &&
                other is FunctionAdapter &&
                functionDelegate == other.functionDelegate

    override fun getFunctionDelegate(): Function<*>
        = function

    override fun hashCode(): Int =
        functionDelegate.hashCode()

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }
}
