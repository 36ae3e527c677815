/*
 * Extends the spacing decoration so that each decorated cell is painted in one colour over its own
 * area plus the spacing around it.
 */
package com.galvimex.trivia2.features.quizzes.results.ui.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.originsdigital.compositeadapter.cell.Cell
import com.originsdigital.compositeadapter.decoration.SpaceItemDecoration

/** Space around a cell, filled with color behind the cell and its space. */
open class ResultsBackgroundDecoration(color: Int, top: Int, bottom: Int, left: Int, right: Int) :
    SpaceItemDecoration<Cell<*>>(top, bottom, left, right) {

    private val paint = Paint().apply { this.color = color }

    override fun onDraw(canvas: Canvas, view: View, parent: RecyclerView, item: Cell<*>) {
        // Example: a view at left 40 with left spacing 16 is filled from x 24, so the gap is
        // coloured too.
        canvas.drawRect((view.left - left).toFloat(), (view.top - top).toFloat(), (view.right + right).toFloat(), (view.bottom + bottom).toFloat(), paint)
    }
}
