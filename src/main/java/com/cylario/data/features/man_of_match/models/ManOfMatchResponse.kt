package com.cylario.data.features.man_of_match.models

/** A poll of the vote API: the match it is for, its status, and its players with their share. */
internal class ManOfMatchResponse(
    val id: String?,
    val match: String?,
    val status: String?,
    val players: List<Player>?
) {
    class Player(
        val id: String?,
        val firstname: String?,
        val lastname: String?,
        val knownname: String?,
        val votes: Int?,
        val percentage: String?,
        val motmId: String?,
        val providerId: String?,
        val number: String?
    )
}
