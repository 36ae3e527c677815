package com.cylario.data.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A push topic and whether the user wants it. */
@Entity(tableName = "notification")
data class NotificationData(
    @PrimaryKey val type: String,
    val tag: String,
    val isEnabled: Boolean
)
