package com.galvimex.models.opta

class Team(
    val teamId: String? = null,
    val name: String? = null
)
