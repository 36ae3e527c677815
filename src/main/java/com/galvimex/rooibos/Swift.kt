package com.galvimex.rooibos

/**
 * Marks a class that the Swift side of the shared code uses.
 */
@Target(AnnotationTarget.CLASS)
annotation class Swift
