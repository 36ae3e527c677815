/*
 * Binds the editorial group row: four child switches, each wired to the shared listener with its
 * own entity, and a master switch. The master shows the combined all flag and pushes its own
 * changes to the four children. Each switch's state is set while its listener is detached, so
 * binding does not call the listener. Toggling the master does.
 */
package com.cylario.settings.notifications.cell

import androidx.core.content.res.ResourcesCompat
import com.cylario.core.repositories.settings.NotificationEntity
import com.cylario.settings.R
import com.cylario.settings.databinding.NotificationEditorialItemBinding
import com.cylario.settings.notifications.EditorialNotificationUI
import com.galvimex.components.adapter.recycler.data.Cell
import com.galvimex.components.adapter.recycler.holder.BindableViewHolder

class EditorialNotificationCell(
    val item: EditorialNotificationUI,
    private val listener: (NotificationEntity?, Boolean) -> Unit
) : Cell<EditorialNotificationUI>(item.id, item, R.layout.notification_editorial_item) {
    override fun onBind(holder: BindableViewHolder, position: Int) {
        super.onBind(holder, position)
        // The cast relies on the holder being inflated from notification_editorial_item, the
        // layout passed to the base constructor.
        val binding = holder.bindings as NotificationEditorialItemBinding
        with(binding) {
            switchNews.setListener(data.news, listener)
            switchNews.typeface = ResourcesCompat.getFont(holder.context, R.font.milan_regular)
            switchVideos.setListener(data.videos, listener)
            switchVideos.typeface = ResourcesCompat.getFont(holder.context, R.font.milan_regular)
            switchGallery.setListener(data.gallery, listener)
            switchGallery.typeface = ResourcesCompat.getFont(holder.context, R.font.milan_regular)
            switchClub.setListener(data.club, listener)
            switchClub.typeface = ResourcesCompat.getFont(holder.context, R.font.milan_regular)
            // The children are wired first, so toggling the master reaches their listeners. Only a
            // child whose state actually changes reports to the listener, so turning all off
            // writes one removal per enabled child.
            main.setEditorialListener(data.all, switchNews, switchVideos, switchGallery, switchClub)
            main.typeface = ResourcesCompat.getFont(holder.context, R.font.milan_bold)
        }
    }

    /**
     * The same payload is returned for every new item, whatever changed.
     */
    override fun getChangePayload(newItem: Cell<*>) = "SWITCH_STATE"
}
