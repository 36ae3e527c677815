/*
 * Provides switch extensions shared by the notification cells. Each function detaches the current
 * listener, sets the checked state from its data, and then attaches a new listener. Setting the
 * state programmatically therefore triggers no callback. A recycled view also loses the listener
 * from its previous binding. A null flag or entity shows as unchecked.
 */
package com.cylario.settings.notifications.cell

import androidx.appcompat.widget.SwitchCompat
import com.cylario.core.repositories.settings.NotificationEntity

internal fun SwitchCompat.setMatchListener(
    isCheckedAll: Boolean?,
    timeline: SwitchCompat,
    switchGoals: SwitchCompat,
    switchEvents: SwitchCompat
) {
    setOnCheckedChangeListener(null)
    isChecked = isCheckedAll ?: false
    // The children are set one by one, and each child that changes state calls its own listener.
    setOnCheckedChangeListener { _, isChecked ->
        timeline.isChecked = isChecked
        switchGoals.isChecked = isChecked
        switchEvents.isChecked = isChecked
    }
}

internal fun SwitchCompat.setEditorialListener(
    isCheckedAll: Boolean?,
    switchNews: SwitchCompat,
    switchVideos: SwitchCompat,
    switchGallery: SwitchCompat,
    switchClubs: SwitchCompat
) {
    setOnCheckedChangeListener(null)
    isChecked = isCheckedAll ?: false
    // Fans out to the four editorial children the same way setMatchListener does for match rows.
    setOnCheckedChangeListener { _, isChecked ->
        switchNews.isChecked = isChecked
        switchVideos.isChecked = isChecked
        switchGallery.isChecked = isChecked
        switchClubs.isChecked = isChecked
    }
}

internal fun SwitchCompat.setListener(
    notificationEntity: NotificationEntity?,
    listener: (NotificationEntity?, Boolean) -> Unit
) {
    setOnCheckedChangeListener(null)
    isChecked = notificationEntity?.isEnabled ?: false
    // The entity is captured at bind time and passed back unchanged, even if it is null.
    setOnCheckedChangeListener { _, checked -> listener(notificationEntity, checked) }
}
