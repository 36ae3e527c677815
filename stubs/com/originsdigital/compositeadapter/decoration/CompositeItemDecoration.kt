// Stand-in for the compositeadapter library's composite decoration: each cell of a CompositeAdapter
// is decorated by its own decoration.
package com.originsdigital.compositeadapter.decoration

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.originsdigital.compositeadapter.adapter.CompositeAdapter
import com.originsdigital.compositeadapter.cell.Cell

class CompositeItemDecoration : RecyclerView.ItemDecoration() {

    private fun RecyclerView.cell(view: View): Cell<*>? =
        (adapter as? CompositeAdapter)?.currentList?.getOrNull(getChildAdapterPosition(view))

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        parent.cell(view)?.let { it.decoration?.getItemOffsets(outRect, view, parent, it) }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        parent.children.forEach { view -> parent.cell(view)?.let { it.decoration?.onDraw(canvas, view, parent, it) } }
    }
}
