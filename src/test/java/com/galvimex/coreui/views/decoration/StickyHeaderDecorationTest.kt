/*
 * Checks that StickyHeaderDecoration draws, for any scroll position, the header that comes last at
 * or above the top visible row. Headers record the adapter position they are bound at while the
 * list draws, and the test reads the last one recorded. The list has 30 items with a header every
 * 10, so the headers sit at positions 0, 10 and 20.
 */
package com.galvimex.coreui.views.decoration

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvimex.components.adapter.recycler.CompositeAdapter
import com.galvimex.components.adapter.recycler.data.Cell
import com.galvimex.components.adapter.recycler.holder.BindableViewHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StickyHeaderDecorationTest {

    /**
     * Cleared before each draw, so it holds only the bindings made during that draw.
     */
    private val boundHeaders = mutableListOf<Int>()

    private inner class Header(id: String) : StickyCell<String>(id, id, android.R.layout.simple_list_item_1) {
        override fun onBind(holder: BindableViewHolder, position: Int) { boundHeaders += position }
    }

    private class Row(id: String) : Cell<String>(id, id, android.R.layout.simple_list_item_1)

    @Test
    fun theStickyHeaderIsTheNearestHeaderAboveTheTopRow() {
        val recycler = RecyclerView(RuntimeEnvironment.getApplication())
        val layoutManager = LinearLayoutManager(recycler.context)
        recycler.layoutManager = layoutManager
        recycler.adapter = CompositeAdapter(true).apply {
            submitList((0 until 30).map { if (it % 10 == 0) Header("h$it") else Row("r$it") })
        }
        recycler.addItemDecoration(StickyHeaderDecoration())
        shadowOf(Looper.getMainLooper()).idle()

        /**
         * Scrolls the row to the top, lays out a 480 by 300 list and draws it into a bitmap, so
         * the decoration binds its header during this draw.
         */
        fun headerDrawnFor(topRow: Int): Int {
            layoutManager.scrollToPositionWithOffset(topRow, 0)
            recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
            recycler.layout(0, 0, 480, 300)
            boundHeaders.clear()
            recycler.draw(Canvas(Bitmap.createBitmap(480, 300, Bitmap.Config.ARGB_8888)))
            return boundHeaders.last()
        }
        /**
         * Row 3 lies under the first header, a header at the top is its own sticky header, and row
         * 27 falls under the header at 20.
         */
        assertEquals(0, headerDrawnFor(3))
        assertEquals(10, headerDrawnFor(10))
        assertEquals(20, headerDrawnFor(27))
    }
}
