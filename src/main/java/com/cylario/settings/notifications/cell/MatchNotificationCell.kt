/*
 * Binds a match group row with a header title and three child switches: timeline, events and
 * goals. Each child is wired to the shared listener with its own entity. A master switch shows the
 * combined all flag and pushes its changes to the three children. The same class serves the men's
 * and women's groups, using the header and entities carried in the item.
 */
package com.cylario.settings.notifications.cell

import androidx.core.content.res.ResourcesCompat
import com.cylario.core.repositories.settings.NotificationEntity
import com.cylario.settings.R
import com.cylario.settings.databinding.NotificationMatchItemBinding
import com.cylario.settings.notifications.MatchNotificationUI
import com.galvimex.components.adapter.recycler.data.Cell
import com.galvimex.components.adapter.recycler.holder.BindableViewHolder

class MatchNotificationCell(
    val item: MatchNotificationUI,
    private val listener: (NotificationEntity?, Boolean) -> Unit
) : Cell<MatchNotificationUI>(item.id, item, R.layout.notification_match_item) {
    override fun onBind(holder: BindableViewHolder, position: Int) {
        super.onBind(holder, position)
        // The cast relies on the holder being inflated from notification_match_item, the layout
        // passed to the base constructor.
        val binding = holder.bindings as NotificationMatchItemBinding
        with(binding) {
            // The master switch also serves as the group header, so its text comes from
            // headerTitle.
            main.setText(data.headerTitle)
            timeline.setListener(data.timelineEntity, listener)
            timeline.typeface = ResourcesCompat.getFont(holder.context, R.font.milan_regular)
            switchEvents.setListener(data.eventsEntity, listener)
            switchEvents.typeface = ResourcesCompat.getFont(holder.context, R.font.milan_regular)
            switchGoals.setListener(data.goalsEntity, listener)
            switchGoals.typeface = ResourcesCompat.getFont(holder.context, R.font.milan_regular)
            // Set after the children so that toggling the master reaches their listeners. A child
            // that changes state reports its own write.
            main.setMatchListener(data.all, timeline, switchGoals, switchEvents)
            main.typeface = ResourcesCompat.getFont(holder.context, R.font.milan_bold)
        }
    }

    /**
     * The same payload is returned for every new item, whatever changed.
     */
    override fun getChangePayload(newItem: Cell<*>) = "SWITCH_STATE"
}
