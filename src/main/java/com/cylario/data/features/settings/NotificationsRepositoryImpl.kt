/*
 * Reads map each emitted list of rows to entities, and every write is a Completable run on the
 * background scheduler. Adding and removing a topic both pass only the type's name and a flag to
 * the DAO, so the rows themselves come from setupNotificationsIfNeeded.
 */
package com.cylario.data.features.settings

import com.cylario.core.repositories.settings.NotificationEntity
import com.cylario.core.repositories.settings.NotificationsRepository
import com.cylario.data.database.NotificationDao
import com.cylario.data.database.entities.NotificationData
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Scheduler

/** The push topics the user keeps, one row per type, all on after the first start. */
internal class NotificationsRepositoryImpl(
    private val dao: NotificationDao,
    private val bgScheduler: Scheduler
) : NotificationsRepository {

    /**
     * valueOf throws for a stored type with no matching enum name, which ends the stream with an
     * error.
     */
    override fun observeNotifications(): Flowable<List<NotificationEntity>> = dao.observeAll().map { rows ->
        rows.map { NotificationEntity(NotificationEntity.NotificationType.valueOf(it.type), it.tag, it.isEnabled) }
    }

    override fun addNotification(notification: NotificationEntity) = setEnabled(notification, true)

    override fun removeNotification(notification: NotificationEntity) = setEnabled(notification, false)

    override fun setupNotificationsIfNeeded(): Completable = Completable.fromAction {
        // Seeding happens only on an empty table; once any row exists, types added later get no
        // row.
        if (dao.count() == 0) {
            dao.insert(NotificationEntity.NotificationType.values().map { NotificationData(it.name, it.name.lowercase(), true) })
        }
    }.subscribeOn(bgScheduler)

    private fun setEnabled(notification: NotificationEntity, isEnabled: Boolean) =
        Completable.fromAction { dao.setEnabled(notification.type.name, isEnabled) }.subscribeOn(bgScheduler)
}
