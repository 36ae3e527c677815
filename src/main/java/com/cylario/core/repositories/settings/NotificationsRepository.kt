/*
 * Declares the push-topic settings: a stream of every topic with its switch, calls to turn one on
 * or off, and setup on demand; NotificationType names ten topics and GroupType three groups.
 */
package com.cylario.core.repositories.settings

import io.reactivex.Completable
import io.reactivex.Flowable

interface NotificationsRepository {
    /**
     * DataModule backs this with NotificationDao, whose Room Flowable emits again after each
     * change to the table.
     */
    fun observeNotifications(): Flowable<List<NotificationEntity>>
    fun addNotification(notification: NotificationEntity): Completable
    fun removeNotification(notification: NotificationEntity): Completable
    fun setupNotificationsIfNeeded(): Completable
}

/** A push topic the user can switch; tag names it for the push service. */
data class NotificationEntity(
    val type: NotificationType,
    val tag: String,
    val isEnabled: Boolean
) {
    enum class NotificationType {
        CLUB, MATCH_TIMELINE, MATCH_GOALS, MATCH_EVENTS, WOMEN_MATCH_TIMELINE, WOMEN_MATCH_GOALS,
        WOMEN_MATCH_EVENTS, GALLERY, NEWS, VIDEOS
    }
}

class NotificationGroupEntity(val type: GroupType) {
    enum class GroupType { EDITORIAL, MEN_MATCH, WOMEN_MATCH }
}
