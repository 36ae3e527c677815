package com.galvimex.models.opta.f30

/**
 * A player's season statistics from the F30 feed, by Opta stat name.
 */
class F30Player(
    val playerId: String? = null,
    val shirtNumber: Int = 0,
    val firstName: String? = null,
    val lastName: String? = null,
    val position: String? = null,
    val stats: Map<String, Int> = emptyMap()
) {
    fun getStatIntValue(name: String): Int = stats[name] ?: 0
}

class F30Team(
    val teamId: String? = null,
    val stats: Map<String, Int> = emptyMap()
) {
    fun getStatIntValue(name: String): Int = stats[name] ?: 0
}
