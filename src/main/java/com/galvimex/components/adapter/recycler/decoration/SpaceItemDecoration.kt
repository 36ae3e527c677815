/*
 * Gives each list item fixed pixel offsets. getItemOffsets finds the item's adapter position and
 * passes it, with the item count, to onGetItemOffsets, which subclasses can override to vary the
 * space by position.
 */
package com.galvimex.components.adapter.recycler.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The same space around every item, in pixels. */
open class SpaceItemDecoration(
    private val left: Int = 0,
    private val right: Int = 0,
    private val top: Int = 0,
    private val bottom: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view that is being removed or is not yet bound has NO_POSITION, and its offsets are
        // left as RecyclerView passed them in.
        if (position != RecyclerView.NO_POSITION) {
            onGetItemOffsets(outRect, view, parent, position, state.itemCount)
        }
    }

    open fun onGetItemOffsets(outRect: Rect, view: View, parent: RecyclerView, itemPosition: Int, itemsCount: Int) {
        outRect.set(left, top, right, bottom)
    }
}
