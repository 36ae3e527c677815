/*
 * Common base holding a nullable id, an adaptive flag and named parameters of any type.
 */
package com.galvimex.dioptra.core

abstract class Track(
    val id: String?,
    val isAdaptive: Boolean,
    val params: Map<String, Any?>
)
