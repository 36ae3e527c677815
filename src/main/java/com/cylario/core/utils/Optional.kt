package com.cylario.core.utils

/**
 * A value that may be absent. get() hands back what it holds, null when absent, so callers check
 * isPresent or null first.
 */
class Optional<T> private constructor(private val value: T?) {

    val isPresent: Boolean get() = value != null

    @Suppress("UNCHECKED_CAST")
    fun get(): T = value as T

    companion object {
        fun <T> of(value: T?): Optional<T> = Optional(value)
    }
}
