// Stand-in for the compositeadapter library's cell decoration: the offsets of one cell, and what is
// drawn under its view.
package com.originsdigital.compositeadapter.decoration

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

interface ItemDecoration<in T> {
    fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, item: T)

    fun onDraw(canvas: Canvas, view: View, parent: RecyclerView, item: T) = Unit
}
