/*
 * Shows cells through CompositeAdapter in a laid-out RecyclerView and records what each cell sees.
 * Binding, click routing, partial rebinds with payloads and recycling are all checked. TextCell
 * writes its rebinds and recycles into the shared events list, which the assertions read. show and
 * layout idle the main looper and lay the list out, so view holders exist before any lookup.
 */
package com.galvimex.components.adapter.recycler

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvimex.components.adapter.recycler.data.Cell
import com.galvimex.components.adapter.recycler.holder.BindableViewHolder
import com.galvimex.components.adapter.recycler.holder.CellBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CompositeAdapterTest {

    /**
     * Filled by TextCell callbacks of every cell, so order and content reflect what the adapter
     * called.
     */
    private val events = mutableListOf<String>()

    private inner class TextCell(id: String, text: String) : Cell<String>(id, text, android.R.layout.simple_list_item_1) {
        // Logs and accepts only payload rebinds, returning false on a full bind.
        override fun onBind(holder: BindableViewHolder, position: Int, payloads: MutableList<Any>): Boolean {
            if (payloads.isNotEmpty()) events += "$id updated by $payloads"
            return payloads.isNotEmpty()
        }

        // Every cell reports the same payload, so any content change leads to a partial rebind
        // with "TEXT".
        override fun getChangePayload(newItem: Cell<*>) = "TEXT"
        override fun onViewRecycled(holder: BindableViewHolder) { events += "$id recycled" }
    }

    private fun show(adapter: CompositeAdapter, vararg cells: Cell<*>): RecyclerView {
        val recycler = RecyclerView(RuntimeEnvironment.getApplication())
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.adapter = adapter
        adapter.submitList(cells.toList())
        layout(recycler)
        return recycler
    }

    /**
     * Idling runs posted work, and the fixed 480 by 800 measure and layout create holders for the
     * visible rows.
     */
    private fun layout(recycler: RecyclerView) {
        shadowOf(Looper.getMainLooper()).idle()
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 480, 800)
    }

    private fun RecyclerView.holder(position: Int) = findViewHolderForAdapterPosition(position) as BindableViewHolder

    @Test
    fun bindsEachCellsDataAndRoutesAClickToItsCell() {
        val clicked = mutableListOf<Any?>()
        // Only the second cell has a click listener, which records its item and adapter position.
        val cells = listOf(TextCell("a", "Alpha"), TextCell("b", "Beta").apply { onClickListener = { clicked += it.item to it.position } })
        val adapter = CompositeAdapter(true)
        val recycler = show(adapter, *cells.toTypedArray())

        assertEquals(listOf("Alpha", "Beta"), (0..1).map { (recycler.holder(it).bindings as CellBinding).item })
        recycler.holder(1).itemView.performClick()
        recycler.holder(0).itemView.performClick()
        assertEquals(listOf<Any?>("Beta" to 1), clicked)
        // A cell without a listener leaves its row not clickable, so the click on the first row
        // reaches no one.
        assertEquals(false, recycler.holder(0).itemView.isClickable)

        var committed = false
        adapter.submitList(listOf(TextCell("a", "Alpha"), TextCell("b", "Bravo"))) { committed = true }
        // The commit callback may arrive after list diffing. The loop idles the looper every 5 ms
        // for up to 500 rounds until the new list is committed.
        repeat(500) { if (!committed) Thread.sleep(5).also { shadowOf(Looper.getMainLooper()).idle() } }
        layout(recycler)
        // Only "Beta" became "Bravo", so only b gets a payload rebind; the unchanged a is not
        // rebound.
        assertEquals(listOf("b updated by [TEXT]"), events)
        // Detaching the adapter recycles both holders; the sort removes any dependence on recycle
        // order.
        recycler.adapter = null
        assertEquals(listOf("a recycled", "b recycled"), events.filter { "recycled" in it }.sorted())
    }

    @Test
    fun withoutCellListenersTheAdapterTakesTheClick() {
        // With false as the argument and no cell listener, the adapter-wide itemClickListener
        // receives the click with the cell.
        val adapter = CompositeAdapter(false)
        val clicked = mutableListOf<Any?>()
        adapter.itemClickListener = { clicked += it.item.id }
        val recycler = show(adapter, TextCell("a", "Alpha"))
        recycler.holder(0).itemView.performClick()
        assertEquals(listOf<Any?>("a"), clicked)
    }
}
