// Stand-in for the compositeadapter library's space decoration: the same space around a cell, in
// pixels.
package com.originsdigital.compositeadapter.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class SpaceItemDecoration<T>(
    val top: Int = 0,
    val bottom: Int = 0,
    val left: Int = 0,
    val right: Int = 0
) : ItemDecoration<T> {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, item: T) = outRect.set(left, top, right, bottom)
}
