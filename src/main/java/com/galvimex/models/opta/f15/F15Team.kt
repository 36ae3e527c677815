package com.galvimex.models.opta.f15

/**
 * A team from the F15 (team standings) feed.
 */
class F15Team(
    val teamId: String? = null,
    val name: String? = null
)
