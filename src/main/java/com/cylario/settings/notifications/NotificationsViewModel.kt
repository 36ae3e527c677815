/*
 * Builds the notification settings list from stored notification entities. Each emission from the
 * repository is searched for the ten known types and mapped, in the fixed group order, into one
 * editorial cell and two match cells, which are posted to notificationData. Every cell gets the
 * same listener. A toggle updates a push channel tag, reports analytics and adds or removes the
 * entity in the repository, and the repository's next emission rebuilds the cells. The group list
 * is set in init before firstLoad, so it already holds a value when emissions are mapped.
 */
package com.cylario.settings.notifications

import androidx.lifecycle.MutableLiveData
import com.cylario.core.repositories.settings.NotificationEntity
import com.cylario.core.repositories.settings.NotificationEntity.NotificationType.CLUB
import com.cylario.core.repositories.settings.NotificationEntity.NotificationType.GALLERY
import com.cylario.core.repositories.settings.NotificationEntity.NotificationType.MATCH_EVENTS
import com.cylario.core.repositories.settings.NotificationEntity.NotificationType.MATCH_GOALS
import com.cylario.core.repositories.settings.NotificationEntity.NotificationType.MATCH_TIMELINE
import com.cylario.core.repositories.settings.NotificationEntity.NotificationType.NEWS
import com.cylario.core.repositories.settings.NotificationEntity.NotificationType.VIDEOS
import com.cylario.core.repositories.settings.NotificationEntity.NotificationType.WOMEN_MATCH_EVENTS
import com.cylario.core.repositories.settings.NotificationEntity.NotificationType.WOMEN_MATCH_GOALS
import com.cylario.core.repositories.settings.NotificationEntity.NotificationType.WOMEN_MATCH_TIMELINE
import com.cylario.core.repositories.settings.NotificationGroupEntity
import com.cylario.core.repositories.settings.NotificationsRepository
import com.cylario.settings.R
import com.cylario.settings.notifications.cell.EditorialNotificationCell
import com.cylario.settings.notifications.cell.MatchNotificationCell
import com.galvimex.components.adapter.recycler.data.Cell
import com.galvimex.coreui.utils.extensions.handleError
import com.galvimex.coreui.viewmodel.BaseStateViewModel
import com.urbanairship.UAirship
import com.urbanairship.channel.TagEditor
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class NotificationsViewModel :
    BaseStateViewModel<List<Cell<*>>>(), KoinComponent {

    /**
     * The screen reads this list; subscribeData's success handler sets it on the main thread.
     */
    val notificationData = MutableLiveData<List<Cell<*>>>()
    /**
     * Holds the group order. If its value were null, the mapping would yield null and that null
     * would be posted to notificationData.
     */
    private val groupNotificationsData = MutableLiveData<List<NotificationGroupEntity>>()
    private val notificationsRepository = get<NotificationsRepository>()
    /**
     * Only the repository writes from execute are kept here. The subscription returned by
     * subscribeData goes back to the base class instead.
     */
    private val disposables = CompositeDisposable()

    /**
     * Every switch in every cell shares this listener. A null entity does nothing.
     */
    private val listener: (NotificationEntity?, Boolean) -> Unit = { item, isChecked ->
        if (item != null) {
            // The tag follows only the latest toggle. Checking any switch removes it and
            // unchecking any switch adds it, whatever state the other switches are in.
            val editor: TagEditor = UAirship.shared().channel.editTags()
            if (isChecked) {
                editor.removeTag("user_disabled_push_setting")
            } else {
                editor.addTag("user_disabled_push_setting")
            }
            // Tag changes made through the editor take effect only when apply is called.
            editor.apply()

            analytics.trackNotificationsChanged(item.tag, isChecked)
            // The repository write is the only state change here. The list is not updated
            // directly; the change comes back through observeNotifications.
            execute(
                if (isChecked)
                    notificationsRepository.addNotification(item)
                else
                    notificationsRepository.removeNotification(item)
            )
        }
    }

    init {
        // notificationItems builds a new list on every read, and it is read once here.
        groupNotificationsData.value = notificationItems
        firstLoad()
    }

    override fun onCleared() {
        // Disposing cancels any add or remove write that has not finished.
        disposables.dispose()
        super.onCleared()
    }

    private val notificationItems: List<NotificationGroupEntity>
        get() = listOf(
            NotificationGroupEntity(NotificationGroupEntity.GroupType.EDITORIAL),
            NotificationGroupEntity(NotificationGroupEntity.GroupType.MEN_MATCH),
            NotificationGroupEntity(NotificationGroupEntity.GroupType.WOMEN_MATCH)
        )

    /**
     * Both handlers are empty, so nothing here reacts to a write completing or failing.
     */
    private fun execute(action: Completable) {
        disposables.add(action.subscribe({}, {}))
    }

    /**
     * Every emission carries the full stored list and rebuilds all cells. The force flag is not
     * used.
     */
    override fun subscribeData(force: Boolean): Disposable {
        return notificationsRepository.observeNotifications()
            .map { roomNotifications ->
                val clubEntity = getNotificationEntity(roomNotifications, CLUB)
                val timelineEntity= getNotificationEntity(roomNotifications, MATCH_TIMELINE)
                val goalsEntity = getNotificationEntity(roomNotifications, MATCH_GOALS)
                val eventsEntity = getNotificationEntity(roomNotifications, MATCH_EVENTS)
                val womenTimelineEntity = getNotificationEntity(roomNotifications, WOMEN_MATCH_TIMELINE)
                val womenGoalsEntity = getNotificationEntity(roomNotifications, WOMEN_MATCH_GOALS)
                val womenEventsEntity = getNotificationEntity(roomNotifications, WOMEN_MATCH_EVENTS)
                val galleryEntity = getNotificationEntity(roomNotifications, GALLERY)
                val newsEntity = getNotificationEntity(roomNotifications, NEWS)
                val videoEntity = getNotificationEntity(roomNotifications, VIDEOS)

                // Example: news, videos and club are enabled but gallery is disabled. The
                // editorial all flag becomes false, so the master switch shows off while three
                // children show on. Cell ids come from the gallery and timeline type names, so
                // they stay the same across emissions.
                groupNotificationsData.value?.map { entity ->
                    when (entity.type) {
                        NotificationGroupEntity.GroupType.EDITORIAL -> EditorialNotificationCell(
                            EditorialNotificationUI(
                                id = galleryEntity.type.name,
                                all = galleryEntity.isEnabled && newsEntity.isEnabled &&
                                        videoEntity.isEnabled && clubEntity.isEnabled,
                                news = newsEntity,
                                videos = videoEntity,
                                club = clubEntity,
                                gallery = galleryEntity
                            ), listener
                        )
                        // Men's and women's groups use the same cell class. Only their entities
                        // and header string tell them apart.
                        NotificationGroupEntity.GroupType.MEN_MATCH -> MatchNotificationCell(
                            MatchNotificationUI(
                                id = timelineEntity.type.name,
                                all = timelineEntity.isEnabled && eventsEntity.isEnabled &&
                                        goalsEntity.isEnabled,
                                timelineEntity = timelineEntity,
                                goalsEntity = goalsEntity,
                                eventsEntity = eventsEntity,
                                headerTitle = R.string.settings_notification_match_title
                            ), listener
                        )
                        NotificationGroupEntity.GroupType.WOMEN_MATCH -> MatchNotificationCell(
                            MatchNotificationUI(
                                id = womenTimelineEntity.type.name,
                                all = womenTimelineEntity.isEnabled && womenGoalsEntity.isEnabled &&
                                        womenEventsEntity.isEnabled,
                                timelineEntity = womenTimelineEntity,
                                goalsEntity = womenGoalsEntity,
                                eventsEntity = womenEventsEntity,
                                headerTitle = R.string.settings_notification_match_women_title
                            ), listener
                        )
                    }
                }
            }
        .observeOnMain()
        .subscribe(
            { data -> notificationData.value = data },
            { baseDataState.handleError() }
        )
    }

    /**
     * A type missing from the stored list throws inside map. The exception ends the stream and
     * goes to the error handler.
     */
    private fun getNotificationEntity(
        roomNotifications: List<NotificationEntity>,
        type: NotificationEntity.NotificationType
    ) : NotificationEntity {
        // If a type appears more than once, the first match is used.
        return roomNotifications.firstOrNull { it.type == type }
            ?: throw IllegalArgumentException("Required value was null.")
    }
}
