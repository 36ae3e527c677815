/*
 * Shows the notification list in the recycler screen that BaseRecyclerFragment provides, with
 * swipe-to-refresh turned off. createViewModel supplies a NotificationsViewModel, and the
 * viewModel override casts the base's instance back to that type. onViewCreated adds 10-unit
 * spacing (through toPx) on every side of each cell except sticky cells. It then submits each
 * notificationData emission to the adapter.
 */
package com.cylario.settings.notifications

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cylario.core.repositories.deepLinks.DeepLinksRepository
import com.galvimex.components.adapter.recycler.decoration.SpaceItemDecoration
import com.galvimex.coreui.fragments.BaseRecyclerFragment
import com.galvimex.coreui.utils.extensions.getViewModel
import com.galvimex.coreui.utils.extensions.nonNullObserve
import com.galvimex.coreui.utils.extensions.toPx
import com.galvimex.coreui.views.decoration.StickyCell
import org.koin.android.ext.android.inject

internal class NotificationFragment : BaseRecyclerFragment() {

    companion object {
        fun newInstance() = NotificationFragment()
    }

    private val deepLinkRepository: DeepLinksRepository by inject()

    /**
     * The cast holds only while the base keeps the instance that createViewModel returns; anything
     * else throws ClassCastException.
     */
    override val viewModel: NotificationsViewModel
        get() = super.viewModel as NotificationsViewModel

    override fun createViewModel(): NotificationsViewModel {
        return getViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentView.contentRecyclerView.addItemDecoration(object :
            SpaceItemDecoration(left = 10.toPx(), right = 10.toPx(),
                top = 10.toPx(), bottom = 10.toPx()) {
            override fun onGetItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                itemPosition: Int,
                itemsCount: Int
            ) {
                // Sticky cells get no spacing
                val item = adapter.getItem(itemPosition)
                if (item is StickyCell<*>) {
                    return
                }
                super.onGetItemOffsets(outRect, view, parent, itemPosition, itemsCount)
            }
        })
        nonNullObserve(viewModel.notificationData, this) { data ->
            adapter.submitList(data) {
                // Runs in the submitList commit callback, so itemCount already counts the new
                // list; with a deep link item pending, it puts the last row at the top, e.g. 8
                // items scroll to index 7 with offset 0.
                if (deepLinkRepository.item != null) {
                    (contentView.contentRecyclerView.layoutManager as? LinearLayoutManager)
                        ?.scrollToPositionWithOffset(adapter.itemCount - 1, 0)
                }
            }
        }
    }

    override fun isSwipeRefreshEnabled(): Boolean
        = false
}
