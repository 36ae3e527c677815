/*
 * Holds the onboarding tab list and the notification settings shown on the notifications page.
 * Init publishes the three tabs as content, seeds the three notification groups and then calls
 * firstLoad from the base class. subscribeData turns each list of stored notifications into one
 * cell per group and posts the cells to notificationData on the main thread. When a cell is
 * toggled, listener updates an Airship channel tag and adds or removes that notification in the
 * repository. Those repository calls stay in disposables until onCleared.
 */
package com.cylario.home.onboarding.flow

import androidx.lifecycle.MutableLiveData
import com.cylario.core.repositories.deepLinks.DeepLinksRepository
import com.cylario.core.repositories.settings.NotificationEntity
import com.cylario.core.repositories.settings.NotificationGroupEntity
import com.cylario.core.repositories.settings.NotificationsRepository
import com.cylario.home.R
import com.cylario.settings.notifications.EditorialNotificationUI
import com.cylario.settings.notifications.MatchNotificationUI
import com.cylario.settings.notifications.cell.EditorialNotificationCell
import com.cylario.settings.notifications.cell.MatchNotificationCell
import com.galvimex.components.adapter.recycler.data.Cell
import com.galvimex.coreui.utils.extensions.handleError
import com.galvimex.coreui.viewmodel.BaseStateViewModel
import com.urbanairship.UAirship
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class OnboardingViewModel : BaseStateViewModel<List<OnboardingTab>>(), KoinComponent {

    /**
     * Cells for the notifications page, observed by NotificationsFragment and written only from
     * the main-thread callback in subscribeData.
     */
    val notificationData = MutableLiveData<List<Cell<*>>>()
    /**
     * Groups to show, in display order. It is set in init and read on each repository emission, so
     * cell order follows this list.
     */
    private val groupNotificationsData = MutableLiveData<List<NotificationGroupEntity>>()

    private val notificationsRepository: NotificationsRepository = get()

    val deepLinksRepository: DeepLinksRepository = get()
    private val disposables = CompositeDisposable()

    /**
     * Called by a cell with the toggled entity and its new state, and a null entity does nothing.
     * For example, switching news off adds the opt-out tag and calls removeNotification(news).
     * Switching any entity on removes the tag.
     */
    private val listener: (entity: NotificationEntity?, isEnabled: Boolean) -> Unit = { entity, isEnabled ->
        entity?.let {
            // Push opt-out is tracked as an Airship channel tag
            val channel = UAirship.shared().channel.editTags()
            if (isEnabled) channel.removeTag("user_disabled_push_setting")
            else channel.addTag("user_disabled_push_setting")
            // The tag edits are only committed to the channel when apply is called.
            channel.apply()
            execute(
                when (isEnabled) {
                    true -> notificationsRepository.addNotification(it)
                    false -> notificationsRepository.removeNotification(it)
                }
            )
        }
    }

    init {
        // This order sets the page order: welcome, notifications, login, matching the positions 0,
        // 1 and 2 set by the page fragments.
        baseDataState.showContentScene(listOf(
                OnboardingTab(R.string.onboarding_welcome,
                        R.string.onboarding_welcome_text,
                        R.string.onboarding_welcome,
                        OnboardingTab.OnboardingType.WELCOME),
                OnboardingTab(R.string.onboarding_notifications,
                        R.string.onboarding_notifications_text,
                        R.string.onboarding_notifications,
                        OnboardingTab.OnboardingType.NOTIFICATIONS),
                OnboardingTab(R.string.onboarding_login_title,
                        R.string.onboarding_login_text,
                        R.string.onboarding_login,
                        OnboardingTab.OnboardingType.LOGIN)))
        // Seeded before firstLoad because subscribeData maps over this value, and while it is
        // unset that map gives null instead of cells.
        groupNotificationsData.value = notificationItems
        firstLoad()
    }

    override fun onCleared() {
        // Disposes the repository changes from execute that are still running, then runs the base
        // cleanup.
        disposables.dispose()
        super.onCleared()
    }

    /**
     * The getter builds a new list on each read. It is read once, in init.
     */
    private val notificationItems: List<NotificationGroupEntity>
        get() = listOf(
                NotificationGroupEntity(NotificationGroupEntity.GroupType.EDITORIAL),
                NotificationGroupEntity(NotificationGroupEntity.GroupType.MEN_MATCH),
                NotificationGroupEntity(NotificationGroupEntity.GroupType.WOMEN_MATCH))

    /**
     * Both the success and error handlers are empty. The disposable is kept only so onCleared can
     * cancel it.
     */
    private fun execute(completable: Completable) {
        disposables.add(completable.subscribe({}) {})
    }

    /**
     * Each emission of stored notifications is rebuilt into cells. If getNotificationEntity throws
     * inside map, the error goes to the error handler below.
     */
    override fun subscribeData(force: Boolean): Disposable {
        return notificationsRepository.observeNotifications()
            .map { roomNotifications ->
                val club = getNotificationEntity(roomNotifications, NotificationEntity.NotificationType.CLUB)
                val matchTimeline = getNotificationEntity(roomNotifications, NotificationEntity.NotificationType.MATCH_TIMELINE)
                val matchGoals = getNotificationEntity(roomNotifications, NotificationEntity.NotificationType.MATCH_GOALS)
                val matchEvents = getNotificationEntity(roomNotifications, NotificationEntity.NotificationType.MATCH_EVENTS)
                val womenMatchTimeline =
                    getNotificationEntity(roomNotifications, NotificationEntity.NotificationType.WOMEN_MATCH_TIMELINE)
                val womenMatchGoals = getNotificationEntity(roomNotifications, NotificationEntity.NotificationType.WOMEN_MATCH_GOALS)
                val womenMatchEvents =
                    getNotificationEntity(roomNotifications, NotificationEntity.NotificationType.WOMEN_MATCH_EVENTS)
                val gallery = getNotificationEntity(roomNotifications, NotificationEntity.NotificationType.GALLERY)
                val news = getNotificationEntity(roomNotifications, NotificationEntity.NotificationType.NEWS)
                val videos = getNotificationEntity(roomNotifications, NotificationEntity.NotificationType.VIDEOS)
                groupNotificationsData.value
                    ?.map { group ->
                        when (group.type) {
                            NotificationGroupEntity.GroupType.EDITORIAL -> {
                                // The editorial switch is on only when gallery, news, videos and
                                // club are all enabled. For example, with news off and the rest
                                // on, it is false.
                                val isEnabled =
                                    gallery.isEnabled && news.isEnabled && videos.isEnabled && club.isEnabled
                                EditorialNotificationCell(
                                    EditorialNotificationUI(
                                        gallery.type.name,
                                        isEnabled,
                                        news,
                                        videos,
                                        club,
                                        gallery
                                    ),
                                    listener
                                )
                            }
                            NotificationGroupEntity.GroupType.MEN_MATCH -> {
                                // The men's match switch is on only when timeline, events and
                                // goals are all enabled.
                                val isEnabled =
                                    matchTimeline.isEnabled && matchEvents.isEnabled && matchGoals.isEnabled
                                MatchNotificationCell(MatchNotificationUI(
                                    matchTimeline.type.name,
                                    isEnabled,
                                    matchTimeline,
                                    matchGoals,
                                    matchEvents,
                                    R.string.settings_notification_match_title
                                ), listener)
                            }
                            NotificationGroupEntity.GroupType.WOMEN_MATCH -> {
                                // The same rule as the men's group, applied to the three women's
                                // match types.
                                val isEnabled =
                                    womenMatchTimeline.isEnabled && womenMatchEvents.isEnabled && womenMatchGoals.isEnabled
                                MatchNotificationCell(MatchNotificationUI(
                                    womenMatchTimeline.type.name,
                                    isEnabled,
                                    womenMatchTimeline,
                                    womenMatchGoals,
                                    womenMatchEvents,
                                    R.string.settings_notification_match_women_title
                                ), listener)
                            }
                        }
                    }
            }
            .observeOnMain()
            .subscribe({
                // This runs on the main thread after observeOnMain, which is where LiveData's
                // value setter has to be called.
                notificationData.value = it
            }, {
                // Any failure, including a missing notification type, ends this subscription. The
                // state goes to handleError, and the error itself is not passed on.
                baseDataState.handleError()
            })
    }

    /**
     * Returns the first entity of the given type. requireNotNull throws IllegalArgumentException
     * when there is none, so the repository has to hold an entity for each of the ten types read
     * above.
     */
    private fun getNotificationEntity(
        roomNotifications: List<NotificationEntity>,
        type: NotificationEntity.NotificationType
    ) = requireNotNull(roomNotifications.find { it.type == type })
}
