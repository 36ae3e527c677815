/*
 * Draws a pinned copy of the section header for the topmost visible row over a RecyclerView, after
 * the rows themselves are drawn. On each draw pass it walks back from the first visible adapter
 * position to the nearest StickyCell item. It binds that item into a view holder cached by layout
 * id, then measures and lays it out at the list's width. It paints the header at the top, or
 * shifted up while the next header row pushes into it. The height measured in fixLayoutSize is
 * stored in a field that getChildInContact reads later in the same pass, so measuring must come
 * first.
 */
package com.galvimex.coreui.views.decoration

import android.graphics.Canvas
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galvimex.components.adapter.recycler.CompositeAdapter
import com.galvimex.components.adapter.recycler.holder.BindableViewHolder

class StickyHeaderDecoration : RecyclerView.ItemDecoration() {

    /**
     * Height of the header measured last by fixLayoutSize; getChildInContact uses it to pad other
     * headers' bottoms.
     */
    private var mStickyHeaderHeight: Int = 0
    /**
     * One view holder per header layout id, rebound on every draw pass instead of being inflated
     * again.
     */
    private val headerCache = mutableMapOf<Int, BindableViewHolder>()

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            parent.isForceDarkAllowed = false
        }
        super.onDrawOver(c, parent, state)
        val topChild = parent.getChildAt(0) ?: return
        val topChildPosition = parent.getChildAdapterPosition(topChild)
        // A top child with no adapter position gets no pinned header for this frame.
        if (topChildPosition == RecyclerView.NO_POSITION) return

        val currentHeaderPos = getHeaderPositionForItem(parent, topChildPosition)
        if (currentHeaderPos != RecyclerView.NO_POSITION) {
            val currentHeader = getHeaderViewForItem(parent, currentHeaderPos)
            fixLayoutSize(parent, currentHeader)

            // The header is laid out at y=0, so its bottom equals its measured height, and that is
            // the contact point.
            val childInContact = getChildInContact(parent, currentHeader.bottom, currentHeaderPos)
            // Only a header row touching the contact point pushes the pinned header; an ordinary
            // row there leaves it drawn at the top.
            if (childInContact != null && isHeader(parent, parent.getChildAdapterPosition(childInContact))) {
                moveHeader(c, currentHeader, childInContact)
                return
            }

            drawHeader(c, currentHeader)
        }
    }

    private fun isHeader(recyclerView: RecyclerView, position: Int): Boolean {
        val adapter = recyclerView.adapter ?: return false
        if (position >= adapter.itemCount) return false

        // Any exception from the item lookup, or an adapter that is not a CompositeAdapter, counts
        // as not a header.
        return try {
            (adapter as? CompositeAdapter)?.getItem(position) is StickyCell<*>
        } catch (e: Exception) {
            false
        }
    }

    private fun getHeaderPositionForItem(recyclerView: RecyclerView, startPosition: Int): Int {
        var position = startPosition

        // Example: with headers at 0 and 5 and top row 7, it checks 7, 6 and 5 and returns 5; with
        // no header at or above, it returns NO_POSITION.
        while (!isHeader(recyclerView, position)) {
            position--
            if (position < 0) break
        }
        return if (position < 0) RecyclerView.NO_POSITION else position
    }

    private fun getHeaderViewForItem(recyclerView: RecyclerView, headerPosition: Int): View {
        val adapter = recyclerView.adapter as CompositeAdapter
        val typedItem = adapter.getItem(headerPosition) as StickyCell<*>
        val key = typedItem.layoutId
        var viewHolder = headerCache[key]
        if (viewHolder == null) {
            val inflater = LayoutInflater.from(recyclerView.context)
            // Passing the RecyclerView as parent lets the new holder get layout params, which
            // fixLayoutSize reads.
            viewHolder = BindableViewHolder.create(inflater, typedItem.layoutId, recyclerView)
        }
        headerCache[key] = viewHolder

        // Binding through the adapter makes the cached view show the data of the current header
        // position.
        adapter.onBindViewHolder(viewHolder, headerPosition)

        return viewHolder.itemView
    }

    private fun drawHeader(c: Canvas, header: View) {
        c.save()
        c.translate(0f, 0f)
        header.draw(c)
        c.restore()
    }

    private fun moveHeader(c: Canvas, currentHeader: View, nextHeader: View) {
        c.save()
        // Example: a header 60 tall and a next header with top 40 gives y = -20, so the pinned
        // header's bottom meets the next header's top.
        c.translate(0f, (nextHeader.top - currentHeader.height).toFloat())
        currentHeader.draw(c)
        c.restore()
    }

    private fun fixLayoutSize(parent: ViewGroup, view: View) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        // An UNSPECIFIED height lets the header take its natural height instead of the list's.
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        // getChildMeasureSpec subtracts the list's padding and applies the header's own layout
        // params.
        val childWidthSpec = ViewGroup.getChildMeasureSpec(
            widthSpec,
            parent.paddingLeft + parent.paddingRight,
            view.layoutParams.width
        )
        val childHeightSpec = ViewGroup.getChildMeasureSpec(
            heightSpec,
            parent.paddingTop + parent.paddingBottom,
            view.layoutParams.height
        )

        view.measure(childWidthSpec, childHeightSpec)
        mStickyHeaderHeight = view.measuredHeight
        view.layout(0, 0, view.measuredWidth, mStickyHeaderHeight)
    }

    private fun getChildInContact(parent: RecyclerView, contactPoint: Int, currentHeaderPos: Int): View? {
        val childCount = parent.childCount
        var childInContact: View? = null
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)


            var heightTolerance = 0

            //current child pos
            val childPos = parent.getChildAdapterPosition(child)

            //Other headers are treated as if they had the sticky header's height
            if (currentHeaderPos != childPos) {
                val isChildHeader = isHeader(parent, childPos)
                if (isChildHeader) {
                    // Example: pinned height 60 and this header 40 tall give tolerance 20, so its
                    // bottom is treated as if it were 60 tall.
                    heightTolerance = mStickyHeaderHeight - child.height
                }
            }

            //calculate child bottom, adjusted by the tolerance unless the child is at the top
            var childBottomPosition: Int = if (child.top > 0) {
                child.bottom + heightTolerance
            } else {
                child.bottom
            }

            // Children are scanned in layout order, and the first whose top is at or above the
            // contact point and whose adjusted bottom is below it is chosen.
            if (childBottomPosition > contactPoint) {
                if (child.top <= contactPoint) {
                    // This child overlaps the contactPoint
                    childInContact = child
                    break
                }
            }
        }
        return childInContact
    }
}
