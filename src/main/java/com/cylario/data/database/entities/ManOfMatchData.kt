package com.cylario.data.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/** The device's vote in a match's man-of-the-match poll. */
@Entity(tableName = "man_of_match")
data class ManOfMatchData(
    @PrimaryKey val matchId: String,
    val player: String?,
    val voted: Boolean
)
