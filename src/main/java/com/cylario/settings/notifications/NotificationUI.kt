package com.cylario.settings.notifications

import androidx.annotation.StringRes
import com.cylario.core.repositories.settings.NotificationEntity

/** The editorial switches; all is on only when all four are. */
data class EditorialNotificationUI(
    val id: String,
    val all: Boolean,
    val news: NotificationEntity,
    val videos: NotificationEntity,
    val club: NotificationEntity,
    val gallery: NotificationEntity
)

/** One squad's match switches, under its header. */
data class MatchNotificationUI(
    val id: String,
    val all: Boolean,
    val timelineEntity: NotificationEntity,
    val goalsEntity: NotificationEntity,
    val eventsEntity: NotificationEntity,
    @StringRes val headerTitle: Int
)
