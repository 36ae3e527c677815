package com.galvimex.models.opta

/** A team of a match: its statistics by Opta name, and its starting line-up. */
class Team(
    val teamId: String? = null,
    val name: String? = null,
    val stats: Map<String, Int>? = null,
    val lineup: List<String>? = null
)
